/*
 * Lists the apps of one player given at construction, each row showing an icon, name, profile
 * text, size label and a download button bound to that app and the player. updateApps replaces the
 * list. Tapping an icon shares the app that the last bind stored in the icon's tag.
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
import com.pelnetix.nearplayer.net.protocol.App;
import com.pelnetix.nearplayer.net.protocol.User;
import com.pelnetix.nearplayer.widgets.DownloadButton;

import java.util.ArrayList;

public class PlayerAppsAdapter extends BaseAdapter
{
    private Context ctx;
    private ArrayList<App> apps;
    /**
     * Owner of the listed apps, passed to every row's download button.
     */
    private User player;
    
    public PlayerAppsAdapter(Context ctx,User player)
    {
        super();
        this.ctx = ctx;
        apps = new ArrayList<App>();
        this.player = player;
    }

    @Override
    public int getCount()
    {
        return apps.size();
    }

    @Override
    public App getItem(int position)
    {
        // A position past the end gives null, and updateView then leaves the row as it is.
        return position>=apps.size()?null:apps.get(position);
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
            convertView = LayoutInflater.from(ctx).inflate(R.layout.item_apps, null);
            holder = new Holder(convertView);
            convertView.setTag(holder);
        }
        else
        {
            holder = (Holder)convertView.getTag();
        }
        holder.updateView(position);
        return convertView;
    }
    
    public void onItemClick(long id)
    {
      
    }
    
    public void updateApps(ArrayList<App> lst)
    {
        // A null list keeps the current apps; otherwise the entries are copied into the adapter's
        // own list.
        if(lst != null)
        {
            apps.clear();
            apps.addAll(lst);
            notifyDataSetChanged();
        }
    }
    
    
    private class Holder
    {
        public ImageView appIconIV;
        public TextView appNameTV;
        public TextView typeTV;
        public TextView sizeTV;
        public DownloadButton loadBtn;
        
        public Holder(View v)
        {
            appIconIV = (ImageView)v.findViewById(R.id.app_iv);
            // Attached once per row; it reads the app from the tag, so it shares the app last
            // bound to that row.
            appIconIV.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    App app = (App)v.getTag();
                    UIUtils.shareApp(app);
                }
            });
            appNameTV = (TextView)v.findViewById(R.id.app_name_tv);
            typeTV = (TextView)v.findViewById(R.id.app_type_tv);
            sizeTV = (TextView)v.findViewById(R.id.app_size_tv);
            loadBtn =(DownloadButton)v.findViewById(R.id.load_btn);
        }
        
        public void updateView(int pos)
        {
            App app = getItem(pos);
            if(app !=null)
            {
                BitmapMgr.loadBitmap(appIconIV, app.getIcon());
                // The tag is set on each bind so that the icon listener finds the app this row now
                // shows.
                appIconIV.setTag(app);
                appNameTV.setText(app.getName());
                typeTV.setText(app.getProfile());
                sizeTV.setText(app.getSizeNick());
                // Every row's button gets the same player, each with its own app.
                loadBtn.setAppInfo(app, player);
            }
        }
    }
    
}
