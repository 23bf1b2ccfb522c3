/*
 * Feeds a list view with chat sessions: setData swaps in a new list and redraws, getView binds one
 * session per row, and onItemClick opens the chat for the session at a tapped position. getView
 * reuses inflated rows and their cached child views. The list passed to setData is kept by
 * reference, so later changes the caller makes to it show up on the next redraw.
 */
package com.pelnetix.nearplayer.adapter;

import android.content.Context;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnetix.base.database.UserSession;
import com.pelnetix.base.uiutils.UIUtils;
import com.pelnetix.base.utils.BitmapMgr;
import com.pelnetix.base.widgets.emoji.EmojiHelper;
import com.pelnetix.nearplayer.R;

import java.util.ArrayList;

/**
 * 会话列表：头像、昵称、最后一条内容、时间和未读数，点击进入聊天
 */
public class MessageAdapter extends BaseAdapter {
	private Context ctx;
	/**
	 * Starts empty, so getCount returns 0 before any setData call.
	 */
	private ArrayList<UserSession> sessions = new ArrayList<UserSession>();

	public MessageAdapter(Context ctx) {
		this.ctx = ctx;
	}

	public void setData(ArrayList<UserSession> list) {
		// A null list is ignored, which keeps the previous sessions on screen and skips the
		// redraw.
		if (list == null) return;
		this.sessions = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return sessions.size();
	}

	@Override
	public Object getItem(int position) {
		return sessions.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as the id, so ids are not stable across setData calls.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			// Inflated with no parent, so the layout params of the row's root element are not
			// applied by the inflater.
			convertView = LayoutInflater.from(ctx).inflate(R.layout.item_message, null);
			holder = new Holder();
			holder.head = (ImageView) convertView.findViewById(R.id.head);
			holder.name = (TextView) convertView.findViewById(R.id.msg_name_tv);
			holder.content = (TextView) convertView.findViewById(R.id.msg_content_tv);
			holder.time = (TextView) convertView.findViewById(R.id.msg_time_tv);
			holder.unread = (TextView) convertView.findViewById(R.id.msg_unread_tv);
			// The holder rides on the row view, so a recycled row skips the findViewById lookups.
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		UserSession session = sessions.get(position);
		// A usercode of "system" in any letter case gets the bundled system avatar instead of a
		// loaded one.
		if ("system".equalsIgnoreCase(session.usercode)) {
			holder.head.setImageResource(R.drawable.system_head);
		} else {
			BitmapMgr.loadBitmap(holder.head, session.headurl, R.drawable.default_head_bg);
		}
		holder.name.setText(session.username);
		holder.content.setText(EmojiHelper.showEmoji(session.content));
		// session.time is taken as epoch milliseconds and shown relative to now; a time three
		// minutes ago reads as "3 minutes ago".
		holder.time.setText(DateUtils.getRelativeTimeSpanString(session.time));
		// The badge is hidden explicitly when there are no unread messages, or a recycled row
		// would keep the count of the session it showed before.
		if (session.unread > 0) {
			holder.unread.setText(String.valueOf(session.unread));
			holder.unread.setVisibility(View.VISIBLE);
		} else {
			holder.unread.setVisibility(View.GONE);
		}
		return convertView;
	}

	/**
	 * 打开与该用户的聊天
	 */
	public void onItemClick(int position) {
		// Out-of-range positions, such as -1 or one past the end, return quietly instead of
		// throwing.
		if (position < 0 || position >= sessions.size()) return;
		UserSession session = sessions.get(position);
		UIUtils.gotoChatActivity(session.usercode, session.username, session.headurl,
				session.sex, session.age);
	}

	private static class Holder {
		ImageView head;
		TextView name;
		TextView content;
		TextView time;
		TextView unread;
	}
}
