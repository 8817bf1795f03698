/*
 * Plays voice messages one at a time and tracks the id of the message now playing, so list items
 * can redraw their state through notifyDataItemChanged. Clicks and replays each run on a new
 * thread and are serialized by locking on this controller: tapping the playing message stops it,
 * while tapping another stops the current one, waits half a second and starts the new one. A
 * message without an existing local file is downloaded through the page helper, and the download
 * callbacks resume or stop playback only while that message is still current. Speaker routing
 * follows the audio play mode from JDHSettingManager, and init must run first to obtain the
 * AudioManager.
 */
package com.jd.jdh_chat.ui.controller;

import android.content.Context;
import android.media.AudioManager;
import android.os.Build;
import android.text.TextUtils;

import com.jd.dh.chat_audio.play.AudioTrackPlay;
import com.jd.dh.jdh_im.bean.VoiceMessage;
import com.jd.jdh_chat.setting.JDHSettingManager;

import java.io.File;

public class JDHVoicePlayController {
    private AudioTrackPlay audioTrackPlay;
    /**
     * An empty string means nothing is playing; the id is set before any download starts, so a
     * message counts as playing while its audio is still being fetched.
     */
    private String currentPlayingMsgId = "";
    private AudioManager mAudioManager;
    private JDHChatViewController chatViewController;

    JDHVoicePlayController(JDHChatViewController chatViewController) {
        this.chatViewController = chatViewController;
    }

    void init(Context context) {
        // Keeps the first AudioManager obtained; later calls do nothing.
        if (mAudioManager == null) {
            mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        }
    }

    // 点击语音消息
    public void onVoiceMessageClicked(final VoiceMessage voiceMessage) {
        // Runs off the calling thread because switching messages sleeps 500 ms; the lock on this
        // controller keeps concurrent taps from interleaving their stop and start steps.
        new Thread(new Runnable() {
            @Override
            public void run() {
                synchronized (JDHVoicePlayController.this) {
                    if (mAudioManager == null) {//未初始化,停止播放.
                        stopPlaying();
                        return;
                    }
                    if (TextUtils.equals(voiceMessage.msgParam.msgId, currentPlayingMsgId)) {//点击播放中的语音 停止播放
                        stopPlaying();
                    } else {
                        if (!TextUtils.isEmpty(currentPlayingMsgId)) {//有其它语音在播放的情况,停止播放
                            stopPlaying();
                            try {
                                // Pauses 500 ms between stopping the old audio and starting the
                                // new one; if interrupted, the new message simply starts sooner.
                                Thread.sleep(500);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                        startPlaying(voiceMessage);
                    }
                }
            }
        }).start();
    }

    // 重新播放
    public void rePlayVoice(final VoiceMessage voiceMessage) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                synchronized (JDHVoicePlayController.this) {
                    if (mAudioManager == null) {//未初始化,停止播放.
                        stopPlaying();
                        return;
                    }

                    // Unlike a click, a replay always stops and waits, even when the same message
                    // or nothing is playing.
                    stopPlaying();
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    startPlaying(voiceMessage);
                }
            }
        }).start();
    }

    /**
     * Also true while the message's audio is still downloading, since the id is set before the
     * download.
     */
    public boolean isPlaying(String msgId) {
        return TextUtils.equals(msgId, currentPlayingMsgId);
    }

    private void startPlaying(VoiceMessage voiceMessage) {
        // The id is set and the item refreshed before the file check, so the list shows the
        // playing state during a download too.
        currentPlayingMsgId = voiceMessage.msgParam.msgId;
        chatViewController.getChatMessageController().notifyDataItemChanged(currentPlayingMsgId);
        boolean isDownloadNeeded = false;
        // A null or empty path and a path whose file is missing both lead to a download; playback
        // then resumes through onVoidDownloadCompleted.
        if (TextUtils.isEmpty(voiceMessage.path)) {
            isDownloadNeeded = true;
        } else {
            File file = new File(voiceMessage.path);
            if (!file.exists()) {
                isDownloadNeeded = true;
            }
        }
        if (isDownloadNeeded) {
            downloadAudioAndPlay(voiceMessage);
        } else {
            playAudio(voiceMessage.path);
        }
    }

    public void stopPlaying() {
        stopPlayingState();
        if (audioTrackPlay != null) {
            // Stop is a static call on AudioTrackPlay; clearing the field afterwards makes the
            // next stopPlaying skip this step.
            AudioTrackPlay.stopAudioPlay();
            audioTrackPlay = null;
        }
    }

    public void stopPlayingState() {
        // The id is cleared before the refresh so the previously playing item redraws as stopped.
        String lastPlayMsgId = currentPlayingMsgId;
        currentPlayingMsgId = "";
        chatViewController.getChatMessageController().notifyDataItemChanged(lastPlayMsgId);
    }

    private void downloadAudioAndPlay(VoiceMessage voiceMessage) {
        if (chatViewController != null && chatViewController.getPageHelper() != null) {
            chatViewController.getPageHelper().downloadVoiceMessage(voiceMessage);
        }
    }

    private void playAudio(String path) {
        int mode = JDHSettingManager.getInstance().getAudioPlayMode();
        // Mode 1 turns the speakerphone off and any other mode turns it on; whether the mode
        // equals 2 is also passed to startPlay.
        if (mode == 1) {
            closeSpeaker();
        } else {
            openSpeaker();
        }
        audioTrackPlay = new AudioTrackPlay(path);
        audioTrackPlay.setOnAudioTrackPlayListener(new AudioTrackPlay.OnAudioTrackPlayListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onStop() {
                // A normal stop clears both the state and the player; an error only clears the id
                // and refreshes, leaving audioTrackPlay set until the next stopPlaying.
                stopPlaying();
            }

            @Override
            public void onError(int errno) {
                stopPlayingState();
            }
        });
        audioTrackPlay.startPlay(JDHSettingManager.getInstance().getAudioPlayMode() == 2 ? true : false);
    }

    private void openSpeaker() {
        // The audio mode changes only when the speakerphone state actually flips.
        if (!mAudioManager.isSpeakerphoneOn()) {
            mAudioManager.setSpeakerphoneOn(true);
            mAudioManager.setMode(AudioManager.MODE_NORMAL);
        }
    }

    private void closeSpeaker() {
        if (mAudioManager.isSpeakerphoneOn()) {
            mAudioManager.setSpeakerphoneOn(false);
            // Below Honeycomb MODE_IN_CALL is used, since MODE_IN_COMMUNICATION exists only from
            // that API level.
            mAudioManager.setMode(Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB ? AudioManager.MODE_IN_CALL : AudioManager.MODE_IN_COMMUNICATION);
        }
    }

    /**
     * Cancel and failure stop playback only for the current message, so a late result for an
     * earlier message leaves the current one alone.
     */
    public void onVoidDownloadCanceled(VoiceMessage voiceMessage) {
        if (voiceMessage != null && TextUtils.equals(voiceMessage.msgParam.msgId, currentPlayingMsgId)) {
            stopPlaying();
        }
    }

    public void onVoidDownloadFailed(VoiceMessage voiceMessage) {
        if (voiceMessage != null && TextUtils.equals(voiceMessage.msgParam.msgId, currentPlayingMsgId)) {
            stopPlaying();
        }
    }

    public void onVoidDownloadCompleted(VoiceMessage voiceMessage) {
        if (voiceMessage != null) {
            // Starts only if the user has not moved to another message during the download;
            // startPlaying checks the path again, so a completion without a usable file starts
            // another download.
            if (TextUtils.equals(voiceMessage.msgParam.msgId, currentPlayingMsgId)) {
                startPlaying(voiceMessage);
            }
        }
    }

}
