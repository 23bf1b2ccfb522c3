/*
 * A tab that builds a new HomePage for its root activity whenever BaseTab calls newTabPage for the
 * tab's page.
 */
package com.pelnetix.nearplayer.activity;

import com.pelnetix.base.activity.BasePage;
import com.pelnetix.base.activity.BaseTab;
import com.pelnetix.base.activity.RootActivity;

public class TabHome extends BaseTab {

    public TabHome(RootActivity thisActivity) {
        super(thisActivity);
    }

    @Override
    public BasePage newTabPage(RootActivity thisActivity) {
        return new HomePage(thisActivity);
    }

}
