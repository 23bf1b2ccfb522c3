/*
 * Constants and lookups for profile and filter options. The INFO_TYPE_ codes name the option
 * kinds, and each Integer array lists string resource ids in display order. The static methods
 * turn a chosen string id into an array position, a one-based option number or a time span.
 */
package com.pelnetix.base.uiutils;

import com.pelnetix.nearplayer.R;

public class UserInfoOptions {
	/**
	 * UIUtils.gotoModifyUserInfo opens a screen only for codes 1 to 5.
	 */
	public static final int INFO_TYPE_AGE = 1;
	public static final int INFO_TYPE_JOB = 2;
	public static final int INFO_TYPE_HEIGHT = 3;
	public static final int INFO_TYPE_INCOMING = 4;
	public static final int INFO_TYPE_INTEREST = 5;
	public static final int INFO_TYPE_GENDER = 6;
	public static final int INFO_TYPE_LAST_TIME = 7;
	
	/**
	 * The first entry, umlimit, also opens optionGender, so index 0 stands for it in both position
	 * lookups below.
	 */
	public static final Integer[] optionAge = {
		R.string.umlimit, //不限
		R.string.option_age_s1,
		R.string.option_age_s2,
		R.string.option_age_s3,
		R.string.option_age_s4,
		R.string.option_age_s5,
		R.string.option_age_s6,
		R.string.option_age_s7
		};
	
	
	public static final Integer[] optionGender = {
		R.string.umlimit, //不限
		R.string.male,
		R.string.female
		};
	
	public static final Integer[] optionIncoming = {
		R.string.opt_incoming1,
		R.string.opt_incoming2,
		R.string.opt_incoming3,
		R.string.opt_incoming4,
		R.string.opt_incoming5
		};
	
	public static final Integer[] optionHeight = {
		R.string.opt_height_1,
		R.string.opt_height_2,
		R.string.opt_height_3,
		R.string.opt_height_4,
		R.string.opt_height_5,
		R.string.opt_height_6
		};
	
	public static final Integer[] optionLastTime = {
		R.string.opt_4_hour,
		R.string.opt_2_hour,
		R.string.opt_1_hour,
		R.string.opt_30_mm,
		R.string.opt_time
		};
	
	
	public static final Integer[] optionJob = {
		R.string.opt_student,
		R.string.opt_soldier,
		R.string.opt_boss,
		R.string.opt_staff,
		R.string.opt_farmer,
		R.string.opt_offcial,
		R.string.opt_free,
		R.string.opt_others
		};
	
	public static final Integer[] optionInterest = {
		R.string.opt_interest_sport,
		R.string.opt_interest_cooking,
		R.string.opt_interest_read,
		R.string.opt_interest_movie,
		R.string.opt_interest_net,
		R.string.opt_interest_music,
		R.string.opt_interest_animal,
		R.string.opt_interest_camera,
		R.string.opt_interest_travel
		};
	
	/**
	 * Returns the id's position in optionAge; an id that is not found also returns 0, the same as
	 * umlimit.
	 */
	public static int getAgeOption(int chooseAgeStrId){
		int size = optionAge.length;
		for(int i = 0;i<size;i++){
			if(chooseAgeStrId==optionAge[i].intValue()){
				return i;
			}
		}
		return 0;
	}
	
/**
 * Works like getAgeOption over optionGender: male gives 1, female gives 2, and an unknown id gives
 * 0.
 */
public static int getGenderOption(int chooseGenderStrId){
		
		int size = optionGender.length;
		for(int i = 0;i<size;i++){
			if(chooseGenderStrId==optionGender[i].intValue()){
				return i;
			}
		}
		return 0;
	}
/**
 * One hour maps to 60, so the result is in minutes; opt_time or any unknown id keeps the default
 * 24*60*3 = 4320, which is three days.
 */
public static int getTimeScope(int timeOptionStrId){
		
		int time = 24*60*3;
		switch(timeOptionStrId){
			case R.string.opt_30_mm:
				time = 30;
				break;
			case R.string.opt_1_hour:
				time = 60;
				break;
			case R.string.opt_2_hour:
				time = 120;
				break;
			case R.string.opt_4_hour:
				time = 240;
				break;
		}
		return time;
	}
	
	/**
	 * Returns a one-based position so that 0 can mean not found or a null array. Example: opt_boss
	 * sits at index 2 of optionJob, which gives 3.
	 */
	public static int getOptionId(Integer[] options,int optionStrId){
		int optionsSize = 0;
		if(options!=null){
			optionsSize = options.length;
			for(int i = 0;i<optionsSize;i++){
				if(optionStrId==options[i].intValue()){
					return (i+1);
				}
			}
		}
		return 0;
	}
	
	
	

	
}
