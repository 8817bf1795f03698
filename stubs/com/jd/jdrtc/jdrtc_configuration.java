// RTC engine stand-in: the configuration key names (the engine hands them out at run time).
package com.jd.jdrtc;

/**
 * Each key here is a fixed literal, whereas SWIG-generated constant getters like these fetch their
 * value from the native library.
 */
public class jdrtc_configuration {
    public static String getKConfigKeySignalTls() {
        return "SignalTls";
    }

    public static String getKConfigKeySignalServerAddress() {
        return "SignalServerAddress";
    }

    public static String getKConfigKeySignalServerPort() {
        return "SignalServerPort";
    }

    public static String getKConfigKeyTrackerUrl() {
        return "TrackerUrl";
    }

    public static String getKConfigKeyClientType() {
        return "ClientType";
    }

    public static String getKConfigKeyClientVer() {
        return "ClientVer";
    }

    public static String getKConfigKeyMediaAudioSampleRate() {
        return "MediaAudioSampleRate";
    }

    public static String getKConfigKeyMediaAudioPacSize() {
        return "MediaAudioPacSize";
    }

    public static String getKConfigKeyMediaAudioCodecChannels() {
        return "MediaAudioCodecChannels";
    }

    public static String getKConfigKeyMediaAudioCodecRate() {
        return "MediaAudioCodecRate";
    }

    public static String getKConfigKeyMediaPlayoutDeviceIndex() {
        return "MediaPlayoutDeviceIndex";
    }

    public static String getKConfigKeyMediaDisableFEC() {
        return "MediaDisableFEC";
    }

    public static String getKConfigKeyMediaEnableEncrypt() {
        return "MediaEnableEncrypt";
    }

    public static String getKConfigKeyEnableLogToDebugConsole() {
        return "EnableLogToDebugConsole";
    }

    public static String getKConfigKeyCrashDumpPath() {
        return "CrashDumpPath";
    }

    public static String getKConfigKeyLogPath() {
        return "LogPath";
    }

    public static String getKConfigKeyVideoMediaLogPath() {
        return "VideoMediaLogPath";
    }

    public static String getKConfigKeyClientApp() {
        return "ClientApp";
    }

    public static String getKConfigKeyUserName() {
        return "UserName";
    }

    public static String getKConfigDisableLogEncypt() {
        return "DisableLogEncypt";
    }
}
