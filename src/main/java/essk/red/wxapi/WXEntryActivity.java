/*
 * Receives WeChat SDK callbacks. onCreate passes the launching intent to the API object from
 * Tools.getAPI, which then calls onReq or onResp on this activity. onResp clears Tools.isShare and
 * Tools.isSeekHelp for any non-OK result and always finishes the activity.
 */
package essk.red.wxapi;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

import essk.red.R;
import essk.red.tool.Tools;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		getWindow().setWindowAnimations(R.style.anim_image_width);
		super.onCreate(savedInstanceState);
		Tools.getAPI(this).handleIntent(this.getIntent(), this);
	}

	// 微信发送请求到第三方应用时，会回调到该方法
	@Override
	public void onReq(BaseReq req) {
		Log.i("devlog", "onReq");
	}

	// 第三方应用发送到微信的请求处理后的响应结果，会回调到该方法
	@Override
	public void onResp(BaseResp resp) {
		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_OK:
			break;
		default:
			// Every code other than ERR_OK resets both flags. A success leaves them as they were.
			Tools.isShare = false;
			Tools.isSeekHelp = false;
		}
		// 关闭当前Activity
		finish();
	}

}
