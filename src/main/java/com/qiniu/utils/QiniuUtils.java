/*
 * Uploads a single image to a storage bucket under a key the service assigns, and builds thumbnail
 * URLs by adding resize queries to a full image URL. The upload result goes to an OnUploadPic
 * listener as the full URL on the fixed host, or as a failure.
 */
package com.qiniu.utils;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.qiniu.api.auth.AuthException;
import com.qiniu.api.auth.digest.Mac;
import com.qiniu.api.config.Config;
import com.qiniu.auth.JSONObjectRet;
import com.qiniu.auth.QiniuAuthPolicy;
import com.qiniu.io.IO;
import com.qiniu.io.PutExtra;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class QiniuUtils {

	public static final int TARGET_HEAD = 200;
	public static final int TARGETH_SEND = 400;
	public static final int TARGETW_SEND = 240;
	public static final int TARGETH_LARGE = 800;
	public static final int TARGETW_LARGE = 480;

	public static final String QINIU_IMG_HOST = "http://img.example/";

	private static final String bucketName = "jlzw";
	private static final String QiNiuSK = Config.SECRET_KEY;
	private static final String QiNiuAK = Config.ACCESS_KEY;

	/**
	 * 上传图片
	 * 
	 * @param ctx
	 *            上下文
	 * @param file
	 *            图片文件
	 * @param listener
	 *            上传结果回调
	 */
	public static boolean uploadOnePic(Context ctx, File file,
			final OnUploadPic listener) {
		String UP_TOKEN = null;
		try {
			QiniuAuthPolicy policy = new QiniuAuthPolicy();
			policy.scope = bucketName;
			Mac mac = new Mac(QiNiuAK, QiNiuSK);
			UP_TOKEN = policy.token(mac);
		} catch (AuthException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		PutExtra extra = new PutExtra();
		extra.checkCrc = 1;
		// customMeta information, if needed.
		extra.params.put("x:arg", "value");

		// A null key leaves naming to the service, so the key is read back from the JSON reply.
		IO.putFile(ctx, UP_TOKEN, null, Uri.fromFile(file), extra,
				new JSONObjectRet() {
					@Override
					public void onSuccess(JSONObject obj) {
						String key = null;
						try {
							key = (String) obj.get("key");
						} catch (JSONException e) {
							e.printStackTrace();

						}
						// A reply without a readable string key is reported through onFail, the
						// same as a transport failure. A null listener is allowed and gets no
						// callback.
						if (listener != null && key != null) {
							listener.onSuccess(QINIU_IMG_HOST + key);
						} else if (listener != null) {
							listener.onFail();
						}

					}

					@Override
					public void onFailure(Exception ex) {
						if (listener != null) {
							listener.onFail();
						}

					}
				});
		// Always returns true; success or failure is known only through the listener.
		return true;
	}

	/**
	 * A null or empty URL gives null. Otherwise a 120 by 120 resize query is appended, while
	 * getHalfImgUrl uses 120 by 200.
	 */
	public static String getSmallImgUrl(String url) {
		return TextUtils.isEmpty(url) ? null : (url + "?imageView2/0/w/120/h/120");
	}

	public static String getHalfImgUrl(String url) {
		return TextUtils.isEmpty(url) ? null : (url + "?imageView2/0/w/120/h/200");
	}

	public interface OnUploadPic {
		void onSuccess(String url);

		void onFail();

	}

}
