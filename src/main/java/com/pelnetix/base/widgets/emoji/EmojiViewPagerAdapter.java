/*
 * Shows a set of emoji pages in a ViewPager, one GridView per inner list, each grid holding that
 * page's emoji images plus a trailing delete cell. A tap on a cell goes to the
 * OnClickEmojiListener: positions inside the page list report that Emoji, and the extra last
 * position reports a delete. All pages share emojiHeight. setEmojiHeight rebuilds every page,
 * because getItemPosition always answers POSITION_NONE.
 */
package com.pelnetix.base.widgets.emoji;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnetix.nearplayer.R;

import java.util.List;

/**
 * 表情面板：每页一个表情网格，最后一格是删除
 */
public class EmojiViewPagerAdapter extends PagerAdapter {

	/**
	 * Receiver of grid taps; when it is null, taps are ignored.
	 */
	public interface OnClickEmojiListener {
		void onEmojiClick(Emoji emoji);

		void onDelete();
	}

	/** 每行 7 格，每页 20 个表情加删除共 3 行 */
	private static final int COLUMNS = 7;

	private Context ctx;
	private List<List<Emoji>> pagers;
	private int emojiHeight;
	private OnClickEmojiListener listener;

	public EmojiViewPagerAdapter(Context ctx, List<List<Emoji>> pagers, int emojiHeight,
			OnClickEmojiListener listener) {
		this.ctx = ctx;
		this.pagers = pagers;
		this.emojiHeight = emojiHeight;
		this.listener = listener;
	}

	/** 表情格高度改变后重建各页 */
	public void setEmojiHeight(int emojiHeight) {
		this.emojiHeight = emojiHeight;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return pagers.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE makes ViewPager destroy and re-instantiate each page on
		// notifyDataSetChanged, so existing grids pick up a new emojiHeight.
		return POSITION_NONE;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Final so the click listener below reads the same list that the grid adapter shows.
		final List<Emoji> emojis = pagers.get(position);
		GridView grid = new GridView(ctx);
		grid.setNumColumns(COLUMNS);
		grid.setGravity(Gravity.CENTER);
		grid.setAdapter(new EmojiGridAdapter(emojis));
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
				if (listener == null) {
					return;
				}
				// The position equal to emojis.size() is the appended delete cell; with 20 emojis,
				// positions 0 to 19 send an Emoji and position 20 calls onDelete.
				if (pos < emojis.size()) {
					listener.onEmojiClick(emojis.get(pos));
				} else {
					listener.onDelete();
				}
			}
		});
		container.addView(grid);
		return grid;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	private class EmojiGridAdapter extends BaseAdapter {
		private List<Emoji> emojis;

		EmojiGridAdapter(List<Emoji> emojis) {
			this.emojis = emojis;
		}

		@Override
		public int getCount() {
			// One cell more than the emojis, for delete; an empty page still shows the delete
			// cell.
			return emojis.size() + 1;
		}

		@Override
		public Object getItem(int position) {
			return position < emojis.size() ? emojis.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getViewTypeCount() {
			// Two view types keep recycling within emoji cells (ImageView) and the delete cell
			// (TextView); the instanceof checks in getView still guard the casts.
			return 2;
		}

		@Override
		public int getItemViewType(int position) {
			return position < emojis.size() ? 0 : 1;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// New params on each call so every cell gets the current emojiHeight at full column
			// width.
			AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT, emojiHeight);
			if (position < emojis.size()) {
				ImageView iv = convertView instanceof ImageView ? (ImageView) convertView
						: new ImageView(ctx);
				iv.setLayoutParams(lp);
				iv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
				iv.setImageResource(emojis.get(position).getResId());
				return iv;
			}
			TextView del = convertView instanceof TextView ? (TextView) convertView
					: new TextView(ctx);
			del.setLayoutParams(lp);
			del.setGravity(Gravity.CENTER);
			del.setText(R.string.emoji_delete);
			return del;
		}
	}
}
