// Stand-in for the WeChat SDK (WeChat is a host program, not rebuilt here).
package com.tencent.mm.sdk.openapi;

public class SendMessageToWX {

	public static class Req extends BaseReq {

		public WXMediaMessage message;
		/** 0: a chat, 1: Moments. */
		public int scene;
	}
}
