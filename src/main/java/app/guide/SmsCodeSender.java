package app.guide;

import android.app.Activity;

import com.mineto.web.JsonRequest;
import com.mineto.web.Params;

import org.json.JSONObject;

/**
 * Asks the account server to send an SMS code to a phone number. The callback runs on the main
 * thread with the answer's code (1 = sent) and message.
 */
public class SmsCodeSender {

	public interface SmsCallback {
		void onSuccess(int action, String msg);

		void onFailure(int action, String msg);
	}

	public static void sendCode(Activity activity, String phone, final SmsCallback callback) {
		Params params = new Params();
		params.add("phone", phone);
		new JsonRequest(activity, JsonRequest.getUrl2("index.php/Api/Login/SendSms"), 1, params, true,
				new JsonRequest.OnResult() {
					@Override
					public void onSuccess(String msg, String code, JSONObject detail) {
						callback.onSuccess(toInt(code), msg);
					}

					@Override
					public void onFail(String code, String msg) {
						callback.onFailure(toInt(code), msg);
					}
				});
	}

	static int toInt(String code) {
		try {
			return Integer.parseInt(code);
		} catch (NumberFormatException e) {
			return -1;
		}
	}
}
