/*
 * Click handler for the button-styled label of a truestatus-5 lesson; it opens the same evaluation
 * screen as the row listener.
 */
package com.melnorel.classes.mine.adapter;

import android.view.View;
import android.widget.TextView;

import com.melnorel.classes.entity.LessonRequestData;

class EvaluateTextListener  implements View.OnClickListener {
    final LessonRequestAdapter adapter;
    final LessonRequestData data;
    /**
     * Same lesson index that the row's own listener holds.
     */
    final int position;
    final TextView startTimeView;
    final TextView endTimeView;


    EvaluateTextListener (LessonRequestAdapter adapter,LessonRequestData data,int position,TextView  startTimeView,TextView  endTimeView){
        this.adapter = adapter;
        this.data = data;
        this.position = position;
        this.startTimeView =  startTimeView;
        this.endTimeView =  endTimeView;
    }
    
    @Override
    public void onClick(View v)
    {
        // Needed because the clickable label consumes its own clicks instead of passing them on to
        // the row.
        this.adapter.openEvaluateTeacher(data, position,startTimeView,endTimeView,"评价");
    }
}
