// Stand-in for the storage (qiniu) Android upload client: the result callback of IO.putFile.
package com.qiniu.auth;

import org.json.JSONObject;

public abstract class JSONObjectRet {

	public abstract void onSuccess(JSONObject obj);

	public abstract void onFailure(Exception ex);
}
