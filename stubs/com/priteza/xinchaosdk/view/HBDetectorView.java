// Stand-in for the partner SDK's camera heart-rate detector (a device: finger on the camera): it simulates a steady finger and a gently varying pulse so the breathing screen can run.
package com.priteza.xinchaosdk.view;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import com.priteza.xinchaosdk.model.DetectorData;

/**
 * Mode 0 starts the simulated feed: a finger-detected report every 10 ms and a heart-rate sample
 * every second. stop() ends it.
 */
public class HBDetectorView extends View {

    public interface DetectorListener {
        void onDetectorStart();

        void onDataUpdate(DetectorData data);

        void onFingerDetected(boolean detected);

        void onDetectorStop();

        void onDetectorReset();

        void onTimeout();
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private DetectorListener listener;
    private boolean running;
    private int samples;

    private final Runnable finger = new Runnable() {
        @Override
        public void run() {
            if (!running) return;
            listener.onFingerDetected(true);
            handler.postDelayed(this, 10);
        }
    };

    private final Runnable pulse = new Runnable() {
        @Override
        public void run() {
            if (!running) return;
            samples++;
            int hbr = 72 + (samples % 6);
            int hbr2s = hbr + (int) Math.round(8 * Math.sin(samples / 2.0));
            listener.onDataUpdate(new DetectorData(hbr, hbr2s));
            handler.postDelayed(this, 1000);
        }
    };

    public HBDetectorView(Context context) {
        super(context);
    }

    public HBDetectorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void attach(Activity activity) {
    }

    public void setHBPStart(boolean start) {
    }

    public void setDetectorListener(DetectorListener listener) {
        this.listener = listener;
    }

    public void setMode(int mode) {
        if (mode == 0 && !running && listener != null) {
            running = true;
            listener.onDetectorStart();
            handler.post(finger);
            handler.postDelayed(pulse, 1000);
        }
    }

    public void stop() {
        if (!running) return;
        running = false;
        handler.removeCallbacks(finger);
        handler.removeCallbacks(pulse);
        if (listener != null) listener.onDetectorStop();
    }
}
