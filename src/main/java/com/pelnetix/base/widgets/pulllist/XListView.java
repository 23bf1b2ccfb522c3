/*
 * A ListView with a pull-down refresh header and a load-more footer, driven by onTouchEvent and by
 * taps on the footer hint. Dragging down at the top grows the header. Releasing it taller than
 * refreshHeight calls onRefresh on the IXListViewListener. Load more starts on an upward drag with
 * the last row visible, or on a footer tap, and only when the listener reports more data. Any
 * change or invalidation of the wrapped adapter clears both the refreshing and loading states, so
 * callers usually just update their adapter.
 */
package com.pelnetix.base.widgets.pulllist;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.pelnetix.nearplayer.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 下拉刷新、上拉（或点底部）加载更多的 ListView：第 0 行是刷新头，最后一行是加载更多的脚。
 * 适配器数据变化时结束刷新和加载状态。
 */
public class XListView extends ListView {

	public interface IXListViewListener {
		public void onRefresh(int id);

		public boolean hasMoreData(int id);

		public void onLoadMore(int id);
	}

	/**
	 * Finger travel is divided by this, so a 36 px drag adds 20 px of header.
	 */
	private static final float PULL_RATIO = 1.8f;

	private IXListViewListener listener;
	/**
	 * Passed back in each callback so one listener can serve several lists.
	 */
	private int listenerId;

	private View headerContent;
	private TextView headerHintTV;
	private TextView headerTimeTV;
	private int refreshHeight;

	private View footerView;
	private TextView footerHintTV;

	private boolean enablePullRefresh = true;
	private boolean enablePullLoad = true;
	private boolean refreshing = false;
	private boolean loading = false;
	/**
	 * -1 means no drag is being tracked; reset on up, cancel and other actions.
	 */
	private float lastY = -1;

	private ListAdapter dataAdapter;
	/**
	 * Registered on the caller's adapter in setAdapter, so any data update ends a pending refresh
	 * or load.
	 */
	private DataSetObserver dataObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			stopRefresh();
			stopLoadMore();
		}

		@Override
		public void onInvalidated() {
			onChanged();
		}
	};

	public XListView(Context context) {
		super(context);
		initView(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public XListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	private void initView(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View header = inflater.inflate(R.layout.xlistview_header, this, false);
		headerContent = header.findViewById(R.id.xlistview_header_content);
		headerHintTV = (TextView) header.findViewById(R.id.xlistview_header_hint_textview);
		headerTimeTV = (TextView) header.findViewById(R.id.xlistview_header_time);
		// 60 dp in pixels; a header taller than this on release triggers a refresh and is the
		// height held while refreshing.
		refreshHeight = (int) (60 * context.getResources().getDisplayMetrics().density);
		setHeaderHeight(0);
		addHeaderView(header, null, false);

		footerView = inflater.inflate(R.layout.xlistview_footer, this, false);
		footerHintTV = (TextView) footerView.findViewById(R.id.xlistview_footer_hint_textview);
		footerHintTV.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		addFooterView(footerView, null, false);
		// updateFooter returns early while footerView is null, which covers calls made before this
		// point assigns it.
		updateFooter();
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// Unregister from the old adapter so its later changes no longer stop this list's refresh
		// or load.
		if (dataAdapter != null) {
			dataAdapter.unregisterDataSetObserver(dataObserver);
		}
		dataAdapter = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(dataObserver);
		}
		// Super gets the plain adapter; ListView itself combines it with the added header and
		// footer.
		super.setAdapter(adapter);
		updateFooter();
	}

	public void setXListViewListener(IXListViewListener l, int id) {
		listener = l;
		listenerId = id;
		updateFooter();
	}

	public void setPullRefreshEnable(boolean enable) {
		enablePullRefresh = enable;
		// Turning pull refresh off also collapses a refresh in progress.
		if (!enable) {
			stopRefresh();
		}
	}

	public void setPullLoadEnable(boolean enable) {
		enablePullLoad = enable;
		updateFooter();
	}

	/** 刷新头显示当前时间作为最近更新时间 */
	public void setRefreshTime() {
		String time = new SimpleDateFormat("MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());
		headerTimeTV.setText(getContext().getString(R.string.xlistview_header_last_time, time));
	}

	public void stopRefresh() {
		// Acts only while refreshing, so the observer calling it on every data change is harmless.
		if (refreshing) {
			refreshing = false;
			setHeaderHeight(0);
			headerHintTV.setText(R.string.xlistview_header_hint_normal);
		}
	}

	public void stopLoadMore() {
		loading = false;
		updateFooter();
	}

	private void startRefresh() {
		refreshing = true;
		setHeaderHeight(refreshHeight);
		headerHintTV.setText(R.string.xlistview_header_hint_loading);
		if (listener != null) {
			listener.onRefresh(listenerId);
		}
	}

	private void startLoadMore() {
		// Prevents a second request while one is loading, loading during a refresh, and calls
		// without more data; canLoadMore also guarantees listener is non-null for the call below.
		if (loading || refreshing || !canLoadMore()) {
			return;
		}
		loading = true;
		updateFooter();
		listener.onLoadMore(listenerId);
	}

	private boolean canLoadMore() {
		return enablePullLoad && listener != null && listener.hasMoreData(listenerId);
	}

	// 没数据时不显示脚；不能加载时提示没有更多
	private void updateFooter() {
		if (footerView == null) {
			return;
		}
		// The hint is hidden when loading is disabled or there is no data. Otherwise the text
		// takes the first match: loading, more available, no more.
		boolean empty = dataAdapter == null || dataAdapter.isEmpty();
		footerHintTV.setVisibility(enablePullLoad && !empty ? View.VISIBLE : View.GONE);
		if (loading) {
			footerHintTV.setText(R.string.xlistview_footer_hint_loading);
		} else if (canLoadMore()) {
			footerHintTV.setText(R.string.xlistview_footer_hint_normal);
		} else {
			footerHintTV.setText(R.string.xlistview_footer_hint_nomore);
		}
	}

	private int getHeaderHeight() {
		return headerContent.getLayoutParams().height;
	}

	private void setHeaderHeight(int height) {
		// Clamped so an upward drag cannot give a negative height.
		headerContent.getLayoutParams().height = Math.max(0, height);
		headerContent.requestLayout();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			if (lastY == -1) {
				lastY = ev.getRawY();
			}
			float deltaY = ev.getRawY() - lastY;
			lastY = ev.getRawY();
			// Pull handling needs refresh enabled, no refresh running and the header row (position
			// 0) first visible. Then either the header is already open or the finger moves down,
			// so upward moves shrink an open header.
			if (enablePullRefresh && !refreshing && getFirstVisiblePosition() == 0
					&& (getHeaderHeight() > 0 || deltaY > 0)) {
				setHeaderHeight(getHeaderHeight() + (int) (deltaY / PULL_RATIO));
				headerHintTV.setText(getHeaderHeight() > refreshHeight
						? R.string.xlistview_header_hint_ready : R.string.xlistview_header_hint_normal);
				// Keeps the list at the top while the header resizes; returning true consumes the
				// move so the list does not scroll as well.
				setSelection(0);
				return true;
			} else if (deltaY < 0 && getLastVisiblePosition() == getCount() - 1) {
				// 拉到底部继续上拉：加载更多
				startLoadMore();
			}
			break;
		// Up, cancel and any other action end the drag.
		default:
			lastY = -1;
			// A release past refreshHeight starts a refresh; otherwise a partly pulled header
			// collapses. While refreshing, the header stays at refreshHeight.
			if (!refreshing && enablePullRefresh && getHeaderHeight() > refreshHeight) {
				startRefresh();
			} else if (!refreshing) {
				setHeaderHeight(0);
			}
			break;
		}
		return super.onTouchEvent(ev);
	}
}
