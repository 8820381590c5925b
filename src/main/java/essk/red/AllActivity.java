/*
 * When MyBroad.isHome is set, the next start resumes RedEnvelopeActivity.media if isPlay is set,
 * then clears isHome.
 */
package essk.red;

import android.app.Activity;

import essk.red.tool.MyBroad;

public class AllActivity extends Activity {
	@Override
	protected void onStart() {
		super.onStart();
		if(MyBroad.isHome) {
			if(MyBroad.isPlay) {
				RedEnvelopeActivity.media.start();
			}
			MyBroad.isHome = false;
		}
	}
	
}
