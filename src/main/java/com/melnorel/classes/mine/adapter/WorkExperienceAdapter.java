/*
 * Lists work experiences and, in one mode, opens the editor for an entry that is tapped. The mode
 * set at construction decides the row layout, read-only for 134 and editable otherwise. It also
 * decides whether openExperienceEditor acts, which happens only for 105. Each bind sets the
 * description and attachments and attaches new click listeners for that row's experience to the
 * container and to the attachment items, and both routes lead to openExperienceEditor.
 */
package com.melnorel.classes.mine.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melnorel.classes.R;
import com.melnorel.classes.entity.WorkExperienceResult.WorkExperience;
import com.melnorel.classes.mine.activity.teacher.WorkExperienceEditActivity;
import com.melnorel.classes.mine.activity.teacher.WorkExperienceListActivity;
import com.melnorel.classes.util.StringUtils;
import com.melnorel.classes.widget.AttachmentView;

import java.util.ArrayList;
import java.util.List;

public class WorkExperienceAdapter extends BaseAdapter {

    List<WorkExperience> experiences = new ArrayList<WorkExperience>();
    private Context context;
    int mode = 0;

    public WorkExperienceAdapter(Context context, List<WorkExperience> experiences, int mode) {
        this.context = context;
        this.experiences = experiences;
        this.mode = mode;
    }

	@Override
	public int getCount() {
		return this.experiences.size();
	}

	@Override
	public Object getItem(int position) {
		return this.experiences.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
        final WorkExperience experience = experiences.get(position);
        WorkExperienceViewHolder holder;

        if(view == null) {
            holder = new WorkExperienceViewHolder(this);
            // The layout is picked only when a row is first inflated; recycled rows keep the
            // layout they were built with.
            if(mode == 134) {
                view = LayoutInflater.from(context).inflate(R.layout.work_re_item_readonly, null);
            } else {
                view = LayoutInflater.from(context).inflate(R.layout.work_experience_item_editable, null);
            }

            holder.subtitleView = (TextView)view.findViewById(R.id.subtitle);
            holder.titleView = (TextView)view.findViewById(R.id.title);
            holder.descriptionView = (TextView)view.findViewById(R.id.description);
            holder.attachmentView = (AttachmentView)view.findViewById(R.id.qualificationImages);
            // Done once, when the row is created: the attachment strip is set to mode 0 and made
            // disabled, unclickable and unpressed.
            holder.attachmentView.setMode(0);
            holder.attachmentView.setClickable(false);
            holder.attachmentView.setPressed(false);
            holder.attachmentView.setEnabled(false);
            holder.containerView = (LinearLayout) view.findViewById(R.id.container);
            view.setTag(holder);
        } else {
            holder = (WorkExperienceViewHolder) view.getTag();
        }

        holder.descriptionView.setText(StringUtils.nullToEmpty(experience.getDescription()));
        holder.attachmentView.setAttachmentList(experience.getAttachments());
        // New listeners are created on every bind because a recycled row would otherwise still
        // open the experience it showed before.
        holder.containerView.setOnClickListener(new WorkExperienceClickListener(this, experience));
        holder.attachmentView.setOnItemClickListener(new WorkExperienceItemClickListener(this, experience));

        return view;
	}

    public void openExperienceEditor(WorkExperience experience) {
        // Other modes ignore taps. In this mode the cast needs the context to be a
        // WorkExperienceListActivity, and request code 105 is what that activity receives back
        // with the result.
        if(mode == 105) {
            // Work experience edit activity
            Intent intent = new Intent((WorkExperienceListActivity)context, WorkExperienceEditActivity.class);
            intent.putExtra("id", experience.getId());
            ((WorkExperienceListActivity)context).startActivityForResult(intent, 105);
        }
    }
}
