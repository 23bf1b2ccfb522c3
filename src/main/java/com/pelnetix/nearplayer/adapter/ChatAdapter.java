/*
 * List adapter for a one-to-one chat thread that shows UserMsg rows in four layouts: sent or
 * received, each as text or picture. getItemViewType picks the layout, and getView inflates a new
 * row or reuses one through the holder stored in its tag, then holder.setData fills the time, the
 * text or picture, and the avatar. Sent rows take their avatar from the logged-in user in
 * GlobalParams and show a status icon while serverid is negative. Received rows use the peer
 * fields given to the constructor, and tapping their avatar opens that peer's apps page unless the
 * peer code is "system". setData replaces the list and addData appends one message, and both
 * refresh the view.
 */
package com.pelnetix.nearplayer.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnetix.base.constants.GlobalParams;
import com.pelnetix.base.database.UserMsg;
import com.pelnetix.base.uiutils.UIUtils;
import com.pelnetix.base.utils.BitmapMgr;
import com.pelnetix.base.widgets.emoji.EmojiHelper;
import com.pelnetix.nearplayer.R;
import com.pelnetix.nearplayer.net.protocol.User;
import com.pelnetix.nearplayer.net.protocol.UserApp;
import com.pelnetix.nearplayer.uiutils.PortraitImgResUtils;

import java.util.ArrayList;

public class ChatAdapter extends BaseAdapter{
	private static final int TYPE_TO_TEXT = 0;
	private static final int TYPE_FROM_TEXT = 1;
	private static final int TYPE_TO_PIC = 2;
	private static final int TYPE_FROM_PIC = 3;
	private static final int TYPE_COUNT = 4;
	
	/**
	 * Starts empty so getCount works before setData is called.
	 */
	private ArrayList<UserMsg> msgs = new ArrayList<UserMsg>();
	private Context ctx;
	private String fromusercode;
	private String fromHead;
	private String fromusername;
	private int fromusersex;
	private int fromuserage;

	public ChatAdapter(Context ctx,String fromusercode,String fromhead,String fromusername, int fromusersex, int fromuserage) {
		this.ctx = ctx;
		this.fromusercode = fromusercode;
		this.fromHead = fromhead;
		this.fromusername = fromusername;
		this.fromusersex = fromusersex;
		this.fromuserage = fromuserage;
	}
	
	public void setData(ArrayList<UserMsg> msgs){
		// A null list is ignored and the previous messages stay; otherwise the caller's list
		// object is kept as the backing list.
		if(msgs == null) return;
		this.msgs = msgs;
		notifyDataSetChanged();
	}
	
	public void addData(UserMsg msg){
		if(this.msgs == null) return;
		msgs.add(msg);
		notifyDataSetChanged();
	}
	

	public UserMsg getLastMsg(){
		// Null when there are no messages.
		return this.msgs != null && !msgs.isEmpty() ? msgs.get(msgs.size()-1) : null;
	}
	
	@Override
	public int getCount() {
		return msgs.size();
	}

	@Override
	public Object getItem(int position) {
		return msgs.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift whenever messages are inserted before a
		// row.
		return position;
	}
	
	@Override
	public int getItemViewType(int position) {
		// srType SEND is a sent row and srType RECEIVE a received row. Within each, contentType TEXT is
		// text and anything else is a picture. Any other srType falls back to TYPE_TO_TEXT (sent text).
		int type = TYPE_TO_TEXT;
		UserMsg msg = msgs.get(position);
		if(msg.srType == UserMsg.SEND){
			if(msg.contentType == UserMsg.TEXT){
				type = TYPE_TO_TEXT;
			}else{
				type = TYPE_TO_PIC;
			}
		}else if(msg.srType == UserMsg.RECEIVE){
			if(msg.contentType == UserMsg.TEXT){
				type = TYPE_FROM_TEXT;
			}else{
				type = TYPE_FROM_PIC;
			}
		}
		return type;
	}
	
	@Override
	public int getViewTypeCount() {
		// Must equal the number of TYPE_ constants, because the list only recycles a row into a
		// position of the same type, which is what makes the holder casts in getView hold.
		return TYPE_COUNT;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View ctview = null;
		int viewtype = getItemViewType(position);
		UserMsg msg = (UserMsg) getItem(position);
		if(viewtype == TYPE_TO_TEXT){
			ToTextHolder holder = null;
			if(convertView == null){
				holder = new ToTextHolder();
				holder.root = LayoutInflater.from(ctx).inflate(R.layout.chat_to_text_item, null);
				// The holder is kept in the row's tag so a recycled row is filled again without
				// creating a new holder.
				holder.root.setTag(holder);
				ctview = holder.root;
			}else{
				holder = (ToTextHolder) convertView.getTag();
				ctview = convertView;
			}
			holder.setData(msg);
		}else if(viewtype == TYPE_TO_PIC){
			ToPicHolder holder = null;
			if(convertView == null){
				holder = new ToPicHolder();
				holder.root = LayoutInflater.from(ctx).inflate(R.layout.chat_to_pic_item, null);
				holder.root.setTag(holder);
				ctview = holder.root;
			}else{
				holder = (ToPicHolder) convertView.getTag();
				ctview = convertView;
			}
			holder.setData(msg);
		}else if(viewtype == TYPE_FROM_TEXT){
			FromTextHolder holder = null;
			if(convertView == null){
				holder = new FromTextHolder();
				holder.root = LayoutInflater.from(ctx).inflate(R.layout.chat_from_text_item, null);
				holder.root.setTag(holder);
				ctview = holder.root;
			}else{
				holder = (FromTextHolder) convertView.getTag();
				ctview = convertView;
			}
			holder.setData(msg);
		}else if(viewtype == TYPE_FROM_PIC){
			FromPicHolder holder = null;
			if(convertView == null){
				holder = new FromPicHolder();
				holder.root = LayoutInflater.from(ctx).inflate(R.layout.chat_from_pic_item, null);
				holder.root.setTag(holder);
				ctview = holder.root;
			}else{
				holder = (FromPicHolder) convertView.getTag();
				ctview = convertView;
			}
			holder.setData(msg);
		}
		
		
		return ctview;
	}

	private class ToTextHolder{
		View root;
		public void setData(UserMsg msg){
			TextView timetv = (TextView) root.findViewById(R.id.chat_time);
			timetv.setText(formatTime2(ctx, msg.time));
			TextView content = (TextView) root.findViewById(R.id.chat_content);
			content.setText(EmojiHelper.showEmoji(msg.content));
			
			ImageView head = (ImageView) root.findViewById(R.id.head);
			String h = null;
			int defHeadBg = 0;
			// With no logged-in user the icon URL stays null and the default girl portrait is
			// shown.
			if(GlobalParams.getUser() != null){
				h = GlobalParams.getUser().getIcon();
				defHeadBg = GlobalParams.getUser().getDefPortraitId();
			}else {
				defHeadBg = PortraitImgResUtils.getDefaultGirlPortraitResId();
			}
			BitmapMgr.loadBitmap(head, h, defHeadBg);
			
			ImageView status = (ImageView) root.findViewById(R.id.chat_send_status);
			// Set in both directions because a recycled row may still show the previous message's
			// status.
			if(msg.serverid < 0){
				status.setVisibility(View.VISIBLE);
			}else{
				status.setVisibility(View.GONE);
			}
		}
		
	}
	
	private class ToPicHolder{
		View root;
		public void setData(UserMsg msg){
			TextView timetv = (TextView) root.findViewById(R.id.chat_time);
			timetv.setText(formatTime2(ctx, msg.time));
			ImageView pic = (ImageView) root.findViewById(R.id.chat_to_pic);
			BitmapMgr.loadBitmap(pic, msg.content);
			
			ImageView head = (ImageView) root.findViewById(R.id.head);
			String h = null;
			int defHeadBg = 0;
			if(GlobalParams.getUser() != null){
				h = GlobalParams.getUser().getIcon();
				defHeadBg = GlobalParams.getUser().getDefPortraitId();
			}else {
				defHeadBg = PortraitImgResUtils.getDefaultGirlPortraitResId();
			}
			
			BitmapMgr.loadBitmap(head, h, defHeadBg);
			
			ImageView status = (ImageView) root.findViewById(R.id.chat_send_status);
			if(msg.serverid < 0){
				status.setVisibility(View.VISIBLE);
			}else{
				status.setVisibility(View.GONE);
			}
		}
		
	}
	
	private class FromTextHolder{
		View root;
		public void setData(UserMsg msg){
			TextView timetv = (TextView) root.findViewById(R.id.chat_time);
			timetv.setText(formatTime2(ctx, msg.time));
			TextView content = (TextView) root.findViewById(R.id.chat_content);
			content.setText(EmojiHelper.showEmoji(msg.content));
			ImageView head = (ImageView) root.findViewById(R.id.head);
			// The match ignores case, so any spelling of "system" gets the fixed system avatar.
			if(fromusercode.equalsIgnoreCase("system")){
				head.setImageResource(R.drawable.system_head);
			}else{
				// An empty fromHead falls back to the avatar URL carried by each message, so
				// received rows can show different heads.
				if(TextUtils.isEmpty(fromHead)){
					BitmapMgr.loadBitmap(head, msg.headurl, R.drawable.default_head_bg);
				}else{
					BitmapMgr.loadBitmap(head, fromHead, R.drawable.default_head_bg);
				}
			}
			// A new listener is set on every bind and replaces the one left on a recycled row. It
			// reads the adapter's peer fields, not msg, so every received row opens the same
			// profile.
			head.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(fromusercode.equalsIgnoreCase("system")) return;
					UserApp player = new UserApp();
					User buddy = new User();
					buddy.setUserCode(fromusercode);
					buddy.setNickname(fromusername);
					buddy.setIcon(fromHead);
					buddy.setAge(fromuserage);
					buddy.setSex(fromusersex);
					player.setBuddy(buddy);
					UIUtils.gotoPlayerAppsPage(player);
				}
			});
		}
	}
	
	private class FromPicHolder{
		View root;
		public void setData(UserMsg msg){
			TextView timetv = (TextView) root.findViewById(R.id.chat_time);
			timetv.setText(formatTime2(ctx, msg.time));
			ImageView pic = (ImageView) root.findViewById(R.id.chat_from_pic);
			BitmapMgr.loadBitmap(pic, msg.content);
			ImageView head = (ImageView) root.findViewById(R.id.head);
			if(fromusercode.equalsIgnoreCase("system")){
				head.setImageResource(R.drawable.system_head);
			}else{
				if(TextUtils.isEmpty(fromHead)){
					BitmapMgr.loadBitmap(head, msg.headurl, R.drawable.default_head_bg);
				}else{
					BitmapMgr.loadBitmap(head, fromHead, R.drawable.default_head_bg);
				}
			}
			head.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(fromusercode.equalsIgnoreCase("system")) return;
					UserApp player = new UserApp();
					User buddy = new User();
					buddy.setUserCode(fromusercode);
					buddy.setNickname(fromusername);
					buddy.setIcon(fromHead);
					buddy.setAge(fromuserage);
					buddy.setSex(fromusersex);
					player.setBuddy(buddy);
					UIUtils.gotoPlayerAppsPage(player);
				}
			});
		}
	}
	
	public void onItemClick(long clickMsgId) {
		
	}
	
	/**
	 * Same-day times show only the clock; older ones show the date and year without the clock.
	 */
	public String formatTime1(Context context, long when) {
		Time then = new Time();
		then.set(when);
		Time now = new Time();
		now.setToNow();
		int formatFlags = DateUtils.FORMAT_NO_NOON_MIDNIGHT | DateUtils.FORMAT_CAP_AMPM | DateUtils.FORMAT_24HOUR | DateUtils.FORMAT_ABBREV_ALL;
		// The year must match as well, because yearDay alone would also match the same calendar
		// day in another year.
		if (then.yearDay == now.yearDay && then.year == now.year) {
			formatFlags |= DateUtils.FORMAT_SHOW_TIME;
		} else {
			formatFlags |= DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_SHOW_DATE;
		}
		return DateUtils.formatDateTime(context, when, formatFlags);
	}
	
	/**
	 * Like formatTime1, except older messages keep the clock too: a message sent earlier today
	 * shows only its time, while one sent yesterday shows its date, year and time.
	 */
	public String formatTime2(Context context, long when) {
		Time then = new Time();
		then.set(when);
		Time now = new Time();
		now.setToNow();
		int formatFlags = DateUtils.FORMAT_NO_NOON_MIDNIGHT | DateUtils.FORMAT_CAP_AMPM | DateUtils.FORMAT_24HOUR | DateUtils.FORMAT_ABBREV_ALL;
		if (then.yearDay == now.yearDay && then.year == now.year) {
			formatFlags |= DateUtils.FORMAT_SHOW_TIME;
		} else {
			formatFlags |= DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_SHOW_DATE;
		}
		return DateUtils.formatDateTime(context, when, formatFlags);
	}
}
