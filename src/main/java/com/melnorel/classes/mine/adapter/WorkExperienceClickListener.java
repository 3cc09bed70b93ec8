/*
 * Click listener bound to one work experience; a tap on the row container passes that experience
 * to the owning adapter's openExperienceEditor, which decides by its mode whether to open the
 * editor.
 */
package com.melnorel.classes.mine.adapter;

import android.view.View;

import com.melnorel.classes.entity.WorkExperienceResult;

class WorkExperienceClickListener implements View.OnClickListener {

    final WorkExperienceAdapter owner;
    final WorkExperienceResult.WorkExperience experience;

    WorkExperienceClickListener(WorkExperienceAdapter owner, WorkExperienceResult.WorkExperience experience) {
        this.owner = owner;
        this.experience = experience;
    }

    public void onClick(View view) {
        owner.openExperienceEditor(experience);
    }
}
