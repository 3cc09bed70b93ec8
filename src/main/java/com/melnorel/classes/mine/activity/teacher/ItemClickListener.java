/*
 * Opens the edit screen for a tapped work-experience row. It passes the row's id so the editor
 * loads that record and switches to update mode. When the editor returns RESULT_OK, the list's
 * onActivityResult fetches the data again.
 */
package com.melnorel.classes.mine.activity.teacher;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.melnorel.classes.entity.WorkExperienceResult;

class ItemClickListener implements AdapterView.OnItemClickListener {
    final WorkExperienceListActivity activity;

    ItemClickListener(WorkExperienceListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item is read through parent's adapter, so it uses the same position numbering the
        // click reports.
        WorkExperienceResult.WorkExperience item = (WorkExperienceResult.WorkExperience) parent.getAdapter().getItem(position);
        Intent intent = new Intent(activity, WorkExperienceEditActivity.class);
        intent.putExtra("id", item.getId());
        activity.startActivityForResult(intent, 105);
    }
}
