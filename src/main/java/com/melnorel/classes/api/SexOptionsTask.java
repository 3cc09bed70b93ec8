/*
 * Builds the fixed list of sex filter options in memory and returns it as an EnumItemResult with
 * code 1. No network call is made, yet the result has the same shape as a server-fetched enum
 * list.
 */
package com.melnorel.classes.api;

import com.melnorel.classes.entity.EnumItem;
import com.melnorel.classes.entity.EnumItemResult;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

class SexOptionsTask implements Callable<EnumItemResult> {

    final DictionaryApi owner;


    SexOptionsTask(DictionaryApi owner) {
        this.owner = owner;
    }

    @Override
    public EnumItemResult call() {
        return buildSexOptions();
    }

    public EnumItemResult buildSexOptions() {
        List<EnumItem> list = new ArrayList<EnumItem>();
        EnumItemResult result = new EnumItemResult();
        EnumItem item0 = new EnumItem();
        // The code -1 option comes first, followed by codes 1 and 0. Each item's id is set to an
        // empty string rather than left unset.
        item0.setCode("-1");
        item0.setName("不限制");
        item0.setId("");

        list.add(item0);

        EnumItem item1 = new EnumItem();
        item1.setCode("1");
        item1.setName("男");
        item1.setId("");

        list.add(item1);

        EnumItem item2 = new EnumItem();
        item2.setCode("0");
        item2.setName("女");
        item2.setId("");

        list.add(item2);

        result.setData(list);
        result.code = 1;
        return result;
    }
}
