/*
 * Lets the current user pick a birthday on a DatePicker and saves it to their profile. The picker
 * starts from the stored "YYYY-MM-DD" birthday or, when no year can be read, from today sixteen
 * years ago in GMT+8. Saving rejects years after the current year minus eight. It writes the date
 * into the shared user object, sends a profile update with no listener and closes. Opened for
 * registration, which is the default when the extra is absent, it shows step 2 of the indicator
 * and opens the job step on save.
 */
package com.pelnetix.nearplayer.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import com.pelnetix.base.activity.ActionBarActivity;
import com.pelnetix.base.constants.GlobalParams;
import com.pelnetix.base.uiutils.UIUtils;
import com.pelnetix.base.uiutils.UserInfoOptions;
import com.pelnetix.nearplayer.R;
import com.pelnetix.nearplayer.datamgr.UserProfileUpdateDataMgr;
import com.pelnetix.nearplayer.net.protocol.User;
import com.pelnetix.nearplayer.widgets.StepIndicatorPanel;

import java.util.Calendar;
import java.util.TimeZone;

public class UserAgeActivity extends ActionBarActivity {
	private DatePicker datePicker;
	private User self;
	private UserProfileUpdateDataMgr updateUserInforDataMgr;
	private boolean isRegister;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		isRegister = getIntent().getBooleanExtra("is_register", true);

		setContentView(R.layout.activity_user_age);
		setLeftActionBtn(0, R.drawable.back);
		setTitle(R.string.perfect_info);
		setRightActionBtn(R.string.save, 0);

		StepIndicatorPanel indicator = (StepIndicatorPanel) findViewById(R.id.step_indicator);
		if (isRegister) {
			indicator.updateStep(2);
		} else {
			indicator.setVisibility(View.GONE);
		}

		self = GlobalParams.getUser();
		// Without a logged-in user the screen closes before any view that needs self is filled.
		if (self == null) {
			finish();
			return;
		}

		TextView tipTV = (TextView) findViewById(R.id.tip_tv);
		tipTV.setText(getString(R.string.tip_age,
				getString(self.getGenderStrId())));

		datePicker = (DatePicker) findViewById(R.id.data_picker);
		initBirthday();
	}

	private void initBirthday() {
		String birthday = self.getBirthday();
		int year = 0;
		int month = 0;
		int day = 0;
		if (!TextUtils.isEmpty(birthday)) {
			// YYYY-MM-DD
			String[] birthdays = birthday.split("-");
			try {
				year = Integer.parseInt(birthdays[0]);
				// DatePicker months count from zero, so "1990-03-15" gives year 1990, month 2, day
				// 15; a month part of 0 is held at 0.
				month = Integer.parseInt(birthdays[1]) - 1;
				if (month < 0)
					month = 0;
				day = Integer.parseInt(birthdays[2]);
			} catch (Exception e) {
			}
		}
		// A year of 0 means no year was parsed, and all three fields are replaced by today's date
		// sixteen years back.
		if (year == 0) {
			Calendar calendar = Calendar.getInstance();
			calendar.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
			year = calendar.get(Calendar.YEAR) - 16;
			month = calendar.get(Calendar.MONTH);
			day = calendar.get(Calendar.DAY_OF_MONTH);
		}
		datePicker.updateDate(year, month, day);
	}

	@Override
	protected void rightBtnOnClick() {
		int year = datePicker.getYear();
		int month = datePicker.getMonth() + 1;
		int day = datePicker.getDayOfMonth();
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
		// Only the year is compared: if the current year is Y, any date in Y-8 passes whatever its
		// month, and any date in Y-7 is rejected.
		int maxYear = calendar.get(Calendar.YEAR) - 8;
		if (year > maxYear) {
			UIUtils.showToast(R.string.tip_too_young);
			return;
		}

		// Year 1990, month 3, day 5 gives "1990-03-05", the same form initBirthday parses.
		String birthday = year + "-" + String.format("%02d", month) + "-"
				+ String.format("%02d", day);

		self.setBirthday(birthday);
		if (isRegister) {
			// During registration the job step opens before this screen finishes.
			UIUtils.gotoModifyUserInfo(UserInfoOptions.INFO_TYPE_JOB, true);
		}
		updateUserInforDataMgr = new UserProfileUpdateDataMgr(null);
		updateUserInforDataMgr.doUpdateUserProfile(self, null);

		finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public String getActivityName() {
		return "UserAgeActivity";
	}
}
