/*
 * Shows a parent password screen whose wording depends on the static unlock mode. On a correct
 * password it sets RESULT_OK, marks the screen unlocked and makes filter-service calls chosen by
 * that mode. onResume binds the in-package remote filter service and rebuilds the text and button
 * visibility. onPause unbinds it and clears the reference, so filter calls only have a binder
 * between those two callbacks. Tapping the child-lock label puts the screen into a reset state,
 * where a correct password also turns kid mode off; a forgot button asks a random question and
 * shows the stored password for a matching answer.
 */
package protect.eye;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.mineto.activity.BaseActivity;

import app.overlay.FilterServiceCalls;
import app.core.overlay.IFilterService;
import app.usage.storage.PackageStorage;

import protect.eye.ParentUnlockDialogAct.UnlockType;

import java.util.Random;

public class ParentUnlockActOld extends BaseActivity implements
		View.OnClickListener {

	public TextView titleView, messageView;
	public Button actionButton;

	public EditText passwordInput;

	public PackageStorage prefs;
	public boolean unlocked = false;

	/**
	 * Static, so a caller can set it before starting the activity and it outlives any single
	 * instance; onResume, onBackPressed and onClick all read it.
	 */
	public static UnlockType unlockMode = UnlockType.FULL_UNLOCK;

	/**
	 * Set only by tapping the child-lock label; when true, a correct password also clears the
	 * child switch and resets the filter.
	 */
	public boolean childModeSwitch = false;

	public AlertDialog.Builder dialogBuilder;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.parent_unlock_activity);

		this.passwordInput = (EditText) findViewById(R.id.parent_pass);

		prefs = new PackageStorage(this);
	}

	@Override
	public void onBackPressed() {

		// Only uninstall-protection mode, while still locked, sends the user to the home screen;
		// the normal back handling still runs afterwards.
		if (unlockMode == UnlockType.UNINSTALL_UNLOCK && !unlocked) {

			Intent homeIntent = new Intent(Intent.ACTION_MAIN);
			homeIntent.addCategory(Intent.CATEGORY_HOME);
			homeIntent
					.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
			startActivity(homeIntent);

		}

		super.onBackPressed();
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();

		switch (id) {

		case R.id.btnCancel:
			setResult(RESULT_CANCELED);
			if (unlockMode == UnlockType.UNINSTALL_UNLOCK && !unlocked) {

				Intent homeIntent = new Intent(Intent.ACTION_MAIN);
				homeIntent.addCategory(Intent.CATEGORY_HOME);
				homeIntent
						.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
								| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
				startActivity(homeIntent);

			}
			finish();
			break;

		case R.id.btnUnlock:

			String pass = passwordInput.getText().toString();

			// An empty entry only shows a toast and leaves the screen open.
			if (pass.length() < 1) {
				Toast.makeText(this, R.string.err_msg_password_empty,
						Toast.LENGTH_LONG).show();

			}

			else if (prefs.getString("parent_psw", "abcde").equals(pass)) {
				 
				// The password is stored under "parent_psw", with a built-in default when none was
				// saved; only an exact match gets here.
				setResult(RESULT_OK);
				unlocked = true;

				// Temporary unlock enables the filter and uninstall unlock enables night mode;
				// full unlock makes neither call.
				if (unlockMode == UnlockType.TEMP_UNLOCK)
					FilterServiceCalls.setFilterEnabled(remoteService, true);
				else if (unlockMode == UnlockType.UNINSTALL_UNLOCK)
					FilterServiceCalls.setFilterNightMode(remoteService, true);

				if (childModeSwitch) {

					// kid mode OFF
					prefs.putBoolean("child_switch", false);

					FilterServiceCalls.resetFilter(remoteService);

					// Message 5 and the broadcast go out only while the main tab screen's static
					// handler exists, but the preference and filter reset happen either way.
					Handler handler = TabMainActivity.handler;
					if (handler != null) {

						handler.sendEmptyMessage(5);

						Intent childChangeIntent = new Intent();
						childChangeIntent
								.setAction("filter.nitifiChildrenGone");
						sendBroadcast(childChangeIntent);
					}

				}

				finish();
			} else
				Toast.makeText(this, R.string.err_msg_password_wrong,
						Toast.LENGTH_LONG).show();

			break;

		case R.id.label_childlock:

			// In full-unlock mode the label does nothing, so childModeSwitch stays false there.
			if (unlockMode == UnlockType.FULL_UNLOCK)
				return;

			// Switches the screen into its reset state by showing the forgot button and hiding the
			// message and label; a later onResume rebuilds these views, but childModeSwitch keeps
			// its value.
			titleView.setText(R.string.Resetlock);
			this.messageView.setVisibility(View.INVISIBLE);
			this.actionButton.setVisibility(View.INVISIBLE);
			findViewById(R.id.btnFoget).setVisibility(View.VISIBLE);

			childModeSwitch = true;

			break;
		case R.id.btnFoget:

			dialogBuilder = new AlertDialog.Builder(this);

			final String[] options = this.getResources().getStringArray(
					R.array.question_array);

			final String password = prefs.getString("parent_psw", "abcde");

			dialogBuilder.setIcon(R.drawable.ic_launcher);
			dialogBuilder.setTitle(getResources().getString(R.string.hint));

			Random random = new Random();
			// nextInt needs a positive bound, so the question array must not be empty; the index
			// runs from 0 to length minus one.
			final int index = random.nextInt(options.length);

			dialogBuilder.setMessage(options[index]);

			final EditText input = new EditText(this);

			dialogBuilder.setView(input);

			dialogBuilder.setPositiveButton(
					getResources()
					.getString(R.string.ok),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							int messageResId;
							Activity activity;
							// The question is identified by comparing its text with the first
							// three array entries, each with fixed accepted answers. A match shows
							// the password after the pass_word text and returns early, and a
							// question beyond the third returns without any toast.
							if (input.getText().toString().equals("")) {
								activity = ParentUnlockActOld.this;
								messageResId = R.string.empty_answer;
							} else if (options[index].equals(options[0])) {

								if (input.getText().toString()
										.equals("14.4")
										|| input.getText().toString()
												.equals("12")) {
									activity = ParentUnlockActOld.this;
									
									Toast.makeText(
											activity,
											getResources().getString(R.string.pass_word) + password, Toast.LENGTH_LONG)
											.show();
									return;
								} else {
									activity = ParentUnlockActOld.this;
									messageResId = R.string.wrong_answer;
								}

							} else if (options[index]
									.equals(options[1])) {

								if (input.getText().toString().equals("192")) {
									activity = ParentUnlockActOld.this;
									
									Toast.makeText(
											activity,
											getResources().getString(R.string.pass_word) + password, Toast.LENGTH_LONG)
											.show();
									return;
								} else {
									activity = ParentUnlockActOld.this;
									messageResId = R.string.wrong_answer;
								}

							} else if (options[index]
									.equals(options[2])) {

								if (input.getText().toString().equals("39")) {
									activity = ParentUnlockActOld.this;
									
									Toast.makeText(
											activity,
											getResources().getString(R.string.pass_word) + password, Toast.LENGTH_LONG)
											.show();
									return;
									
								} else {
									activity = ParentUnlockActOld.this;
									messageResId = R.string.wrong_answer;
								}

							} else
								return;
							

							// Reached only for an empty answer or a wrong answer to one of the
							// first three questions.
							Toast.makeText(activity, messageResId, Toast.LENGTH_LONG).show();
						}
					});
			dialogBuilder.setNegativeButton(
					getResources().getString(R.string.cancel),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							// Canceled.
						}
					});

			dialogBuilder.show();

			break;

		default:
			break;
		}

	}

	@Override
	public void onPause() {

		// When this flag is set, auto-adjust is turned off, and a "lock.dialog" broadcast is sent
		// if the password was not accepted during this visit.
		if (prefs.getBoolean("isAndroid5WithOutRoot", false)) {
			FilterServiceCalls.setFilterAutoAdjust(remoteService, false);

			if (!unlocked)
				sendBroadcast(new Intent("lock.dialog"));
		}

		// unbindService throws when the connection is not currently bound, so the failure is
		// logged rather than allowed to crash the pause.
		try {
			unbindService(this.serviceConnection);
		} catch (Exception ex) {
			Log.e("remoteService",
					"ParentUnlockActOld     onDestroy --------------- \n"
							+ ex.getLocalizedMessage());
		}
		// Cleared so the next onResume binds again.
		this.remoteService = null;

		super.onPause();
	}

	@Override
	public void onResume() {

		// Binding is asynchronous, so remoteService stays null until onServiceConnected runs.
		if (this.remoteService == null) {
			Intent i = new Intent("protect.eye.REMOTE_SERVICE");
			i.setPackage(getPackageName());
			bindService(i, this.serviceConnection, Context.BIND_AUTO_CREATE);
		}

		Log.d("ParentUnlockDialogAct", "Imback" + unlockMode);
		// Each return to the screen counts as locked again for the back, cancel and pause logic.
		unlocked = false;

		titleView = (TextView) findViewById(R.id.textView1);
		messageView = (TextView) findViewById(R.id.message);
		actionButton = (Button) findViewById(R.id.label_childlock);

		// The two locked modes share the icon, title and label text and differ only in the
		// message; the forgot button stays hidden until the label is tapped.
		if (unlockMode == UnlockType.TEMP_UNLOCK) {

			Drawable img = getResources().getDrawable(R.drawable.ic_kid_lock);
			// setCompoundDrawables draws with the bounds it is given, so they are set to 50 by 50
			// first.
			img.setBounds(0, 0, 50, 50);
			titleView.setCompoundDrawables(img, null, null, null);

			titleView.setText(R.string.kidLock);

			messageView.setVisibility(View.VISIBLE);
			messageView.setText(R.string.unlockReason);
			actionButton.setVisibility(View.VISIBLE);
			actionButton.setText(R.string.closeChildLock);
			findViewById(R.id.btnFoget).setVisibility(View.GONE);

		} else if (unlockMode == UnlockType.UNINSTALL_UNLOCK) {

			Drawable img = getResources().getDrawable(R.drawable.ic_kid_lock);
			img.setBounds(0, 0, 50, 50);
			titleView.setCompoundDrawables(img, null, null, null);

			titleView.setText(R.string.kidLock);

			messageView.setVisibility(View.VISIBLE);
			messageView.setText(R.string.uninstal_protection);
			actionButton.setVisibility(View.VISIBLE);
			actionButton.setText(R.string.closeChildLock);
			findViewById(R.id.btnFoget).setVisibility(View.GONE);

		} else {
			TextView msg = (TextView) findViewById(R.id.message);
			msg.setVisibility(View.GONE);
		}

		super.onResume();
	}

	/**
	 * Keeps remoteService in step with the binding: set when the service connects and cleared when
	 * it drops.
	 */
	public ServiceConnection serviceConnection = new ServiceConnection() {
		public void onServiceConnected(ComponentName className, IBinder service) {
			remoteService = IFilterService.Stub.asInterface(service);
		}

		public void onServiceDisconnected(ComponentName className) {
			remoteService = null;
		}

	};

	/**
	 * Written by the connection callbacks and by onPause; onResume binds only while it is null.
	 */
	public IFilterService remoteService = null;

}
