// Stand-in for the QQ SDK (QQ sign-in is a sign-in service, not rebuilt here). login answers on
// the main thread, as QQ would on coming back, with this device's one QQ account (an openid kept
// in the app's preferences) and a new access_token.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {

	private final Context context;

	private Tencent(Context context) {
		this.context = context.getApplicationContext();
	}

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent(context);
	}

	/**
	 * Answers at once and ignores scope, unlike the real SDK, which opens QQ for the user to
	 * confirm.
	 */
	public void login(Activity activity, String scope, final IUiListener listener) {
		SharedPreferences prefs = context.getSharedPreferences("tencent", Context.MODE_PRIVATE);
		String openid = prefs.getString("openid", null);
		if (openid == null) {
			openid = UUID.randomUUID().toString().replace("-", "").toUpperCase();
			prefs.edit().putString("openid", openid).commit();
		}
		final String account = openid;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				try {
					listener.onComplete(new JSONObject().put("openid", account)
							.put("access_token", UUID.randomUUID().toString()));
				} catch (JSONException e) {
					listener.onError(new UiError());
				}
			}
		});
	}
}
