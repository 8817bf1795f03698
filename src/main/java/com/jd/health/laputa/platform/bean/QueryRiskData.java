package com.jd.health.laputa.platform.bean;

/**
 * The risk check of a task floor: riskValue 1 shows the tips.
 */
public class QueryRiskData {
    public Result result;

    public static class Result {
        public int riskValue;
        public String tips;
    }
}
