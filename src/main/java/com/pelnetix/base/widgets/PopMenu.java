/*
 * Builds a bottom pop-up list from string resource ids. The constructor resolves each id to text,
 * marks the item whose id equals chooseStrId, and hands the inflated view to ZoomPopWindow.
 * Tapping a row dismisses the window first, then reports that row's resource id and position.
 */
package com.pelnetix.base.widgets;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelnetix.base.adapter.PopMenuStringListAdapter;
import com.pelnetix.nearplayer.R;

/**
 * 带标题的选项菜单，选项是字符串资源 id，当前选中的一项标出；点一项回调后关闭。
 */
public class PopMenu extends ZoomPopWindow {

	public interface OnMenuItemClickListener {
		public void onMenuClick(int stringRes, int index);
	}

	private Integer[] options;
	private OnMenuItemClickListener menuListener;

	public PopMenu(Activity activity, Integer[] options, OnMenuItemClickListener listener,
			String title, int chooseStrId, boolean outsideTouchable) {
		super(activity);
		this.options = options;
		menuListener = listener;
		View menuView = LayoutInflater.from(activity).inflate(R.layout.pop_menu, null);
		TextView titleTV = (TextView) menuView.findViewById(R.id.menu_title_tv);
		titleTV.setText(title);

		String[] items = new String[options.length];
		String chooseItem = null;
		for (int i = 0; i < options.length; i++) {
			items[i] = activity.getString(options[i]);
			// The Integer is unboxed for this comparison. If several options share the id the last
			// one wins, and if none match, chooseItem stays null.
			if (options[i] == chooseStrId) {
				chooseItem = items[i];
			}
		}
		PopMenuStringListAdapter adapter = new PopMenuStringListAdapter(activity, chooseItem);
		adapter.setItems(items);
		ListView menuLV = (ListView) menuView.findViewById(R.id.menu_lv);
		menuLV.setAdapter(adapter);
		menuLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				dismiss();
				if (menuListener != null) {
					menuListener.onMenuClick(PopMenu.this.options[position], position);
				}
			}
		});
		initZoomPopWindow(activity, menuView, outsideTouchable);
	}

	public void showPopMenu() {
		showPopWin();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cleared when the owning activity is destroyed, so the window no longer holds the
		// listener.
		menuListener = null;
	}
}
