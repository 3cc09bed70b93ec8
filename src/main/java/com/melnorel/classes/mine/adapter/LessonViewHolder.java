/*
 * Holds the text and layout views of one lesson request row together with the owning
 * LessonRequestAdapter4. The view fields are public and stay null until they are assigned.
 */
package com.melnorel.classes.mine.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

public final class LessonViewHolder {
    final LessonRequestAdapter4 adapter;
    
    public TextView actionView;
    
    public LinearLayout actionLayout;
    
    public TextView countView;
    
    public TextView dateView;
    
    public LinearLayout detailLayout;
    
    public TextView priceView;
    
    public TextView remarkView;
    
    public TextView statusView;
    
    public TextView subjectView;
    
    public TextView timeView;
    
    public TextView tipView;
    
    public LessonViewHolder(LessonRequestAdapter4 adapter2) {
        this.adapter = adapter2;
    }
}
