/*
 * Opens the detail screen for one of the user's needs when its row is tapped. The need's id goes
 * in as a string extra under "id", and the screen is started for a result with request code 131.
 * The adapter is then asked to remove that need's badge.
 */
package com.melnorel.classes.desktop.adapter;

import android.content.Intent;
import android.view.View;

import com.melnorel.classes.desktop.activity.student.CounselingNeedsActivity;
import com.melnorel.classes.entity.MyNeedssData;
import com.melnorel.classes.mine.activity.teacher.DemandDetailActivity;

class MyNeedsClickListener implements View.OnClickListener {
    /**
     * 我的需求列表项点击进入，需求详情页
     */
    final MyNeedsAdapter adapter;
    final MyNeedssData need;

    MyNeedsClickListener(MyNeedsAdapter adapter, MyNeedssData need) {
        this.adapter = adapter;
        this.need = need;
    }

    @Override
    public void onClick(View view) {
        // adapter.context must be a CounselingNeedsActivity, because the launch casts it to one;
        // the result comes back to that activity.
        Intent intent = new Intent(adapter.context,
                DemandDetailActivity.class);
        intent.putExtra("id", "" + this.need.getId());
        ((CounselingNeedsActivity) adapter.context).startActivityForResult(
                intent, 131);
        adapter.removeBadge(this.need.getId());
    }

}
