/* Stand-in for the Alipay and WeChat Pay billing of the pay screens (not rebuilt): no payment can be made, so every call tells the user and answers unpaid. */
package com.mineto.util;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

public class PayUtils {
	private static final String TAG = "PayUtils";

	public static void callAlipay(Activity activity, String orderInfo) {
		callAlipay(activity, orderInfo, null);
	}

	public static void callWxPay(Activity activity, String orderInfo) {
		callWxPay(activity, orderInfo, null);
	}

	public static void callAlipay(Activity activity, String orderInfo, PayResultListener listener) {
		unpaid(activity, "Alipay", orderInfo, listener);
	}

	public static void callWxPay(Activity activity, String orderInfo, PayResultListener listener) {
		unpaid(activity, "WeChat Pay", orderInfo, listener);
	}

	/** Shows that the payment was not made and reports it to the listener, if any. */
	static void unpaid(Activity activity, String method, String orderInfo, PayResultListener listener) {
		Log.i(TAG, method + " is not available; order " + orderInfo + " stays unpaid");
		Toast.makeText(activity, "Payment not completed: " + method + " is not available", Toast.LENGTH_SHORT).show();
		if (listener != null) {
			listener.onPayResult(false);
		}
	}
}
