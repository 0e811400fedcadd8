/*
 * Rewires the static SecurityHttpClient for tests. https URLs get a plain socket factory on port
 * 443. The route planner asks the system proxy selector as if each URL were http, so https
 * requests go unencrypted through whatever http proxy is set. install must run before the requests
 * it should affect.
 */
package com.mineto.network;

import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.impl.conn.ProxySelectorRoutePlanner;

import java.io.IOException;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.List;

/**
 * Sends SecurityHttpClient's https requests through the http proxy setting as plain http, so the
 * stand-in server takes them (as HttpsViaStandIn does for URL connections).
 */
public final class PlainHttpsThroughProxy {
    private PlainHttpsThroughProxy() {
    }

    public static void install() {
        SchemeRegistry registry = SecurityHttpClient.httpclient.getConnectionManager().getSchemeRegistry();
        // Replaces the https scheme's socket factory with a plain one, keeping 443 as the default
        // port.
        registry.register(new Scheme("https", 443, PlainSocketFactory.getSocketFactory()));
        final ProxySelector system = ProxySelector.getDefault();
        SecurityHttpClient.httpclient.setRoutePlanner(new ProxySelectorRoutePlanner(registry, new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                return system.select(URI.create("http://" + uri.getHost() + "/"));
            }

            // Connection failures are not passed back to the system selector.
            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException e) {
            }
        }));
    }
}
