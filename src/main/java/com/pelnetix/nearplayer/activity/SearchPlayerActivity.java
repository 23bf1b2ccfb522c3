/*
 * Collects search criteria (last-active time, age, gender, province and city) on one screen and
 * starts SearchPlayerListActivity with them as intent extras. Each criterion is held as the string
 * resource id of the chosen option. PopMenu pop-ups overwrite those ids and the matching value
 * label, and doSearch turns them into search codes through UserInfoOptions only when the search
 * starts. The area comes from MyLocationListener's static province and city when a province is
 * known, otherwise from PopChooseArea's default. The area menu's callback keeps the province and
 * city fields in step with the label. All clicks go through the single onViewClick listener, which
 * dispatches on view id.
 */
package com.pelnetix.nearplayer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.pelnetix.base.activity.ActionBarActivity;
import com.pelnetix.base.lbs.MyLocationListener;
import com.pelnetix.base.uiutils.PopChooseArea;
import com.pelnetix.base.uiutils.UserInfoOptions;
import com.pelnetix.base.widgets.PopMenu;
import com.pelnetix.nearplayer.R;

public class SearchPlayerActivity extends ActionBarActivity {
	/**
	 * Arrays of string resource ids shown by the pop-up menus; initSearchOptions must fill them
	 * before onCreate reads optionTime[0] and optionAge[0].
	 */
	private Integer[] optionGender;
	private Integer[] optionAge;
	private Integer[] optionTime;

	/**
	 * Chosen options as string resource ids, not search codes; doSearch converts each one with
	 * UserInfoOptions.
	 */
	private int chooseGenderStrId;
	private int chooseAgeStrId;
	private int chooseTimeStrId;

	/**
	 * Set by initCities and by the area menu callback, and sent unchanged as the province and city
	 * extras.
	 */
	private String city;
	private String province;
	private PopChooseArea chooseAreaMenu;
	
	private TextView ageTV;
	private TextView genderTV;
	private TextView lbsTV;
	private TextView timeTV;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_player);
		setTitle(R.string.search_title);
		setLeftActionBtn(0, R.drawable.back);
		setRightActionBtn(R.string.meet_her, R.drawable.arrow_up);

		initSearchOptions();

		View timeView = findViewById(R.id.time_view);
		// Time and age start at the first entry of their option lists, while gender starts at
		// female rather than at optionGender[0].
		chooseTimeStrId = optionTime[0];
		timeTV = setOptionKeyValue(timeView, R.string.search_time,
				chooseTimeStrId);

		View ageView = findViewById(R.id.age_view);
		chooseAgeStrId = optionAge[0];
		ageTV = setOptionKeyValue(ageView, R.string.search_age, chooseAgeStrId);

		View genderView = findViewById(R.id.gender_view);
		chooseGenderStrId = R.string.female;
		genderTV = setOptionKeyValue(genderView, R.string.search_gender,
				chooseGenderStrId);

		initCities();
		View localView = findViewById(R.id.local_view);
		TextView keyView = (TextView) localView.findViewById(R.id.item_key_tv);
		keyView.setText(R.string.search_lbs);
		lbsTV = (TextView) localView.findViewById(R.id.item_value_tv);
		lbsTV.setText(chooseAreaMenu.getChooseProvince() + "." + chooseAreaMenu.getChooseCity());
		localView.setOnClickListener(onViewClick);

		View searchView = findViewById(R.id.search_rl);
		searchView.setOnClickListener(onViewClick);
	}

	/**
	 * A field initializer, so it already holds the listener when onCreate passes it to
	 * setOptionKeyValue and setOnClickListener.
	 */
	private View.OnClickListener onViewClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int vId = v.getId();
			switch (vId) {
				case R.id.search_rl:
					doSearch();
					break;
				case R.id.gender_view:
					showGenderPopMenu();
					break;
				case R.id.age_view:
					showAgePopMenu();
					break;
				case R.id.local_view:
					onChooseCity();
					break;
				case R.id.time_view:
					showTimePopMenu();
					break;
			}
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		onViewClick = null;
	}

	/**
	 * Starts the result list with the current choices; without a location the area is the
	 * menu's default (the first province and its first city).
	 */
	private void doSearch() {
		Intent intent = new Intent(this, SearchPlayerListActivity.class);
		int searchAge = UserInfoOptions.getAgeOption(chooseAgeStrId);
		intent.putExtra(SearchPlayerListActivity.SEARCH_AGE, searchAge);

		int searchGender = UserInfoOptions.getGenderOption(chooseGenderStrId);
		intent.putExtra(SearchPlayerListActivity.SEARCH_GENDER, searchGender);

		int searchTime = UserInfoOptions.getTimeScope(chooseTimeStrId);
		intent.putExtra(SearchPlayerListActivity.SEARCH_TIME, searchTime);

		intent.putExtra(SearchPlayerListActivity.SEARCH_PROVINCE, province);
		intent.putExtra(SearchPlayerListActivity.SEARCH_CITY, city);
		startActivity(intent);
	}

	/**
	 * Fills a row's key and value labels and makes the row clickable; it returns the value label
	 * so the menu callbacks can later show a new choice.
	 */
	private TextView setOptionKeyValue(View v, int key, int value) {
		TextView keyTV = (TextView) v.findViewById(R.id.item_key_tv);
		keyTV.setText(key);
		TextView valueTV = (TextView) v.findViewById(R.id.item_value_tv);
		valueTV.setText(value);
		v.setOnClickListener(onViewClick);
		return valueTV;
	}

	private void initSearchOptions() {
		optionGender = UserInfoOptions.optionGender;
		optionTime = UserInfoOptions.optionLastTime;
		optionAge = UserInfoOptions.optionAge;
	}

	// for lbs
	private void initCities() {
		// The menu is built once; later calls from onChooseCity reuse the same instance.
		if (chooseAreaMenu == null) {
			PopChooseArea.OnChooseAreaMenu listener = new PopChooseArea.OnChooseAreaMenu() {
				@Override
				public void onChooseArea(String chooseProvince, String chooseCity) {
					province = chooseProvince;
					city = chooseCity;
					lbsTV.setText(province + "."
							+ city);
				}
			};
			
			// A located city is used only when the province is non-empty; the city is then copied
			// as it is. Without a location, province and city may still be null when passed to
			// PopChooseArea.
			if(!TextUtils.isEmpty(MyLocationListener.LBSProvince)) {
				province = MyLocationListener.LBSProvince;
				city = MyLocationListener.LBSCity;
			}
			
			chooseAreaMenu = new PopChooseArea(this, listener, province, city);
			// 没有定位时用菜单默认的省市，与界面显示的一致
			province = chooseAreaMenu.getChooseProvince();
			city = chooseAreaMenu.getChooseCity();
		}
	}

	private void onChooseCity() {
		initCities();
		chooseAreaMenu.showPopAreaMenu();
	}

	private void showGenderPopMenu() {
		PopMenu.OnMenuItemClickListener menuListener = new PopMenu.OnMenuItemClickListener() {
			@Override
			public void onMenuClick(int stringId, int position) {
				// stringId is one of the optionGender ids; it is converted only in doSearch.
				chooseGenderStrId = stringId;
				genderTV.setText(getString(stringId));
			}
		};
		PopMenu menu = new PopMenu(this, optionGender, menuListener,
				getString(R.string.search_gender), chooseGenderStrId,false);
		menu.showPopMenu();
	}

	private void showAgePopMenu() {
		PopMenu.OnMenuItemClickListener menuListener = new PopMenu.OnMenuItemClickListener() {
			@Override
			public void onMenuClick(int stringId, int position) {
				ageTV.setText(stringId);
				chooseAgeStrId = stringId;
			}
		};
		PopMenu menu = new PopMenu(this, optionAge, menuListener,
				getString(R.string.search_age), chooseAgeStrId,false);
		menu.showPopMenu();
	}

	private void showTimePopMenu() {
		PopMenu.OnMenuItemClickListener menuListener = new PopMenu.OnMenuItemClickListener() {
			@Override
			public void onMenuClick(int stringId, int position) {
				timeTV.setText(stringId);
				chooseTimeStrId = stringId;
			}
		};
		PopMenu menu = new PopMenu(this, optionTime, menuListener,
				getString(R.string.search_time), chooseTimeStrId,false);
		menu.showPopMenu();
	}

	@Override
	public String getActivityName() {
		return null;
	}

}
