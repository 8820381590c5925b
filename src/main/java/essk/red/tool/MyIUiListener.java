/*
 * Turns login callbacks into integer codes on a Handler: -3 on cancel and -4 on error. On
 * completion, a worker thread posts -1, then the fetched balance or -5 on any caught failure, then
 * -2. The balance itself is the message code, so a balance of 120 arrives as what 120.
 */
package essk.red.tool;

import android.os.Handler;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

/**
 * @功能:com.tencent.tauth.IUiListener
 * 
 */
public class MyIUiListener implements IUiListener {

	private Handler handler;

	public MyIUiListener(Handler handler) {
		this.handler = handler;
	}

	public void onCancel() {
		handler.sendEmptyMessage(-3);
	}

	public void onComplete(final JSONObject values) {
		new Thread() {
			@Override
			public void run() {

				handler.sendEmptyMessage(-1);

				int balance = 0;

				try {
					// 获取openid
					StringBuffer sb = new StringBuffer();
					Tools.openId = values.getString("openid");
					Tools.access_token = values.getString("access_token");
					Tools.postLogin(sb, Tools.access_token, "openid="
							+ Tools.openId);

					JSONObject jo = new JSONObject(sb.toString())
							.getJSONObject("msg");
					sb.delete(0, sb.length());
					// 是不是第一次登录
					Tools.one = jo.getString("new_user");
					// 获取 余额
					Tools.postMoney(sb, jo.getString("token"));

					balance = new JSONObject(sb.toString()).getJSONObject("msg")
							.getInt("balance");

					// Posted only after Tools.openId, Tools.access_token and Tools.one are set, so
					// the receiving handler reads the new values.
					handler.sendEmptyMessage(balance);

				} catch (Exception e) {
					handler.sendEmptyMessage(-5);
				}

				// Sent after both success and a caught failure, so the overlay shown by -1 is
				// hidden either way.
				handler.sendEmptyMessage(-2);

			}
		}.start();

	}

	public void onError(UiError error) {
		handler.sendEmptyMessage(-4);
	}

}
