package com.melnorel.classes.api;

import com.melnorel.classes.entity.EnumItemResult;
import com.melnorel.classes.entity.GradeResult;

public class DictionaryApi {

    public b.h<EnumItemResult> fetchEnumItems(String enumcode) {
        return b.h.a(new EnumItemFetchTask(this, enumcode));
    }

    public b.h<EnumItemResult> fetchSexOptions() {
        return b.h.a(new SexOptionsTask(this));
    }

    public b.h<GradeResult> fetchGrades() {
        return b.h.a(new GradeFetchTask(this));
    }

}
