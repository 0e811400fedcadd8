/*
 * Performs blocking HTTP requests through HttpURLConnection: GET requests that return text or a
 * decoded Bitmap, and POST requests that send a string or bytes. Each request method opens its own
 * connection, sets request properties, connects, reads the response, and in finally closes its
 * streams and disconnects. Exceptions are caught and printed rather than thrown. On failure the
 * string methods return "" and the bitmap and HttpResp methods return null. The static UA field is
 * shared state: getOnlineDataThread(url, userAgent) writes it, and only getOnlineData reads it.
 */
package com.mineto.network;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.mineto.util.GZipUtils;
import com.mineto.util.IOUtils;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;
import java.util.Map;

public class NetworkConnection {
	public static final String DEFAULT_CHARSET = "utf-8";
	/**
	 * Empty means getOnlineData sends no User-Agent of its own. Once set, the value is never
	 * reset, so it applies to every later getOnlineData call on any thread.
	 */
	public static String UA = "";

	/**
	 * Only getNetworkBitmap invokes this, passing the response header map after connecting and
	 * before the body is decoded.
	 */
	public interface Callback {
		void getHeadersFields(Map<String, List<String>> map);
	};

	/**
	 * Returns null for a malformed URL, a failed connection, or a body BitmapFactory cannot
	 * decode. If a callback is given, it still receives the headers when decoding later fails.
	 */
	public static Bitmap getNetworkBitmap(String url, Callback callback) {
		Bitmap bm = null;
		HttpURLConnection connection = null;
		InputStream is = null;
		try {
			URL imgUrl = new URL(url);
			connection = (HttpURLConnection) imgUrl.openConnection();
			connection.setDoInput(true);
			connection.connect();
			if (callback != null) {
				callback.getHeadersFields(connection.getHeaderFields());
			}
			is = connection.getInputStream();
			bm = BitmapFactory.decodeStream(is);
			is.close();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Runs on both success and failure, so the connection is always disconnected once it
			// was opened.
			IOUtils.close(is);
			if (connection != null) {
				connection.disconnect();
			}
		}
		return bm;
	}

	public static String getOnlineData(final String url) {
		return getOnlineData(url, false);
	};

	public static String getOnlineData(final String url, final boolean bAcceptGZIP) {
		return getOnlineData(url, bAcceptGZIP, null);
	}

	/**
	 * Caller headers are set after User-Agent and Accept-Encoding, so a header with the same name
	 * replaces those values. Any exception yields "".
	 */
	public static String getOnlineData(final String urlParam, final boolean bAcceptGZIP, Map<String, String> headers) {
		HttpURLConnection connection = null;
		InputStreamReader input = null;
		BufferedReader bufReader = null;
		String rslt = "";
		try {
			URL url = new URL(urlParam);
			connection = (HttpURLConnection) url.openConnection();
			if (UA.length() > 0) {
				connection.setRequestProperty("User-Agent", UA);
			}
			connection.setRequestProperty("Accept-Encoding", bAcceptGZIP ? "gzip" : DEFAULT_CHARSET);
			if (headers != null) {
				for (String key : headers.keySet()) {
					connection.setRequestProperty(key, headers.get(key));
				}
			}
			connection.setDoInput(true);
			connection.setDoOutput(false);
			// Only connecting is bounded by this timeout; no read timeout is set, so a slow
			// response keeps the call blocked.
			connection.setConnectTimeout(6000); // 连接超时为6秒
			connection.setRequestMethod("GET");
			connection.setUseCaches(false);
			connection.connect();
			// With gzip, the whole body goes to GZipUtils.decompress instead of being read line by
			// line.
			if (bAcceptGZIP) {
				rslt = GZipUtils.decompress(connection.getInputStream());
			} else {
				input = new InputStreamReader(connection.getInputStream());
				bufReader = new BufferedReader(input);
				String line = "";
				// readLine drops line terminators, so a body of "a\nb" comes back as "ab".
				while ((line = bufReader.readLine()) != null) {
					rslt += line;
				}
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
			rslt = "";
		} catch (IOException e) {
			e.printStackTrace();
			rslt = "";
		} catch (Exception e) {
			e.printStackTrace();
			rslt = "";
		} finally {
			IOUtils.close(bufReader);
			IOUtils.close(input);
			if (connection != null) {
				try {
					connection.disconnect();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return rslt;
	}

	/**
	 * Returns at once; the result is only written to the debug log and never reaches the caller.
	 */
	public static void getOnlineDataThread(final String url) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String result = getOnlineData(url, false);
				Log.d("NetworkConnection", "getOnlineDataThread result" + result);
			}
		}).start();
	}

	public static void getOnlineDataThread(final String url, String userAgent) {
		// Sets the shared UA before starting the thread, so this agent is also used by every later
		// getOnlineData call.
		UA = userAgent;
		new Thread(new Runnable() {
			@Override
			public void run() {
				String result = getOnlineData(url, false);
				Log.d("NetworkConnection", "getOnlineDataThread result" + result);
			}
		}).start();
	}

	public static String postData2Srv(final String url, final String data) {
		return postData2Srv(url, data, null);
	}

	public static String postData2Srv(final String urlParam, final String data, Map<String, String> headers) {
		HttpURLConnection connection = null;
		InputStreamReader isr = null;
		BufferedReader bf = null;
		OutputStreamWriter osw = null;
		String rslt = "";
		try {
			URL url = new URL(urlParam);
			connection = (HttpURLConnection) url.openConnection();
			connection.setRequestProperty("Accept-Encoding", DEFAULT_CHARSET);
			if (headers != null) {
				for (String key : headers.keySet()) {
					connection.setRequestProperty(key, headers.get(key));
				}
			}
			connection.setDoInput(true);
			connection.setDoOutput(true);
			connection.setConnectTimeout(6000); // 连接超时为6秒
			connection.setRequestMethod("POST");
			// A chunk length of 0 selects the default chunk size, so the body is streamed without
			// a Content-Length header.
			connection.setChunkedStreamingMode(0); // 禁用缓冲
			connection.setUseCaches(false); // 不使用缓存
			connection.connect();
			osw = new OutputStreamWriter(connection.getOutputStream());
			isr = null;
			bf = null;
			// The body must be written and flushed before getInputStream, which completes the
			// request. A null data throws inside the try, and the method returns "".
			osw.write(data);
			osw.flush();
			isr = new InputStreamReader(connection.getInputStream());
			bf = new BufferedReader(isr);
			String line = "";
			while ((line = bf.readLine()) != null) {
				rslt += line;
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
			rslt = "";
		} catch (IOException e) {
			e.printStackTrace();
			rslt = "";
		} catch (Exception e) {
			e.printStackTrace();
			rslt = "";
		} finally {
			IOUtils.close(osw);
			IOUtils.close(bf);
			IOUtils.close(isr);
			if (connection != null) {
				try {
					connection.disconnect();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return rslt;
	}

	/**
	 * data must be non-null: only the encoding exception is caught here, so a null data throws out
	 * of this method.
	 */
	public static HttpResp post(final String url, final String data, Map<String, String> headers) {
		HttpResp ret = null;
		try {
			ret = post(url, data.getBytes(DEFAULT_CHARSET), headers);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * Uses a 60-second connect timeout, unlike the 6 seconds in the other methods. The returned
	 * HttpResp carries the status code and the body decoded as UTF-8.
	 */
	public static HttpResp post(final String urlParam, final byte[] dataobj, Map<String, String> headers) {
		HttpResp ret = null;
		HttpURLConnection connection = null;
		DataOutputStream dataStream = null;
		BufferedReader bf = null;

		try {
			URL url = new URL(urlParam);
			connection = (HttpURLConnection) url.openConnection();
			connection.setRequestProperty("Accept-Encoding", DEFAULT_CHARSET);
			if (headers != null) {
				for (String key : headers.keySet()) {
					connection.setRequestProperty(key, headers.get(key));
				}
			}

			connection.setDoInput(true); // can receive
			connection.setDoOutput(true); // can send
			connection.setUseCaches(false); // output content not cached
			connection.setConnectTimeout(60000); // 连接超时为60秒
			connection.setRequestMethod("POST"); // set method POST
			connection.connect();
			dataStream = new DataOutputStream(connection.getOutputStream());
			dataStream.write(dataobj);
			dataStream.flush();
			// For error statuses, getInputStream throws IOException, so the method returns null
			// rather than an HttpResp holding that code.
			int statusCode = connection.getResponseCode();
			String line = IOUtils.read(connection.getInputStream(), DEFAULT_CHARSET);
			ret = new HttpResp(statusCode, line, null);
		} catch (MalformedURLException e) {
			e.printStackTrace();
			// The finally block still runs after these returns, closing the stream and
			// disconnecting.
			return null;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			IOUtils.close(dataStream);
			IOUtils.close(bf);
			if (connection != null) {
				try {
					connection.disconnect();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return ret;
	}
}
