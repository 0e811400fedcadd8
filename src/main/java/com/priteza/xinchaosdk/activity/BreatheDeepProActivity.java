/*
 * Runs a guided heart-rate breathing test: the user places a finger on the detector, a 3-second
 * countdown runs, and the steps loaded from a JSON asset play one at a time on a progress ring
 * while heart-rate readings are plotted. Control moves through numeric step codes handled in
 * handleStep: start tap, then 30 (covers open), finger calibration, 996 (countdown), 371, then 374
 * and 370 alternating once per breathing step, and finally scene selection. The detector listener,
 * the countdown timer and the progress animator all write the same flags and the shared
 * lastSecond. When the steps run out, or the chart is full, the collected readings go to the
 * scene-select screen.
 */
package com.priteza.xinchaosdk.activity;

import android.animation.Animator;
import android.animation.LayoutTransition;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.alibaba.fastjson.JSON;
import com.priteza.xinchaosdk.R;
import com.priteza.xinchaosdk.model.BreatheStudy;
import com.priteza.xinchaosdk.model.DeepBreatheList;
import com.priteza.xinchaosdk.model.DetectorData;
import com.priteza.xinchaosdk.utils.AssetUtils;
import com.priteza.xinchaosdk.view.AnimPathView;
import com.priteza.xinchaosdk.view.CycleFrameLayout;
import com.priteza.xinchaosdk.view.CycleProgressBar;
import com.priteza.xinchaosdk.view.HBDetectorView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BreatheDeepProActivity extends BreatheBaseActivity {
    private CycleProgressBar breatheProgress;
    private LinearLayout textContainer;
    private TextSwitcher titleSwitcher;
    private LinearLayout timerLayout;
    private TextSwitcher tensSwitcher, unitsSwitcher;
    private ImageView restartImage;
    private HBDetectorView detectorView;
    private ImageView coverTopImage, coverBottomImage, mainImage;
    private TextView tipsTextOne, tipsTextTwo, startText;
    private TextView titleText;
    private CycleFrameLayout detectorFrame;
    private CycleProgressBar fingerProgressBar;
    private ImageView rateImage;
    private ImageView charTitleImage;

    /**
     * Set to true by resetState and back to false when the countdown starts. On resume it tells
     * onResume to switch the detector to mode 2 and stop it.
     */
    private boolean resumable = false;
    /**
     * Guards beginDetection so repeated start taps do nothing until resetState sets this to true
     * again.
     */
    private boolean readyToStart = true;

    /**
     * Starts at -1 so the first step 374 increments it to 0, the first entry of breatheList.
     */
    private int stepIndex = -1;
    private int runnerColor, proRunnerColor;

    private StartCountDownTimer countDownTimer = null;
    ValueAnimator progressAnimator;
    private List<DeepBreatheList> breatheList; // 呼吸步骤列表
    private BreatheStudy study;

    /**
     * Anims
     */
    private Animation coverOpenUpAnimation, coverOpenDownAnimation;
    LayoutTransition layoutTransition;

    // status flag
    boolean stepActive = false;
    boolean calibrated = false;
    /**
     * Set to true when the countdown starts and to false in resetState. The animator callbacks and
     * step 370 check it, so nothing runs after a reset.
     */
    boolean running = false;
    /**
     * Counts finger-detected callbacks on a 0..200 scale. This matches fingerProgressBar's max,
     * which bindViews sets to 200.
     */
    int calibrationProgress = 0;
    // fingerDetected
    boolean fingerDetected;
    /**
     * Last whole second shown. It is shared by the countdown timer and the breathing animator, so
     * each new phase compares against the value the previous phase left.
     */
    long lastSecond;
    /**
     * Starts at -1 so the first updateTimerDisplay call always sets both digit switchers.
     */
    int lastUnits = -1;
    int lastTens = -1;


    /**
     * X position in pixels for the next chart point. It starts 15 px in and is restored to 15 by
     * resetViews.
     */
    int pathX = 15;

    private DetectorData detectorData;

    private AnimPathView pathView;
    /**
     * First nonzero heart rate seen in a run. It is sent as the start value and cleared in
     * goToSceneSelect.
     */
    private int firstHbr = 0;
    private RelativeLayout timeLayout;
    private TextView hbrText, hbr2sText, hbrOffsetText;
    /**
     * Set by onDataUpdate once the chart is full. The running step's animation end then jumps to
     * step 644 instead of the next step.
     */
    private boolean timeUp = false;
    /**
     * One entry per plotted chart point, in plot order. It becomes the array string passed on to
     * scene selection.
     */
    List<Integer> hbr2sValues = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_KEEP_SCREEN_ON keeps the display awake while this window is visible, so the screen
        // does not sleep during the timed test.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_deep_breathe_pro);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only after a reset (history, scene select, timeout) is the detector put back in mode 2
        // and stopped. A resume during a run leaves it alone.
        if (resumable) {
            detectorView.setMode(2);
            detectorView.stop();
        }
    }

    /**
     * Splits the seconds value into two digits and only updates a switcher whose digit changed, so
     * unchanged digits do not replay the slide animation. Example: 27 gives tens 2 and units 7;
     * then 26 changes only the units.
     */
    private void updateTimerDisplay(long second) {
        int units = (int) (second % 10);
        int tens = (int) (second / 10);
        if (lastUnits != units) {
            unitsSwitcher.setText("" + units);
        }
        if (lastTens != tens) {
            tensSwitcher.setText("" + tens);
        }
        lastUnits = units;
        lastTens = tens;
    }

    /**
     * Animates the progress ring for one step lasting breatheTime ms. Inhale types count up from 0
     * and exhale types count down to 0. For a hold, the value counts up from 0 so the timer runs,
     * while the ring is held at its max instead.
     */
    private void startBreatheAnimation(final long breatheTime, final int breatheType) {
        long start = 0, end = 0;
        boolean reverse = false;
        // Type 0 leaves start at 0, so a hold counts up like an inhale. Types 2 and 4 swap the
        // ends and set reverse.
        switch (breatheType) {
            case 0:// 屏气
                end = breatheTime;
                breatheProgress.setProgress(breatheProgress.getMax());
                break;
            case 1:// 吸气-鼻子
                start = 0;
                end = breatheTime;
                break;
            case 2:// 呼气-鼻子
                start = breatheTime;
                end = 0;
                reverse = true;
                break;
            case 3:// 吸气-嘴巴
                start = 0;
                end = breatheTime;
                break;
            case 4:// 呼气-嘴巴
                start = breatheTime;
                end = 0;
                reverse = true;
                break;
        }
        final boolean finalReverse = reverse;
        // Animates an int named "progress" from start to end in milliseconds. The listener below
        // reads it by that name.
        progressAnimator = ValueAnimator.ofPropertyValuesHolder(PropertyValuesHolder.ofInt("progress", (int) start, (int) end));
        progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (running) {
                    // Example inhale of 4000 ms at value 1500: remaining is ceil(2500 / 1000) = 3.
                    // For an exhale at value 1500 it is ceil(1.5) = 2. Either way the timer shows
                    // seconds left.
                    float progress = (int) animation.getAnimatedValue("progress");

                    if (breatheType == 0) {
                        breatheProgress.setProgress(breatheProgress.getMax());
                    } else {
                        breatheProgress.setProgressAnimated((long) progress, finalReverse);
                    }
                    // The check uses the raw value's seconds. For count-up types the stored value
                    // is the time remaining, so this passes on most frames, and
                    // updateTimerDisplay's digit comparison keeps the switchers still.
                    if (lastSecond != Math.ceil(progress / 1000.0)) {
                        if (finalReverse)
                            lastSecond = (long) Math.ceil(progress / 1000.0);
                        else
                            lastSecond = (long) Math.ceil((breatheTime - progress) / 1000.0);
                        updateTimerDisplay(lastSecond);
                    }
                }
            }
        });

        progressAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // ValueAnimator.cancel() also fires onAnimationEnd. resetState clears running
                // before cancelling, so this guard stops a cancelled step from advancing the
                // sequence.
                if (running) {
                    if (lastSecond != 0) {
                        updateTimerDisplay(0);
                    }
                    // Leaves the ring at the end of its direction: Long.MAX_VALUE after hold and
                    // inhale, 0 after exhale.
                    switch (breatheType) {
                        case 0:
                            breatheProgress.setProgress(Long.MAX_VALUE);
                            break;
                        case 1:
                        case 3:
                            breatheProgress.setProgress(Long.MAX_VALUE);
                            break;
                        case 2:
                        case 4:
                            breatheProgress.setProgress(0);
                            break;
                    }
                    // A full chart ends the test after the current step (644). Otherwise step 374
                    // is requested at once to pick the next breathing step.
                    if (timeUp) {
                        postStep(644);
                    } else
                        postStepDelayed(374, 0);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        // A linear interpolator makes elapsed time proportional to the value, which the seconds
        // calculation above relies on.
        progressAnimator.setInterpolator(new LinearInterpolator());
        progressAnimator.setDuration(breatheTime);
        progressAnimator.setTarget(breatheProgress);
        progressAnimator.start();
    }

    private void openHistory() {
        // Stops the detector and resets both state and views before leaving, so returning goes
        // through onResume with resumable set.
        detectorView.stop();
        resetState();
        resetViews();
        startActivity(new Intent(this, DeepProHistoryListActivity.class));
    }

    private void resetState() {
        // running is cleared before cancelTimers runs, because the cancel triggers the animator's
        // end callback, which must see running as false.
        stepIndex = -1;
        readyToStart = true;
        timeUp = false;
        running = false;
        cancelTimers();
        breatheProgress.setProgress(0);
        fingerProgressBar.setProgress(0);
        // Marks the screen for the detector reset in onResume.
        resumable = true;
    }

    private void goToSceneSelect() {
        resetState();
        titleSwitcher.setText(getLocalizedString(R.string.str_deep_breathe_run_restart));
        timerLayout.setVisibility(View.GONE);
        restartImage.setVisibility(View.VISIBLE);
        // Copies the boxed readings into an int array so Arrays.toString gives a form like "[72,
        // 75, 80]".
        int[] hbrs = new int[hbr2sValues.size()];
        for (int i = 0; i < hbr2sValues.size(); i++) {
            hbrs[i] = hbr2sValues.get(i);
        }
        // detectorData is the object from the most recent onDataUpdate. The readings and first
        // heart rate are written into it before it is sent as a Serializable extra.
        detectorData.setHbrarray(Arrays.toString(hbrs));
        detectorData.setHbrstart(firstHbr);
        firstHbr=0;
        Intent i = new Intent(this, BreatheDeepProSelectSceneActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("breathe_deep_pro_data", detectorData);
        i.putExtras(bundle);
        startActivity(i);

    }

    private void exitActivity() {
        cancelTimers();
        finish();
    }

    private void onStartClick() {
        // Request code 402 ties the permission result back to onActivityResult, which calls this
        // method again on RESULT_OK.
        if (!PermissionHelper.hasPermission()) {
            PermissionHelper.requestPermission(this, 402);
        } else {
            beginDetection();
        }
    }

    private void beginDetection() {
        if (readyToStart) {
            readyToStart = false;
            // The 1000 ms fades and the 1200 ms delay before step 30 let the covers, chart and
            // timer finish appearing before the covers open.
            hideView(startText, 1000);
            showView(coverTopImage, 1000);
            showView(coverBottomImage, 1000);
            showView(pathView, 1000);
            showView(timeLayout, 1000);
            showView(charTitleImage, 1000);
            postStepDelayed(30, 1200);
        }
    }

    private void startCountdown() {
        timerLayout.setVisibility(View.VISIBLE);
        resumable = false;
        // Runs for 3000 ms with 10 ms ticks. onTick shows ceil(remaining / 1000), so the display
        // goes 3, 2, 1, and onFinish shows 0.
        countDownTimer = new StartCountDownTimer(3000, 10);
        countDownTimer.start();
        running = true;
    }

    private void initAnimations() {
        coverOpenUpAnimation = AnimationUtils.loadAnimation(this, R.anim.anim_detector_cover_open_up);
        coverOpenDownAnimation = AnimationUtils.loadAnimation(this, R.anim.anim_detector_cover_open_down);
        // When the lower cover finishes opening after 1000 ms, the detector is switched to mode 0.
        // Finger callbacks then drive the calibration in onFingerDetected.
        coverOpenDownAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                detectorView.setMode(0);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        coverOpenUpAnimation.setInterpolator(new LinearInterpolator());
        coverOpenUpAnimation.setDuration(1000);
        // setFillAfter keeps each cover at its end position after the animation instead of
        // snapping back.
        coverOpenUpAnimation.setFillAfter(true);

        coverOpenDownAnimation.setInterpolator(new LinearInterpolator());
        coverOpenDownAnimation.setDuration(1000);
        coverOpenDownAnimation.setFillAfter(true);
    }

    private void cancelTimers() {
        // Both references are set to null after cancelling, so a second call skips them and step
        // 370 builds a fresh animator.
        if (progressAnimator != null) progressAnimator.cancel();
        if (countDownTimer != null) countDownTimer.cancel();
        countDownTimer = null;
        progressAnimator = null;
    }

    private void resetViews() {
        // Returns the screen to its pre-start layout and clears per-run data: chart, readings,
        // calibration and the step flags. It does not touch the running or readyToStart flags,
        // which resetState handles.
        pathView.reset();
        hbr2sValues.clear();
        calibrationProgress = 0;
        fingerProgressBar.setProgress(0);
        breatheProgress.setProgress(0);
        pathView.setVisibility(View.INVISIBLE);
        timeLayout.setVisibility(View.INVISIBLE);
        charTitleImage.setVisibility(View.INVISIBLE);
        restartImage.setVisibility(View.GONE);
        titleSwitcher.setVisibility(View.GONE);
        titleSwitcher.setText("");
        showView(detectorFrame, 1000);
        coverTopImage.setVisibility(View.INVISIBLE);
        coverBottomImage.setVisibility(View.INVISIBLE);
        rateImage.setVisibility(View.INVISIBLE);
        showView(startText, 1000);
        mainImage.setImageResource(R.mipmap.breath_img_finger_y);
        stepActive = false;
        calibrated = false;
        pathX = 15;
    }

    @Override
    protected void bindViews() {
        breatheProgress = (CycleProgressBar) findViewById(R.id.cp_breathe_deep);
        textContainer = (LinearLayout) findViewById(R.id.ll_deep_breathe_text);
        titleSwitcher = (TextSwitcher) findViewById(R.id.tv_deep_breathe_run_title);
        timerLayout = (LinearLayout) findViewById(R.id.ll_deep_breathe_timer);
        tensSwitcher = (TextSwitcher) findViewById(R.id.tv_deep_breathe_timer_ten);
        unitsSwitcher = (TextSwitcher) findViewById(R.id.tv_deep_breathe_timer_bits);
        restartImage = (ImageView) findViewById(R.id.img_breath_deep_restart);
        detectorView = (HBDetectorView) findViewById(R.id.dv_breathe_pro);
        tipsTextOne = (TextView) findViewById(R.id.tv_breathe_deep_pro_tips1);
        detectorFrame = (CycleFrameLayout) findViewById(R.id.cf_detector);
        mainImage = (ImageView) findViewById(R.id.img_breathe_deep_pro_main);
        rateImage = (ImageView) findViewById(R.id.img_breathe_deep_pro_rate);
        coverTopImage = (ImageView) findViewById(R.id.img_breathe_deep_pro_cover_top);
        coverBottomImage = (ImageView) findViewById(R.id.img_breathe_deep_pro_cover_bottom);
        fingerProgressBar = (CycleProgressBar) findViewById(R.id.cp_breathe_deep_pro_check_finger);
        tipsTextTwo = (TextView) findViewById(R.id.tv_breathe_deep_pro_tips2);
        startText = (TextView) findViewById(R.id.tv_breathe_deep_pro_start);
        charTitleImage = (ImageView) findViewById(R.id.img_char_title);
        pathView = (AnimPathView) findViewById(R.id.char_hbr);


        timeLayout = (RelativeLayout) findViewById(R.id.layout_time);
        hbrText = (TextView) findViewById(R.id.tv_hbr);
        hbr2sText = (TextView) findViewById(R.id.tv_hbr2s);
        hbrOffsetText = (TextView) findViewById(R.id.tv_hbr_offeset);
        titleText = (TextView) findViewById(R.id.tv_title_title);

        // Called before either timer exists, when both are null.
        cancelTimers();

        runnerColor = ContextCompat.getColor(this, R.color.breathe_deep_runner_color);
        proRunnerColor = ContextCompat.getColor(this, R.color.breathe_deep_pro_runner_color);

        titleText.setText("心肺压力测试");

        detectorView.attach(this);
        detectorView.setHBPStart(false);
        // 200 matches the calibration limit in onFingerDetected. The ring fills as
        // calibrationProgress climbs.
        fingerProgressBar.setMax(200);

        initAnimations();

        ViewGroup container = (ViewGroup) findViewById(R.id.ll_deep_breathe_text);
        layoutTransition = new LayoutTransition();
        // Animates size and position changes of the text container's children, such as the title
        // and timer appearing or hiding.
        container.setLayoutTransition(layoutTransition);

        final Animation titleSwitchIn = AnimationUtils.loadAnimation(this, R.anim.slide_top_in);
        final Animation titleSwitchOut = AnimationUtils.loadAnimation(this, R.anim.slide_bottom_out);
        final Animation unitsSwitchIn = AnimationUtils.loadAnimation(this, R.anim.slide_top_in);
        final Animation unitsSwitchOut = AnimationUtils.loadAnimation(this, R.anim.slide_bottom_out);
        final Animation tensSwitchIn = AnimationUtils.loadAnimation(this, R.anim.slide_top_in);
        final Animation tensSwitchOut = AnimationUtils.loadAnimation(this, R.anim.slide_bottom_out);

        // Each switcher needs a factory for the two TextViews it alternates between. The digits
        // are large and use proRunnerColor; the title is smaller and uses runnerColor.
        unitsSwitcher.setFactory(new ViewSwitcher.ViewFactory() {
            @Override
            public View makeView() {
                TextView t = new TextView(BreatheDeepProActivity.this);
                t.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.dimen150px));
                t.setGravity(Gravity.CENTER);
                t.setTextColor(proRunnerColor);
                return t;
            }
        });
        tensSwitcher.setFactory(new ViewSwitcher.ViewFactory() {
            @Override
            public View makeView() {
                TextView t = new TextView(BreatheDeepProActivity.this);
                t.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.dimen150px));
                t.setGravity(Gravity.CENTER);
                t.setTextColor(proRunnerColor);
                return t;
            }
        });
        titleSwitcher.setFactory(new ViewSwitcher.ViewFactory() {
            @Override
            public View makeView() {
                TextView t = new TextView(BreatheDeepProActivity.this);
                t.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.dimen50px));
                t.setGravity(Gravity.CENTER);
                t.setTextColor(runnerColor);
                return t;
            }
        });
        titleSwitcher.setInAnimation(titleSwitchIn);
        titleSwitcher.setOutAnimation(titleSwitchOut);
        unitsSwitcher.setInAnimation(unitsSwitchIn);
        unitsSwitcher.setOutAnimation(unitsSwitchOut);
        tensSwitcher.setInAnimation(tensSwitchIn);
        tensSwitcher.setOutAnimation(tensSwitchOut);
        // Parses the step list once per activity. Each entry gives a duration in seconds (getTime)
        // and a type 0..4 used by handleStep and startBreatheAnimation.
        study = JSON.parseObject(
                AssetUtils.readAsset(this, "v1_breatheDeepStudyMode_1.1.txt"),
                BreatheStudy.class);
        breatheList = study.getBreatheList();
        breatheProgress.setProgress(0);

    }


    @Override
    protected void bindListeners() {
        findViewById(R.id.tv_deep_pro_history).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openHistory();
            }
        });

        findViewById(R.id.tv_title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitActivity();
            }
        });

        findViewById(R.id.tv_breathe_deep_pro_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onStartClick();
            }
        });

        findViewById(R.id.tv_deep_breathe_run_title).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetViews();
            }
        });

        findViewById(R.id.img_breath_deep_restart).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetViews();
            }
        });

        detectorView.setDetectorListener(new HBDetectorView.DetectorListener() {
            @Override
            public void onDetectorStart() {
            }

            @Override
            public void onDataUpdate(DetectorData data) {
                detectorData = data;
                // float division: when getHbr() is 0 this yields Infinity or NaN instead of
                // throwing, and that value is shown in the offset text.
                float r = (float) data.getHbr2s() / data.getHbr();
                hbrText.setText("Hbr:" + data.getHbr());
                hbr2sText.setText("Hbr2S:" + data.getHbr2s());
                hbrOffsetText.setText("offset:" + r);
                if (stepActive) {
                    // One chart step is 1/60 of the chart width. Example: width 1200 gives 20 px,
                    // so points land at 15, 35, … 1195, which is 60 points before pathX reaches
                    // 1215 and the chart is full.
                    int animatingX = pathView.getLayoutWidth() / 60;
                    // Once pathX passes the width, the detector stops and timeUp is set. The
                    // current breathing step still finishes before step 644.
                    if (pathX >= pathView.getLayoutWidth()) {
                        detectorView.stop();
                        timeUp = true;
                    } else {
                        if (data.getHbr() > 0) {
                            // Only readings with a positive heart rate count. The first one is
                            // kept as the start value.
                            if (firstHbr == 0) {
                                firstHbr = data.getHbr();
                            }
                            // Points are added only while the chart is not animating and a finger
                            // is present. A skipped reading adds nothing to hbr2sValues either, so
                            // the chart and the array stay in step.
                            if (!pathView.isAnimating() && fingerDetected) {
                                hbr2sValues.add(data.getHbr2s());
                                pathView.addPoint(pathX, data.getHbr2s(), data.getHbr());
                                pathX += animatingX;
                            }
                        }
                    }
                }
            }

            @Override
            public void onFingerDetected(boolean detected) {

                fingerDetected = detected;

                // Each detected callback moves calibration up by one and each missed callback
                // moves it down, never below 0. The first detected callback after it reaches 200
                // completes calibration. It is not repeated until resetViews clears calibrated.
                if (!calibrated) {

                    if (fingerDetected) {
                        if (calibrationProgress < 200) {
                            calibrationProgress++;
                            fingerProgressBar.setProgressAnimated(calibrationProgress, false);
                        } else {
                            calibrated = true;
                            hideView(detectorFrame, 1000);
                            // Hides the detector frame over 1000 ms, then starts the countdown via
                            // step 996 after 1500 ms.
                            postStepDelayed(996, 1500);
                        }
                    } else {
                        if (calibrationProgress > 0) {
                            calibrationProgress--;
                            fingerProgressBar.setProgressAnimated(calibrationProgress, false);
                        }
                    }
                }
            }

            @Override
            public void onDetectorStop() {

            }

            @Override
            public void onDetectorReset() {

            }

            @Override
            public void onTimeout() {
                // On timeout the run is shown a tip and fully reset, as if the restart control
                // were pressed.
                PermissionHelper.showTip(BreatheDeepProActivity.this, "长时间离开，游戏暂停");
                resetState();
                resetViews();
            }
        });
    }

    @Override
    protected void handleStep(int step) {
        // Normal order: 30 on start, 996 after calibration, 371 after the countdown, then 374 and
        // 370 alternating for each breathing step, ending in goToSceneSelect from 374 or 644.
        switch (step) {
            case 30:
                mainImage.setImageResource(R.mipmap.breath_img_finger_y2);
                rateImage.setVisibility(View.VISIBLE);
                coverTopImage.startAnimation(coverOpenUpAnimation);
                coverBottomImage.startAnimation(coverOpenDownAnimation);
                break;
            case 371:
                titleSwitcher.setVisibility(View.VISIBLE);
                postStepDelayed(374, 500);
                detectorView.setHBPStart(true);
                break;
            case 372:
                startCountdown();
                break;
            case 374:
                // Advances to the next entry. Going past the last entry ends the test, so
                // breatheList must not be empty for any step to run.
                ++stepIndex;
                if (stepIndex >= breatheList.size()) {
                    stepActive = false;
                    goToSceneSelect();
                } else {
                    stepActive = true;
                    switch (breatheList.get(stepIndex).getBreatheType()) {
                        case 0:
                            titleSwitcher.setText(getLocalizedString(R.string.str_breathe_type_hold));
                            break;
                        case 1:
                            titleSwitcher.setText(getLocalizedString(R.string.str_breathe_type_inspiratory_nose_shot));
                            break;
                        case 2:
                            titleSwitcher.setText(getLocalizedString(R.string.str_breathe_type_expiration_nose_shot));
                            break;
                        case 3:
                            titleSwitcher.setText(getLocalizedString(R.string.str_breathe_type_inspiratory_mouth_shot));
                            break;
                        case 4:
                            titleSwitcher.setText(getLocalizedString(R.string.str_breathe_type_expiration_mouth_shot));
                            break;
                    }
                    // Shows the step's title for 1000 ms before step 370 starts its timed
                    // animation.
                    postStepDelayed(370, 1000);
                }
                break;
            case 996:
                startCountdown();
                break;
            case 370: {
                // stepIndex was just advanced and range-checked by step 374, unless a reset came
                // in between.
                if (!running) break;
                // Converts the step's seconds to milliseconds. Example: getTime() 5 gives 5000,
                // which becomes both the ring max and the animation length, so progress values map
                // one-to-one onto the ring.
                int time = breatheList.get(stepIndex).getTime() * 1000;
                int type = breatheList.get(stepIndex).getBreatheType();
                breatheProgress.setMax(time);
                startBreatheAnimation(time, type);
                break;
            }
            case 644:
                goToSceneSelect();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 402:
                // Retries the start after the permission screen returns OK. onStartClick checks
                // the permission again before starting detection.
                if (resultCode == Activity.RESULT_OK) {
                    onStartClick();
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Stops the countdown and animator before leaving so their callbacks do not fire on a
        // closing screen.
        cancelTimers();
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        cancelTimers();
        super.onDestroy();
    }

    /**
     * Three-second countdown shown in the digit switchers before the breathing steps. totalMillis
     * keeps the length it was built with.
     */
    protected class StartCountDownTimer extends CountDownTimer {
        long totalMillis;

        public StartCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            totalMillis = millisInFuture;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Only updates when the rounded-up second changes, so the 10 ms ticks produce just
            // three display updates.
            if (lastSecond != Math.ceil(millisUntilFinished / 1000.0)) {
                lastSecond = (long) Math.ceil(millisUntilFinished / 1000.0);
                updateTimerDisplay(lastSecond);
            }
        }

        @Override
        public void onFinish() {
            if (lastSecond != 0) {
                updateTimerDisplay(0);
            }
            // Waits one second on 0, then step 371 shows the title, starts the detector reading
            // and requests the first breathing step.
            postStepDelayed(371, 1000);
        }

    }
}
