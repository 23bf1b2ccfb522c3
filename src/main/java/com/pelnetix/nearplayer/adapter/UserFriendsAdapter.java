/*
 * Shows a list of users, one row per user with portrait, nickname and age and gender, and opens a
 * user's profile screen when a row is tapped. The list given to the constructor is kept by
 * reference, so the caller calls notifyDataSetChanged after changing it for the rows to refresh.
 * getView and onItemClick both read through getItem, which turns an out-of-range position into
 * null.
 */
package com.pelnetix.nearplayer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnetix.base.uiutils.UIUtils;
import com.pelnetix.base.utils.BitmapMgr;
import com.pelnetix.nearplayer.R;
import com.pelnetix.nearplayer.net.protocol.User;
import com.pelnetix.nearplayer.widgets.AgeGenderWidget;

import java.util.ArrayList;

/**
 * 我的好友（付费查看过资料的用户）列表，数据为DataMgr中的同一个列表
 */
public class UserFriendsAdapter extends BaseAdapter
{
    private Context ctx;
    /**
     * Must not be null, since getCount calls size on it directly.
     */
    private ArrayList<User> friends;

    public UserFriendsAdapter(Context ctx, ArrayList<User> friends)
    {
        super();
        this.ctx = ctx;
        this.friends = friends;
    }

    @Override
    public int getCount()
    {
        return friends.size();
    }

    @Override
    public User getItem(int position)
    {
        // Out-of-range positions yield null instead of throwing.
        return (position >= 0 && position < friends.size()) ? friends.get(position) : null;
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
        if(convertView == null)
        {
            convertView = LayoutInflater.from(ctx).inflate(R.layout.item_my_friend, null);
            holder = new Holder(convertView);
            convertView.setTag(holder);
        }
        else
        {
            holder = (Holder)convertView.getTag();
        }
        holder.updateView(getItem(position));
        return convertView;
    }

    /**
     * 打开该用户的详细资料
     */
    public void onItemClick(int position)
    {
        // An out-of-range position hands null on as the user; the second argument is always null
        // here.
        UIUtils.gotoPlayerActivity(getItem(position), null);
    }

    /**
     * Caches one row's child views; a holder is made once per inflated row and reused when that
     * row is recycled.
     */
    private class Holder
    {
        public ImageView userIV;
        public TextView nameTV;
        public AgeGenderWidget ageGenderView;

        public Holder(View v)
        {
            userIV = (ImageView)v.findViewById(R.id.user_iv);
            nameTV = (TextView)v.findViewById(R.id.user_name_tv);
            ageGenderView = (AgeGenderWidget)v.findViewById(R.id.age_gender_view);
        }

        public void updateView(User u)
        {
            // A null user leaves every view unchanged, so a recycled row keeps what it showed for
            // its previous user.
            if(u != null)
            {
                nameTV.setText(u.getNickname());
                ageGenderView.setAgeAndGender(u.getAge(), u.getSex());
                // The third argument is the sex-based default portrait from getDefPortraitId.
                BitmapMgr.loadBitmap(userIV, u.getIcon(), u.getDefPortraitId());
            }
        }
    }
}
