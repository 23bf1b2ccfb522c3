// Stand-in for the storage (qiniu) Android upload client: the upload policy that is signed
// into an upload token with the real qiniu-java-sdk Mac. (That SDK's own PutPolicy is built
// against json.org's JSONStringer and fails on Android's org.json.)
package com.qiniu.auth;

import com.qiniu.api.auth.AuthException;
import com.qiniu.api.auth.digest.Mac;

import org.json.JSONException;
import org.json.JSONObject;

public class QiniuAuthPolicy {
	/** 空间名（可带 :key） */
	public String scope;
	/** 有效期，秒 */
	public long expires = 3600;

	public String token(Mac mac) throws AuthException, JSONException {
		JSONObject policy = new JSONObject();
		policy.put("scope", scope);
		policy.put("deadline", System.currentTimeMillis() / 1000 + expires);
		return mac.signWithData(policy.toString().getBytes());
	}
}
