/*
 * Starts dictionary lookups in the background. Enum items by code and the grade list come from the
 * server, while the sex options are built locally with no request.
 */
package com.melnorel.classes.api;

import com.melnorel.classes.entity.EnumItemResult;
import com.melnorel.classes.entity.GradeResult;

public class DictionaryApi {

    public bolts.Task<EnumItemResult> fetchEnumItems(String enumcode) {
        return bolts.Task.callInBackground(new EnumItemFetchTask(this, enumcode));
    }

    public bolts.Task<EnumItemResult> fetchSexOptions() {
        return bolts.Task.callInBackground(new SexOptionsTask(this));
    }

    public bolts.Task<GradeResult> fetchGrades() {
        return bolts.Task.callInBackground(new GradeFetchTask(this));
    }

}
