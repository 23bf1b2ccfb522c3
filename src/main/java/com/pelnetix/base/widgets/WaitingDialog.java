/*
 * A progress dialog whose tip text can change at any time. setTip stores the text and updates the
 * view directly once onCreate has found it. Before that point, onCreate applies the stored text
 * when the dialog is first shown.
 */
package com.pelnetix.base.widgets;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import com.pelnetix.nearplayer.R;

/**
 * 带转圈和提示文字的等待对话框
 */
public class WaitingDialog extends Dialog {
	private TextView tipTV;
	private String tip;

	public WaitingDialog(Context context, String tip) {
		super(context);
		this.tip = tip;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.base_waiting_dialog);
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		tipTV = (TextView) findViewById(R.id.waiting_tv);
		tipTV.setText(tip);
	}

	public void setTip(String tip) {
		this.tip = tip;
		if (tipTV != null) {
			tipTV.setText(tip);
		}
	}

	public String getTip() {
		return tip;
	}
}
