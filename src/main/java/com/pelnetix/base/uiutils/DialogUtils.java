/*
 * Builds a WaitingDialog whose tip text is looked up from a string resource id.
 */
package com.pelnetix.base.uiutils;

import android.content.Context;

import com.pelnetix.base.widgets.WaitingDialog;
import com.pelnetix.nearplayer.R;

public class DialogUtils {

	/**
	 * strId为0时显示默认的等待文字
	 */
	public static WaitingDialog createWaitingDialog(Context ctx, int strId) {
		String tip = ctx.getString(strId == 0 ? R.string.base_waiting_default : strId);
		return new WaitingDialog(ctx, tip);
	}
}
