/*
 * Pull-to-refresh callbacks for the work-experience list. Pulling down starts a server fetch
 * through getData, and that fetch then reloads the list from the database.
 */
package com.melnorel.classes.mine.activity.teacher;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class PullRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
    final WorkExperienceListActivity activity;

    PullRefreshListener(WorkExperienceListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        activity.getData();
    }

    /**
     * The list is set to PULL_FROM_START, so pull-up is disabled and this callback stays empty.
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

    }
}
