/*
 * Changes the account password over the network: onCreate binds the old and new password fields
 * and opens the keyboard on the old one, and the save click validates both before submitting. Each
 * field must pass KeyboardUtil.isValidPassword; a failure shows a toast and moves focus to that
 * field. Both values are encoded with PasswordEncoder and sent to the SavePass endpoint through
 * JsonRequest, whose result goes to PasswordChangeCallback.
 */
package protect.eye.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.mineto.activity.BaseActivity;
import com.mineto.web.JsonRequest;
import com.mineto.web.Params;
import com.mineto.util.PasswordEncoder;

import protect.eye.R;
import protect.eye.util.KeyboardUtil;

public class ModifyPasswordActivity
  extends BaseActivity
{
  Activity activity;
  private EditText newPasswordInput;
  private EditText oldPasswordInput;

  /**
   * 联网修改密码
   * 
   * @param oldPassword
   * @param newPassword
   */
  private void submitPasswordChange(final String oldPassword, final String newPassword)
  {
    // Both passwords pass through the same encoder instance before being added to the request
    // params.
    Params requestParams = new Params();

    PasswordEncoder encoder = new PasswordEncoder(activity);
    requestParams.add("oldPassword", encoder.encode(oldPassword));
    requestParams.add("newPassword", encoder.encode(newPassword));

    String url = JsonRequest.getUrl2("index.php/Api/User/SavePass");
    new JsonRequest(activity, url,
        1, requestParams, true,
        new PasswordChangeCallback(this));
  }

  /* Click Listener */

  @Override
  public void doClick(View v)
  {
    switch (v.getId())
    {
      case R.id.head_back:
        finish();
        break;
      case R.id.save_modify:
        // The old password is checked first; a failing field returns early and skips
        // super.doClick.
        String oldPsw = oldPasswordInput.getText().toString();
        if (!KeyboardUtil.isValidPassword(oldPsw))
        {
          Toast.makeText(activity, "请输入6-20位密码", Toast.LENGTH_SHORT)
              .show();
          KeyboardUtil.focusInput(activity, oldPasswordInput);
          return;
        }

        String newPsw = newPasswordInput.getText().toString();
        if (!KeyboardUtil.isValidPassword(newPsw))
        {
          Toast.makeText(activity, "请输入6-20位密码", Toast.LENGTH_SHORT)
              .show();
          KeyboardUtil.focusInput(activity, newPasswordInput);
          return;
        }
        // The keyboard is hidden before the request goes out, after both checks pass.
        KeyboardUtil.hideKeyboard(activity, oldPasswordInput);
        submitPasswordChange(oldPsw, newPsw);
        break;
    }
    super.doClick(v);
  }

  @Override
  public void finish()
  {
    super.finish();
    overridePendingTransition(R.anim.pre_in_anim, R.anim.pre_out_anim);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_modify_password);

    activity = this;
    oldPasswordInput = (EditText) findViewById(R.id.old_password);
    newPasswordInput = (EditText) findViewById(R.id.new_password);
    // The keyboard opens on the old-password field as soon as the screen starts.
    KeyboardUtil.showKeyboard(activity, oldPasswordInput, true);
  }

}
