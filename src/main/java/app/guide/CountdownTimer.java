/*
 * Counts down once per second. start() schedules a repeating task on a background Timer, which
 * sends the remaining value through tickHandler to the listener. It also schedules a one-shot task
 * that cancels the timer after totalSeconds.
 */
package app.guide;

import android.os.Handler;
import android.os.Message;

import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 倒计时计数器
 */
public class CountdownTimer {
	public Timer timer;
	/** 剩余秒数，从totalSeconds-1开始递减*/
	public int remaining;
	public int totalSeconds;
	
	public OnTickListener listener;
	
	public CountdownTimer(int second){
		totalSeconds = second;
	}
	
	//每次tick通知监听器
	public Handler tickHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if(listener != null){
				listener.onTick(msg.what);
			}
		}
	};
	
	public void start(){
		remaining = totalSeconds-1;
		// Cancelling any earlier timer lets start() be called again to restart the count from the
		// top.
		if(timer != null){
			timer.cancel();
		}
		timer = new Timer();
		long delayTime = System.currentTimeMillis() + (totalSeconds*1000);
		Date expiration = new Date(delayTime);
		
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				// The current value travels as the message's what field and is then decremented;
				// for example, totalSeconds 3 sends 2, then 1, then 0, one second apart.
				tickHandler.sendEmptyMessage(remaining--);
			}
		}, 0, 1000);
		
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				timer.cancel();
			}
		}, expiration);
	}
	
	public void setListener(OnTickListener listener) {
		this.listener = listener;
	}
	
	public interface OnTickListener {
		
		void onTick(int remain);
		
	}
}
