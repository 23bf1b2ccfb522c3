/*
 * Lists the download tasks held by DownloadTaskMgr and keeps that list current while the screen
 * exists. The adapter is filled from the task manager in onCreate and again on each resume.
 * Between those, a UIDownLoadListener registered with AppManagerCenter pushes changes: refresh
 * callbacks only redraw rows, start and cancel reload the whole task list, and a finish is handed
 * to the adapter by package name. onDestroy releases the adapter and unregisters the listener.
 */
package com.pelnetix.nearplayer.activity;

import android.os.Bundle;
import android.widget.ListView;

import com.pelnetix.base.activity.ActionBarActivity;
import com.pelnetix.base.app.download.AppManagerCenter;
import com.pelnetix.base.app.download.DownloadTaskMgr;
import com.pelnetix.base.app.download.UIDownLoadListener;
import com.pelnetix.nearplayer.R;
import com.pelnetix.nearplayer.adapter.DownloadMgrAdapter;

public class DownloadManagerActivity extends ActionBarActivity {
	private DownloadMgrAdapter adapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_download_mgr);
		setTitle(R.string.download_mgr);
		setLeftActionBtn(0, R.drawable.back);
		ListView lv = (ListView)findViewById(R.id.download_game_lv);
		adapter = new DownloadMgrAdapter(this);
		lv.setAdapter(adapter);
		adapter.updateDownloadTasks(DownloadTaskMgr.getInstance().getDownloadTasks());
		// The listener is registered after the adapter is built, because every one of its
		// callbacks calls into the adapter.
		AppManagerCenter.setDownloadRefreshHandle(uiDownloadListener);
	}
	@Override
	protected void onResume() {
		super.onResume();
		adapter.updateDownloadTasks(DownloadTaskMgr.getInstance().getDownloadTasks());
	}

	@Override
	protected void onDestroy() {
	    super.onDestroy();
		adapter.release();
		AppManagerCenter.removeDownloadRefreshHandle(uiDownloadListener);
	}
	@Override
	public String getActivityName() {
		return "DownloadManagerActivity";
	}
	
	/**
	 * Initialised along with the activity object, so the same instance already exists when
	 * onCreate registers it and when onDestroy removes it.
	 */
	private UIDownLoadListener uiDownloadListener = new UIDownLoadListener() {
		
		@Override
		public void onRefreshUI(String packageName) {
		    adapter.notifyDataSetChanged();
		}
		
		@Override
		protected void onFinish(String packageName) {
		    adapter.taskLoadingSuccess(packageName);
		}
		
		@Override
		protected void onStart(String packageName) {
		    adapter.updateDownloadTasks(DownloadTaskMgr.getInstance().getDownloadTasks());
		}
		
		@Override
		protected void onCancel(String packageName) {
		    adapter.updateDownloadTasks(DownloadTaskMgr.getInstance().getDownloadTasks());
		}
	};
}
