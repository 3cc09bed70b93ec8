/*
 * Extends BaseResult with an object read from the JSON key "data" into identifyingCodeInfo, whose
 * only field is holdtime.
 */
package com.melnorel.classes.entity;

import com.google.gson.annotations.SerializedName;
import com.melnorel.classes.util.BaseResult;

public class IdentifyingCodeResult extends BaseResult {
    @SerializedName("data")
    IdentifyingCodeInfo identifyingCodeInfo;

    public IdentifyingCodeInfo getIdentifyingCodeInfo() {
        return identifyingCodeInfo;
    }

    public void setIdentifyingCodeInfo(IdentifyingCodeInfo identifyingCodeInfo) {
        this.identifyingCodeInfo = identifyingCodeInfo;
    }

    /**
     * Declared static, so instances need no enclosing IdentifyingCodeResult; holdtime is kept as
     * the raw string.
     */
    public static class IdentifyingCodeInfo {

        @SerializedName("holdtime")
        String holdtime;

        public String getHoldtime() {
            return holdtime;
        }

        public void setHoldtime(String holdtime) {
            this.holdtime = holdtime;
        }
    }
}
