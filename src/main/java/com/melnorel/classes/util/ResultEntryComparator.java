/*
 * Orders map entries by natural String order of their keys, which HttpHelper uses to build a
 * deterministic, key-sorted signing string.
 */
package com.melnorel.classes.util;

import java.util.Comparator;
import java.util.Map;

final class ResultEntryComparator implements Comparator<Map.Entry<String, String>> {

    @Override
    public int compare(Map.Entry<String, String> lhs, Map.Entry<String, String> rhs) {
        return compareByKey(lhs, rhs);
    }

    public int compareByKey(Map.Entry<String, String> lhs, Map.Entry<String, String> rhs){
        return lhs.getKey().compareTo(rhs.getKey());
    }
}
