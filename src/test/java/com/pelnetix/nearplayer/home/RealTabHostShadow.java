package com.pelnetix.nearplayer.home;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Lets the framework's own TabHost run (tabs in the TabWidget, content in the FrameLayout,
 * setCurrentTab ignoring the current index) instead of Robolectric's fake ShadowTabHost, whose
 * setCurrentTab always calls the listener and so loops with HomePageActivity.focusTab.
 */
@Implements(TabHost.class)
public class RealTabHostShadow extends ShadowViewGroup {

	/** The same for TabHost.TabSpec: the real spec builds indicator and content. */
	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpecShadow {
	}
}
