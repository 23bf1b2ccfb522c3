/*
 * Launcher screen. onCreate sends a one-time activation report, starts PushService, auto-logs in
 * and requests one location fix. It then goes straight to HomePageActivity, or shows the intro
 * pager first. Two flags stored as the string "true" through DataStoreUtils control this: one for
 * activation and one for the intro. The intro pages are built from drawable ids and released in
 * onDestroy.
 */
package com.pelnetix.nearplayer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.pelnetix.base.activity.RootActivity;
import com.pelnetix.base.lbs.BaiduLBSUtils;
import com.pelnetix.base.net.NetConstants;
import com.pelnetix.base.net.OnNetResponseListener;
import com.pelnetix.base.utils.DataStoreUtils;
import com.pelnetix.nearplayer.R;
import com.pelnetix.nearplayer.net.ActiveAppNet;
import com.pelnetix.nearplayer.net.protocol.resp.AppActiveResp;
import com.pelnetix.nearplayer.service.PushService;
import com.viewpagerindicator.CirclePageIndicator;
import com.viewpagerindicator.InnerViewPagerAdapter;

import java.util.ArrayList;

/**
 * 启动界面：激活上报一次，启动推送服务，自动登录，定位一次；首次运行先显示介绍页，然后进入首页
 */
public class MainActivity extends RootActivity {

	/**
	 * Saved only when the user taps the enter button on the intro.
	 */
	private static final String KEY_INTRO_SHOWN = "intro_shown";
	/**
	 * Saved only after the activation request succeeds, so a failed report is sent again on the
	 * next launch.
	 */
	private static final String KEY_APP_ACTIVE = "app_active";
	private static final int[] introImgs = { R.drawable.intro_page1,
			R.drawable.intro_page2, R.drawable.intro_page3 };

	private ArrayList<AppIntroducePage> introPages;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activeApp();
		startService(new Intent(this, PushService.class));
		LoginActivity.autoLogin();
		// 启动时定位一次，同城页按此位置查附近的玩家
		BaiduLBSUtils.getBaiduLBSInstance(getApplicationContext()).requestLBSSingle();
		// Any stored value other than "true", including none, shows the intro.
		if ("true".equals(DataStoreUtils.readLocalInfo(KEY_INTRO_SHOWN))) {
			gotoHome();
		} else {
			showIntroduce();
		}
	}

	/**
	 * 应用激活，成功后不再上报
	 */
	private void activeApp() {
		if ("true".equals(DataStoreUtils.readLocalInfo(KEY_APP_ACTIVE))) {
			return;
		}
		new ActiveAppNet(new OnNetResponseListener<AppActiveResp>() {
			@Override
			public void sendNetResponseMsg(int what, AppActiveResp data, String msg) {
				if (NetConstants.WHAT_SUCCESS == what) {
					DataStoreUtils.saveLocalInfo(KEY_APP_ACTIVE, "true");
				}
			}
		}).doRequest();
	}

	private void showIntroduce() {
		setContentView(R.layout.activity_main);
		// One AppIntroducePage per drawable, in the order of introImgs.
		introPages = new ArrayList<AppIntroducePage>();
		for (int resId : introImgs) {
			introPages.add(new AppIntroducePage(this, resId));
		}
		ViewPager viewPager = (ViewPager) findViewById(R.id.intro_vp);
		viewPager.setAdapter(new IntroPagerAdapter());
		// Final for the listeners below. Its starting visibility comes from the layout, since it
		// changes only when a page is selected.
		final View enterBtn = findViewById(R.id.intro_enter_btn);
		enterBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DataStoreUtils.saveLocalInfo(KEY_INTRO_SHOWN, "true");
				gotoHome();
			}
		});
		CirclePageIndicator indicator = (CirclePageIndicator) findViewById(R.id.intro_indicator);
		indicator.setViewPager(viewPager);
		// Set on the indicator, which after setViewPager receives the pager's page changes and
		// passes them on.
		indicator.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// 最后一页显示进入按钮
				enterBtn.setVisibility(position == introImgs.length - 1 ? View.VISIBLE : View.GONE);
			}
		});
	}

	private void gotoHome() {
		startActivity(new Intent(this, HomePageActivity.class));
		// Finishing keeps this screen out of the back stack behind the home page.
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Null when the intro was skipped.
		if (introPages != null) {
			for (AppIntroducePage page : introPages) {
				page.onDestroy();
			}
		}
	}

	@Override
	public String getActivityName() {
		return "MainActivity";
	}

	private class IntroPagerAdapter extends PagerAdapter implements InnerViewPagerAdapter {

		@Override
		public View getInnerView(int position) {
			// Page views are created once in showIntroduce and reused, so destroyItem only
			// detaches them.
			return introPages.get(position).getView();
		}

		@Override
		public int getCount() {
			return introPages.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View view = getInnerView(position);
			container.addView(view);
			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
