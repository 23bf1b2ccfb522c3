/*
 * Backs a popup menu list with a string array, marking the row whose text equals chooseItem with a
 * highlight colour and a visible check icon. Both setters refresh the list through
 * notifyDataSetChanged.
 */
package com.pelnetix.base.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnetix.nearplayer.R;

/**
 * 弹出菜单里的字符串列表，按字符串值标出选中的那一项。
 */
public class PopMenuStringListAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private String[] items = new String[0];
	private String chooseItem;

	public PopMenuStringListAdapter(Context context, String chooseItem) {
		inflater = LayoutInflater.from(context);
		this.chooseItem = chooseItem;
	}

	public void setItems(String[] items) {
		// A null array becomes empty, so getCount returns 0 instead of failing.
		this.items = items == null ? new String[0] : items;
		notifyDataSetChanged();
	}

	public void setChooseItem(String chooseItem) {
		this.chooseItem = chooseItem;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.length;
	}

	@Override
	public String getItem(int position) {
		return items[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_pop_menu, parent, false);
		}
		String item = items[position];
		// Compared by value, so duplicate strings are all marked; a null chooseItem marks none.
		boolean chosen = item.equals(chooseItem);
		TextView itemTV = (TextView) convertView.findViewById(R.id.menu_item_tv);
		itemTV.setText(item);
		itemTV.setTextColor(convertView.getResources().getColor(
				chosen ? R.color.pop_menu_chosen : R.color.text_dark));
		ImageView checkIV = (ImageView) convertView.findViewById(R.id.menu_check_iv);
		// INVISIBLE keeps the icon's space, so rows keep the same layout whether chosen or not.
		checkIV.setVisibility(chosen ? View.VISIBLE : View.INVISIBLE);
		return convertView;
	}
}
