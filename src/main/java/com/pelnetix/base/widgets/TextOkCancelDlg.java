/*
 * A text-only ok/cancel dialog. newTextOkCancelDlg fills the base class fields before the dialog
 * is created, and initContent puts the text into the layout's content view.
 */
package com.pelnetix.base.widgets;

import android.app.Dialog;
import android.widget.TextView;

import com.pelnetix.nearplayer.R;

/**
 * 显示一段文字的确定/取消对话框
 */
public class TextOkCancelDlg extends OKCancelDialog {
	private String text;

	public static TextOkCancelDlg newTextOkCancelDlg(String text, String okText, String cancelText,
			boolean cancelable, OnClickBtnListener listener) {
		TextOkCancelDlg dlg = new TextOkCancelDlg();
		dlg.text = text;
		dlg.okText = okText;
		dlg.cancelText = cancelText;
		dlg.listener = listener;
		dlg.setCancelable(cancelable);
		return dlg;
	}

	@Override
	protected void initContent(Dialog dialog) {
		TextView tv = (TextView) dialog.findViewById(R.id.dlg_content_tv);
		tv.setText(text);
	}
}
