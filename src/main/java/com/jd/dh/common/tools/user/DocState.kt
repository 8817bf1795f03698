/*
 * Lists every four-digit doctor status code: a leading 1, then the qualification digit, the
 * practice digit and the open-service digit, each from 0 to 3 (not submitted, pending, passed,
 * failed), giving 64 combinations plus UNKOWN. The leading 1 keeps a qualification digit of 0 from
 * vanishing when the code is held as an Int.
 */
package com.jd.dh.common.tools.user

/**
 * 百位：资质认证 ---------- 不展示 不展示 0,资质认证 没有提交 资质认证  待审核 1,资质认证 通过 2,资质认证 失败 3
 * 十位：执业认证
 * 个位：开通付费服务 ------------------------------- 未设置价格 0,已设置价格 1
 * 存储类型：int
 */
enum class DocState(val index:Int) {

    /**
     * Fallback returned by DocStateHelper.convertState when an Int matches no entry, such as 0 or
     * 1040.
     */
    UNKOWN(0),
    /**
     * Default value read by DocStateHelper.getState when nothing is stored yet.
     */
    NOT_NOT_NOT(1000),
    NOT_NOT_ING(1001),
    NOT_NOT_DONE(1002),
    NOT_NOT_FAILED(1003),

    NOT_ING_NOT(1010),
    NOT_ING_ING(1011),
    NOT_ING_DONE(1012),
    NOT_ING_FAILED(1013),

    NOT_DONE_NOT(1020),
    NOT_DONE_ING(1021),
    NOT_DONE_DONE(1022),
    NOT_DONE_FAILED(1023),

    NOT_FAILED_NOT(1030),
    NOT_FAILED_ING(1031),
    NOT_FAILED_DONE(1032),
    NOT_FAILED_FAILED(1033),

    /**
     * Example: 1100 reads as qualification 1 (pending), practice 0 and service 0.
     */
    ING_NOT_NOT(1100),
    ING_NOT_ING(1101),
    ING_NOT_DONE(1102),
    ING_NOT_FAILED(1103),

    ING_ING_NOT(1110),
    ING_ING_ING(1111),
    ING_ING_DONE(1112),
    ING_ING_FAILED(1113),

    ING_DONE_NOT(1120),
    ING_DONE_ING(1121),
    ING_DONE_DONE(1122),
    ING_DONE_FAILED(1123),

    ING_FAILED_NOT(1130),
    ING_FAILED_ING(1131),
    ING_FAILED_DONE(1132),
    ING_FAILED_FAILED(1133),

    DONE_NOT_NOT(1200),
    DONE_NOT_ING(1201),
    DONE_NOT_DONE(1202),
    DONE_NOT_FAILED(1203),

    DONE_ING_NOT(1210),
    DONE_ING_ING(1211),
    DONE_ING_DONE(1212),
    DONE_ING_FAILED(1213),

    DONE_DONE_NOT(1220),
    DONE_DONE_ING(1221),
    DONE_DONE_DONE(1222),
    DONE_DONE_FAILED(1223),

    DONE_FAILED_NOT(1230),
    DONE_FAILED_ING(1231),
    DONE_FAILED_DONE(1232),
    DONE_FAILED_FAILED(1233),

    FAILED_NOT_NOT(1300),
    FAILED_NOT_ING(1301),
    FAILED_NOT_DONE(1302),
    FAILED_NOT_FAILED(1303),

    FAILED_ING_NOT(1310),
    FAILED_ING_ING(1311),
    FAILED_ING_DONE(1312),
    FAILED_ING_FAILED(1313),

    FAILED_DONE_NOT(1320),
    FAILED_DONE_ING(1321),
    FAILED_DONE_DONE(1322),
    FAILED_DONE_FAILED(1323),

    FAILED_FAILED_NOT(1330),
    FAILED_FAILED_ING(1331),
    FAILED_FAILED_DONE(1332),
    FAILED_FAILED_FAILED(1333)

}
