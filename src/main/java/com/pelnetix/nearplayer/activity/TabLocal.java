/*
 * A tab that creates a new LocalCityPage for the given root activity whenever newTabPage is
 * called.
 */
package com.pelnetix.nearplayer.activity;

import com.pelnetix.base.activity.BasePage;
import com.pelnetix.base.activity.BaseTab;
import com.pelnetix.base.activity.RootActivity;

public class TabLocal extends BaseTab {

	public TabLocal(RootActivity thisActivity) {
		super(thisActivity);
	}

	@Override
	public BasePage newTabPage(RootActivity thisActivity) {
		return new LocalCityPage(thisActivity);
	}

}
