package com.melnorel.classes.entity;

import com.b.a.a.b_2;
import com.melnorel.classes.util.BaseResult;

public class IdentifyingCodeResult extends BaseResult {
    @b_2(a = "data")
    IdentifyingCodeInfo identifyingCodeInfo;

    public IdentifyingCodeInfo getIdentifyingCodeInfo() {
        return identifyingCodeInfo;
    }

    public void setIdentifyingCodeInfo(IdentifyingCodeInfo identifyingCodeInfo) {
        this.identifyingCodeInfo = identifyingCodeInfo;
    }

    public static class IdentifyingCodeInfo {

        @b_2(a = "holdtime")
        String holdtime;

        public String getHoldtime() {
            return holdtime;
        }

        public void setHoldtime(String holdtime) {
            this.holdtime = holdtime;
        }
    }
}
