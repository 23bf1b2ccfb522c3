/*
 * startPay reads the static flag when called and posts the answer; unInitSdkPayServer drops
 * answers still queued.
 */
package com.lyhtgh.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * 计费SDK替身（billing stand-in）：没有真正的支付渠道，每次支付都在主线程回答"未支付"。
 * 只有测试自己调用 setPaidForTest(true) 后才回答"已支付"；应用代码从不调用它。
 */
public class SdkPayServer {

	/** 支付结果回调，在主线程调用 */
	public interface OnPayResultListener {
		void onPayResult(boolean paid, String payOrderNo);
	}

	private static SdkPayServer instance;
	private static boolean paidForTest;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	public static synchronized SdkPayServer getInstance() {
		if (instance == null) {
			instance = new SdkPayServer();
		}
		return instance;
	}

	/** 仅供测试：让之后的支付回答已支付（true）或未支付（false） */
	public static void setPaidForTest(boolean paid) {
		paidForTest = paid;
	}

	/**
	 * 发起一次支付。替身不扣费，按 setPaidForTest 的设置回答，默认未支付。
	 */
	public void startPay(Activity activity, String appId, String shopId, String shopKey,
			final String payOrderNo, int price, int pointNum, final OnPayResultListener listener) {
		final boolean paid = paidForTest;
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onPayResult(paid, payOrderNo);
				}
			}
		});
	}

	/** 退出时释放SDK */
	public void unInitSdkPayServer() {
		mainHandler.removeCallbacksAndMessages(null);
	}
}
