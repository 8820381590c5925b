// Stand-in for the WeChat SDK (WeChat is a host program, not rebuilt here). The API asks the
// package manager whether WeChat is installed, hands each message to WeChat's package by an
// intent, and reads WeChat's answer (its error code, extra "errCode") back from an intent.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

public class WXAPIFactory {

	public static final String WECHAT_PACKAGE = "com.tencent.mm";

	public static IWXAPI createWXAPI(final Context context, final String appId) {
		return new IWXAPI() {

			public boolean registerApp(String id) {
				return appId.equals(id);
			}

			public boolean isWXAppInstalled() {
				try {
					context.getPackageManager().getPackageInfo(WECHAT_PACKAGE, 0);
					return true;
				} catch (PackageManager.NameNotFoundException e) {
					return false;
				}
			}

			public boolean sendReq(BaseReq req) {
				if (!isWXAppInstalled())
					return false;
				// Any other request type throws here, while the real SDK also sends other kinds of
				// request.
				SendMessageToWX.Req send = (SendMessageToWX.Req) req;
				WXMediaMessage message = send.message;
				Intent intent = new Intent(Intent.ACTION_SEND).setPackage(WECHAT_PACKAGE)
						.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
						.putExtra("appId", appId)
						.putExtra("transaction", send.transaction)
						.putExtra("scene", send.scene)
						.putExtra(Intent.EXTRA_TITLE, message.title)
						.putExtra(Intent.EXTRA_TEXT, message.description)
						.putExtra("thumbData", message.thumbData);
				if (message.mediaObject instanceof WXWebpageObject)
					intent.putExtra("webpageUrl", ((WXWebpageObject) message.mediaObject).webpageUrl);
				else if (message.mediaObject instanceof WXImageObject)
					intent.putExtra("imageData", ((WXImageObject) message.mediaObject).imageData);
				context.startActivity(intent);
				return true;
			}

			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				if (!intent.hasExtra("errCode"))
					return false;
				BaseResp resp = new BaseResp();
				resp.errCode = intent.getIntExtra("errCode", BaseResp.ErrCode.ERR_OK);
				handler.onResp(resp);
				return true;
			}
		};
	}
}
