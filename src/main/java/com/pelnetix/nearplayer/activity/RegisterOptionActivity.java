/*
 * First step of registration. It checks the name and password lengths locally and maps the gender
 * choice to an AgeGenderWidget constant. It then sends them through RegisterDataMgr and shows a
 * waiting dialog until onBack. On success it opens the age step of the profile editor and closes
 * itself; otherwise it shows the returned message or a generic failure.
 */
package com.pelnetix.nearplayer.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.pelnetix.base.activity.ActionBarActivity;
import com.pelnetix.base.constants.ConstantParams;
import com.pelnetix.base.datamgr.AbstractDataManager;
import com.pelnetix.base.datamgr.DataMgrMessages;
import com.pelnetix.base.uiutils.UIUtils;
import com.pelnetix.base.uiutils.UserInfoOptions;
import com.pelnetix.nearplayer.R;
import com.pelnetix.nearplayer.datamgr.RegisterDataMgr;
import com.pelnetix.nearplayer.widgets.AgeGenderWidget;
import com.pelnetix.nearplayer.widgets.StepIndicatorPanel;

/**
 * 注册第一步：用户名、密码、性别；注册成功即登录，然后进入完善资料的后续步骤
 */
public class RegisterOptionActivity extends ActionBarActivity implements AbstractDataManager.OnUiDataMgrListener {

	private EditText usernameET, passwordET;
	private RadioGroup genderRG;
	private RegisterDataMgr registerDataMgr;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register_option);
		setTitle(R.string.register_title);
		setLeftActionBtn(0, R.drawable.back);
		setRightActionBtn(0, 0);

		StepIndicatorPanel indicator = (StepIndicatorPanel) findViewById(R.id.step_indicator);
		// Marks step 1 in the indicator.
		indicator.updateStep(1);
		usernameET = (EditText) findViewById(R.id.reg_username_et);
		passwordET = (EditText) findViewById(R.id.reg_pwd_et);
		genderRG = (RadioGroup) findViewById(R.id.reg_gender_rg);
		registerDataMgr = new RegisterDataMgr(this);
	}

	public void doRegister(View v) {
		// The name is trimmed before its length check; the password is not, so spaces count toward
		// its minimum.
		String name = usernameET.getText().toString().trim();
		String pwd = passwordET.getText().toString();
		// Input shorter than a minimum only shows a toast; no request is sent.
		if (name.length() < ConstantParams.USERNAME_MIN_LEN) {
			UIUtils.showToast(R.string.login_toast_uname_input_error);
		} else if (pwd.length() < ConstantParams.PASSWORD_MIN_LEN) {
			UIUtils.showToast(R.string.login_toast_pwd_input_error);
		} else {
			// Any selection other than the female button, including none, registers as male.
			int gender = genderRG.getCheckedRadioButtonId() == R.id.reg_female_rb
					? AgeGenderWidget.GENDER_FEMALE : AgeGenderWidget.GENDER_MALE;
			registerDataMgr.doRegister(name, pwd, gender);
			// The dialog is cancelled at the start of onBack, whatever the result.
			showWaitingDlg(R.string.register_dlg_waiting, true);
		}
	}

	@Override
	public void onBack(int what, int arg1, int arg2, Object obj) {
		cancelWaitingDlg();
		if (DataMgrMessages.MSG_REGISTER_SUCCESS == what) {
			// 注册成功，已登录，进入第二步
			UIUtils.gotoModifyUserInfo(UserInfoOptions.INFO_TYPE_AGE, true);
			finish();
		} else if (obj instanceof String) {
			UIUtils.showToast((String) obj);
		} else {
			UIUtils.showToast(R.string.register_fail);
		}
	}

	@Override
	public String getActivityName() {
		return "RegisterOptionActivity";
	}
}
