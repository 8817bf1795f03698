/*
 * Three switch values held as longs; SwitchConfigPreference's key getters return these same field
 * names.
 */
package jd.jszt.chatmodel.http.define;

import java.io.Serializable;

/**
 * ddswitcher 的三个开关
 */
public class SwitchConfigResult implements Serializable {
    public long msgReadStatusSwitch;
    public long msgWithdrawSwitch;
    public long msgTranslateSwitch;
}
