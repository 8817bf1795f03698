/*
 * Gathers app-wide constant values into static nested classes grouped by topic: login request
 * codes and identifiers, millisecond durations, and integer codes for prescription, diagnosis,
 * drug, business, service, gender, read and notarization states. None of the classes holds state
 * or methods, so callers only read the static final fields. Every field is a primitive or String
 * literal constant, so Java copies its value into each caller at compile time, and a changed value
 * reaches only code that is recompiled.
 */
package com.jd.dh.common.statistics;

/**
 * Constants
 */
public class Constants {

    /**
     * 数据传输
     */
    public static final String PARAM_KEY_SIGNATURE = "signature_url";

    /**
     * 页面跳转相关
     */
    public static final int REQUEST_CODE_SIGNATURE = 9;

    /**
     * 登录相关
     */
    public static class Login {
        /**
         * The two literals are joined at compile time into one constant that is already
         * percent-encoded throughout, so URL-encoding it again would turn each % into %25.
         */
        public static final String FROMREGIST = "https%3a%2f%2flogin.example%2fuser%2flogin.action%3f" +
                "appid%3d100%26returnurl%3dregist.openApp.exampleMobile%3a%2f%2fcommunication";
        public static final String QQAPP_ID = "YOUR_QQ_APP_ID";
        public static final String WXAPP_ID = "YOUR_WX_APP_ID";

        //从微信登陆后的广播
        public static final String BROADCAST_FROM_WXLOGIN = "wxloginreceiver";
        //定义权限
        public static final String SLEF_BROADCAST_PERMISSION = "permission.self_broadcast";
        //uri地址 找回密码
        public static final String findPdUrl = "https://login.example/cgi-bin/m/mfindpwd";

        public static final String WX_PACKAGE_NAME = "com.tencent.mm";

        /**
         * The codes 1 to 6 and 10 are all different, so one handler can tell the login and binding
         * actions apart by value; a new code must avoid these numbers.
         */
        public static final int GetWXToken = 1;
        public static final int GetQQToken = 2;
        public static final int BindWX = 3;
        public static final int BindQQ = 4;
        public static final int WXLogin = 5;
        public static final int QQLogin = 6;
        /**
         * This is a count, not an action code, although its value 3 equals BindWX, so keep it out
         * of any switch over the codes above.
         */
        public static final int QQTryCount = 3;
        public static final int toRegist = 10;
    }

    /**
     * 时间相关
     */
    public static class DateTime {
        /**
         * Durations are in milliseconds as int, with the products folded at compile time, e.g.
         * ONE_HOUR = 60 × 1000 × 60 = 3,600,000.
         */
        public static final int ONE_SECOND = 1000;
        public static final int THREE_SECOND = 3000;
        public static final int FIVE_SECOND = 5000;
        public static final int ONE_MIN = 60 * 1000;
        public static final int ONE_HOUR = 60 * 1000 * 60;
        /**
         * 86,400,000 fits in an int, but int arithmetic on it overflows from 25 days on: 25 ×
         * ONE_DAY = 2,160,000,000 exceeds 2,147,483,647, so multiply as long for longer spans.
         */
        public static final int ONE_DAY = 60 * 1000 * 60 * 24;
    }

    /**
     * RX编辑
     */
    @Deprecated
    public static class RXEditableType {
        public static final int EDITABLE_NO = 0;
        public static final int EDITABLE_YEW = 1;
    }

    /**
     * 签名权限
     */
    public static class PermissionsOfRx {
        public static final int NO = 0;
        public static final int HAVE = 1;
    }

    /**
     * 诊断进度
     */
    @Deprecated
    public static class DiagProgressType {
        public static final int WAIT = 0;
        public static final int ING = 1;
        public static final int FINISH = 2;
    }

    /**
     * 诊断来源
     */
    public static class DiagSource {
        public static final int SOURCE_BAI_DU = 12;
    }

    /**
     * 药品SKU类型
     */
    public static class DrugSKUType {
        public static final int DRUG_SKU_TYPE_RX = 1;                    //处方药
        public static final int DRUG_SKU_TYPE_OCT = 2;                   //OTC
    }

    /**
     * RX状态
     */
    public static class RXStatus {
        /**
         * RX_STU_NULL shares 0 with a never-assigned int field, so an unset status reads as this
         * value; the real states run from 1 to 4.
         */
        public static final int RX_STU_NULL = 0;                         //空
        public static final int RX_STU_UN_SUBMIT = 1;                     //预开
        public static final int RX_STU_TO_BE_AUDITED = 2;                 //待审核
        public static final int RX_STU_AUDITED = 3;                       //已审核
        public static final int RX_STU_REJECT = 4;                        //驳回
    }

    /**
     * 所有诊断状态
     */
    public static class DiagStatus {
        /**
         * The values skip 3 to 10 and 16, so a status cannot be checked by numeric range; compare
         * against the named constants.
         */
        public static final int DIAG_STU_WAIT = 1;
        public static final int DIAG_STU_ING = 2;
        public static final int DIAG_STU_FINISH = 11;
        public static final int DIAG_STU_REFUSED = 12;
        public static final int DIAG_STU_QUIT = 13;
        public static final int DIAG_STU_CANCEL = 14;
        public static final int DIAG_STU_SURE_WAIT = 15;
        public static final int DIAG_STU_WAIT2 = 17;
    }

    /**
     * 会话菜单类型
     */
    public static class IMStatu {
        public static final int IMG = 1;//图片上传成功
        public static final int OVER = 2;//结束问诊
    }

    /**
     * A single code, 21, which matches no DiagStatus value and not EndStuCode.OTHER.
     */
    public static class FinnishDiagCode {
        /**
         * 正常结束诊断
         */
        public static final int FINISH_NORMAL = 21;
    }

    public static class EndStuCode {
        /**
         * 其他原因
         */
        public static final int OTHER = 26;
    }

    /**
     * 业务类型
     */
    public static class BusinessType {
        /**
         * The default -1 lies outside the real types 0 to 8, so it can never be mistaken for one
         * of them.
         */
        public static final int BUSINESS_TYPE_DEFAULT = -1;               //默认
        public static final int BUSINESS_TYPE_GRAPHIC = 0;                //图文问诊
        public static final int BUSINESS_TYPE_POST_DIAGNOSIS = 1;         //诊后咨询
        public static final int BUSINESS_TYPE_POST_CLOUD_DTP = 2;         //云复诊
        public static final int BUSINESS_TYPE_POST_QUICK = 3;             //快速复诊
        public static final int BUSINESS_TYPE_PRESCRIPTIONS_FOR_DRUG_PURCHASE = 4;        //买药送药
        public static final int BUSINESS_TYPE_HEALING_DRUG_O2O = 5;                //执业药店
        public static final int BUSINESS_TYPE_MEDICAL_EXAMINATION = 6;           //检查检验
        public static final int BUSINESS_TYPE_DRUG_STORE = 7;                    //药品
        public static final int BUSINESS_TYPE_FAMILY_SERVICE_PACKAGE = 8;            //家属服务
    }

    /**
     * 服务类型
     */
    public static class ServiceType {
        public static final int SERVICE_ALL_INQUIRE = 0;//全部问诊-包含了图文
        public static final int SERVICE_GRAPHIC_INQUIRE = 1;//图文问诊
        public static final int SERVICE_AUDIO_INQUIRE = 2;//音频问诊
        public static final int SERVICE_PHONE_INQUIRE = 3;//电话问诊
        public static final int SERVICE_DOCTOR_TEST = 2001;  //2001-》测试
    }

    /**
     * 诊断类型
     */
    public static class DiagType {
        public static final int CONSULTATION_TYPE = 10018;  //10018-》咨询
    }

    /**
     * 性别类型
     */
    public static class GenderType {
        /**
         * No value is 0, so a never-assigned int field matches neither gender.
         */
        public static final int GENDER_MALE = 1; //男
        public static final int GENDER_FEMALE = 2; //女
    }

    /**
     * 是否已阅读类型
     */
    public static class IsReadType {
        public static final int ISREAD_UNREAD = 0; //未读
        public static final int ISREAD_READED = 1; //已读
    }

    /**
     * 电话问诊是否公示
     */
    public static class PhoneInquireNotarizeType {
        public static final int PHONE_INQUIRE_NOTARIZE_NOT = 0;//不用公证
        public static final int PHONE_INQUIRE_NOTARIZE_YES = 1;//用公证
    }

}
