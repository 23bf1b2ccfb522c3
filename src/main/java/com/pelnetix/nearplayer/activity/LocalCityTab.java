/*
 * Hands the owning activity to BaseTab and returns null from newTabPage, so this class builds no
 * page instance itself.
 */
package com.pelnetix.nearplayer.activity;

import com.pelnetix.base.activity.BasePage;
import com.pelnetix.base.activity.BaseTab;
import com.pelnetix.base.activity.RootActivity;

public class LocalCityTab extends BaseTab {

    public LocalCityTab(RootActivity thisActivity) {
        super(thisActivity);
    }

    @Override
    public BasePage newTabPage(RootActivity thisActivity) {
        return null;
    }

}
