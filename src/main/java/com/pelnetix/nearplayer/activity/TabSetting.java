/*
 * A tab that supplies the settings screen by creating a new SettingPage for the given root
 * activity on each newTabPage call.
 */
package com.pelnetix.nearplayer.activity;

import com.pelnetix.base.activity.BasePage;
import com.pelnetix.base.activity.BaseTab;
import com.pelnetix.base.activity.RootActivity;

public class TabSetting extends BaseTab {

    public TabSetting(RootActivity thisActivity) {
        super(thisActivity);
    }

    @Override
    public BasePage newTabPage(RootActivity thisActivity) {
    	return new SettingPage(thisActivity);
    }

}
