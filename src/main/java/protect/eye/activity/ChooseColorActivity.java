/*
 * Lets the user pick a screen-filter color from a ColorChooseView, preselecting the stored choice.
 * It also holds a binding to the app's remote filter service while open. onResume binds only while
 * remoteService is null; the connection object is handed this activity, and onDestroy unbinds. Any
 * touch that reaches the activity itself logs the current color as an analytics event and closes
 * with a fade.
 */
package protect.eye.activity;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.mineto.activity.BaseActivity;
import com.mineto.util.AppPrefsHelper;
import com.umeng.analytics.MobclickAgent;

import protect.eye.R;
import app.core.overlay.IFilterService;
import protect.eye.ui.views.ColorChooseView;

public class ChooseColorActivity extends BaseActivity {

    private ColorChooseView colorChooser;
    /**
     * Stays null until a connection fills it, and onResume rebinds on each resume while it is
     * still null.
     */
    IFilterService remoteService = null;
    private ServiceConnection serviceConnection = new ColorServiceConnection(this);

    public void setupViews() {
        ((RelativeLayout) findViewById(R.id.rlayout_choose_color_parent)).setOnTouchListener(new ColorPanelTouchListener(this));
        ((ImageView) findViewById(R.id.iv_choose_color_cancel)).setOnClickListener(new ColorCancelClickListener(this));

        colorChooser = (ColorChooseView) findViewById(R.id.color_chooser);
        // A stored -1 means no choice, and only indices 0 to 5 are valid. For example, a stored 7
        // is reset to -1 and nothing is preselected.
        int choosedColor = AppPrefsHelper.getInt("color", -1);
        if (choosedColor >= 6 || choosedColor < 0) {
            choosedColor = -1;
        }
        if (choosedColor >= 0) {
            colorChooser.selectColor(choosedColor, true);
        }
        colorChooser.setOnColorItemChooseListener(new ColorItemChooseListener(this));
        // Long clicks on color items are explicitly given no handler.
        colorChooser.setOnColorItemLongClickListener(null);

    }

    final void reportColorChoice() {
        // The event name is "color" followed by the stored index plus one. For example, index 2
        // gives "color3" and an unset -1 gives "color0".
        MobclickAgent.onEvent(this, "color" + (AppPrefsHelper.getInt("color", -1) + 1));
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_choose_color);
        setupViews();
    }

    @Override
    protected void onDestroy() {
        try {
            // Unbinding a connection that was never bound throws, and catching it keeps onDestroy
            // from crashing before super.onDestroy runs.
            unbindService(serviceConnection);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        if (remoteService == null) {
            Intent intent = new Intent("protect.eye.REMOTE_SERVICE");
            // Restricting the implicit action to this package means the bind can only reach the
            // app's own service, and Android rejects implicit service intents that have no
            // package.
            intent.setPackage(getPackageName());
            bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        }
        super.onResume();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The choice is reported before finish, so the event reflects whatever the chooser
        // listener last stored.
        reportColorChoice();
        finish();
        overridePendingTransition(R.anim.fade_in,
                R.anim.fade_out);
        return super.onTouchEvent(event);
    }
}
