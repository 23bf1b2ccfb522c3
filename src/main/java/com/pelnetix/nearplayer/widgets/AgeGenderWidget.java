/*
 * Compound LinearLayout that inflates a layout holding an age text and a gender icon, then styles
 * both in setAgeAndGender. Both constructors run initView, so the child views exist before any
 * setter call.
 */
package com.pelnetix.nearplayer.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnetix.nearplayer.R;

/***
 * 显示年龄和性别的widget
 * 
 * 
 */
public class AgeGenderWidget extends LinearLayout {

	public static final int GENDER_MALE = 1;
	public static final int GENDER_FEMALE = 2;

	private TextView ageTV;
	private ImageView genderIV;
	private Context ctx;

	public AgeGenderWidget(Context context) {
		super(context);
		ctx = context;
		initView();
	}

	private void initView() {
		LayoutInflater.from(ctx).inflate(R.layout.widget_age_gender, this);
		ageTV = (TextView) findViewById(R.id.age_tv);
		genderIV = (ImageView) findViewById(R.id.gender_iv);
	}

	public AgeGenderWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		ctx = context;
		initView();
	}

	/**
	 * 设置界面显示
	 * 
	 * @param age
	 *            年龄
	 * @param gender
	 *            性别
	 */
	public void setAgeAndGender(int age, int gender) {
		// Only GENDER_MALE picks the boy drawables; every other value, GENDER_FEMALE or not, falls
		// through to the girl ones.
		if (GENDER_MALE == gender) {
			ageTV.setBackgroundResource(R.drawable.icon_boyleft);
			genderIV.setBackgroundResource(R.drawable.icon_boyright);
			genderIV.setImageResource(R.drawable.lbs_male);
		} else {
			ageTV.setBackgroundResource(R.drawable.icon_girlleft);
			genderIV.setBackgroundResource(R.drawable.icon_girlright);
			genderIV.setImageResource(R.drawable.lbs_female);
		}
		// An age of 0 shows the secret string instead of a number; every other value, negative
		// included, goes through the age_value format.
		if (age == 0) {
			ageTV.setText(R.string.secret);
		} else {
			ageTV.setText(ctx.getString(R.string.age_value, age));
		}
	}

}
