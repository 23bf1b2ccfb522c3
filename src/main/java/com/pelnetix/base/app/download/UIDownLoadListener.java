package com.pelnetix.base.app.download;

/**
 * 下载状态回调，都在主线程调用
 */
public abstract class UIDownLoadListener {

	/**
	 * 进度或状态变化
	 */
	public abstract void onRefreshUI(String pkg);

	/**
	 * 新建下载任务
	 */
	protected void onStart(String pkg) {
	}

	/**
	 * 下载完成
	 */
	protected void onFinish(String pkg) {
	}

	/**
	 * 下载任务被删除
	 */
	protected void onCancel(String pkg) {
	}

	/**
	 * 应用安装成功
	 */
	protected void onInstallSucess(String pkg) {
	}
}
