/*
 * Fills a FlowLayout with tag chips: each TagEntity or string becomes a TextView with a yellow
 * rounded background and white text. Entity-based chips carry their TagEntity as the view tag, so
 * the shared click listener can tell which one was tapped. setTags hides the layout when there is
 * nothing to show and otherwise clears it first. addTags and addStringTags append to whatever the
 * layout already holds.
 */
package com.melnorel.classes.util;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melnorel.classes.R;
import com.melnorel.classes.entity.TagEntity;
import com.melnorel.classes.widget.FlowLayout;

import java.util.List;

public class TagViewHelper {

	public static void setTags(Context context,FlowLayout layout,List<TagEntity> courses,OnClickListener l){
		// Only the first entry's name is checked, so an empty first name hides the whole layout
		// even if later entries have names.
		if(courses==null||courses.size()==0|| StringUtils.isEmpty(courses.get(0).getTagname())){
			layout.setVisibility(View.GONE);
		}else{
			layout.setVisibility(View.VISIBLE);
			// Clearing before adding keeps repeated calls from stacking duplicate chips.
			layout.removeAllViews();
			addTags(context, layout, courses, l);			
		}		
	}
	
	public static void addTagsWithHeight(Context context,FlowLayout layout,List<TagEntity> courses,OnClickListener l){
		if(courses!=null){	
			layout.removeAllViews();
			// Fixed 23 dp height. setMargins takes raw pixels, so the bottom margin is 8 dp
			// converted while the other three are 5 px.
			ViewGroup.MarginLayoutParams mlp=new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtil.dip2px(context, 23f));
			mlp.setMargins(5, 5, 5, DensityUtil.dip2px(context, 8f));
			for(int i=0;i<courses.size();i++){
				TextView tag=new TextView(context);
				tag.setLayoutParams(mlp);
				tag.setText(courses.get(i).getTagname());
				tag.setTextSize(13);
				tag.setBackgroundResource(R.drawable.background_yellow_corner);
				tag.setTextColor(context.getResources().getColor(R.color.white));
				// The view tag holds the entity, so the click listener can read it back with
				// getTag().
				tag.setTag(courses.get(i));
				// Horizontal padding is 8 dp; vertical padding is 5 raw pixels.
				tag.setPadding(DensityUtil.dip2px(context, 8f),5, DensityUtil.dip2px(context, 8f), 5);
				tag.setOnClickListener(l);
				tag.setGravity(Gravity.CENTER);
				layout.addView(tag);
			}
		}		
				
	}

	public static void addTags(Context context,FlowLayout layout,List<TagEntity> courses,OnClickListener l){
		if(courses!=null){	
			// One MarginLayoutParams instance is shared by every chip in this call, so changing it
			// later affects all of them.
			ViewGroup.MarginLayoutParams mlp=new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			mlp.setMargins(5, 5, 5, 5);
			for(int i=0;i<courses.size();i++){
				TextView tag=new TextView(context);
				tag.setLayoutParams(mlp);
				tag.setText(courses.get(i).getTagname());
				tag.setTextSize(13);
				tag.setBackgroundResource(R.drawable.background_yellow_corner);
				tag.setTextColor(context.getResources().getColor(R.color.white));
				tag.setPadding(5, 5, 5, 5);
				tag.setTag(courses.get(i));
				tag.setOnClickListener(l);
				layout.addView(tag);
			}
		}		
				
	}
	
	/**
	 * Applies the same margins, padding and white text to a caller-built TextView and appends it.
	 * Its text, background and listener are left as the caller set them.
	 */
	public static void addTextView(Context context,FlowLayout layout,TextView tag){
		ViewGroup.MarginLayoutParams mlp=new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		mlp.setMargins(5, 5, 5, 5);
			
			tag.setLayoutParams(mlp);
			tag.setTextColor(context.getResources().getColor(R.color.white));
			tag.setPadding(5, 5, 5, 5);
			layout.addView(tag);		
				
	}
	
	/**
	 * String chips get no click listener, no view tag and the default text size.
	 */
	public static void addStringTags(Context context,FlowLayout layout,String[] courses){
		if(courses!=null){	
			ViewGroup.MarginLayoutParams mlp=new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			mlp.setMargins(5, 5, 5, 5);
			for(int i=0;i<courses.length;i++){
				TextView tag=new TextView(context);
				tag.setLayoutParams(mlp);
				tag.setText(courses[i]);
				tag.setBackgroundResource(R.drawable.background_yellow_corner);
				tag.setTextColor(context.getResources().getColor(R.color.white));
				tag.setPadding(5, 5, 5, 5);
				layout.addView(tag);
			}
		}		
				
	}
}
