/*
 * Builds one BasePage per tab lazily through the subclass's newTabPage and hands its view to a
 * TabHost as the tab's content. onResume creates the page if the tab was never shown, while
 * onPause forwards only once a page exists.
 */
package com.pelnetix.base.activity;

import android.view.View;
import android.widget.TabHost;

public abstract class BaseTab implements TabHost.TabContentFactory
{
    private BasePage tabPage;

    private RootActivity activity;

    public BaseTab(RootActivity thisActivity)
    {
        activity = thisActivity;
    }

    public View createTabContent(String tag)
    {
        if (tabPage == null)
        {
            tabPage = newTabPage(activity);
        }
        return tabPage.getView();
    }

    public void onResume()
    {
        if (tabPage == null)
        {
            tabPage = newTabPage(activity);
            tabPage.getView();
        }
        tabPage.onResume();
    }

    public void onPause()
    {
        if(tabPage != null)
        {
            tabPage.onPause();
        }
    }

    public abstract BasePage newTabPage(RootActivity thisActivity);
}
