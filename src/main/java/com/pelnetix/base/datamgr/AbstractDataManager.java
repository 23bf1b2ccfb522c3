/*
 * Bridges network callbacks to the UI: sendDataToUIThread picks the payload and posts it to the
 * main looper, where the subclass's sendMsgToUI turns it into a call on uiCallback.
 */
package com.pelnetix.base.datamgr;

import android.os.Handler;
import android.os.Looper;

import com.pelnetix.base.net.NetConstants;

/**
 * 数据管理基类：网络结果在这里切到主线程，再由子类的sendMsgToUI转成界面消息
 */
public abstract class AbstractDataManager {

	/**
	 * 界面回调，总在主线程中调用
	 */
	public interface OnUiDataMgrListener {
		void onBack(int what, int arg1, int arg2, Object obj);
	}

	protected OnUiDataMgrListener uiCallback;

	private Handler uiHandler = new Handler(Looper.getMainLooper());

	public AbstractDataManager(OnUiDataMgrListener cb) {
		this.uiCallback = cb;
	}

	/**
	 * 成功时obj为返回的数据对象，否则为错误信息字符串
	 */
	protected void sendDataToUIThread(final int what, Object data, String errorMsg) {
		// Chosen before posting, so the Runnable carries a single value; arg1 and arg2 are always
		// 0 on this path.
		final Object obj = (NetConstants.WHAT_SUCCESS == what) ? data : errorMsg;
		uiHandler.post(new Runnable() {

			@Override
			public void run() {
				sendMsgToUI(what, 0, 0, obj);
			}
		});
	}

	/**
	 * 在主线程中把结果转给uiCallback
	 */
	protected abstract void sendMsgToUI(int what, int arg1, int arg2, Object obj);

	public abstract void cancelNetRequest();
}
