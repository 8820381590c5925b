/*
 * Keeps the app's login, balance and screen-scaling state in static fields, along with the helpers
 * the screens share. Dialog buttons go to onButton by mode number. Depending on the mode it starts
 * a screen, signs out, messages a Handler or sends an envelope. send posts to the server on a
 * worker thread, stores the returned balance, then hands a claim code to WeChat through sendToWX.
 * Every server call goes through post, which appends the reply to the caller's StringBuffer.
 * sendToWX reads the static api, so getAPI must have run first.
 */
package essk.red.tool;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

import essk.red.R;
import essk.red.ShopActivity;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.json.JSONObject;

/**
 * 功 能: 全局数据与公用方法
 * 
 */
public class Tools {

	/** 服务器地址 (默认本机) */
	public static String server = "http://127.0.0.1:8080";
	public static final String WX_APP_ID = "YOUR_WX_APP_ID";

	// 登录信息，未登录时为 "null"
	public static String openId = "null";
	public static String token = "null";
	public static String access_token = "null";
	/** 服务器的 new_user：第一次登录为 "1" */
	public static String one = "0";
	/** 余额 */
	public static int money = 0;
	/** 发红包后等待微信返回 */
	public static boolean isShare = false;
	/** 分享后等待微信返回 */
	public static boolean isSeekHelp = false;
	/**
	 * Created lazily by getAPI and reused by every later caller; sendToWX reads it directly.
	 */
	public static IWXAPI api;

	// 屏幕适配：设计图为 480×800
	public static int width;
	/**
	 * Layouts divide design pixels by these ratios, so a 100px design width becomes (int)(100 /
	 * widthRatio) pixels on screen.
	 */
	public static float widthRatio = 1;
	public static float heightRatio = 1;
	public static float scaledDensity = 1;

	/**
	 * 余额字号：四位以内为设计图上的 36px，更长的金额按位数缩小
	 */
	public static void setTextSize(TextView text, int money) {
		int length = String.valueOf(money).length();
		// Worked example: 888 has 3 digits and gets 36 design px, while 123456789 has 9 digits and
		// gets 144 / 9 = 16. At 4 digits both branches give 36, so the size shrinks without a
		// jump. The result is scaled like the layouts and then turned from px into sp, the unit
		// setTextSize takes.
		float px = (length <= 4 ? 36 : 144f / length) / widthRatio;
		text.setTextSize(px / scaledDensity);
	}

	/**
	 * 对话框
	 * 
	 * @param mode
	 *            按钮的作用: -1 关闭; 1 微信拜年; 2 下载微信; 3 发红包(金额 value); 4 去商店; 5 退出登录;
	 *            6 QQ登录; 7 退出程序
	 */
	public static void dialog(final Activity activity, String title, String message,
			String button, final int mode, final String value, boolean cancel,
			final Handler handler) {
		final Dialog dialog = new Dialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_alert);
		TextView textTitle = (TextView) dialog.findViewById(R.id.dialog_title);
		// A null title hides both the title and its divider, leaving a message-only box.
		if (title == null) {
			textTitle.setVisibility(View.GONE);
			dialog.findViewById(R.id.dialog_divider).setVisibility(View.GONE);
		} else {
			textTitle.setText(title);
		}
		((TextView) dialog.findViewById(R.id.dialog_message)).setText(message);
		TextView left = (TextView) dialog.findViewById(R.id.left_button);
		left.setText(button);
		left.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Dismissing first means that a button whose action opens another dialog, such as
				// the no-WeChat prompt, leaves only the new one on screen.
				dialog.dismiss();
				onButton(activity, mode, value, handler);
			}
		});
		View right = dialog.findViewById(R.id.right_button);
		// Without cancel, the second button and its vertical divider are hidden, leaving a single
		// button.
		if (cancel) {
			right.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
		} else {
			right.setVisibility(View.GONE);
			dialog.findViewById(R.id.dialog_split_v).setVisibility(View.GONE);
		}
		dialog.show();
	}

	/**
	 * Modes 5, 6 and 7 send a message to handler, so callers that use them must pass one; modes 1
	 * to 4 never touch it and may pass null. Any other mode, such as -1, does nothing beyond the
	 * dismiss already done.
	 */
	private static void onButton(Activity activity, int mode, String value, Handler handler) {
		switch (mode) {
		case 1:
		case 3:
			// Greeting and sending both need WeChat; without it the user gets a prompt whose main
			// button is mode 2, the download page.
			if (!getAPI(activity).isWXAppInstalled())
				dialog(activity, "提示！", "您的设备上还没有安装微信，无法使用此功能，使用微信可以方便的把你喜欢的作品分享给小伙伴。",
						"免费下载微信", 2, "0", true, null);
			else if (1 == mode)
				sendToWX("新年快乐！", "《让红包飞》给您拜年了，祝您新春快乐，红包多多！");
			else
				send(activity, value);
			break;
		case 2:
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://weixin.qq.com/")));
			break;
		case 4:
			activity.startActivity(new Intent(activity, ShopActivity.class));
			break;
		case 5:
			// Sign-out resets the statics and writes the same values to the stored row, with money
			// as "0", before telling the handler with -11.
			openId = "null";
			token = "null";
			access_token = "null";
			money = 0;
			DB.getDB(activity).updata(openId, token, access_token, "0");
			handler.sendEmptyMessage(-11);
			break;
		case 6:
			handler.sendEmptyMessage(-11);
			break;
		case 7:
			handler.sendEmptyMessage(-12);
			break;
		}
	}

	/**
	 * 服务器生成红包，余额随之减少，再把领取码发到微信
	 */
	private static void send(final Activity activity, final String value) {
		// Created on the calling thread so the reply is handled there; send must therefore run on
		// a thread with a Looper, which the dialog click provides.
		final Handler ui = new Handler();
		new Thread() {
			public void run() {
				final StringBuffer sb = new StringBuffer();
				// If the request fails before any reply is read, sb stays empty, so parsing throws
				// and the failure dialog appears.
				post(sb, "/send", "token=" + token + "&money=" + value);
				ui.post(new Runnable() {
					public void run() {
						try {
							JSONObject jo = new JSONObject(sb.toString());
							// A reply must look like {"code":1,"msg":{"balance":...,"code":...}};
							// any other code becomes an exception carrying msg, and a missing key
							// also lands in the catch.
							if (1 != jo.getInt("code"))
								throw new Exception(jo.getString("msg"));
							jo = jo.getJSONObject("msg");
							money = jo.getInt("balance");
							DB.getDB(activity).updataMoney("" + money);
							sendToWX("我给你发了一个" + value + "块的红包", "领取码：" + jo.getString("code")
									+ "，打开《让红包飞》点“收红包”输入领取码就能领取。");
							// Raised only after the balance is stored and WeChat has the message,
							// so a failed send never leaves the flag set.
							isShare = true;
						} catch (Exception e) {
							dialog(activity, null, "发送失败！", "确定", -1, "0", false, null);
						}
					}
				});
			}
		}.start();
	}

	private static void sendToWX(String title, String description) {
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = "http://share.example/";
		WXMediaMessage message = new WXMediaMessage();
		message.mediaObject = webpage;
		message.title = title;
		message.description = description;
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = String.valueOf(System.currentTimeMillis());
		req.message = message;
		api.sendReq(req);
	}

	/**
	 * Creates and registers the WeChat API once, using the application context so the static holds
	 * no Activity.
	 */
	public static IWXAPI getAPI(Context context) {
		if (api == null) {
			api = WXAPIFactory.createWXAPI(context.getApplicationContext(), WX_APP_ID);
			api.registerApp(WX_APP_ID);
		}
		return api;
	}

	public static void postLogin(StringBuffer sb, String access_token, String openid) {
		post(sb, "/login", "access_token=" + access_token + "&" + openid);
	}

	/** 查询余额；登录得到的 token 从这里保存 */
	public static void postMoney(StringBuffer sb, String token) {
		// Side effect: the token passed in becomes the one every later request sends.
		Tools.token = token;
		post(sb, "/money", "token=" + token);
	}

	public static void postChargeBribe(StringBuffer sb, String code) {
		post(sb, "/charge", "token=" + token + "&code=" + code);
	}

	public static void postTyrant(StringBuffer sb) {
		post(sb, "/tyrant", "token=" + token);
	}

	public static void postSetMoney(StringBuffer sb, String money) {
		post(sb, "/setmoney", "token=" + token + "&money=" + money);
	}

	/** POST 到服务器，回答追加到 sb；失败时 sb 不变 */
	private static void post(StringBuffer sb, String path, String params) {
		try {
			// Each call opens a new connection to server + path with 10 s connect and read limits;
			// setDoOutput makes it a POST with params as a UTF-8 form body.
			HttpURLConnection conn = (HttpURLConnection) new URL(server + path).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			conn.setDoOutput(true);
			OutputStream out = conn.getOutputStream();
			out.write(params.getBytes("UTF-8"));
			out.close();
			BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
			String line;
			// Line breaks are dropped, so a multi-line reply arrives as one string.
			while ((line = in.readLine()) != null)
				sb.append(line);
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 支付宝付款，在子线程中进行；handler 收到的 msg.obj 是支付宝的结果
	 */
	public static void getMoney(String subject, String price, final Activity activity,
			final Handler handler) {
		final String orderInfo = "subject=\"" + subject + "\"&total_fee=\"" + price + "\"";
		new Thread() {
			public void run() {
				Message msg = handler.obtainMessage();
				// pay blocks until the payment flow ends, which is why it runs on this thread; the
				// result reaches handler's own thread.
				msg.obj = new PayTask(activity).pay(orderInfo);
				handler.sendMessage(msg);
			}
		}.start();
	}

	public static String getMD5(String text) throws NoSuchAlgorithmException {
		StringBuilder sb = new StringBuilder();
		// Each of the 16 digest bytes becomes two lowercase hex digits, and Formatter maps a
		// negative byte such as -1 to ff, so the result is 32 characters; getBytes uses the
		// platform default charset.
		for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes()))
			sb.append(String.format("%02x", b));
		return sb.toString();
	}

	/**
	 * Copies url into file in 4 KB chunks, replacing what the file held; read returns -1 at the
	 * end of the stream.
	 */
	public static void httpGet(String url, File file) throws IOException {
		InputStream in = new URL(url).openStream();
		FileOutputStream out = new FileOutputStream(file);
		byte[] buffer = new byte[4096];
		int n;
		while ((n = in.read(buffer)) != -1)
			out.write(buffer, 0, n);
		out.close();
		in.close();
	}
}
