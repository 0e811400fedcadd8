/* Routing of the app's https requests to the stand-in server: the JDK's server speaks plain http only, so while the http proxy setting points at it, an https URL is sent to it as plain http. */
package standin.server;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.net.URLStreamHandlerFactory;

/**
 * {@link #install()} (once per JVM, before the first https request) sets a handler for https URLs:
 * while http.proxyHost is set (StandInServer.useAsProxy or -Dhttp.proxyHost), the request goes
 * through that proxy as http://host/path with the same host, path and query, so the stand-in
 * server sees the URL the app named; otherwise the JDK's own https handler serves it.
 */
public final class HttpsViaStandIn {
    private static boolean installed;

    private HttpsViaStandIn() {
    }

    public static synchronized void install() {
        if (installed) {
            return;
        }
        final URL jdkHttps;
        try {
            // created before the factory is set, so it keeps the JDK's https handler
            jdkHttps = new URL("https://localhost/");
        } catch (MalformedURLException e) {
            throw new IllegalStateException(e);
        }
        final URLStreamHandler handler = new URLStreamHandler() {
            @Override
            protected URLConnection openConnection(URL u) throws IOException {
                if (System.getProperty("http.proxyHost") != null) {
                    return new URL("http", u.getHost(), u.getPort(), u.getFile()).openConnection();
                }
                return new URL(jdkHttps, u.toExternalForm()).openConnection();
            }

            @Override
            protected int getDefaultPort() {
                return 443;
            }
        };
        try {
            URL.setURLStreamHandlerFactory(new URLStreamHandlerFactory() {
                @Override
                public URLStreamHandler createURLStreamHandler(String protocol) {
                    return "https".equals(protocol) ? handler : null;
                }
            });
        } catch (Error alreadySet) {
            // set by an earlier class loader of this JVM (another test sandbox): that one routes alike
            StandInServer.log("https routing already installed in this JVM");
        }
        installed = true;
    }
}
