/*
 * Handles a tap on an ad according to its type. Type 1 shows a toast and starts downloading the
 * ad's app, tagged with DOWNLOAD_FROM_ADV. Type 2 opens the ad's link and title in a web view. A
 * null ad or any other type does nothing.
 */
package com.pelnetix.nearplayer.activity;

import com.pelnetix.base.app.download.AppManagerCenter;
import com.pelnetix.base.uiutils.UIUtils;
import com.pelnetix.nearplayer.R;
import com.pelnetix.nearplayer.net.protocol.Ad;
import com.pelnetix.nearplayer.net.protocol.App;

public class AdvUtils {
	public static void onClickAdv(Ad adv) {
		if (adv != null) {
			switch (adv.getAdType()) {
			case 1:
				UIUtils.showToast(R.string.tip_download);
				AppManagerCenter.startDownload(adv.getApp(), App.DOWNLOAD_FROM_ADV, null);
				break;
			case 2:
				UIUtils.gotoWebViewActivity(adv.getLinkUrl(), adv.getAdTitle(), true);
				break;
			default:
				break;
			}
		}
	}
}
