/*
 * Lists options given as string resource ids and highlights the one equal to focusId with its own
 * background and text color. updateOptions swaps in the array and the focus together and then
 * redraws. Each row's Holder sets the text, colors and padding from the id.
 */
package com.pelnetix.nearplayer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelnetix.nearplayer.R;

public class OptionsAdapter extends BaseAdapter
{
    /**
     * Default focus, in place until the first updateOptions call.
     */
    public static final int FOCUS_NONE = -1;
    
    private Context ctx;
    /**
     * Kept as given rather than copied, so changes the caller makes to the array show on the next
     * redraw.
     */
    private Integer[] options;
    private int focusId = FOCUS_NONE;
    /**
     * Text color for plain rows; fColor is used for the focused row.
     */
    private int nColor = 0xffc20084;
    private int fColor = 0xffffffff;
    
    public OptionsAdapter(Context ctx)
    {
        super();
        this.ctx = ctx;
    }
    @Override
    public int getCount()
    {
        return options==null?0:options.length;
    }
    
    @Override
    public Integer getItem(int position)
    {
        // A null array or a position past the end yields 0, which updateView treats as nothing to
        // draw.
        return (options==null)||(position>=options.length)?0:options[position];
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
            convertView = LayoutInflater.from(ctx).inflate(R.layout.item_option, null);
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
    
    
    public void updateOptions(Integer[] options,int focusId)
    {
        this.options = options;
        this.focusId = focusId;
        notifyDataSetChanged();
    }
    
    
    
    private class Holder
    {
        public TextView optionTV;
        
        public Holder(View v)
        {
            optionTV = (TextView)v.findViewById(R.id.option_tv);
        }
        
        public void updateView(int resId)
        {
            if(resId != 0)
            {
                optionTV.setText(resId);
                
                // Focus is matched by resource id, not by position.
                if(focusId == resId)
                {
                    optionTV.setBackgroundResource(R.drawable.btn_global_n);
                    optionTV.setTextColor(fColor);
                }
                else
                {
                    optionTV.setBackgroundResource(R.drawable.reg_item_bg);
                    optionTV.setTextColor(nColor);
                }
                // Padding is applied after the background because setting a background resource
                // can replace the padding with the drawable's own.
                optionTV.setPadding(12,15,12,15);
            }
        }
    }
}
