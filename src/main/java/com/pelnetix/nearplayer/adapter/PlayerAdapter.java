/*
 * Lists nearby players, each row showing the user's name, age and sex, distance or city, the app
 * being played, an avatar and a download button for that app. allPlayers replaces the list and
 * then drops the signed-in user's entry through removeSelf, and clear empties the list.
 * onItemClick maps a clicked row id back to its player and opens that player's app page.
 */
package com.pelnetix.nearplayer.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelnetix.base.constants.GlobalParams;
import com.pelnetix.base.uiutils.UIUtils;
import com.pelnetix.base.utils.BitmapMgr;
import com.pelnetix.base.widgets.circleimageview.CircleImageView;
import com.pelnetix.nearplayer.R;
import com.pelnetix.nearplayer.net.protocol.App;
import com.pelnetix.nearplayer.net.protocol.Location;
import com.pelnetix.nearplayer.net.protocol.User;
import com.pelnetix.nearplayer.net.protocol.UserApp;
import com.pelnetix.nearplayer.widgets.AgeGenderWidget;
import com.pelnetix.nearplayer.widgets.DownloadButton;

import java.util.ArrayList;

public class PlayerAdapter extends BaseAdapter
{
    private Context ctx;
    private ArrayList<UserApp> players;
    /**
     * Prefix read once and put in front of the app name in each row.
     */
    private String playingStr;
    
    public PlayerAdapter(Context ctx)
    {
        super();
        this.ctx = ctx;
        players  = new ArrayList<UserApp>();
        playingStr = ctx.getString(R.string.playing);
    }
    
    @Override
    public int getCount()
    {
        return players.size();
    }
    
    @Override
    public UserApp getItem(int position)
    {
        UserApp player = null;
        int size = players.size();
        // Out-of-range positions, negative ones included, give null instead of throwing.
        if((position<size)&&(position>=0))
        {
            player = players.get(position);
        }
        return player;
    }
    
    @Override
    public long getItemId(int position)
    {
        return position;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        Holder holder = null;
        if(convertView==null)
        {
            convertView = LayoutInflater.from(ctx).inflate(R.layout.item_player, null);
            holder = new Holder(convertView);
            convertView.setTag(holder);
        }
        else
        {
            holder = (Holder)convertView.getTag();
        }
        UserApp player = getItem(position);
        holder.updateView(player);
        return convertView;
    }

    /**
     * The id is the row position, as getItemId returns it, so the cast maps it back to the list
     * index. A position out of range passes null on to the page call.
     */
    public void onItemClick(long id)
    {
        UserApp player = getItem((int)id);
        UIUtils.gotoPlayerAppsPage(player);
    }
    
    /**
     * Removes the first entry whose buddy user code equals the stored user code. An empty list
     * returns early, and a stored code of "-1" skips the search.
     */
    public void removeSelf(){
    	if(players==null||players.isEmpty()){
    		return;
    	}
    	String usercode = GlobalParams.getUserCode();
    	if("-1".equals(usercode)){
    		return;
    	}
    	UserApp uapp = null;
    	for (UserApp userApp : players) {
			if(usercode.equals(userApp.getBuddy().getUserCode())){
				uapp = userApp;
				break;
			}
		}
    	if(uapp!=null){
    		// Only one entry is removed; any further entry with the same code stays.
    		players.remove(uapp);
    		notifyDataSetChanged();
    	}
    }
    /**
     * A null list keeps the current players. removeSelf already notifies when it removes an entry,
     * and the notify below covers the case where nothing was removed.
     */
    public void allPlayers(ArrayList<UserApp> lst)
    {
        if(lst != null)
        {
            players.clear();
            players.addAll(lst);
            removeSelf();
            notifyDataSetChanged();
        }
    }
    
    public void clear(){
    	players.clear();
    	notifyDataSetChanged();
    }
    
    private class Holder
    {
        public CircleImageView userIV;
        public TextView nameTV;
        public AgeGenderWidget ageGenderView;
        public TextView cityTV;
        public TextView playingTV;
        public DownloadButton downloadBtn;
        public Holder(View v)
        {
            userIV = (CircleImageView)v.findViewById(R.id.user_iv);
            nameTV = (TextView)v.findViewById(R.id.user_name_tv);
            ageGenderView = (AgeGenderWidget)v.findViewById(R.id.age_gender_view);
            cityTV = (TextView)v.findViewById(R.id.city_tv);
            playingTV = (TextView)v.findViewById(R.id.playing_tv);
            downloadBtn = (DownloadButton)v.findViewById(R.id.download_btn);
        }
        
        /**
         * A null player leaves the row unchanged. Without a buddy user, only the download button
         * is bound.
         */
        public void updateView(UserApp player)
        {
            if(player ==null)
            {
                return;
            }
            
            User u = player.getBuddy();
            if(u != null)
            {
                nameTV.setText(u.getNickname());
                ageGenderView.setAgeAndGender(u.getAge(), u.getSex());
                Location l = player.getLocation();
                if(l != null)
                {
                    String city = l.getCity();
                    String distance = l.getDistance();
                    // Distance is preferred over city and falls back to the unknown text, also
                    // without a location, so a recycled row keeps no old text.
                    if(!TextUtils.isEmpty(distance))
                    {
                        cityTV.setText(distance);
                    }
                    else if(!TextUtils.isEmpty(city))
                    {
                        cityTV.setText(city);
                    }
                    else
                    {
                        cityTV.setText(R.string.unknow);
                    }
                }
                else
                {
                    cityTV.setText(R.string.unknow);
                }
                
                App app = player.getApp();
                if(app != null)
                {
                    // Set to null when there is no app, so a reused row loses its previous app
                    // name.
                    playingTV.setText(playingStr + app.getName());
                }
                else
                {
                    playingTV.setText(null);
                }
                // Passes the user's own default portrait id next to the icon, rather than one
                // fixed drawable.
                BitmapMgr.loadBitmap(userIV, u.getIcon(), u.getDefPortraitId());
            }
            
            // Runs even without a buddy and passes whatever the player holds, possibly null, to
            // the button.
            downloadBtn.setAppInfo(player.getApp(), player.getBuddy());
        }
    }
}
