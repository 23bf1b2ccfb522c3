/*
 * Sends one request per doRequest: the subclass builds the request on the calling thread, which is
 * stamped with a persistent install UUID and a user agent from GlobalParams, serialized to JSON
 * and POSTed to NetConstants.APP_SERVIER on a shared cached thread pool. The response body goes to
 * parsResp, and the outcome reaches the listener on that worker thread as success, network error
 * or response error.
 */
package com.pelnetix.base.net;

import com.pelnetix.base.constants.GlobalParams;
import com.pelnetix.base.jsonutils.JsonUtil;
import com.pelnetix.base.utils.DataStoreUtils;
import com.pelnetix.base.utils.MLog;
import com.pelnetix.nearplayer.MainApplication;
import com.pelnetix.nearplayer.R;
import com.pelnetix.nearplayer.net.protocol.UserAgent;
import com.pelnetix.nearplayer.net.protocol.req.BaseReq;
import com.pelnetix.nearplayer.net.protocol.resp.BaseResp;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 网络请求基类：getRequest()构造请求，以JSON POST到APP_SERVIER，
 * 返回结果经parsResp()解析后在工作线程中交给监听者
 */
public abstract class AbstractNetSource<Req extends BaseReq, Resp extends BaseResp> {
	private static final String TAG = "AbstractNetSource";
	private static final int TIMEOUT = 20000;
	private static final String KEY_UUID = "uuid";

	/**
	 * Shared by all subclasses; a cached pool creates threads as needed, so concurrent requests do
	 * not queue behind each other.
	 */
	private static final ExecutorService netPool = Executors.newCachedThreadPool();

	private OnNetResponseListener<Resp> dataListener;

	public AbstractNetSource(OnNetResponseListener<Resp> dataListener) {
		this.dataListener = dataListener;
	}

	/**
	 * 解析服务器返回的Json串，不会传入null
	 */
	public abstract Resp parsResp(String jsonString);

	/**
	 * 构造本次请求
	 */
	public abstract Req getRequest();

	/**
	 * 在调用线程构造请求，在后台线程发送
	 */
	public void doRequest() {
		Req req = getRequest();
		req.setUuid(getUuid());
		req.setUserAgent(createUserAgent());
		// Serialized before leaving the calling thread, so later changes to req do not affect the
		// body sent.
		final String body = JsonUtil.objToJson(req);
		netPool.execute(new Runnable() {

			@Override
			public void run() {
				String respStr = null;
				try {
					respStr = post(body);
				} catch (Exception e) {
					MLog.e(TAG, "request failed: " + e);
				}
				// Both a thrown exception and a non-200 status end here as a network error with
				// the localized net_error text.
				if (respStr == null) {
					sendResult(NetConstants.WHAT_NETERR, null, MainApplication.ctx.getString(R.string.net_error));
					return;
				}
				Resp resp = null;
				try {
					resp = parsResp(respStr);
				} catch (Exception e) {
					MLog.e(TAG, "parse failed: " + e);
				}
				// Success requires a parsed response whose code equals WHAT_SUCCESS; a parse
				// failure gives RESP_ERR with null data and a null message.
				if (resp != null && resp.getCode() != null
						&& resp.getCode().intValue() == NetConstants.WHAT_SUCCESS) {
					sendResult(NetConstants.WHAT_SUCCESS, resp, null);
				} else {
					sendResult(NetConstants.WHAT_RESP_ERR, resp, resp != null ? resp.getErrorInfo() : null);
				}
			}
		});
	}

	private void sendResult(int what, Resp resp, String msg) {
		if (dataListener != null) {
			dataListener.sendNetResponseMsg(what, resp, msg);
		}
	}

	private String post(String body) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(NetConstants.APP_SERVIER).openConnection();
		try {
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
			byte[] data = body.getBytes("UTF-8");
			// Fixed-length streaming sends a Content-Length header and avoids buffering the body.
			conn.setFixedLengthStreamingMode(data.length);
			OutputStream os = conn.getOutputStream();
			os.write(data);
			os.close();
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				MLog.e(TAG, "http status " + conn.getResponseCode());
				return null;
			}
			InputStream is = conn.getInputStream();
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int len;
			while ((len = is.read(buf)) != -1) {
				bos.write(buf, 0, len);
			}
			is.close();
			// The body is decoded as UTF-8 whatever the response headers say.
			return bos.toString("UTF-8");
		} finally {
			conn.disconnect();
		}
	}

	private static UserAgent createUserAgent() {
		UserAgent userAgent = new UserAgent();
		userAgent.setVersionCode(GlobalParams.apkVerCode);
		userAgent.setVersionName(GlobalParams.apkVerName);
		userAgent.setSession(GlobalParams.getSession());
		userAgent.setUserCode(GlobalParams.getUserCode());
		return userAgent;
	}

	/**
	 * 安装后第一次请求时生成，之后保持不变
	 */
	private static synchronized String getUuid() {
		// Synchronized so two first requests cannot each generate and save a different id.
		String uuid = DataStoreUtils.readLocalInfo(KEY_UUID);
		if (uuid.length() == 0) {
			uuid = UUID.randomUUID().toString();
			DataStoreUtils.saveLocalInfo(KEY_UUID, uuid);
		}
		return uuid;
	}
}
