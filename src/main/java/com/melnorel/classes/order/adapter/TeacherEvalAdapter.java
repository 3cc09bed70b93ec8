/*
 * Lists evaluation records, one row per record, each showing the evaluator and score, the text
 * content and the attachments (in mode 0). The adapter is also the click listener for each row's
 * ask area: getView stores the row position in that view's tag, and onClick reads it back to find
 * the record. onClick then passes the evaluator id to fragmentAsk on the context, which must be a
 * TeacherHomePageActivity or the cast fails.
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

public class TeacherEvalAdapter extends BaseAdapter implements View.OnClickListener {
    Context context;
    List<EvalRecord> lsData;

    public TeacherEvalAdapter(Context context, List<EvalRecord> lsData) {
        this.context = context;
        this.lsData = lsData;
    }

    @Override
    public int getCount() {
        return lsData.size();
    }

    @Override
    public Object getItem(int position) {
        return lsData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (null == convertView) {
            convertView = LayoutInflater.from(context).inflate(R.layout.frag_teacher_eval_detail, null);
            viewHolder = new ViewHolder();
            viewHolder.ll_ask = (LinearLayout) convertView.findViewById(R.id.ll_ask);
            viewHolder.tv_description = (TextView) convertView.findViewById(R.id.tv_description);
            viewHolder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            viewHolder.attachments = (AttachmentView) convertView.findViewById(R.id.attachment);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        EvalRecord item = lsData.get(position);
        // Title reads as the evaluator's name, a full-width colon, then the score followed by "分".
        viewHolder.tv_title.setText(item.getEvalusername() + "：" + item.getEvalscore() + "分");
        viewHolder.tv_description.setText(item.getContent());
        // The position tag is rewritten on every bind, so a recycled row's ask area points at the
        // record it shows now.
        viewHolder.ll_ask.setTag(position);
        viewHolder.ll_ask.setOnClickListener(this);
        viewHolder.attachments.setAttachmentList(item.getAttachments());
        viewHolder.attachments.setMode(0);
        return convertView;
    }

    @Override
    public void onClick(View v) {
        // Only the ask area is registered with this listener; the tag is read back as a string and
        // parsed to an index into lsData.
        if (v.getId() == R.id.ll_ask) {
            EvalRecord item = lsData.get(Integer.parseInt(v.getTag().toString()));
            ((TeacherHomePageActivity) context).fragmentAsk(item.getEvaluserid()+"");
        }
    }

    public class ViewHolder {
        LinearLayout ll_ask;
        TextView tv_title;
        TextView tv_description;
        AttachmentView attachments;
    }
}
