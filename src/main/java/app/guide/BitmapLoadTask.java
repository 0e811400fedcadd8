/*
 * Downloads an image over HTTP on whichever thread runs it and decodes the stream into a Bitmap.
 * When decoding produced a bitmap, it posts a ShowImageRunnable to the target view so that the
 * bitmap is applied on that view's UI thread.
 */
package app.guide;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class BitmapLoadTask implements Runnable {
	
	public final String url;
	public final ImageView view;
	public final ImageLoader.OnLoadedListener listener;
	public Bitmap bitmap;
	
	public BitmapLoadTask(String url, ImageView view, ImageLoader.OnLoadedListener listener) {
		this.url = url;
		this.view = view;
		this.listener = listener;
		this.bitmap = null;
	}

	@Override
	public void run() {
		HttpURLConnection con = null;
		try {
			URL u = new URL(url);
			con = (HttpURLConnection) u.openConnection();
			con.setConnectTimeout(15*1000);
			con.setDoInput(true);
			con.connect();
			InputStream in = con.getInputStream();
			bitmap = BitmapFactory.decodeStream(in);
			in.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (con != null) con.disconnect();
		}
		
		// A failed connection or an undecodable stream leaves bitmap null, so nothing is posted
		// and the listener is never called.
		if(bitmap != null){
			view.post(new ShowImageRunnable(this));
		}
	}
}
