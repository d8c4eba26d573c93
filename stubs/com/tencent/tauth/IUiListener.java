// Stand-in for the QQ open SDK's com.tencent.tauth.IUiListener (no registry serves it).
package com.tencent.tauth;

import org.json.JSONObject;

public interface IUiListener {
	void onComplete(JSONObject response);

	void onError(UiError e);

	void onCancel();
}
