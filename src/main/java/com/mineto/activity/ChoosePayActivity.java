/*
 * Shows a bottom-anchored sheet for choosing a payment method, displays a price, and on confirm
 * fetches order info and hands it to PayUtils. setData reads the price and a URL suffix from the
 * intent, and closes the sheet if the suffix is empty. doClick keeps isAlipay in step with the two
 * check marks. On confirm it sets isCalling, shows the loading dialog and calls callPay, whose
 * background thread posts the fetched order info to handler. handler starts the chosen payment on
 * the main thread and finishes. finish sends a pay broadcast only when isCalling is unset.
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
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.mineto.adwindow.R;
import com.mineto.network.NetworkConnection;
import com.mineto.util.LoadingDialog;
import com.mineto.util.PayUtils;

import java.util.Locale;

public class ChoosePayActivity extends BaseActivity {
    private static final String URL_ORDER_ALIPAY = "https://api.shop.example/index.php/Home/Order/order";
    private static final String URL_ORDER_WXPAY = "https://api.shop.example/index.php/Home/Order/wx_order";
    private static final String EXTRA_PRICE = "price";
    private static final String EXTRA_ORDER_INFO = "orderInfo";
    private static final String EXTRA_PART_URL = "partUrl";
    private TextView amount;
    private ImageView sel_alipay;
    private ImageView sel_wxpay;
    private boolean isAlipay = true; //默认支付宝
    private boolean isCalling = false;
    private String partUrl;
    private LoadingDialog loadingDialog;
    /**
     * Receives the order info posted by callPay and starts the payment that matches isAlipay.
     * isCalling is already true by the time it calls finish, so no failure broadcast is sent.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            Bundle bundle = msg.getData();
            if(bundle != null ){
                String orderInfo = bundle.getString(EXTRA_ORDER_INFO);
                if(isAlipay)PayUtils.callAlipay(ChoosePayActivity.this,orderInfo);
                else PayUtils.callWxPay(ChoosePayActivity.this,orderInfo);
                finish();
            }
        }
    };

    private void callPay(final boolean isAlipay){
        new Thread(new Runnable() {
            @Override
            public void run() {
                String url = isAlipay ? URL_ORDER_ALIPAY : URL_ORDER_WXPAY;
                // partUrl is appended to the base URL exactly as given, so it must carry its own
                // separators and parameters.
                String orderInfo = NetworkConnection.getOnlineData(url+partUrl);
                loadingDialog.dismiss();
                Bundle bundle = new Bundle();
                bundle.putString(EXTRA_ORDER_INFO,orderInfo);
                // The network call runs off the main thread, so the result is sent through handler
                // to be used on the main thread.
                Message message = handler.obtainMessage();
                message.setData(bundle);
                message.sendToTarget();
            }
        }).start();
    }

    /**
     * price is in hundredths of the currency unit, matching the division by 100 in setData.
     */
    public static void startActivity(Activity activity,long price,String partUrl){
        Intent intent = new Intent(activity,ChoosePayActivity.class);
        intent.putExtra(EXTRA_PRICE,price);
        intent.putExtra(EXTRA_PART_URL,partUrl);
        activity.startActivity(intent);
    }

    @Override
    public void doClick(View view) {
        if(view.getId() == R.id.layout_alipay){
            isAlipay = true;
            sel_alipay.setImageResource(R.drawable.nim_contact_checkbox_checked_green);
            sel_wxpay.setImageResource(R.drawable.nim_contact_checkbox_unchecked);
        }else if(view.getId() == R.id.layout_wxpay){
            isAlipay = false;
            sel_wxpay.setImageResource(R.drawable.nim_contact_checkbox_checked_green);
            sel_alipay.setImageResource(R.drawable.nim_contact_checkbox_unchecked);
        }else if(view.getId() == R.id.button_confirm){
           // Set before the request so that the finish called from handler skips the cancellation
           // broadcast.
           isCalling = true;
           loadingDialog.loading();
           callPay(isAlipay);
        }
    }

    @Override
    public void finish() {
        // Every exit that did not go through confirm sends this broadcast, including the back-out
        // from setData when partUrl is empty.
        if(!isCalling)sendBroadcast(new Intent("protect.eye.broadcast.action.Pay"));//不是因为下单导致的取消的需要告知支付失败
        super.finish();
        overridePendingTransition(R.anim.umeng_socialize_fade_in, R.anim.pull_down_out);
    }


    @Override
    public void initViews() {
       loadingDialog = new LoadingDialog(this);
       // Keeps the user from dismissing the dialog while the order request is still running.
       loadingDialog.setCancelable(false);
       amount = (TextView) findViewById(R.id.amount);
       sel_alipay = (ImageView) findViewById(R.id.sel_alipay);
       sel_wxpay = (ImageView) findViewById(R.id.sel_wxpay);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_choose_pay);
        WindowManager.LayoutParams params = this.getWindow().getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.BOTTOM;
        this.getWindow().setAttributes(params);
        initViews();
        setData();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Without this, setData would read the extras of the first intent instead of the new one.
        setIntent(intent);
        setData();
    }

    @Override
    public void setData() {
        partUrl = getIntent().getStringExtra(EXTRA_PART_URL);
        long price = getIntent().getLongExtra(EXTRA_PRICE,0);
        // Converts hundredths to units with two decimals. For example, 1999 becomes 19.99, and a
        // missing extra defaults to 0 and shows 0.00.
        amount.setText(String.format(Locale.ENGLISH, "%.02f", price/100f));
        if(TextUtils.isEmpty(partUrl)){
            Toast.makeText(this,"订单有误",Toast.LENGTH_SHORT).show();
            finish();
        }
    }

}
