/*
 * Applies the same encryption scheme as SecurityHttp, a per-request random AES key for the body
 * and that key RSA-encrypted in the Access-Token header. The request is sent through a single
 * static Apache DefaultHttpClient backed by a thread-safe connection manager. Because the client
 * and its cookie store are static, cookies set by any response are kept for the life of the
 * process and sent on later requests. getLocalCookies exposes those cookies. The final post
 * overload returns status, body and headers as an HttpResp, or null on any failure.
 */
package com.mineto.network;

import android.content.Context;

import com.mineto.service.ServiceFactory;
import com.mineto.service.ucenter.ConfigService;
import com.mineto.service.ucenter.UCenterService;
import com.huyanbao.common.util.RandomUtils;
import com.huyanbao.common.util.security.AES;
import com.huyanbao.common.util.security.RSA;
import com.huyanbao.ucenter.domain.User;

import java.io.UnsupportedEncodingException;
import java.net.ProxySelector;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.CookieStore;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.protocol.ClientContext;
import org.apache.http.cookie.Cookie;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.ProxySelectorRoutePlanner;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

/**
 * 加密网路请求
 *
 */
public class SecurityHttpClient {
    static final String ACCESS_TOKEN_NAME = "Access-Token";
    static final String DEFAULT_CHARSET = "UTF-8";
    /**
     * Static fields initialise in textual order before the static block runs, so the block can
     * safely use httpclient, cookieStore and localContext.
     */
    static DefaultHttpClient httpclient = createClient();
    static CookieStore cookieStore = new BasicCookieStore();
    static HttpContext localContext = new BasicHttpContext();

    static {
        localContext.setAttribute(ClientContext.COOKIE_STORE, cookieStore);
        httpclient.setCookieStore(cookieStore);
        // Follows the system proxy settings (http.proxyHost/http.proxyPort), as Android's own
        // DefaultHttpClient does; the plain httpclient library ignores them.
        httpclient.setRoutePlanner(new ProxySelectorRoutePlanner(
                httpclient.getConnectionManager().getSchemeRegistry(), ProxySelector.getDefault()));
    }

    /**
     * A temporary client supplies the default parameters and scheme registry, which are then
     * wrapped in a ThreadSafeClientConnManager so that concurrent post calls can share one client.
     */
    private static DefaultHttpClient createClient() {
        DefaultHttpClient base = new DefaultHttpClient();
        return new DefaultHttpClient(new ThreadSafeClientConnManager(base.getParams(),
                base.getConnectionManager().getSchemeRegistry()), base.getParams());
    }

    public static List<Cookie> getLocalCookies() {
        // These are the cookies collected from responses handled by the shared client and kept in
        // the static store.
        List<Cookie> list = cookieStore.getCookies();
        return list;
    }

    public static HttpResp post(Context context, String url, String data) {
        HttpResp httpResp = null;
        try {
            httpResp = post(context, url, data.getBytes(DEFAULT_CHARSET));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return httpResp;
    }

    public static HttpResp post(Context context, String url, byte[] data) {
        return post(context, url, new String(data), null);
    }

    public static HttpResp post(Context context, String url, String data, Map<String, String> header) {
        UCenterService uCenterService = ServiceFactory.get(UCenterService.class, context);
        User user = uCenterService.lastUser();
        return post(context, user, url, data, header);
    }

    public static HttpResp post(Context context, User user, String url, String data, Map<String, String> header) {
        ConfigService configService = ServiceFactory.get(ConfigService.class, context);
        HttpPost httpPost = null;
        try {
            String aes = RandomUtils.getRandom(16);
            String body = AES.encryptToBase64(data, aes);
            String token = RSA.encrypt(aes, configService.getValue("pubkey", true));

            if (header == null)
                header = new HashMap<String, String>();
            header.put(ACCESS_TOKEN_NAME, token);
            httpPost = new HttpPost(url);
            httpPost.setEntity(new StringEntity(body, DEFAULT_CHARSET));
            for (String name : header.keySet()) {
                // Map keys are unique, so each header name, including Access-Token, is added
                // exactly once.
                httpPost.addHeader(name, header.get(name));
            }

            HttpResponse httpResp = httpclient.execute(httpPost);
            int status = httpResp.getStatusLine().getStatusCode();
            ResponseHandler<String> responseHandler = new BasicResponseHandler();
            // BasicResponseHandler throws HttpResponseException for any status of 300 or above,
            // and the catch below turns that into null. A returned HttpResp therefore always has a
            // status below 300.
            String respBody = responseHandler.handleResponse(httpResp);

            Header[] headers = httpResp.getAllHeaders();
            Map<String, String> headerMap = new HashMap<>();
            if (headers != null) {
                for (Header header0 : headers) {
                    // When a header name repeats, the later value replaces the earlier one in the
                    // map.
                    headerMap.put(header0.getName(), header0.getValue());
                }
            }
            return new HttpResp(status, respBody, headerMap);

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
