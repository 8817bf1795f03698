/*
 * Holds one header option's polling settings behind plain getters and setters. Each field starts
 * at null, false or 0 until it is set, and nothing here checks the values.
 */
package com.jd.health.laputa.platform.bean;

/**
 * A header option's polling: its functionId, params and period (seconds), on or off.
 */
public class DataLoopBean {
    private String functionId;
    /**
     * Typed as Object, so callers must check the actual type before using it.
     */
    private Object dataIds;
    private boolean switchX;
    /**
     * 0 until set, so callers must handle a period of zero themselves.
     */
    private long times;

    public String getFunctionId() {
        return functionId;
    }

    public void setFunctionId(String functionId) {
        this.functionId = functionId;
    }

    public Object getDataIds() {
        return dataIds;
    }

    public void setDataIds(Object dataIds) {
        this.dataIds = dataIds;
    }

    public boolean isSwitchX() {
        return switchX;
    }

    public void setSwitchX(boolean switchX) {
        this.switchX = switchX;
    }

    public long getTimes() {
        return times;
    }

    public void setTimes(long times) {
        this.times = times;
    }
}
