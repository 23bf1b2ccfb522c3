/*
 * Lists score records one row per entry, each showing a time, a message and a value formatted
 * through the wan_b string. updateScores replaces the whole list and redraws, while getView
 * recycles rows through a Holder kept in the view tag.
 */
package com.pelnetix.nearplayer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelnetix.nearplayer.R;
import com.pelnetix.nearplayer.net.protocol.Score;

import java.util.ArrayList;

public class MyScoreAdatper extends BaseAdapter
{
    private Context ctx;
    /**
     * The adapter's own list; updateScores copies entries into it instead of keeping the caller's
     * list.
     */
    private ArrayList<Score> scores;
    private LayoutInflater layoutInflater;
    
    public MyScoreAdatper(Context ctx)
    {
        super();
        this.ctx = ctx;
        layoutInflater = LayoutInflater.from(ctx);
        scores = new ArrayList<Score>();
    }
    
    @Override
    public int getCount()
    {
        return scores.size();
    }
    
    @Override
    public Score getItem(int position)
    {
        // A position past the end gives null, which updateView skips.
        return position>=scores.size()?null:scores.get(position);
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
            convertView = layoutInflater.inflate(R.layout.item_myscore, null);
            holder = new Holder(convertView);
            convertView.setTag(holder);
        }
        else
        {
            holder = (Holder)convertView.getTag();
        }
        Score score = getItem(position);
        holder.updateView(score);
        
        return convertView;
    }
    
    
    public void updateScores(ArrayList<Score> lst)
    {
        // A null list is ignored and keeps the current scores, while an empty list clears them.
        if(lst != null)
        {
            scores.clear();
            scores.addAll(lst);
            notifyDataSetChanged();
        }
    }
    
    private class Holder
    {
        public TextView timeTV;
        public TextView contentTV;
        public TextView valueTV;
        
        public Holder(View v)
        {
            timeTV = (TextView)v.findViewById(R.id.time_tv);
            contentTV = (TextView)v.findViewById(R.id.content_tv);
            valueTV = (TextView)v.findViewById(R.id.value_tv);
        }
        
        public void updateView(Score score)
        {
            if(score != null)
            {
                timeTV.setText(score.getTimeStr());
                contentTV.setText(score.getMsg());
                // The shown score is passed as the format argument of the wan_b string.
                valueTV.setText(ctx.getString(R.string.wan_b, score.getShowScore()));
            }
        }
    }
}
