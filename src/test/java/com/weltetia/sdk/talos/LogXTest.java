/*
 * Logs through LogX with a strategy of level 4 and maxFile 1, then decrypts the day's files with
 * the config's AES key and IV. From the decrypted text it checks what was written, what the level
 * filter dropped, and that the output rotated into several files. Writing happens on a separate
 * thread, so the test polls the decrypted text until the final error line appears.
 */
package com.weltetia.sdk.talos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

@RunWith(RobolectricTestRunner.class)
public class LogXTest {

    @Test
    public void linesAreWrittenFilteredByLevelAndRotatedBySize() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        LogXConfig config = new LogXConfig.Builder(context).setAppKey("0123456789abcdef0123456789abcdef")
                .setUserId("doctor1").build();
        // strategy: keep INFO and up, 1 KB a file
        config.getStrategy().save("{\"level\":4,\"maxFile\":1}");
        // The strategy is saved and loaded before LogX.init, so logging starts with level 4 and
        // one-unit files already in force.
        config.getStrategy().load();
        LogX.init(config);

        // A debug line, below the configured level; the final assertion expects it to be missing.
        LogX.d("Test", "dropped below the level");
        for (int i = 0; i < 30; i++) {
            LogX.i("Test", "line " + i);
        }
        // The exception message "boom" marks the last line, and the read loop waits for it.
        LogX.e("Test", new IllegalStateException("boom"));
        LogX.flush();

        File dir = new File(config.getFilePath());
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        String all = "";
        // the writer thread works on: wait for the last line, 60 s at most
        for (long end = System.currentTimeMillis() + 60000; !all.contains("boom") && System.currentTimeMillis() < end; Thread.sleep(50)) {
            try {
                all = text(config, dir, today);
            } catch (Exception lineStillBeingWritten) {
                // read again
            }
        }
        File[] parts = dir.listFiles((d, name) -> name.startsWith(today));
        // Thirty info lines plus an error must have spread over more than three files dated today.
        assertTrue("rotated into several files", parts.length > 3);
        assertTrue(all.contains("line 0") && all.contains("line 29") && all.contains("doctor1"));
        assertEquals(-1, all.indexOf("dropped below the level"));
    }

    /** The files' lines, opened with the config's key and IV. */
    private static String text(LogXConfig config, File dir, String day) throws Exception {
        // Each line of a file is one Base64 string that decrypts on its own. doFinal returns the
        // cipher to its initialised state, so one cipher serves every line.
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(config.getEncryptKey16(), "AES"),
                new IvParameterSpec(config.getEncryptIv16()));
        StringBuilder sb = new StringBuilder();
        File[] files = dir.listFiles((d, name) -> name.startsWith(day));
        if (files != null) {
            for (File f : files) {
                for (String line : Files.readAllLines(f.toPath())) {
                    sb.append(new String(cipher.doFinal(Base64.getDecoder().decode(line)), "UTF-8")).append('\n');
                }
            }
        }
        return sb.toString();
    }
}
