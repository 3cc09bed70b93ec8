package com.melnorel.classes.entity;

import com.google.gson.annotations.SerializedName;
import com.melnorel.classes.util.BaseResult;

import java.util.List;

public class TeacherEvalResult extends BaseResult {
    @SerializedName("data")
    EvalData data;

    public EvalData getData() {
        return data;
    }

    public static class EvalData {
        List<RecordTotal> details;
        EvalTotal statistics;

        public List<RecordTotal> getDetails() {
            return details;
        }

        public EvalTotal getStatistics() {
            return statistics;
        }
    }

    public static class EvalTotal {
        EvalDetail eval_0;
        EvalDetail eval_1;
        EvalDetail eval_2;
        EvalDetail eval_3;

        public EvalDetail getEval_0() {
            return eval_0;
        }

        public EvalDetail getEval_1() {
            return eval_1;
        }

        public EvalDetail getEval_2() {
            return eval_2;
        }

        public EvalDetail getEval_3() {
            return eval_3;
        }
    }

    public static class EvalDetail {
        String title;
        int total;

        public String getTitle() {
            return title;
        }

        public int getTotal() {
            return total;
        }
    }

    public static class RecordTotal {
        long metricid;
        String name;
        double score;
        int totalscore;

        public long getMetricid() {
            return metricid;
        }

        public String getName() {
            return name;
        }

        public double getScore() {
            return score;
        }

        public int getTotalscore() {
            return totalscore;
        }
    }
}
