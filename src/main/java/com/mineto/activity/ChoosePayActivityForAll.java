/*
 * Shows a full-width sheet along the bottom of the screen with a price and three payment choices,
 * and tapping a choice starts payment at once. On a worker thread it fetches an order string from
 * the endpoint family that startActivity last chose, with the caller's partUrl appended. A
 * main-thread Handler then passes that string to the matching payment SDK. The page closes
 * whatever the SDK reports, and it sends the pay broadcast only if it closes before any payment
 * was started.
 */
package com.mineto.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.mineto.adwindow.R;
import com.mineto.network.NetworkConnection;
import com.mineto.util.LoadingDialog;
import com.mineto.util.PayResultListener;
import com.mineto.util.PayUtils;
import com.mineto.util.qqwallet.QQWalletUtils;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class ChoosePayActivityForAll extends BaseActivity {
	/**
	 * Built while the activity is constructed on the main thread, so it binds to the main looper
	 * and the SDK calls run there. It reads the payType field at delivery time, and anything other
	 * than QQwallet or WXpay goes to Alipay.
	 */
	private Handler handler = new Handler() {
		// 处理收到的消息
		public void handleMessage(Message msg) {
			// 判断是否有消息
			// 获取消息 
			Bundle data = msg.getData(); 
			if (data != null) {
				String orderInfo = data.getString(EXTRA_ORDER_INFO);
				switch (payType) {
				case QQwallet:
					QQWalletUtils.callQQWalletPay(ChoosePayActivityForAll.this, orderInfo, false, payResultListener);
					break;
				case WXpay:
					PayUtils.callWxPay(ChoosePayActivityForAll.this, orderInfo, payResultListener);
					break;
				default:
					PayUtils.callAlipay(ChoosePayActivityForAll.this, orderInfo, payResultListener);
					break;
				}
			}
		}
	};

	private static final String EXTRA_PART_URL = "partUrl";
	private static final String EXTRA_PRICE = "price";
	/**
	 * These endpoints are static and shared by every instance, and startActivity rewrites all
	 * three on each call.
	 */
	private static String URL_ORDER_ALIPAY = "https://api.payserver.example/index.php/Home/ApiPay/order";
	private static String URL_ORDER_WXPAY = "https://api.payserver.example/index.php/Home/ApiPay/wx_order";
	private static String URL_ORDER_QQWALLET = "https://api.payserver.example/index.php/Home/ApiPay/qq_order";
	// 按钮背景
	private ImageView sel_alipay;
	private ImageView sel_wxpay;
	private ImageView sel_qqwallet;
	private TextView amount;// 金额

	private PayType payType = PayType.Alipay;
	private static final String EXTRA_ORDER_INFO = "orderInfo";
	private String partUrl;
	private LoadingDialog loadingDialog;

	/**
	 * price is in hundredths: setData shows 1990 as 19.90. Both branches set all three URLs, so no
	 * value from an earlier call carries over.
	 */
	public static void startActivity(Activity act, long price, String part_url, boolean isZhushou) {
		if (isZhushou) {
			URL_ORDER_ALIPAY = "https://api.payserver.example/index.php/Home/Xinchao/order";
			URL_ORDER_WXPAY = "https://api.payserver.example/index.php/Home/Xinchao/wx_order";
			URL_ORDER_QQWALLET = "https://api.payserver.example/index.php/Home/Xinchao/qq_order";
		} else {
			URL_ORDER_ALIPAY = "https://api.payserver.example/index.php/Home/ApiPay/order";
			URL_ORDER_WXPAY = "https://api.payserver.example/index.php/Home/ApiPay/wx_order";
			URL_ORDER_QQWALLET = "https://api.payserver.example/index.php/Home/ApiPay/qq_order";
		}

		Intent intent = new Intent(act, ChoosePayActivityForAll.class);
		intent.putExtra(EXTRA_PRICE, price);
		intent.putExtra(EXTRA_PART_URL, part_url);

		act.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.dialog_choose_pay_for_all);

		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.gravity = Gravity.BOTTOM;
		getWindow().setAttributes(lp);

		initViews();
		setData();

	}

	@Override
	public void initViews() {
		loadingDialog = new LoadingDialog(this, true);
		// Not cancelable, so the spinner stays up while the order request runs; callPay dismisses
		// it.
		loadingDialog.setCancelable(false);
		amount = (TextView) findViewById(R.id.amount);
		sel_alipay = (ImageView) findViewById(R.id.sel_alipay);
		sel_wxpay = (ImageView) findViewById(R.id.sel_wxpay);
		sel_qqwallet = (ImageView) findViewById(R.id.sel_qqwallet_pay);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent comes first so that setData reads the extras of the new intent.
		setIntent(intent);
		setData();
	}

	@Override
	public void setData() {
		partUrl = getIntent().getStringExtra(EXTRA_PART_URL);
		// A missing price reads as 0 and shows 0.00. A missing or empty partUrl closes the page at
		// once, and since no payment has started, finish sends the pay broadcast.
		long price = getIntent().getLongExtra(EXTRA_PRICE, 0);
		amount.setText(String.format(Locale.ENGLISH, "%.02f", (float) price / 100));
		if (TextUtils.isEmpty(partUrl)) {
			Toast.makeText(this, "订单有误", Toast.LENGTH_SHORT).show();
			finish();
		}
	}

	@Override
	public void doClick(View v) {
		// Only the three layout ids change the selection. Any other id keeps the previous payType,
		// which starts as Alipay, and still starts a payment.
		if (v.getId() == R.id.layout_alipay) {
			payType = PayType.Alipay;
			sel_alipay.setImageResource(R.drawable.nim_contact_checkbox_checked_green);
			sel_wxpay.setImageResource(R.drawable.nim_contact_checkbox_unchecked);
			sel_qqwallet.setImageResource(R.drawable.nim_contact_checkbox_unchecked);
		} else if (v.getId() == R.id.layout_wxpay) {
			payType = PayType.WXpay;
			sel_wxpay.setImageResource(R.drawable.nim_contact_checkbox_checked_green);
			sel_alipay.setImageResource(R.drawable.nim_contact_checkbox_unchecked);
			sel_qqwallet.setImageResource(R.drawable.nim_contact_checkbox_unchecked);
		} else if (v.getId() == R.id.layout_qqwallet_pay) {
			payType = PayType.QQwallet;
			sel_qqwallet.setImageResource(R.drawable.nim_contact_checkbox_checked_green);
			sel_alipay.setImageResource(R.drawable.nim_contact_checkbox_unchecked);
			sel_wxpay.setImageResource(R.drawable.nim_contact_checkbox_unchecked);
		}
		// Once set, this flag is never cleared, so finish sends no broadcast for the rest of this
		// activity's life.
		isCalling = true;
		loadingDialog.loading();
		callPay(payType);
	}

	private boolean isCalling = false;

	@Override
	public void finish() {
		if (!isCalling) {
			sendBroadcast(new Intent("protect.eye.broadcast.action.Pay"));
		}
		super.finish();
		overridePendingTransition(R.anim.umeng_socialize_fade_in, R.anim.pull_down_out);
	}

	/**
	 * The order URL is the chosen endpoint with partUrl appended as is, and the package name is
	 * the only parameter. The Bundle sent to the handler is never null, so handleMessage always
	 * reaches an SDK call.
	 */
	private void callPay(final PayType payType) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String orderUrl;
				switch (payType) {
				case QQwallet:
					orderUrl = URL_ORDER_QQWALLET;
					break;
				case WXpay:
					orderUrl = URL_ORDER_WXPAY;
					break;
				default:
					orderUrl = URL_ORDER_ALIPAY;
					break;
				}
				String url = orderUrl + partUrl;
				Map<String, String> params = new HashMap<String, String>();
				params.put("PackageName", getPackageName());
				String orderInfo = NetworkConnection.getOnlineData(url,false, params);

				loadingDialog.dismiss();
				// 获取消息对象
				Message msg = handler.obtainMessage();
				Bundle data = new Bundle();
				data.putString(EXTRA_ORDER_INFO, orderInfo);
				msg.setData(data);
				// 发布消息
				msg.sendToTarget();
			}
		}).start();
	}

	private PayResultListener payResultListener = new PayResultListener() {

		// Both outcomes close the page, and since isCalling is already true, neither sends the
		// broadcast.
		@Override
		public void onPayResult(boolean success) {
			if (success) {
				finish();
			} else {
				finish();
			}
		}
	};

	public static enum PayType {
		Alipay, WXpay, QQwallet
	}
}
