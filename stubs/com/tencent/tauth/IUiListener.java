// Stand-in for the QQ SDK's sign-in listener (QQ sign-in is a sign-in service, not rebuilt here).
package com.tencent.tauth;

import org.json.JSONObject;

public interface IUiListener {

	void onComplete(JSONObject values);

	void onError(UiError error);

	void onCancel();
}
