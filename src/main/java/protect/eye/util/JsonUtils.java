package protect.eye.util;

import com.google.gson.Gson;

import protect.eye.bean.training.TrainingList;
import protect.eye.bean.training.TrainingSituation;

/**
 * Parses the server's JSON answers into the beans. Each parse gives null for text that is not
 * the expected JSON.
 */
public class JsonUtils {
    private static final Gson gson = new Gson();

    private static <T> T parse(String json, Class<T> type) {
        try {
            return gson.fromJson(json, type);
        } catch (Exception e) {
            return null;
        }
    }

    public static TrainingSituation parseTrainingSituation(String json) {
        return parse(json, TrainingSituation.class);
    }

    public static TrainingList parseTrainingList(String json) {
        return parse(json, TrainingList.class);
    }
}
