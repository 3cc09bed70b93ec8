/*
 * Entry point for teaching-solution requests: each public method wraps a Callable in
 * Task.callInBackground so network work runs off the caller's thread. syncCases chains a case-list
 * fetch, starting from the stored case time, into CaseResultHandler. saveCases is the
 * package-level step that writes fetched cases into the local database and advances that stored
 * time.
 */
package com.melnorel.classes.mine.request;

import bolts.Task;

import com.melnorel.classes.entity.CaseResult;
import com.melnorel.classes.entity.CaseResult.Case;
import com.melnorel.classes.entity.NeedsIdResult;
import com.melnorel.classes.mine.database.MineDatabaseHelper;
import com.melnorel.classes.util.PreferenceUtils2;

import java.util.List;

public class TeachingRequests {

    /**
     * 加载教学方案列表
     *
     * @param updatedTime 数据最后更新时间
     * @param statusTime  筛选状态更新后的数据
     * @param lng         经度
     * @param lat         纬度
     * @return Task
     */
    public Task<CaseResult> getCases(String updatedTime, String statusTime,
                                  Double lng, Double lat) {
        return Task.callInBackground(new CaseListCall(updatedTime, statusTime, lng, lat));
    }

    public Task<NeedsIdResult> addTeachingSolution(String demandId, String content, String price,
                                               String lessonHour, String attachIds) {
        return Task.callInBackground(new TeachingSolutionAddCall(demandId, content, price, lessonHour, attachIds));
    }

    public Task<NeedsIdResult> addFavoriteDemand(String demandId) {
        return Task.callInBackground(new FavoriteDemandAddCall(demandId));
    }

    public Task<NeedsIdResult> cancelFavoriteDemand(String demandId) {
        return Task.callInBackground(new CancelFavoriteTask(this, demandId));
    }

    public Task<NeedsIdResult> queryDemand(String demandId) {
        return Task.callInBackground(new CheckFavoritedTask(this, demandId));
    }

    public Task<NeedsIdResult> fetchStatusList() {
        return Task.callInBackground(new BadgeStatsTask(this));
    }

    public Task<CaseResult> syncCases() {
        // Only the stored case time is passed; the status time and coordinates are null, so
        // CaseListCall sends neither.
        return new TeachingRequests().getCases(PreferenceUtils2.getCaseTeacher(), null, null, null)
                .continueWith(new CaseResultHandler(this));
    }

    /**
     * Upserts fetched cases in one transaction: an incoming case whose tsid matches a stored valid
     * tsid is updated, and any other case is inserted. With stored ids [a, b] and incoming cases b
     * and c, b is updated and c is saved.
     */
    final void saveCases(List<Case> data, String updateTime) {
        // A null or empty list returns before the helper is obtained, so nothing needs releasing
        // and the stored time stays as it was.
        if (data == null || data.size() == 0) return;
        MineDatabaseHelper helper = MineDatabaseHelper.getInstance();
        List<String> ids = helper.getValidCaseTsids();
        int size = ids.size();
        helper.beginTransaction();
        try {
            // update cases already stored, insert the rest
            for (Case item : data) {
                String itemId = item.getTsid();
                boolean updated = false;
                for (int i = 0; i < size; i++) {
                    if (itemId.equals(ids.get(i))) {
                        helper.updateCase(item);
                        updated = true;
                        break;
                    }
                }
                if (!updated) {
                    helper.saveCase(item);
                }
            }
            // The new update time is stored only after every case was written. If any write
            // throws, the exception is printed, endTransaction runs without the success mark and
            // the old time remains for the next sync.
            helper.setTransactionSuccessful();
            PreferenceUtils2.setCaseTeacher(updateTime);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The transaction is ended before the helper is released, on both the success and the
            // failure path.
            helper.endTransaction();
            helper.release();
        }
    }
}
