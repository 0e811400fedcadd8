/*
 * Plays a guided training made of ordered actions, each pairing one looping video with a list of
 * audio clips, and counts progress in whole seconds on a circular button. A caller hands the
 * training over through launch, which stores it in a static field that onCreate reads.
 * loadTraining then checks whether every media file is cached locally; if not, the play button
 * offers a download through a DownloadTask instead of playing. Playback moves action by action:
 * prepareNextAction picks the next action, appendPlay prepares both players from local files, and
 * each finished audio clip advances to the next clip, then the next action, then completes the
 * training. A main-looper Handler serializes the one-second progress ticker, download status
 * changes and completion statistics fetched on a background executor, while adding, removing and
 * completing a training are reported to the server and saved through TrainingDao.
 */
package protect.eye.activity.training;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mineto.bean.UserInfo;
import com.mineto.network.NetworkConnection;
import com.mineto.util.Utils;
import com.mineto.util.integral.IntegralUtils;
import com.dd.CircularProgressButton;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import protect.eye.R;
import protect.eye.activity.InnerWebviewActivity;
import protect.eye.activity.UserLoginActivity;
import protect.eye.ad.BannerAd;
import protect.eye.adapter.ActionListAdapter;
import protect.eye.bean.training.Training;
import protect.eye.bean.training.TrainingAction;
import protect.eye.bean.training.TrainingAdded;
import protect.eye.bean.training.TrainingSituation;
import protect.eye.bean.training.TrainingSituationInfo;
import protect.eye.db.TrainingDao;
import protect.eye.service.ScreenHelper;
import protect.eye.socialsdk.share.ShareContent;
import protect.eye.ui.views.CircleImageView;
import app.guide.DialogHelper;
import protect.eye.util.JsonUtils;
import protect.eye.util.cache.CacheStore;
import protect.eye.util.cache.DownloadTask;
import protect.eye.util.cache.FileSizeFormatter;

/**
 * 训练视频播放
 */
public class TrainingActivity extends Activity implements OnCompletionListener, OnPreparedListener, SurfaceHolder.Callback {
    /**
     * Tag used for every log line in this activity.
     */
    private final String logTag = "onEvent-Video";
    /**
     * Cache category passed to CacheStore and DownloadTask for media, images, avatars and the
     * cached completion JSON.
     */
    private final String category = "training";
    private RelativeLayout playButtonLayout;
    private CircularProgressButton playButton;
    private MediaPlayer audioPlayer;
    private MediaPlayer videoPlayer;
    private DisplayMetrics metrics;
    private int screenWidth;
    /**
     * Height of the portrait video area, a 16:9 box derived from the screen width in onCreate.
     */
    private int videoHeight;
    private SurfaceView surfaceView;
    private SurfaceHolder surfaceHolder;
    private UserInfo user;
    private TrainingDao trainingDao;
    private ActionListAdapter actionAdapter;
    private ImageView playStateIcon;
    /**
     * Deduplicated URLs of all mp4 and mp3 files used by the actions; both the cache check and the
     * download work from this list.
     */
    private ArrayList<String> mediaUrls;
    /**
     * Static so launch can hand the training over before the new instance exists; the methods here
     * read it and assume it has been set.
     */
    private static Training currentTraining;
    /**
     * Bound to the main looper, so messages sent from worker threads still run their UI work on
     * the main thread.
     */
    private Handler handler;
    private Button fullScreenButton;
    private ImageView coverImage;
    private TextView descText;
    private RelativeLayout avatarLayout;
    private TextView titleText;
    private TextView actionTotalText;
    private TextView timeText;
    private TextView finishedText;
    private ListView actionListView;
    private RelativeLayout downloadLayout;
    private TextView downloadSizeText;
    private TextView downloadTotalText;
    private ProgressBar downloadProgress;
    private ArrayList<TrainingAction> actions = new ArrayList<>();
    /**
     * Action currently loaded into the players; only prepareNextAction changes it.
     */
    private TrainingAction currentAction;
    /**
     * Index of the next action to load, not of the current one, because prepareNextAction reads
     * with a post-increment; comparing it with actions.size() tells whether any action remains.
     */
    private int actionIndex = 0;
    /**
     * Index of the playing clip within currentAction's mp3 list; reset to 0 whenever a new action
     * is taken.
     */
    private int mp3Index;
    /**
     * Saved video position in milliseconds, applied by prepareVideo's seekTo when the players are
     * rebuilt.
     */
    private int videoPosition = 0;
    /**
     * Saved audio position in milliseconds; besides resuming, the 257 ticker measures elapsed
     * seconds from it, and onCompletion resets it to 0 for each new clip.
     */
    private int audioPosition = 0;
    /**
     * 是否正在播放
     */
    private boolean playing = false;
    /**
     * 是否曾经开始过
     */
    private boolean started = false;
    /**
     * 是否第一次播放
     */
    private boolean firstPlay = true;
    private ImageView addIcon;
    private TextView addText;
    /**
     * 网络请求线程
     */
    public ExecutorService executor;
    private BannerAd adBanner;
    /**
     * Target value of the progress button, vi_total + 1 because progressSeconds starts at 1; once
     * progressSeconds reaches it the training counts as completed.
     */
    private long maxProgress = 0;
    /**
     * Seconds counted so far, starting at 1; advanced by the 257 ticker and by each clip change in
     * onCompletion.
     */
    private int progressSeconds = 1;
    /**
     * True once every URL in mediaUrls is cached; until then the play button shows the download
     * prompt instead of playing.
     */
    private boolean resourcesReady = false;
    /**
     * Awards points when the finish dialog is dismissed.
     */
    private IntegralUtils integralUtils;
    /**
     * Question shown while a download runs; kept so message 259 can close it when the download
     * finishes first.
     */
    private Dialog cancelDialog;
    /**
     * Kept so the cancel question from onBackPressed can stop the running download.
     */
    private DownloadTask downloadTask;
    /**
     * Set in the task's onPreExecute and cleared in onPostExecute or on a confirmed cancel; while
     * set, back press asks about cancelling instead of leaving.
     */
    private boolean downloading = false;

    /**
     * 收集所有动作用到的媒体文件地址（去重）
     *
     * @param actions
     */
    private ArrayList<String> collectMediaUrls(ArrayList<TrainingAction> actions) {
        // The contains check keeps first-seen order and drops repeats; e.g. two actions sharing
        // a.mp4 with one clip b.mp3 yield [a.mp4, b.mp3]. Null lists, null actions and empty
        // strings add nothing, so the result can be empty but never null.
        ArrayList<String> urls = new ArrayList<>();
        if (actions != null) {
            for (TrainingAction action : actions) {
                if (action != null) {
                    if (!TextUtils.isEmpty(action.getMp4()) && !urls.contains(action.getMp4()))
                        urls.add(action.getMp4());
                    ArrayList<String> mp3s = action.getMp3();
                    if (mp3s != null) {
                        for (String mp3 : mp3s) {
                            if (!TextUtils.isEmpty(mp3) && !urls.contains(mp3))
                                urls.add(mp3);
                        }
                    }
                }
            }
        }
        return urls;
    }

    /**
     * Shown after a completed training; the custom layout is installed on the window after show(),
     * once the dialog has built its own content.
     */
    private void showFinishDialog(final Activity activity) {
        final String videoName = currentTraining.getVi_title();
        final String finishCount = String.valueOf(currentTraining.getNumber());
        final AlertDialog dialog = new AlertDialog.Builder(activity).create();
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        dialog.getWindow().setContentView(R.layout.dialog_finish_training);
        dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        // Points are added on any dismissal, whether by the close button, the share button, back
        // or a tap outside.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                integralUtils.addIntegralAfterTraining();
            }
        });
        ((ImageView) dialog.getWindow().findViewById(R.id.dialog_finish_training_close)).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        ((TextView) dialog.getWindow().findViewById(R.id.dialog_finish_training_content)).setText(activity.getString(R.string.training_dialog_share_finish_content).replace("xx", videoName).replace("yy", finishCount));
        ((TextView) dialog.getWindow().findViewById(R.id.dialog_finish_training_share)).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing here also fires the dismiss listener, so sharing awards the points as
                // well.
                dialog.dismiss();
                MobclickAgent.onEvent(activity, "share_finish_training");
                Utils.share(activity, null, ShareContent.text, null, false);
            }
        });
    }

    /**
     * 显示参与人员头像列表
     *
     * @param activity
     * @param situations
     */
    private void showFinishAvatars(Activity activity, ArrayList<TrainingSituationInfo> situations) {
        // Does nothing without an activity or a list; finishedText must already be laid out, since
        // its width limits the room for avatars.
        if (activity == null || situations == null) return;
        // Each avatar is 30dp plus a 3dp border on each side, 36dp in all, while avatars step only
        // 25dp apart, so neighbours overlap.
        int avatarWidth = Utils.dip2px(activity, 30);
        int overlayWidth = Utils.dip2px(activity, 3) * 2;
        avatarWidth += overlayWidth;
        // Counts how many avatars fit beside the finished text after a 35dp margin and one full
        // avatar, each further avatar costing half a width; e.g. at density 1 with a 360 px screen
        // and a 100 px text, (360 - 100 - 35 - 36) / 18 = 10.
        int maxAvatar = (ScreenHelper.getScreenWidth(activity) - finishedText.getWidth() - Utils.dip2px(activity, 35) - avatarWidth) / (avatarWidth / 2);
        //最多显示10个
        int showSize = maxAvatar > 10 ? 10 : maxAvatar;
        //头像个数不够
        if (situations.size() < showSize) showSize = situations.size();
        avatarLayout.removeAllViews();
        // Added from last to first, so the first entry is added last and drawn over the
        // overlapping ones; a zero or negative count adds nothing.
        for (int i = showSize - 1; i >= 0; i--) {
            TrainingSituationInfo info = situations.get(i);
            if (info != null) {
                CircleImageView imageView = new CircleImageView(TrainingActivity.this);
                imageView.setBorderColor(Color.WHITE);
                imageView.setBorderWidth(Utils.dip2px(activity, 3));
                CacheStore.loadAvatar(TrainingActivity.this, info.getAvatar(), category, imageView, true);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(avatarWidth, avatarWidth);
                // The offset grows by 25dp per position; e.g. the third avatar (i = 2) starts at
                // 50dp.
                params.leftMargin = Utils.dip2px(activity, 25) * i;
                imageView.setLayoutParams(params);
                avatarLayout.addView(imageView);
            }
        }
    }

    /**
     * Sets the static training before starting the activity; onCreate shows a toast and finishes
     * at once if it is null or has no action list.
     */
    public static void launch(Activity activity, Training info) {
        Intent intent = new Intent(activity, TrainingActivity.class);
        currentTraining = info;
        activity.startActivity(intent);
    }

    /**
     * Skipped entirely when nobody is logged in; otherwise the request path is the given API
     * followed by /uid/<uid>/vi_id/<id>, sent on the executor with its reply ignored.
     */
    private void reportOnline(final String api) {
        if (user != null) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    NetworkConnection.getOnlineData(api + "/uid/" + user.getUid() + "/vi_id/" + currentTraining.getVi_id());
                }
            });
        }
    }

    /**
     * 下个动作
     */
    private void nextAction(boolean autoPlay) {
        nextAction(autoPlay, false);
    }

    /**
     * 下个动作
     */
    private void nextAction(boolean autoPlay, boolean forceStop) {
        // Loads the next action, then tries to play it; forceStop keeps appendPlay from skipping
        // further when it does not play.
        prepareNextAction();
        appendPlay(autoPlay, forceStop);
    }

    private void initHandler() {
        // Builds the handler only once; every message code below is handled on the main thread.
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    switch (msg.what) {
                        //开始播放音频
                        case 257:
                            // 257 is the progress ticker: it reschedules itself each second until
                            // progressSeconds reaches maxProgress, then ends the training.
                            if (progressSeconds >= maxProgress) {
                                onTrainingCompleted();
                            } else {
                                // Seconds elapsed in the current clip since the last counted
                                // point, rounded; e.g. a position of 2600 ms against 1500 ms gives
                                // 1.1, rounded to 1, so a second is counted and the reference
                                // moves to 2600. A gap under 500 ms rounds to 0 and waits for a
                                // later tick.
                                int elapseSeconds = Math.round((float) (audioPlayer.getCurrentPosition() - audioPosition) / 1000);
                                //播放到节尾
                                if (elapseSeconds >= 1) {
                                    audioPosition = audioPlayer.getCurrentPosition();
                                    progressSeconds++;
                                }
                                //绘制播放进度
                                playButton.setProgress(progressSeconds);
                                // Re-posted one tick at a time so pausePlayback can stop the loop
                                // with removeMessages(257).
                                handler.sendEmptyMessageDelayed(257, 1000);
                            }
                            break;
                        //更新完成情况
                        case 258:
                            // 258 carries completion-statistics JSON, sent both from the cache and
                            // from the network.
                            Bundle data = msg.getData();
                            if (data != null) {
                                String result = data.getString("completion_situation");
                                if (!TextUtils.isEmpty(result)) {
                                    TrainingSituation situation = JsonUtils.parseTrainingSituation(result);
                                    // Only a parsed reply whose rlt flag is set is cached and
                                    // shown, so a failed or empty reply leaves the earlier display
                                    // as it was.
                                    if (situation != null && situation.isRlt()) {
                                        CacheStore.saveString(result, category, "completion_" + currentTraining.getVi_id());
                                        ArrayList<TrainingSituationInfo> infoList = situation.getInfo();
                                        finishedText.setText(getResources()
                                                .getString(R.string.training_total_finished)
                                                .replace("xx", String.valueOf(situation.getNumber())));
                                        if (infoList != null) showFinishAvatars(TrainingActivity.this, infoList);
                                    }
                                }
                            }
                            break;
                        //视频下载完成
                        case 259:
                            // 259 means the download ended with enough bytes: the download count
                            // is reported in the background, then playback is unlocked.
                            executor.execute(new Runnable() {
                                @Override
                                public void run() {
                                    NetworkConnection.getOnlineData("http://api.vision-app.example/index.php/Api/Public/video_count_dow?vi_id=" + currentTraining.getVi_id());
                                }
                            });
                            Toast.makeText(TrainingActivity.this, "媒体文件下载完毕", Toast.LENGTH_SHORT).show();
                            downloadProgress.setProgress(100);
                            // The layout is hidden half a second later so the full bar stays
                            // visible briefly.
                            this.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    downloadLayout.setVisibility(View.GONE);

                                }
                            }, 500);
                            resourcesReady = true;
                            actionAdapter.setResourcesReady(true);
                            refreshUi();
                            // Closes a pending cancel question, since nothing is left to cancel.
                            if (cancelDialog != null) cancelDialog.dismiss();
                            break;
                        //开始下载
                        case 260:
                            // 260 resets the display to 0 of the training's total byte size.
                            downloadLayout.setVisibility(View.VISIBLE);
                            downloadSizeText.setText(FileSizeFormatter.format(0));
                            downloadTotalText.setText(FileSizeFormatter.format(currentTraining.getVi_byte()));
                            downloadProgress.setProgress(0);
                            break;
                        //下载失败
                        case 261:
                            // 261 is sent both for a short download and for a confirmed cancel.
                            downloadLayout.setVisibility(View.GONE);
                            Toast.makeText(TrainingActivity.this, getResources().getString(R.string.training_download_files_failed_tip), Toast.LENGTH_SHORT).show();
                            break;
                        //询问是否下载媒体文件
                        case 262:
                            // 262 asks first, naming the total size; only on confirmation is a new
                            // DownloadTask built and run over all mediaUrls.
                            String content = getString(R.string.training_download_files_tip).replace("xx", FileSizeFormatter.format(currentTraining.getVi_byte()));
                            DialogHelper.showChoiceDialog(TrainingActivity.this, getResources().getString(R.string.warm_tip), content, getResources().getString(R.string.training_download_files_confirm), getResources().getString(R.string.training_download_files_cancel), new DialogHelper.Callback() {
                                @Override
                                public void onResult(boolean confirmed) {
                                    if (confirmed) {
                                        String[] urls = new String[mediaUrls.size()];
                                        downloadTask = createDownloadTask();
                                        if (downloadTask != null) downloadTask.execute(mediaUrls.toArray(urls));
                                    }
                                }
                            });
                            break;
                        default:
                            super.handleMessage(msg);
                            break;
                    }
                }
            };
        }
    }

    /**
     * 播放
     *
     * @param forceStop 准备失败时不再切换到下一个动作
     */
    private void appendPlay(boolean canPlay, boolean forceStop) {
        // Does nothing until resources are ready. Audio is prepared before video and both must
        // succeed. When canPlay is false or a preparation fails, and forceStop is false with
        // actions remaining, it moves on through nextAction, which calls back here, so failing
        // actions are skipped one by one until one plays or none remain.
        if (resourcesReady) {
            if (canPlay && prepareAudio(canPlay) && prepareVideo(canPlay)) {
                startPlayback();
            } else if (!forceStop && actions != null && actionIndex < actions.size()) {
                nextAction(canPlay);
            }
        }
    }

    /**
     * 初始化播放组件
     */
    private void initViews() {
        // These players are replaced in surfaceCreated once the surface exists.
        videoPlayer = new MediaPlayer();
        audioPlayer = new MediaPlayer();
        surfaceView = (SurfaceView) findViewById(R.id.surface);
        surfaceHolder = surfaceView.getHolder();
        surfaceHolder.addCallback(this);
        playButtonLayout = (RelativeLayout) findViewById(R.id.training_play_button_layout);
        playButton = (CircularProgressButton) findViewById(R.id.training_play_button);
        playStateIcon = (ImageView) findViewById(R.id.training_play_state);
        fullScreenButton = (Button) findViewById(R.id.full_screen);
        avatarLayout = (RelativeLayout) findViewById(R.id.training_finished_avatar_layout);
        titleText = (TextView) findViewById(R.id.training_title);
        descText = (TextView) findViewById(R.id.training_desc);
        actionTotalText = (TextView) findViewById(R.id.training_action_total);
        timeText = (TextView) findViewById(R.id.training_time);
        finishedText = (TextView) findViewById(R.id.training_finished);
        coverImage = (ImageView) findViewById(R.id.training_pic);
        actionListView = (ListView) findViewById(R.id.training_action_list);
        downloadLayout = (RelativeLayout) findViewById(R.id.finished_percent_layout);
        downloadSizeText = (TextView) findViewById(R.id.finished_size_txt);
        downloadTotalText = (TextView) findViewById(R.id.finished_total_size_txt);
        downloadProgress = (ProgressBar) findViewById(R.id.finished_progress_bar);
        addIcon = (ImageView) findViewById(R.id.activity_training_add_icon);
        addText = (TextView) findViewById(R.id.activity_training_add_text);
        // The video surface and the cover image share the same screen-width by videoHeight box.
        surfaceView.setLayoutParams(new RelativeLayout.LayoutParams(screenWidth, videoHeight));
        coverImage.setLayoutParams(new RelativeLayout.LayoutParams(screenWidth, videoHeight));
        int buttonSize = Utils.dip2px(this, 60);
        RelativeLayout.LayoutParams playButtonParams = new RelativeLayout.LayoutParams(buttonSize, buttonSize);
        playButtonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        // A top margin of videoHeight minus half the 60dp button centres the button on the video's
        // bottom edge; e.g. videoHeight 603 px and a 180 px button give a 513 px margin.
        playButtonParams.setMargins(0, videoHeight - buttonSize / 2, Utils.dip2px(this, 20), 0);
        playButtonLayout.setLayoutParams(playButtonParams);
    }

    /**
     * 设置视频资源
     */
    private boolean prepareVideo(boolean play) {
        // With play false it only resets the player, leaving it idle without a source. With play
        // true it loads the current action's mp4 from the local cache path, loops it for as long
        // as the action lasts and seeks to videoPosition. Any exception is logged and returned as
        // false, which appendPlay uses to skip the action.
        boolean prepared = true;
        try {
            videoPlayer.reset();
            videoPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            if (play) {
                videoPlayer.setDataSource(CacheStore.getLocalPath(currentAction.getMp4(), category));
                videoPlayer.setOnPreparedListener(this);
                videoPlayer.setLooping(true);
                // prepare() blocks until ready, so the seekTo that follows acts on a prepared
                // player.
                videoPlayer.prepare();
                videoPlayer.seekTo(videoPosition);
            }
        } catch (Exception e) {
            Log.e(logTag, "error: " + e.getMessage(), e);
            prepared = false;
        }
        return prepared;
    }

    private void loadTraining() {
        // mediaUrls must be built before the cache check reads it. maxProgress is vi_total + 1
        // because counting starts at 1; e.g. vi_total 60 gives 61, reached after 60 counted
        // seconds.
        actions = currentTraining.getVi_action();
        mediaUrls = collectMediaUrls(actions);
        resourcesReady = CacheStore.isAllCached(mediaUrls, category);
        maxProgress = currentTraining.getVi_total() + 1;
        actionAdapter = new ActionListAdapter(this, currentTraining.getVi_action(), resourcesReady, handler);
    }

    /**
     * 设置音频资源
     */
    private boolean prepareAudio(boolean play) {
        // Loads clip mp3Index of the current action; its completion listener drives onCompletion's
        // move to the next clip or action. seekTo uses audioPosition, which is 0 for a new clip
        // and the saved point after a resume.
        boolean prepared = true;
        try {
            audioPlayer.reset();
            audioPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            if (play) {
                audioPlayer.setDataSource(CacheStore.getLocalPath(currentAction.getMp3().get(mp3Index), category));
                audioPlayer.setOnCompletionListener(this);
                audioPlayer.prepare();
                audioPlayer.seekTo(audioPosition);
            }
        } catch (Exception e) {
            Log.e(logTag, "error: " + e.getMessage(), e);
            prepared = false;
        }
        return prepared;
    }

    private void prepareNextAction() {
        // The play button is made visible only for trainings with a positive byte size.
        long fileSize = currentTraining.getVi_byte();
        if (fileSize > 0) {
            playButtonLayout.setVisibility(View.VISIBLE);
        }
        // When no action remains, currentAction keeps its last value and actionIndex stays at the
        // list size.
        if (actions != null && actions.size() > actionIndex) {
            currentAction = actions.get(actionIndex++);
        }
        mp3Index = 0;
        playButton.setMaxProgress((int) maxProgress);
    }

    /**
     * Shows the added state when the stored record for this user is active or when added is true;
     * for a logged-out user the views are left unchanged.
     */
    private void updateAddState(boolean added) {
        if (user != null) {
            TrainingAdded trainingAdded = TrainingDao.getInstance(this).queryAdded(currentTraining.getVi_id(), user.getUid());
            if (user != null && trainingAdded != null && trainingAdded.getActive() > 0 || added) {
                addIcon.setVisibility(View.GONE);
                addText.setText("已添加");
            } else {
                addIcon.setVisibility(View.VISIBLE);
                addText.setText("添加");
            }
        }
    }

    /**
     * 更新UI
     */
    private void refreshUi() {
        // Runs on each resume and after a finished download.
        if (currentTraining != null && currentTraining.getVi_action() != null) {
            titleText.setText(currentTraining.getVi_title());
            actionTotalText.setText(getResources().getString(R.string.training_total_actions).replace("xx", String.valueOf(actions.size())));
            timeText.setText(getResources().getString(R.string.training_total_time) + Utils.transTime(currentTraining.getVi_total()));
            updateAddState(currentTraining.isAdd());
            actionListView.setAdapter(actionAdapter);
            CacheStore.loadImage(this, currentTraining.getVi_img(), category, coverImage);
            if (user != null) {
                TrainingAdded trainingAdded = trainingDao.queryAdded(currentTraining.getVi_id(), user.getUid());
                if (trainingAdded != null) {
                    // If the locally stored completion total is larger than the training's number,
                    // the larger value is kept, so the finish dialog shows it.
                    if (trainingAdded.getTotal() > currentTraining.getNumber()) {
                        currentTraining.setNumber(trainingAdded.getTotal());
                    }
                }
            }
        }
    }

    /**
     * 添加/删除训练
     */
    private void toggleAdd(boolean added) {
        // added is the current state, so true removes and false adds; the views are then set to
        // the opposite state.
        if (added) {
            removeTraining();
        } else {
            addTraining();
        }
        updateAddState(!added);
    }

    /**
     * 释放视频播放器
     */
    private void releaseVideo() {
        // Nulling the field turns startPlayback and pausePlayback into no-ops until a new player
        // is built.
        if (videoPlayer != null) {
            videoPlayer.release();
            videoPlayer = null;
        }
    }

    /**
     * 释放音频播放器
     */
    private void releaseAudio() {
        if (audioPlayer != null) {
            audioPlayer.release();
            audioPlayer = null;
        }
    }

    /**
     * 释放播放器并重置播放位置
     */
    private void resetPlayers() {
        // Called from onDestroy, so the players are freed along with the activity.
        releaseVideo();
        releaseAudio();
        videoPosition = 0;
        audioPosition = 0;
        playing = false;
    }

    /**
     * 开始/继续播放
     */
    private void startPlayback() {
        // Both players must exist. The ticker starts only on the change from paused to playing,
        // clearing any queued tick first so only one ticker loop runs; when already playing, only
        // the players are started again. The screen is kept on while playing.
        if (videoPlayer != null && audioPlayer != null) {
            if (!playing) {
                handler.removeMessages(257);
                handler.sendEmptyMessage(257);
            }
            ScreenHelper.setKeepScreenOn(this, true);
            videoPlayer.start();
            audioPlayer.start();
            playing = true;
            playStateIcon.setImageResource(R.drawable.icon_pause);
        }
    }

    /**
     * 暂停播放
     */
    private void pausePlayback() {
        // Stops the ticker with the players, so progress does not advance while paused; positions
        // are saved separately by onPause and surfaceChanged.
        if (videoPlayer != null && audioPlayer != null) {
            ScreenHelper.setKeepScreenOn(this, false);
            videoPlayer.pause();
            audioPlayer.pause();
            handler.removeMessages(257);
            playing = false;
            playStateIcon.setImageResource(R.drawable.icon_play_blue);
        }
    }

    /**
     * 横屏/竖屏布局调整
     */
    private void adjustLayout() {
        // Landscape hides the status bar and stretches the surface over the whole display;
        // portrait returns to the 16:9 box at the top.
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) surfaceView.setSystemUiVisibility(View
                    .SYSTEM_UI_FLAG_FULLSCREEN);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams
                    (metrics.widthPixels, metrics.heightPixels);
            surfaceView.setLayoutParams(layoutParams);
        } else if (getResources().getConfiguration().orientation == Configuration
                .ORIENTATION_PORTRAIT) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) surfaceView.setSystemUiVisibility(View
                    .SYSTEM_UI_FLAG_VISIBLE);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(screenWidth, videoHeight);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
            surfaceView.setLayoutParams(layoutParams);
        }
        layoutPlayButton();
    }

    /**
     * In landscape the button sits in the bottom-right corner with 10dp margins; in portrait it
     * straddles the video's bottom edge as in initViews. The full-screen icon changes to match the
     * orientation.
     */
    private void layoutPlayButton() {
        int buttonSize = Utils.dip2px(this, 60);
        RelativeLayout.LayoutParams playButtonParams = new RelativeLayout.LayoutParams(buttonSize, buttonSize);
        playButtonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            playButtonParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            playButtonParams.setMargins(0, 0, Utils.dip2px(this, 10), Utils.dip2px(this, 10));
            fullScreenButton.setBackgroundResource(R.drawable.icon_landscape);
        } else {
            playButtonParams.setMargins(0, videoHeight - buttonSize / 2, Utils.dip2px(this, 20), 0);
            fullScreenButton.setBackgroundResource(R.drawable.icon_fullscreen);
        }
        playButtonLayout.setLayoutParams(playButtonParams);
        //重新排版
        RelativeLayout.LayoutParams descParams = (RelativeLayout.LayoutParams) descText.getLayoutParams();
        descParams.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.training_video_layout);
        descText.setLayoutParams(descParams);
    }

    /**
     * Cached JSON is posted first so numbers appear at once, then a fresh copy is fetched on the
     * executor; both go through message 258, which replaces the cache only when the reply is
     * valid.
     */
    private void loadCompletionState() {
        String cache = CacheStore.readString(category, "completion_" + currentTraining.getVi_id());
        if (!TextUtils.isEmpty(cache)) {
            Bundle data = new Bundle();
            data.putString("completion_situation", cache);
            Message message = handler.obtainMessage();
            message.what = 258;
            message.setData(data);
            message.sendToTarget();
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                String result = NetworkConnection.getOnlineData("http://api.vision-app.example/index.php/Api/Public/video_number/vi_id/" + currentTraining.getVi_id());
                Bundle data = new Bundle();
                data.putString("completion_situation", result);
                // Sending from the worker thread queues the message on the main looper, where 258
                // updates the views.
                Message message = handler.obtainMessage();
                message.what = 258;
                message.setData(data);
                message.sendToTarget();
            }
        });
    }

    /**
     * 训练结束 增加完成次数、弹窗提示、重置播放器、回调服务端
     */
    private void onTrainingCompleted() {
        // Reached from the ticker when progress hits maxProgress, or from onCompletion after the
        // last clip of the last action.
        currentTraining.setNumber(currentTraining.getNumber() + 1);
        currentTraining.setVi_participate(currentTraining.getVi_participate() + 1);
        finishedText.setText(getResources().getString(R.string.training_total_finished).replace("xx", String.valueOf(currentTraining.getVi_participate())));
        // Portrait is forced so the dialog and the reset screen use the portrait layout.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        showFinishDialog(TrainingActivity.this);
        // The reset comes before the report and the save; the save marks the training completed
        // and stores the added flag as 1 or 0.
        resetTraining();
        reportOnline("http://api.vision-app.example/index.php/Api/Public/VideoCompleteOperation");
        if (user != null) {
            int add = currentTraining.isAdd() ? 1 : 0;
            trainingDao.saveTraining(user.getUid(), currentTraining, true, add);
        }
    }

    /**
     * The flag and the toast change even without a user, while the report and the stored record
     * need one.
     */
    private void addTraining() {
        //添加训练
        reportOnline("http://api.vision-app.example/index.php/Api/Public/VideoJoinOperation/type/add");
        currentTraining.setAdd(true);
        if (user != null)
            trainingDao.saveTraining(user.getUid(), currentTraining, false, 1);
        Toast.makeText(this, "已添加训练", Toast.LENGTH_SHORT).show();
    }

    private void removeTraining() {
        //删除训练
        reportOnline("http://api.vision-app.example/index.php/Api/Public/VideoJoinOperation/type/del");
        currentTraining.setAdd(false);
        if (user != null)
            trainingDao.deleteTraining(user.getUid(), currentTraining.getVi_id());
        Toast.makeText(this, "已删除训练", Toast.LENGTH_SHORT).show();
    }

    private DownloadTask createDownloadTask() {
        // Returns null when no training is set, and the caller then starts nothing.
        return currentTraining == null ? null : new DownloadTask(this, category, currentTraining.getVi_byte()) {
            @Override
            protected void onPostExecute(Long result) {
                // A shortfall under 50 KiB (51,200 bytes) still counts as success; e.g. expecting
                // 10,000,000 bytes and receiving 9,960,000 leaves a 40,000 gap, so 259 is sent,
                // and any larger gap sends 261.
                if (currentTraining.getVi_byte() - result < 50 * 1024) {
                    handler.sendEmptyMessage(259);
                } else {
                    handler.sendEmptyMessage(261);
                }
                downloading = false;
                super.onPostExecute(result);
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                downloading = true;
                handler.sendEmptyMessage(260);
            }

            @Override
            protected void onProgressUpdate(Long... values) {
                super.onProgressUpdate(values);
                // values[0] holds bytes so far and values[1] a percentage; they are capped at the
                // total size and at 100.
                long download = (values[0] >= currentTraining.getVi_byte()) ? currentTraining.getVi_byte() : values[0];
                long percent = (values[1] < 100) ? values[1] : 100;
                downloadSizeText.setText(FileSizeFormatter.format(download));
                downloadProgress.setProgress((int) percent);
            }
        };
    }

    private void resetTraining() {
        // Returns UI and counters to their state before the first play; the players are only
        // reset, not released, so they can be reused.
        coverImage.setVisibility(View.VISIBLE);
        descText.setVisibility(View.VISIBLE);
        started = false;
        playing = false;
        firstPlay = true;
        progressSeconds = 1;
        playButton.refreshDrawableState();
        playButton.setProgress(0);
        playStateIcon.setImageResource(R.drawable.icon_play);
        handler.removeMessages(257);
        actionIndex = 0;
        mp3Index = 0;
        videoPlayer.reset();
        audioPlayer.reset();
        videoPosition = 0;
        audioPosition = 0;
        // Loads the first action again without playing it; forceStop keeps appendPlay from
        // skipping ahead.
        nextAction(false, true);
    }

    /**
     * 点击
     *
     * @param view
     */
    public void doClick(View view) {
        switch (view.getId()) {
            // 开始播放
            case R.id.start:
                startPlayback();
                break;

            // 暂停播放
            case R.id.pause:
                pausePlayback();
                break;

            // 返回/退出
            case R.id.topbar_layout_back:
                // In portrait, back leaves; in landscape there is no break, so it falls through to
                // the full-screen call.
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    finish();
                    break;
                }
                // 横屏时继续执行下面的全屏切换
            case R.id.full_screen:
                Utils.changeToFullScreen(this);
                break;
            case R.id.training_desc:
                InnerWebviewActivity.launch(this, currentTraining.getVi_title(), currentTraining.getVi_desc(), false);
                break;
            case R.id.activity_training_add_layout:
                if (user == null) {
                    startActivity(new Intent(TrainingActivity.this, UserLoginActivity.class));
                } else {
                    toggleAdd(currentTraining.isAdd());
                }
                break;
            case R.id.training_play_button:
                // Playing requires a login.
                if (user == null) {
                    startActivity(new Intent(TrainingActivity.this, UserLoginActivity.class));
                    break;
                }
                if (resourcesReady) {
                    if (playing) {
                        pausePlayback();
                    } else {
                        // The play count is reported only for the first play since creation or the
                        // last reset.
                        if (firstPlay) {
                            firstPlay = false;
                            executor.execute(new Runnable() {
                                @Override
                                public void run() {
                                    NetworkConnection.getOnlineData("http://api.vision-app.example/index.php/Api/Public/video_count_play?vi_id=" + currentTraining.getVi_id());
                                }
                            });
                        }
                        // The first start after launch, a reset or a surface rebuild hides the
                        // cover and plays the current action; since playCurrent already starts the
                        // players, the following startPlayback only starts them again.
                        if (!started) {
                            coverImage.setVisibility(View.GONE);
                            playCurrent(true);
                            started = true;
                            fullScreenButton.setVisibility(View.VISIBLE);
                            descText.setVisibility(View.GONE);
                        }
                        startPlayback();
                    }
                } else {
                    // Without cached media, the button only asks to download.
                    handler.sendEmptyMessage(262);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 播放当前动作
     */
    private void playCurrent(boolean canPlay) {
        // Plays currentAction, moving on to later actions if it fails to prepare.
        appendPlay(canPlay, false);
    }

    @Override
    public void finish() {
        // Always pauses first. Once playback has started, leaving needs confirmation: the
        // confirming answer resumes playing, while the other clears started and calls finish
        // again, which then closes with the slide animation.
        pausePlayback();
        if (started) {
            DialogHelper.showChoiceDialog(TrainingActivity.this, getResources().getString(R.string.warm_tip), getResources().getString(R.string.training_dialog_exit_training_content), getResources().getString(R.string.training_dialog_exit_training_cancel), getResources().getString(R.string.training_dialog_exit_training_exit), new DialogHelper.Callback() {
                @Override
                public void onResult(boolean confirmed) {
                    if (confirmed) {
                        startPlayback();
                    } else {
                        TrainingActivity.this.started = false;
                        finish();
                    }
                }
            });
        } else {
            super.finish();
            TrainingActivity.this.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
        }
    }

    @Override
    public void onBackPressed() {
        // Checked in order: a running download asks about cancelling, landscape returns to
        // portrait, and otherwise default back handling applies.
        if (downloading) {
            cancelDialog = DialogHelper.showTipDialog(TrainingActivity.this, getResources().getString(R.string.warm_tip), getResources().getString(R.string.training_download_cancel_tip), new DialogHelper.Callback() {
                @Override
                public void onResult(boolean confirmed) {
                    if (confirmed) {
                        // The failure message hides the progress layout and shows the failure tip.
                        handler.sendEmptyMessage(261);
                        downloading = false;
                        if (downloadTask != null) downloadTask.cancel(false);
                    }
                }
            });
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else super.onBackPressed();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Each clip starts from its beginning, and the ticker's reference point has to start there
        // too.
        audioPosition = 0;
        if (playing) {
            if (mp.equals(audioPlayer)) {
                mp3Index++;
                if (mp3Index < currentAction.getMp3().size()) {
                    progressSeconds++;
                    prepareAudio(true);
                    audioPlayer.start();
                } else if (actionIndex < actions.size()) {
                    nextAction(true);
                } else {
                    onTrainingCompleted();
                }
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Re-lays out the surface and button after a rotation.
        super.onConfigurationChanged(newConfig);
        adjustLayout();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_training);
        initHandler();
        integralUtils = new IntegralUtils(this);
        screenWidth = ScreenHelper.getScreenWidth(this);
        // Division happens before multiplication; e.g. a 1080 px width gives 1080 / 16 = 67, times
        // 9 = 603.
        videoHeight = screenWidth / 16 * 9;
        metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Worker threads for all network requests made here.
        executor = Executors.newCachedThreadPool();
        trainingDao = TrainingDao.getInstance(this);
        // Views must exist before loadTraining and prepareNextAction, which use the play button.
        initViews();
        //动作列表
        if (currentTraining == null || currentTraining.getVi_action() == null) {
            Toast.makeText(this, "训练获取失败！", Toast.LENGTH_SHORT).show();
            finish();
        } else {
            loadTraining();
            // Selects the first action so currentAction is set before the first play, leaving
            // actionIndex at 1.
            prepareNextAction();
            loadCompletionState();
            adBanner = new BannerAd(this, (ViewGroup) findViewById(R.id.training_gg_banner), "YOUR_AD_PLACEMENT_ID");
            adBanner.load();
        }
    }

    @Override
    protected void onDestroy() {
        resetPlayers();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // Pausing before reading the positions fixes them in place, so a resume seeks to the point
        // where playback stopped.
        super.onPause();
        adBanner.pause();
        pausePlayback();
        if (videoPlayer != null) {
            videoPosition = videoPlayer.getCurrentPosition();
        }
        if (audioPlayer != null) {
            audioPosition = audioPlayer.getCurrentPosition();
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Each prepared video triggers a layout pass matching the current orientation.
        adjustLayout();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The user is read again on each resume, so a login finished in UserLoginActivity takes
        // effect on return and refreshUi shows the right add state.
        user = UserInfo.fromSP(this);
        // Shows the play icon since playback was paused in onPause.
        playStateIcon.setImageResource(R.drawable.icon_play);
        refreshUi();
        adBanner.resume();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // Positions are saved whenever the surface changes, so a rebuild can resume from them.
        if (videoPlayer != null) videoPosition = videoPlayer.getCurrentPosition();
        if (audioPlayer != null) audioPosition = audioPlayer.getCurrentPosition();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // A new surface needs a player attached to it, so both players are rebuilt; preparing with
        // false leaves them idle without a source.
        Log.d(logTag, "surfaceCreated called");
        releaseVideo();
        videoPlayer = new MediaPlayer();
        videoPlayer.setDisplay(holder);
        videoPlayer.setLooping(true);
        videoPlayer.setOnPreparedListener(this);
        videoPlayer.setOnCompletionListener(this);
        prepareVideo(false);

        releaseAudio();
        audioPlayer = new MediaPlayer();
        audioPlayer.setOnPreparedListener(this);
        audioPlayer.setOnCompletionListener(this);
        prepareAudio(false);
        // If a session had started and audio had moved on, started is cleared and a play-button
        // click is replayed, which prepares the current action at the saved positions and resumes;
        // it passes through doClick's checks, so it needs a user and cached media.
        if (started && audioPosition > 0) {
            started = false;
            doClick(playButton);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Only logs; positions were already saved by surfaceChanged and onPause.
        Log.d(logTag, "surfaceDestroyed called");
    }
}
