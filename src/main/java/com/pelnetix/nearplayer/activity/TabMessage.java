/*
 * A tab that supplies its page by creating a new MessagePage for the given root activity each time
 * newTabPage is called.
 */
package com.pelnetix.nearplayer.activity;

import com.pelnetix.base.activity.BasePage;
import com.pelnetix.base.activity.BaseTab;
import com.pelnetix.base.activity.RootActivity;

public class TabMessage extends BaseTab {

    public TabMessage(RootActivity thisActivity) {
        super(thisActivity);
    }

    @Override
    public BasePage newTabPage(RootActivity thisActivity) {
        return new MessagePage(thisActivity);
    }

}
