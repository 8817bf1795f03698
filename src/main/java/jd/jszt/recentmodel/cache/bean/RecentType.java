/*
 * Defines int codes for the kinds of conversation, with static checks against them. isConsultation
 * groups two kinds and returns true for both 4 and 5.
 */
package jd.jszt.recentmodel.cache.bean;

public class RecentType {
    /** 联系人 */
    public static int TYPE_CONTACT = 1;
    /** 群组 */
    public static int TYPE_GROUP = 2;
    /** 通知 */
    public static int TYPE_NOTICE = 3;
    /** 客户 */
    public static int TYPE_CUSTOMER = 4;
    /** 商家经营者 */
    public static int TYPE_VENDER = 5;

    public static boolean isContact(int type) {
        return TYPE_CONTACT == type;
    }

    public static boolean isGroup(int type) {
        return TYPE_GROUP == type;
    }

    public static boolean isNotice(int type) {
        return TYPE_NOTICE == type;
    }

    public static boolean isConsultation(int type) {
        return TYPE_CUSTOMER == type || TYPE_VENDER == type;
    }
}
