/* Stand-in for the app's own servers (user center, API hosts): one small HTTP server on this machine, reached through the JVM proxy setting. */
package standin.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * The app names its hosts in its URLs (http://api.sample.example/..., http://ucenter.example/cgi/...).
 * The app reaches this server by the JVM's proxy setting: -Dhttp.proxyHost=127.0.0.1
 * -Dhttp.proxyPort=PORT (or {@link #useAsProxy()}), so every plain-http request is sent here with
 * its full URL; handlers are chosen by the path (the host is in {@link #host(HttpExchange)}).
 *
 * Start it standalone: {@code java -cp ... standin.server.StandInServer [port]} (default 8089).
 * In a test: {@code StandInServer server = StandInServer.start(0); server.useAsProxy(); ... server.stop();}
 *
 * Other parts add their handler classes beside this one and register them in {@link #registerAll}
 * with one line each.
 */
public class StandInServer {
    public static final int DEFAULT_PORT = 8089;

    private final HttpServer http;
    /** Requests seen, newest last: "METHOD host path" (tests read it). */
    private final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
    /** The account data (users, SMS codes, tags). */
    public final AccountStore accounts = new AccountStore();

    private StandInServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.setExecutor(Executors.newCachedThreadPool());
        registerAll();
    }

    /** One line per handler: the path prefix it answers and the handler. */
    private void registerAll() {
        handle("/index.php/Api/", new AccountApiHandler(accounts));
        handle("/cgi/", new UserCenterHandler(accounts));
        handle("/heartcam.apk", new PartnerApkHandler());
        new TrainingHandler().register(this);
        new WebHandler().register(this);
        new PayOrderHandler().register(this);
    }

    /** Routes every request whose path starts with the prefix to the handler (longest prefix wins). */
    public void handle(String pathPrefix, final HttpHandler handler) {
        http.createContext(pathPrefix, new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                requests.add(ex.getRequestMethod() + " " + host(ex) + " " + ex.getRequestURI().getPath());
                try {
                    handler.handle(ex);
                } catch (RuntimeException e) {
                    log("error in " + ex.getRequestURI() + ": " + e);
                    send(ex, 500, "text/plain", String.valueOf(e));
                } finally {
                    ex.close();
                }
            }
        });
    }

    public static StandInServer start(int port) {
        try {
            StandInServer server = new StandInServer(port);
            server.http.start();
            log("listening on 127.0.0.1:" + server.getPort());
            return server;
        } catch (IOException e) {
            throw new IllegalStateException("stand-in server cannot listen on port " + port, e);
        }
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    /** The proxy setting before useAsProxy, put back by stop. */
    private String previousProxyHost;
    private String previousProxyPort;

    /** Points this JVM's plain-http traffic at this server (the same as the -Dhttp.proxy* setting). */
    public StandInServer useAsProxy() {
        previousProxyHost = System.getProperty("http.proxyHost");
        previousProxyPort = System.getProperty("http.proxyPort");
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(getPort()));
        return this;
    }

    public void stop() {
        if (String.valueOf(getPort()).equals(System.getProperty("http.proxyPort"))) {
            restore("http.proxyHost", previousProxyHost);
            restore("http.proxyPort", previousProxyPort);
        }
        http.stop(0);
    }

    private static void restore(String key, String value) {
        if (value == null) {
            System.clearProperty(key);
        } else {
            System.setProperty(key, value);
        }
    }

    public List<String> getRequests() {
        synchronized (requests) {
            return new ArrayList<String>(requests);
        }
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        start(port);
        log("set -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=" + port + " in the app's JVM to reach it");
    }

    // ---- helpers for handlers ----

    public static void log(String line) {
        System.out.println("[stand-in server] " + line);
        System.out.flush();
    }

    /** The host the client asked for (absolute request URI when proxied, else the Host header). */
    public static String host(HttpExchange ex) {
        String host = ex.getRequestURI().getHost();
        if (host == null) {
            host = ex.getRequestHeaders().getFirst("Host");
        }
        return host == null ? "" : host;
    }

    public static byte[] readBody(HttpExchange ex) throws IOException {
        InputStream in = ex.getRequestBody();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** Query string and form body parameters together. */
    public static Map<String, String> formParams(HttpExchange ex) throws IOException {
        Map<String, String> params = new LinkedHashMap<String, String>();
        parseForm(ex.getRequestURI().getRawQuery(), params);
        if ("POST".equalsIgnoreCase(ex.getRequestMethod())) {
            parseForm(new String(readBody(ex), StandardCharsets.UTF_8), params);
        }
        return params;
    }

    private static void parseForm(String text, Map<String, String> params) throws IOException {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
    }

    public static void send(HttpExchange ex, int status, String contentType, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", contentType + "; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            OutputStream out = ex.getResponseBody();
            out.write(bytes);
            out.close();
        }
    }

    public static void sendJson(HttpExchange ex, String json) throws IOException {
        send(ex, 200, "application/json", json);
    }
}
