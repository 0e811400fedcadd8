/*
 * Fills a horizontal row of recommended trainings and a list of the user's added trainings.
 * Recommendations show at once from the cache, are then fetched on a background thread, and are
 * applied on the main thread. Only a reply that parses is written back, so a failed fetch keeps
 * the cached row. The added list is rebuilt from TrainingDao on every resume, so changes made on
 * other screens show on return.
 */
package protect.eye.activity.training;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.mineto.bean.UserInfo;
import com.mineto.network.NetworkConnection;

import java.util.ArrayList;
import java.util.List;

import protect.eye.R;
import protect.eye.adapter.TrainingAddedAdapter;
import protect.eye.adapter.TrainingHorizontalAdapter;
import protect.eye.bean.training.Training;
import protect.eye.bean.training.TrainingAdded;
import protect.eye.bean.training.TrainingList;
import protect.eye.db.TrainingDao;
import protect.eye.util.JsonUtils;
import protect.eye.util.cache.CacheStore;

/**
 * 训练列表: the recommended trainings from the server (the cached copy first) and the signed-in
 * user's added trainings.
 */
public class TrainingListActivity extends Activity {
    private final String recommendUrl = "http://api.service.example/index.php/Api/Version/videoRecommendA";
    /**
     * Shared with TrainingHorizontalAdapter; applyRecommend replaces its contents in place so that
     * the adapter keeps reading the same list.
     */
    private final List<Training> trainings = new ArrayList<>();
    private final List<TrainingAdded> addedList = new ArrayList<>();
    /**
     * Carries the fetched reply back to the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private RecyclerView recommendList;
    private TrainingAddedAdapter addedAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_training_list);
        findViewById(R.id.topbar_layout_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        recommendList = (RecyclerView) findViewById(R.id.training_list_recommend);
        recommendList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        recommendList.setAdapter(new TrainingHorizontalAdapter(this, trainings));
        // The last two views let the adapter toggle its empty state; it checks the list here,
        // while the list is still empty.
        addedAdapter = new TrainingAddedAdapter(this, addedList, findViewById(R.id.training_list_add_layout), findViewById(R.id.training_list_added_list));
        ((ListView) findViewById(R.id.training_list_added_list)).setAdapter(addedAdapter);
        // The cached copy goes first so that the row is not blank while the network call runs.
        applyRecommend(CacheStore.readString("training", "recommend"));
        new Thread() {
            @Override
            public void run() {
                final String json = NetworkConnection.getOnlineData(recommendUrl);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Runs on the main thread because applyRecommend touches the adapter; the
                        // reply is cached only if it parsed.
                        if (applyRecommend(json)) CacheStore.saveString(json, "training", "recommend");
                    }
                });
            }
        }.start();
    }

    private boolean applyRecommend(String json) {
        // Null or empty text, a failed parse, or a missing list returns false and keeps the
        // current items.
        if (TextUtils.isEmpty(json)) return false;
        TrainingList list = JsonUtils.parseTrainingList(json);
        if (list == null || list.getList() == null) return false;
        trainings.clear();
        trainings.addAll(list.getList());
        recommendList.getAdapter().notifyDataSetChanged();
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        addedList.clear();
        UserInfo user = UserInfo.fromSP(this);
        // With no signed-in user the list stays empty and the adapter shows the add prompt; only
        // active rows are requested.
        if (user != null) addedList.addAll(TrainingDao.getInstance(this).queryAddedTrainings(user.getUid(), true));
        addedAdapter.notifyDataSetChanged();
    }
}
