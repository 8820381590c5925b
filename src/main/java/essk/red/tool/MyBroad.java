/*
 * Pauses and resumes the given MediaPlayer when the screen turns off and on, and pauses it when
 * the home key closes system dialogs. isPlay and isHome are static, so every instance and any
 * other code reading or setting them share one value.
 */
package essk.red.tool;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;

/**
 * @功能:广播接收者
 * 
 */
public class MyBroad extends BroadcastReceiver {

	/** 是否正在播放音乐 */
	public static boolean isPlay = false;
	/** 是否按下home键 */
	public static boolean isHome = false;
	/** 播放器 */
	private MediaPlayer media;

	public MyBroad(MediaPlayer media) {
		this.media = media;
		isHome = false;
	}

	@Override
	public void onReceive(Context context, Intent intent) {

		/*
		 * 并非按下了home 再进行播放、屏幕锁不需要暂停音乐
		 */
		if (isHome == false) {
			// After the home key has paused playback, screen-on no longer restarts it until a new
			// MyBroad resets isHome.
			if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
				if (isPlay)
					media.start();
			} else if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
				if (isPlay)
					media.pause();
			}
		}

		/*
		 * 判断home键
		 */
		if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction())) {
			String reason = intent.getStringExtra("reason");

			// isHome is set only when music was playing, so a home press while stopped still lets
			// screen events act.
			if (reason != null && reason.equals("homekey")) {
				if (isPlay) {
					media.pause();
					isHome = true;
				}
			}

		}

	}

}
