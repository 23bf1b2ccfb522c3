package com.pelnetix.nearplayer.activity;

import com.pelnetix.base.activity.BasePage;
import com.pelnetix.base.activity.BaseTab;
import com.pelnetix.base.activity.RootActivity;

public class LocalCityTab extends BaseTab {

    public LocalCityTab(RootActivity thisactivity) {
        super(thisactivity);
    }

    @Override
    public BasePage newTabPage(RootActivity thisactivity) {
        return null;
    }

}
