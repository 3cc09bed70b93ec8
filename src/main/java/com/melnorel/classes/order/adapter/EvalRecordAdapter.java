/*
 * Shows one evaluation record per row: evaluator name with score, the text, and its attachments.
 * The adapter itself is the click listener for every row's container. Each bind writes the row
 * position into the container's tag. onClick reads that position back to find the record, then
 * calls fragmentAsk on the hosting TeacherHomePageActivity with the evaluator's id.
 */
package com.melnorel.classes.order.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melnorel.classes.R;
import com.melnorel.classes.entity.EvalRecord;
import com.melnorel.classes.order.activity.parents.TeacherHomePageActivity;
import com.melnorel.classes.widget.AttachmentView;

import java.util.List;

public class EvalRecordAdapter extends BaseAdapter implements View.OnClickListener{
	Context context;
	List<EvalRecord> records;
	
	public EvalRecordAdapter(Context context, List<EvalRecord> records) {
		this.context =context;
		this.records = records;
	}
	@Override
	public int getCount() {
		return records.size();
	}

	@Override
	public Object getItem(int position) {
		return records.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
        EvalRecordHolder holder = null;
        // New rows are inflated and their views cached in a holder stored in the tag; recycled
        // rows reuse that holder.
        if (convertView == null) {
        	convertView = LayoutInflater.from(context).inflate(R.layout.adapter_course_eval, null);
          holder = new EvalRecordHolder(this);
          holder.container= (LinearLayout) convertView.findViewById(R.id.container);
          holder.contentView = (TextView) convertView.findViewById(R.id.tv_course_body);
          holder.nameView = (TextView) convertView.findViewById(R.id.tv_username);
          holder.attachmentView = (AttachmentView) convertView.findViewById(R.id.attachment_view);
          
          convertView.setTag(holder);
        } else {
          holder = (EvalRecordHolder) convertView.getTag();
        }
        
        EvalRecord record = records.get(position);
        
        // The name line joins the evaluator name, a full-width colon and the score with 分, e.g.
        // score 5 ends in ：5分.
        holder.nameView.setText(record.getEvalusername() + "："+ record.getEvalscore()+"分");
        holder.contentView.setText(record.getContent());
        
        // The tag is rewritten on every bind because a recycled container may still hold the
        // position of the row it showed before.
        holder.container.setTag(Integer.valueOf(position));
        holder.container.setOnClickListener(this);
        
        holder.attachmentView.setAttachmentList(record.getAttachments());
        holder.attachmentView .setMode(0);
        
		return convertView;
	}
	@Override
	public void onClick(View v) {
		// Only the container id is handled. The context must be a TeacherHomePageActivity, or the
		// cast throws ClassCastException. The evaluator id is passed as a string.
		if(v.getId()==R.id.container){
			EvalRecord record = records.get(Integer.parseInt(v.getTag().toString()));
			((TeacherHomePageActivity) context)
					.fragmentAsk(record.getEvaluserid() + "");
		}	
	}
}
