// Stand-in for the WeChat SDK (WeChat is a host program, not rebuilt here).
package com.tencent.mm.sdk.openapi;

public class WXWebpageObject implements WXMediaMessage.IMediaObject {

	public String webpageUrl;
}
