/*
 * Base for a two-button DialogFragment. onCreateDialog inflates the shared ok/cancel layout,
 * applies any custom button labels, wires both buttons to onClick, and then lets the subclass fill
 * the content through initContent. A click dismisses the dialog and reports BUTTON_OK or
 * BUTTON_CANCEL to the listener, if one is set.
 */
package com.pelnetix.base.widgets;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.pelnetix.base.activity.RootActivity;
import com.pelnetix.nearplayer.R;

/**
 * 带确定、取消按钮的对话框，内容由子类填入
 */
public abstract class OKCancelDialog extends DialogFragment implements View.OnClickListener {
	public static final int BUTTON_OK = 1;
	public static final int BUTTON_CANCEL = 2;

	protected String okText;
	protected String cancelText;
	protected OnClickBtnListener listener;

	public interface OnClickBtnListener {
		/**
		 * @param buttonId 1 确定，2 取消
		 */
		public void onClickButton(int buttonId);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dlg_ok_cancel);
		Button okBtn = (Button) dialog.findViewById(R.id.dlg_ok_btn);
		Button cancelBtn = (Button) dialog.findViewById(R.id.dlg_cancel_btn);
		// A null label keeps the text defined in the layout.
		if (okText != null) {
			okBtn.setText(okText);
		}
		if (cancelText != null) {
			cancelBtn.setText(cancelText);
		}
		okBtn.setOnClickListener(this);
		cancelBtn.setOnClickListener(this);
		initContent(dialog);
		return dialog;
	}

	/**
	 * 填充对话框内容区域
	 */
	protected abstract void initContent(Dialog dialog);

	@Override
	public void onClick(View v) {
		// dismissAllowingStateLoss still closes the dialog without an IllegalStateException when
		// the click comes after the activity has saved its state.
		dismissAllowingStateLoss();
		if (listener != null) {
			listener.onClickButton(v.getId() == R.id.dlg_ok_btn ? BUTTON_OK : BUTTON_CANCEL);
		}
	}

	public void showDlg(RootActivity activity, String dlgTag) {
		show(activity.getSupportFragmentManager(), dlgTag);
	}
}
