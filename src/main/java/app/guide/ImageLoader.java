/*
 * Starts each image load on a fresh thread by wrapping the URL, view and listener in a
 * BitmapLoadTask.
 */
package app.guide;

import android.widget.ImageView;

public class ImageLoader {

	// 提供给外部调用的加载图片的功能
	public static void loadImage(ImageView imageView, String imageUrl, int resId, OnLoadedListener listener) { 
		new Thread(new BitmapLoadTask(imageUrl, imageView, listener)).start();
	}
	
	public interface OnLoadedListener{
		void onLoaded();
	}
}
