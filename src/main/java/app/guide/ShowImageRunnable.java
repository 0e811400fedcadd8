/*
 * Runs on the view's thread after a successful download: it shows the view, sets the decoded
 * bitmap, then notifies the optional listener.
 */
package app.guide;

import android.view.View;

public class ShowImageRunnable implements Runnable {
	public final BitmapLoadTask task;
	
	public ShowImageRunnable(BitmapLoadTask task){
		this.task = task;
	}
	
	@Override
	public void run() {
		task.view.setVisibility(View.VISIBLE);
		task.view.setImageBitmap(task.bitmap);
		if(task.listener != null){
			task.listener.onLoaded();
		}
	}
}
