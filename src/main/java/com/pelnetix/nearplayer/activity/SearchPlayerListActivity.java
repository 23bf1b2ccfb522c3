/*
 * Shows the results of a player search in a pull-to-refresh XListView, reading the criteria from
 * intent extras whose keys are declared at the end of the class. A SearchDataMgr is created on the
 * first search and reports back through uiListener. A players update reloads the adapter with
 * every player the manager holds. Pull-to-refresh resets the manager and searches again, and
 * load-more asks the manager for the next batch.
 */
package com.pelnetix.nearplayer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.pelnetix.base.activity.ActionBarActivity;
import com.pelnetix.base.datamgr.AbstractDataManager;
import com.pelnetix.base.datamgr.DataMgrMessages;
import com.pelnetix.base.utils.MLog;
import com.pelnetix.base.widgets.pulllist.XListView;
import com.pelnetix.nearplayer.R;
import com.pelnetix.nearplayer.adapter.PlayerAdapter;
import com.pelnetix.nearplayer.datamgr.SearchDataMgr;

public class SearchPlayerListActivity extends ActionBarActivity implements
		XListView.IXListViewListener {
	private PlayerAdapter playerAdapter;
	private XListView playerLV;
	private SearchDataMgr searchDataMgr;
	
	private int searchAge;
	private int searchGender;
	private int searchTime;
	private String province;
	private String city;
	/**
	 * Every callback, whatever its message, hides the waiting view and stops both list indicators,
	 * so neither is left spinning.
	 */
	protected AbstractDataManager.OnUiDataMgrListener uiListener = new AbstractDataManager.OnUiDataMgrListener() {
		@Override
		public void onBack(int what, int arg1, int arg2, Object obj) {
			hideWaiting();
			playerLV.stopRefresh();
			playerLV.stopLoadMore();
			switch (what) {
				// MSG_PLAYERS_UPDATE replaces the adapter contents with everything the manager holds
				// so far.
				case DataMgrMessages.MSG_PLAYERS_UPDATE:
					playerAdapter.allPlayers(searchDataMgr.getPlayers());
					break;
			}			
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setNeedAddWaitingView(true);
		setContentView(R.layout.activity_searchplayer_list);
		setLeftActionBtn(0, R.drawable.back);
		setTitle(R.string.search);
		
		Intent intent = getIntent();
		// Missing extras fall back to age 1, gender 2 and time 1440; a missing province or city
		// gives null.
		searchAge = intent.getIntExtra(SEARCH_AGE, 1);
		searchGender = intent.getIntExtra(SEARCH_GENDER, 2);
		searchTime = intent.getIntExtra(SEARCH_TIME, 1440);
		province = intent.getStringExtra(SEARCH_PROVINCE);
		city = intent.getStringExtra(SEARCH_CITY);
		
		playerLV = (XListView) findViewById(R.id.searchplayer_lv);
		playerLV.setPullLoadEnable(true);
		playerLV.setPullRefreshEnable(true);
		playerLV.setXListViewListener(this, 0);
		playerLV.setRefreshTime();
		
		playerAdapter = new PlayerAdapter(getApplicationContext());
		playerLV.setAdapter(playerAdapter);
		
		playerLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				MLog.info("homeListView position =" + position + ", id = "
						+ id);
				playerAdapter.onItemClick(id);
			}
		});
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Searches only while the adapter is empty, so the first resume starts the search and a
		// later resume keeps the list already shown.
		if(playerAdapter.isEmpty()) {
			doSearch();
			showWaiting();
		}
	}
	
	private void doSearch() {
		if(searchDataMgr == null) {
			searchDataMgr = new SearchDataMgr(uiListener);
		}
		searchDataMgr.doSearch(searchAge, searchGender, searchTime, province, city);
	}

	@Override
	public String getActivityName() {
		return null;
	}

	@Override
	public void onRefresh(int id) {
		// Uses the manager created by the first doSearch from onResume; the reset comes before the
		// new search.
		searchDataMgr.resetSearch();
		doSearch();
	}

	@Override
	public boolean hasMoreData(int id) {
		// Reports no more data until the manager exists.
		return searchDataMgr != null && searchDataMgr.hasMore();
	}

	@Override
	public void onLoadMore(int id) {
		searchDataMgr.doSearchMore();
	}
	
	/**
	 * Extra keys shared with SearchPlayerActivity, which fills them.
	 */
	public static final String SEARCH_AGE="s_age";
	public static final String SEARCH_GENDER="s_gender";
	public static final String SEARCH_TIME="s_time";
	public static final String SEARCH_PROVINCE="s_province";
	public static final String SEARCH_CITY="s_city";

}
