/*
 * Records from the microphone into an AMR-NB temporary file through the shared instance returned
 * by getInst(). startRecordAudio creates the file and the recorder, then starts a main-thread task
 * that reports a 0..7 volume level every 200 ms. stopRecordAudio removes that task, stops the
 * recorder, and reports the file path with the length rounded to whole seconds. A start while
 * recording and a stop with nothing recording are both ignored, and any failure releases the
 * recorder and is passed to OnError.
 */
package com.jd.dh.chat_audio.record;

import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;

import java.io.File;

/**
 * Records one voice message at a time with Android's MediaRecorder into a temporary file (the
 * app's cache directory on Android), reporting the volume while recording.
 */
public class AudioRecordController {

    public interface OnAudioRecordControllerListener {
        void OnStart();

        void OnRefreshVolume(int volume);

        void OnFinish(String path, int second);

        void OnError(Exception e);
    }

    private static final int VOLUME_INTERVAL_MS = 200;
    /**
     * Created lazily in getInst, which is synchronized so that concurrent callers get the same
     * instance.
     */
    private static AudioRecordController inst;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnAudioRecordControllerListener listener;
    private MediaRecorder recorder;
    private File file;
    private long startTime;

    /**
     * Reschedules itself every VOLUME_INTERVAL_MS until recorder becomes null or stopRecordAudio
     * removes it from the handler.
     */
    private final Runnable volumeTask = new Runnable() {
        @Override
        public void run() {
            // The field is read once into a local, so the null check and the amplitude call use
            // the same recorder.
            MediaRecorder r = recorder;
            if (r == null) {
                return;
            }
            int amplitude = 0;
            try {
                amplitude = r.getMaxAmplitude();
            } catch (Exception ignored) {
            }
            // For example, an amplitude of 16384 gives 16384 * 8 / 32768 = 4, and 32767 gives 7;
            // if getMaxAmplitude fails, 0 is reported.
            if (listener != null) {
                // 0..32767 scaled to 0..7, the steps of the volume indicator
                listener.OnRefreshVolume(Math.min(7, amplitude * 8 / 32768));
            }
            handler.postDelayed(this, VOLUME_INTERVAL_MS);
        }
    };

    public static synchronized AudioRecordController getInst() {
        if (inst == null) {
            inst = new AudioRecordController();
        }
        return inst;
    }

    public void setAudioRecordControllerThreadListener(OnAudioRecordControllerListener listener) {
        this.listener = listener;
    }

    public synchronized void startRecordAudio() {
        // While already recording, a second start does nothing and sends no callback.
        if (recorder != null) {
            return;
        }
        try {
            file = File.createTempFile("jdh_voice_", ".amr");
            recorder = new MediaRecorder();
            // MediaRecorder needs the source, then the output format, then the encoder, then the
            // output file before prepare; any other order throws IllegalStateException.
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(file.getAbsolutePath());
            recorder.prepare();
            recorder.start();
            startTime = System.currentTimeMillis();
            if (listener != null) {
                listener.OnStart();
            }
            handler.postDelayed(volumeTask, VOLUME_INTERVAL_MS);
        } catch (Exception e) {
            // Release leaves recorder null, so a later startRecordAudio can try again.
            releaseRecorder();
            if (listener != null) {
                listener.OnError(e);
            }
        }
    }

    public synchronized void stopRecordAudio() {
        if (recorder == null) {
            return;
        }
        // The volume task is removed before the recorder is released, so no later tick reaches a
        // released recorder.
        handler.removeCallbacks(volumeTask);
        // Adding 500 rounds to the nearest second: 1499 ms gives (1499 + 500) / 1000 = 1, and 1500
        // ms gives 2.
        int second = (int) ((System.currentTimeMillis() - startTime + 500) / 1000);
        try {
            // MediaRecorder.stop throws when no valid audio was captured, for example right after
            // start, so that case goes to OnError instead of OnFinish.
            recorder.stop();
        } catch (Exception e) {
            releaseRecorder();
            if (listener != null) {
                listener.OnError(e);
            }
            return;
        }
        releaseRecorder();
        if (listener != null) {
            listener.OnFinish(file.getAbsolutePath(), second);
        }
    }

    private void releaseRecorder() {
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
    }
}
