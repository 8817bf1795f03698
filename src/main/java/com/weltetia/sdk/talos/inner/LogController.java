package com.weltetia.sdk.talos.inner;

import android.text.TextUtils;
import android.util.Base64;

import com.weltetia.sdk.talos.LogXConfig;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ConcurrentLinkedQueue;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Writes the queued records into one file a day under the config's file path
 * ({@code yyyy-MM-dd.log}), starting {@code yyyy-MM-dd.N.log} when a file passes the strategy's size,
 * dropping files older than its days and skipping writes when less than its free space is left.
 * A valid config (with app key) seals each line with its key and IV (AES/CBC, Base64 per line).
 */
public class LogController {
    public final LogXConfig config;
    public final ConcurrentLinkedQueue<LogRecord> queue = new ConcurrentLinkedQueue<>();
    public Worker worker;
    public StrategyScheduler scheduler;
    private Writer writer;
    private File current;

    private LogController(LogXConfig config) {
        this.config = config;
    }

    public static LogController create(LogXConfig config) {
        if (TextUtils.isEmpty(config.getFilePath())) {
            config.setFilePath(new File(config.getContext().getFilesDir(), "talos").getAbsolutePath());
        }
        new File(config.getFilePath()).mkdirs();
        LogController controller = new LogController(config);
        controller.deleteOldFiles();
        controller.scheduler = new StrategyScheduler(controller);
        controller.worker = controller.new Worker();
        controller.worker.start();
        return controller;
    }

    /** Drains the queue on its own thread; wake() after adding. */
    public class Worker extends Thread {
        Worker() {
            super("talos-writer");
            setDaemon(true);
        }

        public synchronized void wake() {
            notifyAll();
        }

        @Override
        public void run() {
            while (true) {
                drain();
                synchronized (this) {
                    if (queue.isEmpty()) {
                        try {
                            wait(1000);
                        } catch (InterruptedException e) {
                            return;
                        }
                    }
                }
            }
        }
    }

    synchronized void drain() {
        LogRecord record;
        while ((record = queue.poll()) != null) {
            try {
                if (record.type == LogRecord.LogType.FLUSH) {
                    if (writer != null) {
                        writer.flush();
                    }
                } else if (record.message != null) {
                    write(record.message);
                }
            } catch (Exception e) {
                android.util.Log.e("LogX", "write failed: " + e.getMessage());
            }
        }
    }

    synchronized void flushNow() {
        drain();
        try {
            if (writer != null) {
                writer.flush();
            }
        } catch (Exception ignored) {
            // next write reopens
        }
    }

    private void write(LogMessage m) throws Exception {
        File dir = new File(config.getFilePath());
        if (dir.getUsableSpace() < config.getMinSDCard()) {
            return;
        }
        String date = day(m.time);
        File file = new File(dir, date + ".log");
        if (!file.equals(current)) {
            open(file);
        } else if (file.length() >= config.getMaxFile()) {
            writer.close();
            int n = 1;
            while (new File(dir, date + "." + n + ".log").exists()) {
                n++;
            }
            file.renameTo(new File(dir, date + "." + n + ".log"));
            open(file);
            deleteOldFiles();
        }
        JSONObject line = new JSONObject();
        line.put("time", m.time);
        line.put("level", m.level);
        line.put("pid", m.pid);
        line.put("tid", m.threadId);
        line.put("thread", m.threadName);
        line.put("main", m.mainThread);
        line.put("user", config.getUserId());
        line.put("content", m.content);
        writer.write(seal(line.toString()));
        writer.write('\n');
        writer.flush();
    }

    private void open(File file) throws Exception {
        if (writer != null) {
            writer.close();
        }
        writer = new OutputStreamWriter(new FileOutputStream(file, true), "UTF-8");
        current = file;
    }

    private String seal(String text) throws Exception {
        if (!config.isValid()) {
            return text;
        }
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(config.getEncryptKey16(), "AES"),
                new IvParameterSpec(config.getEncryptIv16()));
        return Base64.encodeToString(cipher.doFinal(text.getBytes("UTF-8")), Base64.NO_WRAP);
    }

    /** The files of one day, oldest part first. */
    List<File> filesOf(String date) {
        List<File> files = new ArrayList<>();
        File[] all = new File(config.getFilePath()).listFiles();
        if (all != null) {
            Arrays.sort(all);
            for (File f : all) {
                if (f.getName().startsWith(date + ".")) {
                    files.add(f);
                }
            }
        }
        return files;
    }

    private void deleteOldFiles() {
        File[] all = new File(config.getFilePath()).listFiles();
        if (all == null) {
            return;
        }
        String oldest = day(System.currentTimeMillis() - config.getDay());
        for (File f : all) {
            String name = f.getName();
            if (name.endsWith(".log") && name.length() >= 10 && name.substring(0, 10).compareTo(oldest) < 0) {
                f.delete();
            }
        }
    }

    private static String day(long time) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(time));
    }
}
