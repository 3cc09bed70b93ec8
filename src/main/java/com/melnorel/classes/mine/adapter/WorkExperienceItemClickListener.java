/*
 * Item click listener bound to one work experience for the attachment strip; it ignores the tapped
 * position and id, so a tap on any attachment passes the whole experience to the adapter's
 * openExperienceEditor.
 */
package com.melnorel.classes.mine.adapter;

import android.view.View;
import android.widget.AdapterView;

import com.melnorel.classes.entity.WorkExperienceResult;

class WorkExperienceItemClickListener implements AdapterView.OnItemClickListener {

    final WorkExperienceAdapter owner;
    final WorkExperienceResult.WorkExperience experience;

    WorkExperienceItemClickListener(WorkExperienceAdapter owner, WorkExperienceResult.WorkExperience experience) {
        this.owner = owner;
        this.experience = experience;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        owner.openExperienceEditor(experience);
    }
}
