/*
 * Lists label groups, laying out each row's tags three per line inside a container. Every tag text
 * view carries a HashMap tag that holds the tag name as id and a selected flag of 0 or 1. Names
 * found in selectedTags start as selected and are reported to the hosting PersonalLabelActivity
 * through IsInsert. Each tag gets a PersonalLabelClickListener that toggles the flag, so the
 * context must be a PersonalLabelActivity.
 */
package com.melnorel.classes.mine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melnorel.classes.R;
import com.melnorel.classes.entity.PersonalLabelData;
import com.melnorel.classes.entity.PersonalLabelTags;
import com.melnorel.classes.mine.activity.teacher.PersonalLabelActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PersonalLabelAdapter extends BaseAdapter {
    Context context;
    List<PersonalLabelData> labels= new ArrayList<PersonalLabelData>();
    /**
     * Names of tags to show as selected, matched against tag names by exact string equality.
     */
    private String[] selectedTags =new String[] {};


    public PersonalLabelAdapter(Context context, List<PersonalLabelData> labels,String[] selectedTags) {
        this.context = context;
        this.labels = labels;
        this.selectedTags=selectedTags;
    }

    @Override
    public int getCount() {
        return labels.size();
    }

    @Override
    public Object getItem(int position) {
        return labels.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PersonalLabelHolder holder ;
        List<PersonalLabelTags> tags = labels.get(position).getTags();

        if(convertView==null) {
            holder = new PersonalLabelHolder(this);
            convertView = LayoutInflater.from(context).inflate(R.layout.personal_label_item, null);
            holder.tagContainer = (LinearLayout) convertView.findViewById(R.id.personal_label_item);
            convertView.setTag(holder);
        }else {
            holder = (PersonalLabelHolder)convertView.getTag();
        }
        // A recycled row still holds the previous group's lines, so they are removed before
        // rebuilding.
        holder.tagContainer.removeAllViews();

        LinearLayout line = null;
        TextView tagName=null;

        for(int j = 0; j < tags.size(); j++) {
            // Tags fill lines in threes. Indexes 0, 3 and 6 each inflate a new line and use slot
            // 1, and the next two indexes use slots 2 and 3. Five tags give two lines, with two
            // slots used on the second.
            if(j % 3 == 0) {
                    line = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.personal_label_three_tags_ln, null);
                    tagName = (TextView) line.findViewById(R.id.tag_name1);
                    holder.tagContainer.addView(line);
            } else if(j % 3 == 1) {
                tagName = (TextView) line.findViewById(R.id.tag_name2);
            } else if(j % 3 == 2) {
                tagName = (TextView) line.findViewById(R.id.tag_name3);
            }

            tagName.setText(tags.get(j).getTagname());
            // Each tag gets a fresh map: id is the tag name, and a tag value of 0 means not
            // selected.
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("id",tags.get(j).getTagname()+"");
            map.put("tag", "0");
            tagName.setTag(map);
            tagName.setVisibility(View.VISIBLE);
            // Each matching selected name triggers IsInsert, blue styling and flag 1. A name
            // listed twice in selectedTags triggers them twice.
            for (int k = 0; k < selectedTags.length; k++) {
                if (tags.get(j).getTagname().toString().equals(selectedTags[k])) {
                   ((PersonalLabelActivity) context).IsInsert(map.get("id"));
                    tagName.setBackgroundResource(R.drawable.round_stroke_blue);
                    tagName.setTextColor(context.getResources().getColor(R.color.lesson_status_nouse));
                    map.put("tag", "1");
                    tagName.setTag(map);
                }
            }
            // The listener receives only the adapter and reads everything else from the clicked
            // view's map.
            tagName.setOnClickListener(new PersonalLabelClickListener(this));
        }
        return convertView;
    }
}
