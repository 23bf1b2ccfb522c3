package com.pelnetix.nearplayer.activity;

import com.pelnetix.base.activity.BasePage;
import com.pelnetix.base.activity.BaseTab;
import com.pelnetix.base.activity.RootActivity;

public class MessagesTab extends BaseTab {

    public MessagesTab(RootActivity thisactivity) {
        super(thisactivity);
    }

    @Override
    public BasePage newTabPage(RootActivity thisactivity) {
        return null;
    }

}
