/*
 * A tab whose newTabPage returns null, so it supplies no page; TabSetting is the tab that creates
 * SettingPage.
 */
package com.pelnetix.nearplayer.activity;

import com.pelnetix.base.activity.BasePage;
import com.pelnetix.base.activity.BaseTab;
import com.pelnetix.base.activity.RootActivity;

public class SettingTab extends BaseTab {

    public SettingTab(RootActivity thisActivity) {
        super(thisActivity);
    }

    @Override
    public BasePage newTabPage(RootActivity thisActivity) {
    	return null;
    }
}
