package com.melnorel.classes.entity;

public class PayResult {
    String resultStatus;
    String result;

    public PayResult(String rawResult) {
        resultStatus = valueOf(rawResult, "resultStatus");
        result = valueOf(rawResult, "result");
    }

    // the Alipay SDK answers "resultStatus={9000};memo={...};result={...}"
    private static String valueOf(String rawResult, String key) {
        String prefix = key + "={";
        int start = rawResult.indexOf(prefix);
        if (start < 0) {
            return null;
        }
        start += prefix.length();
        int end = rawResult.indexOf("};", start);
        if (end < 0) {
            end = rawResult.lastIndexOf("}");
        }
        return rawResult.substring(start, end);
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
