/*
 * Builds per-user preference names: for pin "abc" the file is "jim_switch_config_abc". The three
 * key getters return fixed names that match SwitchConfigResult's fields.
 */
package jd.jszt.chatmodel.http.define.preference;

/**
 * 开关配置按 pin 存放的偏好文件和键
 */
public class SwitchConfigPreference {

    public static String getPreference(String pin) {
        // A null pin is joined in as the text null, giving jim_switch_config_null.
        return "jim_switch_config_" + pin;
    }

    public static String getReadKey() {
        return "msgReadStatusSwitch";
    }

    public static String getRecallKey() {
        return "msgWithdrawSwitch";
    }

    public static String getTranslateKey() {
        return "msgTranslateSwitch";
    }
}
