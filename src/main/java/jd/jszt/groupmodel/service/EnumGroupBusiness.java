/*
 * Integer result codes for group operations; SUCCESS's 0 is also the code every group event
 * reports.
 */
package jd.jszt.groupmodel.service;

/**
 * 群操作结果码
 */
public enum EnumGroupBusiness {
    SUCCESS(0),
    FAILED(1),
    TIMEOUT(2);

    private final int value;

    EnumGroupBusiness(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
