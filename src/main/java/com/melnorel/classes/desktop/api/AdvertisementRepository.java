package com.melnorel.classes.desktop.api;

import com.melnorel.classes.db.CommonDatabaseHelper;
import com.melnorel.classes.entity.Advertisement;
import com.melnorel.classes.entity.AdvertisementResult;
import com.melnorel.classes.entity.MyNeedsResult;
import com.melnorel.classes.entity.Subject;
import com.melnorel.classes.entity.SubjectsResult;
import com.melnorel.classes.entity.TeacherQueryResult;
import com.melnorel.classes.entity.TeacherTotalInfoReslut;
import com.melnorel.classes.net.NetErrorHandler;
import com.melnorel.classes.util.DesktopAdUtils;
import com.melnorel.classes.util.DocumentFormat;
import com.melnorel.classes.util.HttpHelper;

import java.util.HashMap;
import java.util.List;

public class AdvertisementRepository {

    CommonDatabaseHelper database = CommonDatabaseHelper.getInstance();

    public b.h<AdvertisementResult> loadAdvertisements(int roleType) {

        b.h task = b.h.a(new RequestAdvertisementsTask(this, roleType));
        return task.a(new CacheAdvertisementsContinuation(this, roleType));
    }

    public AdvertisementResult syncAdvertisements(int roleType) {
        HashMap<String, String> params = new HashMap<>();
        params.put("roletype", String.valueOf(roleType));

        AdvertisementResult result = HttpHelper.requestEntity(DocumentFormat.PASSPORT,
                "mapi/ad/getList", params, AdvertisementResult.class, NetErrorHandler.INSTANCE);

        if (result == null || result.code != 1) {
            return null;
        }

        try {
            List<Advertisement> advertisements = result.getData();
            database.beginTransaction2();
            database.deleteAdvertisementsByRoleType(roleType);
            for (Advertisement advertisement : advertisements) {
                advertisement.setRoletype(roleType);
                database.saveAdvertisement(advertisement);
            }
            database.markTransactionSuccessful();
        } finally {
            database.endTransaction2();
            database.release();
        }

        DesktopAdUtils.saveAdUpdateTime();

        return result;
    }

    public SubjectsResult syncSubjects() {
        SubjectsResult result = HttpHelper.requestEntity(DocumentFormat.PASSPORT,
                "mapi/subject/getSubjects", null, SubjectsResult.class, NetErrorHandler.INSTANCE);

        if (result == null || result.code != 1) {
            return null;
        }

        try {
            List<Subject> subjects = result.getLsData();
            database.beginTransaction2();
            database.deleteAllSubjects();
            for (Subject subject : subjects) {
                database.saveSubject(subject);
            }
            database.markTransactionSuccessful();
        } finally {
            database.endTransaction2();
            database.release();
        }

        return result;
    }

    public b.h<List<Advertisement>> queryAdvertisements(int roleType) {
        b.h task = b.h.a(new QueryAdvertisementsTask(this, roleType));
        return task;
    }

    public b.h<SubjectsResult> fetchSubjects() {
        return b.h.a(new RequestSubjectsTask(this)).a(new CacheSubjectsContinuation(this));
    }

    public b.h<List<Subject>> querySubjects() {
        return b.h.a(new QuerySubjectsTask(this));
    }

    public b.h<TeacherQueryResult> fetchRecommendTeachers(HashMap<String, String> params) {
        return b.h.a(new RequestRecommendTeachersTask(this, params));
    }

    public b.h<TeacherTotalInfoReslut> fetchTeacherStatus() {
        return b.h.a(new RequestTeacherStatusTask(this));
    }

    public b.h<MyNeedsResult> fetchNeedsList(int pageIndex, int pageSize, String createdTime) {
        return b.h.a(new RequestNeedsTask(this, pageIndex, pageSize, createdTime));
    }

    public b.h<String> fetchToken() {
        return b.h.a(new FetchTokenTask(this));
    }
}
