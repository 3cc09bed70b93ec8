/*
 * Shows a list of named star ratings that can be switched between display-only and user-editable.
 * The view keeps its own copy of the entries, and the adapter reads that copy through a reference
 * back to the view. User edits write the new score straight into the entry objects, which
 * getEvaluationStarList hands back in a fresh list.
 */
package com.melnorel.classes.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.melnorel.classes.R;
import com.melnorel.classes.entity.EvaluationStar;

import java.util.ArrayList;
import java.util.List;

public class StarView extends ListView{

	Context context;
	List<EvaluationStar> starList = new ArrayList<EvaluationStar>();
	private StarViewAdapter mAdapter;
	/**
	 * When true, rating bars accept touches.
	 */
	boolean editable = false;
	
	/**
	 * Rebinds the rows only when the flag actually changes.
	 */
	public void setEditable(boolean editable){
		if(this.editable != editable){
			this.editable = editable;
			mAdapter.notifyDataSetChanged();
		}
		
	}
	
	public boolean getEditable(){
		return this.editable;
	}
    
    public StarView(Context context) {
        this(context, null);
    }

    public StarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The adapter is created before init so setAdapter receives it.
        this.mAdapter = new StarViewAdapter(this);
        init(context);
        
    }

    private void init(Context context) {
    	this.context = context;
        setAdapter(mAdapter);
    }
    
    public void setEvaluationStarList(List<EvaluationStar> starList){
    	// Removing the list from itself empties it; the given entries are then copied in, so later
    	// changes to the caller's list are not seen.
    	this.starList.removeAll(this.starList);
    	this.starList.addAll(starList);
    	mAdapter.notifyDataSetInvalidated();
    }
    
    public List<EvaluationStar> getEvaluationStarList(){
    	// A new list holding the same entry objects, so scores edited by the user are visible
    	// through it.
    	return new ArrayList<EvaluationStar>(starList);
    }

    // 展开全部条目，以便嵌套在可滚动的父布局中
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The size passed with AT_MOST must fit beside the two mode bits of a MeasureSpec, so
        // Integer.MAX_VALUE shifted right by two is the largest usable bound.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }

    static class StarViewAdapter extends BaseAdapter {
    	
    	/**
    	 * Holder of the row most recently bound, reused across getView calls.
    	 */
    	private ViewHolder vh;
    	final StarView starView;
    	
    	StarViewAdapter(StarView starView){
    		vh=null;
    		this.starView = starView;
    	}
    	@Override
    	public int getCount() {
    		return starView.starList.size();
    	}

    	@Override
    	public Object getItem(int position) {
    		return starView.starList.get(position);
    	}

    	@Override
    	public long getItemId(int position) {
    		return position;
    	}

    	@Override
    	public View getView(final int position, View convertView, ViewGroup parent) {
    		View v = convertView;
    		
    		if(v==null){
    			vh = new ViewHolder(this);
    			v = LayoutInflater.from(starView.context).inflate(R.layout.star_item, null);
    			
    			vh.tvTitle = (TextView)v.findViewById(R.id.tv_title);
    			vh.rbStar = (RatingBar)v.findViewById(R.id.rb_star);
    			v.setTag(vh);
    		}
    		else {
    			vh = (ViewHolder)v.getTag();
    		}
    		EvaluationStar evaluationStar = starView.starList.get(position);
    		vh.tvTitle.setText(evaluationStar.getName());
    		// The rating is set before the new listener is attached, so a recycled row's old
    		// listener gets this change with fromUser false and ignores it.
    		vh.rbStar.setRating(evaluationStar.getTotalScore());
    		vh.rbStar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener(){

    			@Override
    			public void onRatingChanged(RatingBar ratingBar, float rating,
    					boolean fromUser) {
    				// Only touches by the user update the entry at this row's position.
    				if(fromUser){
    					EvaluationStar es = starView.starList.get(position);
    					es.setTotalScore(rating);
    					Log.e(es.getName(), rating+"");
    				}
    			}});
    		// Indicator mode makes the bar display-only.
    		if(starView.editable){
    			vh.rbStar.setIsIndicator(false);
    		}else{			
    			vh.rbStar.setIsIndicator(true);
    		}
    		
    		return v;
    	}

    	static class ViewHolder {
    		final StarViewAdapter adapter;
    		TextView tvTitle;
    		RatingBar rbStar;

    		ViewHolder(StarViewAdapter adapter) {
    			this.adapter = adapter;
    		}
    	}

    }
}
