/*
 * Builds a summary of case counts from the local database rather than the network, and returns it
 * as the data string of a new NeedsIdResult.
 */
package com.melnorel.classes.mine.request;

import com.melnorel.classes.entity.NeedsIdResult;
import com.melnorel.classes.mine.database.MineDatabaseHelper;

import java.util.concurrent.Callable;

/* package */class BadgeStatsTask implements Callable {
    final TeachingRequests owner;

    /* package */BadgeStatsTask(TeachingRequests owner) {
        this.owner = owner;
    }

    @Override
    public Object call() {
        return execute();
    }

    public NeedsIdResult execute() {
        MineDatabaseHelper db = MineDatabaseHelper.getInstance();
        // Statuses 1, 2 and 3 are counted with separate queries, and the helper is released right
        // after the third.
        int progress = db.countCasesByStatus(1);
        int urgent = db.countCasesByStatus(2);
        int finish = db.countCasesByStatus(3);
        db.release();

        // Output order is total, then statuses 1, 2, 3. For example, counts 4, 1 and 2 give
        // "7,4,1,2". Cases with any other status are not in the total.
        int all = progress + urgent + finish;
        StringBuffer buf = new StringBuffer();
        buf.append(all).append(",").append(progress).append(",").append(urgent).append(",").append(finish);
        NeedsIdResult result = new NeedsIdResult();
        result.setData(buf.toString());
        return result;
    }
}
