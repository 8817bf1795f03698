/*
 * Holds the fixed string ids that name app pages (Page) and click events (Event) for tracking.
 * Each Event id begins with the id of the page it belongs to, so ids group by page:
 * DrYinFaTong_FirstIndex, DrYinFaTong_MineArescenter and DrYinFaTong_PatientManage. Neither class
 * holds state or methods, and callers only read the static fields.
 */
package com.jd.dh.common.statistics;

/**
 * These are compile-time String constants, so their values are copied into callers, and a changed
 * id reaches callers only after they are recompiled.
 */
public class JDMAConstants {
    /**
     * The Page ids are the prefixes that the matching Event ids start with, and each id equals its
     * field name except IM's.
     */
    public static class Page {
        /**
         * This is the prefix of fifteen Event ids, from BannerClick through
         * PersonalInformationClick.
         */
        public static final String DrYinFaTong_FirstIndex = "DrYinFaTong_FirstIndex";
        /**
         * The value keeps the DrYinFaTong_ prefix that the field name leaves out, so compare
         * against the constant rather than the name; no Event id uses this prefix.
         */
        public static final String IM = "DrYinFaTong_IM" ;
        /**
         * This is the prefix of the three patient-management Event ids.
         */
        public static final String DrYinFaTong_PatientManage = "DrYinFaTong_PatientManage";
        /**
         * This is the prefix of the eleven personal-centre Event ids.
         */
        public static final String DrYinFaTong_MineArescenter = "DrYinFaTong_MineArescenter";
    }

    /**
     * Every id equals its own field name and ends in Click, and string comparison is exact and
     * case-sensitive, so changing any letter, even its case, yields a different id.
     * DrYinFaTong_FirstIndex_ServiceSetClick2 is a different string from
     * DrYinFaTong_FirstIndex_ServiceSetClick, so the two are reported separately even though their
     * comments read the same.
     */
    public static class Event {
        //首页banner点击 DrYinFaTong_FirstIndex_BannerClick
        public static final String DrYinFaTong_FirstIndex_BannerClick = "DrYinFaTong_FirstIndex_BannerClick";
        //首页文章点击  DrYinFaTong_FirstIndex_ArticleClick
        public static final String DrYinFaTong_FirstIndex_ArticleClick = "DrYinFaTong_FirstIndex_ArticleClick";
        //首页抢单点击 DrYinFaTong_FirstIndex_GrabOrderClick
        public static final String DrYinFaTong_FirstIndex_GrabOrderClick = "DrYinFaTong_FirstIndex_GrabOrderClick";
        //首页待诊接诊点击 DrYinFaTong_FirstIndex_WaitTreatClick
        public static final String DrYinFaTong_FirstIndex_WaitTreatClick = "DrYinFaTong_FirstIndex_WaitTreatClick";
        //首页待回复回复点击 DrYinFaTong_FirstIndex_WaitReplyClick
        public static final String DrYinFaTong_FirstIndex_WaitReplyClick = "DrYinFaTong_FirstIndex_WaitReplyClick";
        //首页服务设置点击 DrYinFaTong_FirstIndex_ServiceSetClick
        public static final String DrYinFaTong_FirstIndex_ServiceSetClick = "DrYinFaTong_FirstIndex_ServiceSetClick";
        //首页服务设置点击 DrYinFaTong_FirstIndex_ServiceSetClick2
        public static final String DrYinFaTong_FirstIndex_ServiceSetClick2 = "DrYinFaTong_FirstIndex_ServiceSetClick2";
        //首页快捷回复点击  DrYinFaTong_FirstIndex_QuickReplyClick
        public static final String DrYinFaTong_FirstIndex_QuickReplyClick = "DrYinFaTong_FirstIndex_QuickReplyClick";
        //首页复诊二维码点击  DrYinFaTong_FirstIndex_AgainTreatQRCodeClick
        public static final String DrYinFaTong_FirstIndex_AgainTreatQRCodeClick = "DrYinFaTong_FirstIndex_AgainTreatQRCodeClick";
        //首页处方管理点击 DrYinFaTong_FirstIndex_RxManageClick
        public static final String DrYinFaTong_FirstIndex_RxManageClick = "DrYinFaTong_FirstIndex_RxManageClick";
        //首页CA证书点击 DrYinFaTong_FirstIndex_CACertificateClick
        public static final String DrYinFaTong_FirstIndex_CACertificateClick = "DrYinFaTong_FirstIndex_CACertificateClick";
        //首页医生证书DrYinFaTong_FirstIndex_DoctorCertificateClick
        public static final String DrYinFaTong_FirstIndex_DoctorCertificateClick = "DrYinFaTong_FirstIndex_DoctorCertificateClick";
        //首页未读消息入口点击 DrYinFaTong_FirstIndex_MessageClick
        public static final String DrYinFaTong_FirstIndex_MessageClick = "DrYinFaTong_FirstIndex_MessageClick";
        //首页患者文章点击 DrYinFaTong_FirstIndex_PatientArticleClick
        public static final String DrYinFaTong_FirstIndex_PatientArticleClick = "DrYinFaTong_FirstIndex_PatientArticleClick";
        //首页个人信息点击 DrYinFaTong_FirstIndex_PersonalInformationClick
        public static final String DrYinFaTong_FirstIndex_PersonalInformationClick = "DrYinFaTong_FirstIndex_PersonalInformationClick";


        //个人中心头像点击（上传头像）脚印 DrYinFaTong_MineArescenter_InformationEditClick
        public static final String DrYinFaTong_MineArescenter_InformationEditClick = "DrYinFaTong_MineArescenter_InformationEditClick";
        //个人中心/设置页点击脚印 DrYinFaTong_MineArescenter_SetClick
        public static final String DrYinFaTong_MineArescenter_SetClick = "DrYinFaTong_MineArescenter_SetClick";
        //医生个人中心服务设置点击脚印 DrYinFaTong_MineArescenter_ServiceSetClick
        public static final String DrYinFaTong_MineArescenter_ServiceSetClick = "DrYinFaTong_MineArescenter_ServiceSetClick";
        //医生个人中心快捷回复点击脚印 DrYinFaTong_MineArescenter_QuickReplyClick
        public static final String DrYinFaTong_MineArescenter_QuickReplyClick = "DrYinFaTong_MineArescenter_QuickReplyClick";
        //个人中心/复诊二维码DrYinFaTong_MineArescenter_AgainTreatQRCodeClick
        public static final String DrYinFaTong_MineArescenter_AgainTreatQRCodeClick = "DrYinFaTong_MineArescenter_AgainTreatQRCodeClick";
        //个人中心/我的收入DrYinFaTong_MineArescenter_MyIncomClick
        public static final String DrYinFaTong_MineArescenter_MyIncomClick = "DrYinFaTong_MineArescenter_MyIncomClick";
        //个人中心/医助管理DrYinFaTong_MineArescenter_DoctorAssistantClick
        public static final String DrYinFaTong_MineArescenter_DoctorAssistantClick = "DrYinFaTong_MineArescenter_DoctorAssistantClick";
        //个人中心/病人评价DrYinFaTong_MineArescenter_PatientEvaluationClick
        public static final String DrYinFaTong_MineArescenter_PatientEvaluationClick = "DrYinFaTong_MineArescenter_PatientEvaluationClick";
        //个人中心/主页预览DrYinFaTong_MineArescenter_HomePagePreviewClick
        public static final String DrYinFaTong_MineArescenter_HomePagePreviewClick = "DrYinFaTong_MineArescenter_HomePagePreviewClick";
        //个人中心
        //	DrYinFaTong_MineArescenter_BankCardClick
        public static final String DrYinFaTong_MineArescenter_BankCardClick = "DrYinFaTong_MineArescenter_BankCardClick";
        //	DrYinFaTong_MineArescenter_ContactCustomerServiceClick
        public static final String DrYinFaTong_MineArescenter_ContactCustomerServiceClick = "DrYinFaTong_MineArescenter_ContactCustomerServiceClick";



        //患者管理页面
        //个人检测量表点击 DrYinFaTong_PatientManage_PersonalTestScaleClick
        public static final String DrYinFaTong_PatientManage_PersonalTestScaleClick = "DrYinFaTong_PatientManage_PersonalTestScaleClick";
        //病人分组点击 DrYinFaTong_PatientManage_PatientGroupClick
        public static final String DrYinFaTong_PatientManage_PatientGroupClick = "DrYinFaTong_PatientManage_PatientGroupClick";
        //组发消息点击 DrYinFaTong_PatientManage_GroupSendMessaeClick
        public static final String DrYinFaTong_PatientManage_GroupSendMessaeClick = "DrYinFaTong_PatientManage_GroupSendMessaeClick";

    }
}
