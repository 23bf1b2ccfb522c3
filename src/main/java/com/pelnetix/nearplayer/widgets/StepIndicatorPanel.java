/*
 * Inflates a layout with six step indicator images and marks the first N of them as selected to
 * show progress through a sequence of steps.
 */
package com.pelnetix.nearplayer.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pelnetix.nearplayer.R;

import java.util.ArrayList;

public class StepIndicatorPanel extends LinearLayout{
	/**
	 * Holds the six images in order, one to six, so index i stands for step i+1.
	 */
	private ArrayList<ImageView> indicatorIVs;
	
	public StepIndicatorPanel(Context context) {
		super(context);
		initView(context);
	}
	
	public StepIndicatorPanel(Context context, AttributeSet attrs) {
		super(context, attrs);		
		initView(context);
	}
	
	private void initView(Context ctx){
		LayoutInflater.from(ctx).inflate(R.layout.panel_step_indicator, this);
		indicatorIVs=new ArrayList<ImageView>();
		ImageView oneIV=(ImageView)findViewById(R.id.one_iv);
		indicatorIVs.add(oneIV);
		ImageView twoIV=(ImageView)findViewById(R.id.two_iv);
		indicatorIVs.add(twoIV);
		ImageView threeIV=(ImageView)findViewById(R.id.three_iv);
		indicatorIVs.add(threeIV);
		ImageView fourIV=(ImageView)findViewById(R.id.four_iv);
		indicatorIVs.add(fourIV);
		ImageView fiveIV=(ImageView)findViewById(R.id.five_iv);
		indicatorIVs.add(fiveIV);
		ImageView sixIV=(ImageView)findViewById(R.id.six_iv);
		indicatorIVs.add(sixIV);
	}
	
	/**
	 * Selects indicators 0 through step-1 and leaves the rest as they are, so a lower step later
	 * does not clear earlier selections. A step above 6 throws IndexOutOfBoundsException, and 0 or
	 * a negative value selects nothing.
	 */
	public void updateStep(int step){
		for(int i=0;i<step;i++){
			indicatorIVs.get(i).setSelected(true);
		}
	}

}
