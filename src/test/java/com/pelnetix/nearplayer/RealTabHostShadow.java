package com.pelnetix.nearplayer;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Lets tests run android.widget.TabHost's own code. Robolectric's built-in TabHost shadow keeps
 * the tab indicators out of the TabWidget and calls the change listener on every setCurrentTab,
 * which the home screen's tab switching (focusTab) does not expect.
 */
@Implements(TabHost.class)
public class RealTabHostShadow extends ShadowViewGroup {

	/** Its TabSpec runs its own code as well. */
	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpec {
	}
}
