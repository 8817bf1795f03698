package com.jd.jdh_chat.setting;

/**
 * Chat settings of this run: how voice messages play (1 earpiece, 2 loudspeaker; default 2).
 */
public class JDHSettingManager {
    private static final JDHSettingManager INSTANCE = new JDHSettingManager();
    private int audioPlayMode = 2;

    public static JDHSettingManager getInstance() {
        return INSTANCE;
    }

    public int getAudioPlayMode() {
        return audioPlayMode;
    }

    public void setAudioPlayMode(int audioPlayMode) {
        this.audioPlayMode = audioPlayMode;
    }
}
