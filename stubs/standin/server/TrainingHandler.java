/* Stand-in for the app's training API (recommended list, join/leave, completion, play and download counts) and the media files of its trainings, which it generates. */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

/**
 * Its own catalogue of trainings, each action a video and an audio clip under /media/training/.
 * Paths carry their parameters as /key/value pairs after the operation (and in the query).
 */
public class TrainingHandler implements HttpHandler {
    private static final String HOST = "http://api.vision-app.example";
    private static final String MEDIA = "/media/training/";
    /** Every generated media file has this size. */
    public static final int MEDIA_SIZE = 40 * 1024;

    private static class Video {
        final String id, title, desc;
        final String[] actions;
        long number;
        int plays, downloads;
        final List<Integer> finishers = new ArrayList<Integer>();

        Video(String id, String title, String desc, String... actions) {
            this.id = id;
            this.title = title;
            this.desc = desc;
            this.actions = actions;
        }
    }

    private final Map<String, Video> videos = new LinkedHashMap<String, Video>();
    /** "uid/vi_id" of the trainings each user joined. */
    private final Set<String> joined = new HashSet<String>();

    public TrainingHandler() {
        add(new Video("t1", "Relax your eyes", "Look far away, then roll your eyes slowly.", "Look far", "Roll the eyes"));
        add(new Video("t2", "Focus shift", "Shift your focus between near and far.", "Near and far"));
    }

    private void add(Video v) {
        videos.put(v.id, v);
    }

    public void register(StandInServer server) {
        server.handle("/index.php/Api/Public/", this);
        server.handle("/index.php/Api/Version/video", this);
        server.handle(MEDIA, this);
    }

    @Override
    public synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        if (path.startsWith(MEDIA)) {
            sendMedia(ex, path.substring(MEDIA.length()));
            return;
        }
        String[] parts = path.split("/");
        // "", index.php, Api, Public|Version, operation, then key/value pairs
        String op = parts.length > 4 ? parts[4] : "";
        Map<String, String> p = StandInServer.formParams(ex);
        for (int i = 5; i + 1 < parts.length; i += 2) p.put(parts[i], parts[i + 1]);
        if (op.equals("videoRecommendA")) {
            JsonObject list = new JsonObject();
            JsonArray items = new JsonArray();
            for (Video v : videos.values()) items.add(training(v));
            list.addProperty("status", 0);
            list.addProperty("PageRow", items.size());
            list.add("list", items);
            StandInServer.sendJson(ex, list.toString());
            return;
        }
        Video v = videos.get(p.get("vi_id"));
        if (v == null) {
            StandInServer.sendJson(ex, result(404, false, "no such training").toString());
            return;
        }
        JsonObject answer = result(200, true, "ok");
        switch (op) {
            case "VideoJoinOperation":
                if ("add".equals(p.get("type"))) joined.add(p.get("uid") + "/" + v.id);
                else joined.remove(p.get("uid") + "/" + v.id);
                break;
            case "VideoCompleteOperation":
                v.number++;
                v.finishers.add(0, Integer.valueOf(p.get("uid")));
                answer.addProperty("number", v.number);
                break;
            case "video_count_play":
                answer.addProperty("number", ++v.plays);
                break;
            case "video_count_dow":
                answer.addProperty("number", ++v.downloads);
                break;
            case "video_number":
                answer.addProperty("number", v.number);
                JsonArray info = new JsonArray();
                for (Integer uid : v.finishers) {
                    JsonObject one = new JsonObject();
                    one.addProperty("avatar", HOST + "/index.php/Api/User/avatar?uid=" + uid);
                    info.add(one);
                }
                answer.add("info", info);
                break;
            default:
                StandInServer.send(ex, 404, "text/plain", "unknown operation " + op);
                return;
        }
        StandInServer.sendJson(ex, answer.toString());
    }

    private static JsonObject result(int code, boolean rlt, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("rlt", rlt);
        o.addProperty("msg", msg);
        return o;
    }

    private JsonObject training(Video v) {
        JsonObject t = new JsonObject();
        t.addProperty("vi_id", v.id);
        t.addProperty("vi_title", v.title);
        t.addProperty("vi_desc", v.desc);
        t.addProperty("number", v.number);
        t.addProperty("vi_participate", v.finishers.size());
        JsonArray actions = new JsonArray();
        for (int i = 0; i < v.actions.length; i++) {
            String base = HOST + MEDIA + v.id + "_a" + (i + 1);
            JsonObject a = new JsonObject();
            a.addProperty("title", v.actions[i]);
            a.addProperty("mp4", base + ".mp4");
            JsonArray mp3 = new JsonArray();
            mp3.add(base + ".mp3");
            a.add("mp3", mp3);
            actions.add(a);
        }
        t.add("vi_action", actions);
        t.addProperty("vi_byte", 2L * MEDIA_SIZE * v.actions.length);
        t.addProperty("vi_total", 30L * v.actions.length);
        return t;
    }

    /** Files "<vi_id>_a<n>.mp4|mp3" of the catalogue: the same generated bytes for the same name. */
    private void sendMedia(HttpExchange ex, String name) throws IOException {
        int dot = name.lastIndexOf('.');
        int us = name.lastIndexOf("_a");
        Video v = us > 0 ? videos.get(name.substring(0, us)) : null;
        int n = -1;
        try {
            if (v != null && dot > us) n = Integer.parseInt(name.substring(us + 2, dot));
        } catch (NumberFormatException ignored) {
        }
        String ext = dot < 0 ? "" : name.substring(dot);
        if (v == null || n < 1 || n > v.actions.length || !(ext.equals(".mp4") || ext.equals(".mp3"))) {
            StandInServer.send(ex, 404, "text/plain", "no such file");
            return;
        }
        byte[] data = new byte[MEDIA_SIZE];
        // The body is 40 KiB of pseudo-random bytes seeded by the file name's hash, so a name
        // always gets the same bytes, but they are not a playable video or audio clip the way a
        // real training media file would be.
        new Random(name.hashCode()).nextBytes(data);
        ex.getResponseHeaders().set("Content-Type", ext.equals(".mp4") ? "video/mp4" : "audio/mpeg");
        ex.sendResponseHeaders(200, data.length);
        OutputStream out = ex.getResponseBody();
        out.write(data);
        out.close();
    }
}
