/* Stand-in for the QQ Wallet billing of the pay screen (not rebuilt): no payment can be made, so every call tells the user and answers unpaid. */
package com.mineto.util.qqwallet;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.mineto.util.PayResultListener;

public class QQWalletUtils {
	private static final String TAG = "QQWalletUtils";

	public static void callQQWalletPay(Activity activity, String orderInfo, boolean sandbox, PayResultListener listener) {
		Log.i(TAG, "QQ Wallet is not available; order " + orderInfo + " stays unpaid");
		Toast.makeText(activity, "Payment not completed: QQ Wallet is not available", Toast.LENGTH_SHORT).show();
		listener.onPayResult(false);
	}
}
