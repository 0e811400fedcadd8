package com.priteza.xinchaosdk.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Entry of the breathing test: opens the cardio-pulmonary test screen for the given user id
 * (empty when nobody is signed in).
 */
public class XinChaoSDK {
    public static final String EXTRA_USER_ID = "xinchao_user_id";

    public static void start(Context context, String userId) {
        Intent intent = new Intent(context, BreatheDeepProActivity.class);
        intent.putExtra(EXTRA_USER_ID, userId);
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
