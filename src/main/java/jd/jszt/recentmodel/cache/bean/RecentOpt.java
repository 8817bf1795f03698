/*
 * Packs a conversation's display options into one int bit mask and offers static helpers that test
 * or set single bits. Each setter returns the new value and leaves its argument alone, so callers
 * must store the result. The named getters and setters use the same test, (opt&mask)==mask, and
 * the same or / and-not update as hasOption and setOption.
 */
package jd.jszt.recentmodel.cache.bean;

import java.io.Serializable;

public class RecentOpt implements Serializable {
    //免打扰
    public static int IS_MUTE_MODE=1;
    //耳机模式
    public static int IS_EARPLUG_MODE=1<<1;
    //输入模式
    public static int IS_TEXT_INPUT_MODE=1<<2;
    //置顶
    public static int IS_TOP=1<<3;
    //是否显示备注
    public static int IS_SHOW_NAME=1<<4;
    //是否有@我
    public static int IS_ATME=1<<5;

    public static int IS_BURN_AFTER_READ=1<<7;

    //默认值
    public static int DEFAULT_OPT_MODE= IS_TEXT_INPUT_MODE|IS_SHOW_NAME;


    public static boolean isTop(int opt){
        return hasOption(opt,IS_TOP);
    }

    public static int setTop(int opt,boolean isTop){
        if(isTop){
            return opt=opt|RecentOpt.IS_TOP;
        }else{
            return opt=opt&(~RecentOpt.IS_TOP);
        }
    }

    public static boolean isMuteMode(int opt){
        return hasOption(opt,IS_MUTE_MODE);
    }

    public static int setMuteMode(int opt,boolean isMute){
        if(isMute){
            return opt=opt|RecentOpt.IS_MUTE_MODE;
        }else{
            return opt=opt&(~RecentOpt.IS_MUTE_MODE);
        }
    }

    public static boolean isATMe(int opt){
        return hasOption(opt,IS_ATME);
    }

    public static int setATMe(int opt,boolean isATMe){
        if(isATMe){
            return opt|RecentOpt.IS_ATME;
        }else{
            return opt&(~RecentOpt.IS_ATME);
        }
    }

    public static boolean isShowName(int opt){
        return  hasOption(opt,IS_SHOW_NAME);
    }

    public static int setShowName(int opt,boolean isShow){
        if(isShow){
            return opt|RecentOpt.IS_SHOW_NAME;
        }else{
            return opt&(~RecentOpt.IS_SHOW_NAME);
        }
    }

    /**
     * Every bit of the mask must be set: with mask 20, an opt of 4 fails because 4&20 is 4, not
     * 20.
     */
    public static boolean hasOption(int opt,int message){
        return (opt&message)==message;
    }

    /**
     * Example: setOption(20, 8, true) gives 28, and setOption(28, 8, false) gives 20 again.
     */
    public static int setOption(int opt,int message,boolean hasOption){
        if(hasOption){
            return opt|message;
        }else{
            return opt&(~message);
        }
    }
}
