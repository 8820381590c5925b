// Stand-in for the WeChat SDK (WeChat is a host program, not rebuilt here).
package com.tencent.mm.sdk.openapi;

public class BaseResp {

	public interface ErrCode {
		int ERR_OK = 0;
	}

	public int errCode;
}
