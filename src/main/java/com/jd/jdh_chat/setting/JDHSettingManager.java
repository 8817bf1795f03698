package com.jd.jdh_chat.setting;

/**
 * Chat settings of this run: how voice messages play (1 earpiece, 2 loudspeaker; default 2).
 */
public class JDHSettingManager {
    public static final int AUDIO_PLAY_MODE_EARPIECE = 1;
    public static final int AUDIO_PLAY_MODE_SPEAKER = 2;
    private static final JDHSettingManager INSTANCE = new JDHSettingManager();
    private int audioPlayMode = AUDIO_PLAY_MODE_SPEAKER;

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
