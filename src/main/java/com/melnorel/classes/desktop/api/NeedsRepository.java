package com.melnorel.classes.desktop.api;

import com.melnorel.classes.entity.MyNeedsResult;
import com.melnorel.classes.entity.MyNeedssData;
import com.melnorel.classes.entity.NeedsResult;
import com.melnorel.classes.entity.TeacherQueryResult;
import com.melnorel.classes.mine.database.MineDatabaseHelper;
import com.melnorel.classes.util.PreferenceUtils2;
import com.melnorel.classes.util.StringUtils;

import java.util.HashMap;
import java.util.List;

public class NeedsRepository {

    public b.h<MyNeedsResult> fetchMyNeeds(String lastUpdatedTime) {
        return b.h.<MyNeedsResult>a(new MyNeedsCall(this,lastUpdatedTime));
    }

    public b.h<TeacherQueryResult> fetchRecommendedTeachers(HashMap<String, String> params) {
        return b.h.<TeacherQueryResult>a(new RecommendedTeachersCall(this,params));
    }

    public b.h<MyNeedsResult> fetchFavoriteNeeds(String lastUpdatedTime) {
        return b.h.<MyNeedsResult>a(new FavoriteNeedsCall(this,lastUpdatedTime));
    }

    public b.h<NeedsResult> fetchNeedDetail(String id) {
        return b.h.<NeedsResult>a(new NeedDetailCall(this,id));
    }

    /**
     *获取用户的需求列表，并和远程服务器同步
     */
    public b.h<MyNeedsResult> loadMyNeeds() {
        String modifiedTime = PreferenceUtils2.getString("STUDENT_NEEDS");
        if (StringUtils.isEmpty(modifiedTime)) {
            modifiedTime = null;
        }
        return fetchMyNeeds(modifiedTime).a(new MyNeedsSyncCallback(this));
    }

    public void saveNeedsLocally(b.h<MyNeedsResult> task) {
        MineDatabaseHelper dbHelper = MineDatabaseHelper.getInstance();
        try {
            dbHelper.beginTransaction3();

            MyNeedsResult response = task.e();
            List<MyNeedssData> requirementsForWs = response.getData();

            List<MyNeedssData> requirementsInDb = dbHelper.getMyNeeds(null, null);
            if (requirementsForWs != null)
                // 本地已有的需求更新，没有的插入
                for (MyNeedssData myNeed : requirementsForWs) {
                    boolean existInDb = false;
                    for (MyNeedssData needsInDb : requirementsInDb) {
                        if (myNeed.getId().equals(needsInDb.getId())) {
                            existInDb = true;
                            break;
                        }
                    }
                    if (existInDb)
                        dbHelper.updateMyNeed(myNeed);
                    else
                        dbHelper.saveMyNeed(myNeed);
                }

            dbHelper.setTransactionSuccessful2();
            dbHelper.endTransaction3();
            if (requirementsForWs != null) {
                PreferenceUtils2.putString("STUDENT_NEEDS", task.e().timestamp);
            }
        } finally {
            dbHelper.release();
        }
    }

}
