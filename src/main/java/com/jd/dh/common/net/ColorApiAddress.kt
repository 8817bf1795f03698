/*
 * Holds string constants that name backend calls. Other code gets the string value, not the
 * constant name. Most constant names start with amos_, ares_ or FID_ares_, while most values start
 * with smart_, so the name does not spell the value exactly. When searching for a request by the
 * string it sends, search by the value. These are const vals, so Kotlin inlines them into calling
 * code at compile time, and changing a value means rebuilding every caller.
 */
package com.jd.dh.common.net

object ColorApiAddress {

    /**
     * The FID_ares_ name prefix maps to a smart_man_ value, and this is the only value here with
     * that prefix.
     */
    const val FID_ares_agreementReport = "smart_man_agreementReport"
    /**
     * From here through getCenterMsgInfoByMsgId, each value is the constant name with the amos_
     * prefix replaced by smart_, the same pattern most entries below follow.
     */
    const val amos_saas_queryDoctorStatusInfo = "smart_saas_queryDoctorStatusInfo"
    const val amos_saas_queryDoctorSensitiveInfo = "smart_saas_queryDoctorSensitiveInfo"
    const val amos_saas_getPrivateKey = "smart_saas_getPrivateKey"
    const val amos_getCenterMsgInfoByMsgId = "smart_getCenterMsgInfoByMsgId"
    const val amos_saas_updateDoctorByPinWithAudit = "smart_saas_updateDoctorByPinWithAudit" // 保存个人信息（名医方式）
    const val amos_saas_queryDoctorQrCode = "smart_saas_queryDoctorQrCode" // 我的二维码
    const val amos_saas_queryDepartByProfession = "smart_saas_queryDepartByProfession" //获取专业科室
    const val amos_saas_queryHospitalByName = "smart_saas_queryHospitalByName" //搜索医院
    const val amos_saas_queryTitleByProfession = "smart_saas_queryTitleByProfession" //专业技术职务
    const val amos_saas_getDoctorInfo = "smart_saas_getDoctorInfo" // 根据验证状态获取不同审核中内容
    const val amos_saas_getDoctorUpdateAuditWaitInfo = "smart_saas_getDoctorUpdateAuditWaitInfo" // 获取信息审核待审核信息
    /**
     * The value ends in getDoctorUpdateAuditUnPass, without the Info suffix that the constant name
     * has, so match on the value when tracing this request.
     */
    const val amos_saas_getDoctorUpdateAuditUnPassInfo = "smart_saas_getDoctorUpdateAuditUnPass" // 获取不审核未通过信息
    const val amos_saas_getHisDiagnoseList = "smart_saas_getHisDiagnoseList" // 问诊历史
    const val amos_saas_getBaseDiagOrderList = "smart_saas_getBaseDiagOrderList" // 问诊历史(修改版本)
    const val amos_saas_getDoingDiagnoseList = "smart_saas_getDoingDiagnoseList" // 问诊进行中
    const val amos_saas_getFollowUpPackage = "smart_saas_getFollowUpPackage" // 获取随访套餐数据

    const val amos_isShouGangHospital = "smart_isShouGangHospital" // 是否首钢医院
    const val amos_saas_deleteByGroupIds = "smart_saas_deleteByGroupIds" // 删除自定义回复组
    const val amos_saas_deleteByContentIds = "smart_saas_deleteByContentIds" // 删除自定义回复
    const val amos_saas_saveNotPrescriptionOptions = "smart_saas_saveNotPrescriptionOptions" // 添加不开处方的选项
    const val amos_saas_queryDiagRxDetailByRxId = "smart_saas_queryDiagRxDetailByRxId" // 查询处方详情
    const val amos_saas_insertGroup = "smart_saas_insertGroup" //插入自定义回复组
    const val amos_saas_insertContent = "smart_saas_insertContent" //插入自定义回复
    const val amos_saas_matchRepresentId = "smart_saas_matchRepresentId" //匹配两阶段代表id
    const val amos_saas_sortByGroupIds = "smart_saas_sortByGroupIds" // 自定义回复组排序
    const val amos_saas_sortByContentIds = "smart_saas_sortByContentIds" // 自定义回复排序
    const val amos_saas_getQuitDiagReasonList = "smart_saas_getQuitDiagReasonList" // 获取退出诊断理由列表
    const val amos_saas_doctorStartVideo = "smart_saas_doctorStartVideo" // 视频问诊医生侧开始接诊
    const val amos_saas_checkValidCode = "smart_saas_checkValidCode" // 用户绑定手机号校验验证码
    const val amos_saas_sendSms = "smart_saas_sendSms" // 发送短信至用户
    const val amos_saas_getRxInfoListByRxIdList = "smart_saas_getRxInfoListByRxIdList" // 查询处方状态
    const val amos_saas_mobileCallBack = "smart_saas_mobileCallBack" // 呼叫客服
    const val amos_saas_receiveDiag = "smart_saas_receiveDiag" //接诊问诊
    const val amos_saas_enterDiagBaseInfo = "smart_saas_enterDiagBaseInfo" //进入会话需要显示的基础信息
    const val amos_saas_getBaseDoctorInfo = "smart_saas_getBaseDoctorInfo" //获取医生的基础信息
    /**
     * It has an ares_ name prefix, but its value follows the same smart_saas_ pattern as the
     * amos_saas_ entries.
     */
    const val ares_saas_queryBannerList = "smart_saas_queryBannerList" //获取banner列表
    const val amos_saas_checkReservationOrderNum = "smart_saas_checkReservationOrderNum" //查询可接诊的预约诊订单数
    const val amos_saas_findGroupByDoctorPin = "smart_saas_findGroupByDoctorPin" //根据医生pin查询问诊组列表
    const val amos_saas_findGroupInfoByGroupId = "smart_saas_findGroupInfoByGroupId" //根据问诊组id查询组详情
    const val amos_saas_calTotalUnreadNum = "smart_saas_calTotalUnreadNum" //获取未读消息数
    const val amos_getDiagOptionData = "smart_getDiagOptionData" //获取问诊选项数据
    const val amos_saas_saveCaReferralRecord = "smart_saas_saveCaReferralRecord" // 转诊
    const val amos_saas_updateDoctorInfo = "smart_saas_updateDoctorInfo" // 编辑医生名片
    const val amos_saas_checkDoctorReminder = "smart_saas_checkDoctorReminder" // 查询温馨提示
    const val amos_saas_saveOrUpdateDoctorReminder = "smart_saas_saveOrUpdateDoctorReminder" // 编辑温馨提示
    const val amos_saas_end4Diag = "smart_saas_end4Diag" //结束问诊
    const val amos_saas_refuseDiag = "smart_saas_refuseDiag" //拒绝问诊
    const val amos_saas_saveCaMedicalAdvices = "smart_saas_saveCaMedicalAdvices" // 开具医嘱


    /**
     * Unlike the entries above, the Tencent video values have no smart_ prefix, and each value
     * equals its constant name exactly.
     */
    const val TencentVideoServiceExport = "TencentVideoServiceExport"
    const val TencentVideo_upTencentMeetingStatus = "TencentVideo_upTencentMeetingStatus" //更新腾讯会议状态
    const val TencentVideo_getTencentMeetingStatus = "TencentVideo_getTencentMeetingStatus" //获取腾讯会议状态

}
