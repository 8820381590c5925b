/*
 * Main-thread handler for the codes that MyIUiListener posts. -1 and -2 show and hide the progress
 * overlay, -3 and -4 do nothing, and -5 clears the login state in memory and in the stored row.
 * Any other code is taken as the new balance.
 */
package essk.red.tool;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * 
 * 功 能: handler 中心
 * 
 */
public class MyHandler extends Handler {

	private RelativeLayout relativeProgress;
	private Handler handler;
	private Activity activity;

	public MyHandler(RelativeLayout relativeProgress, Handler handler,
			Activity activity) {
		this.relativeProgress = relativeProgress;
		this.handler = handler;
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case -1:
			relativeProgress.setVisibility(View.VISIBLE);
			break;

		case -2:
			relativeProgress.setVisibility(View.GONE);
			break;

		case -3:
			break;
		case -4:
			break;

		case -5:
			Tools.access_token = "null";
			Tools.openId = "null";
			Tools.token = "null";
			Tools.money = 0;
			DB.getDB(activity).updata(Tools.openId, Tools.token,
					Tools.access_token, Tools.money + "");
			break;

		default:

			// Example: what 120 sets Tools.money to 120, forwards 120 to the wrapped handler, then
			// shows the greeting if Tools.one is "1". A balance of 0 also lands here.
			Tools.money = msg.what;

			this.handler.sendEmptyMessage(msg.what);

			if ("1".equals(Tools.one))
				Tools.dialog(activity, null, "《让红包飞》开发团队给您拜年了，还给您发了一个888的大红包",
						"确定", -1, "0", false, null);

			break;
		}
	}

}
