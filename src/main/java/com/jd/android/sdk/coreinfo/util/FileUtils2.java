package com.jd.android.sdk.coreinfo.util;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;

public final class FileUtils2 {

    /**
     * Text of a file, trimmed: its first line, or all of it when allLines is true. "" when it
     * cannot be read.
     */
    public static String readFileText(String path, boolean allLines) {
        StringBuilder text = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(path), "UTF-8"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                text.append(line);
                if (!allLines) {
                    break;
                }
                text.append('\n');
            }
        } catch (Throwable ex) {
            return "";
        }
        return text.toString().trim();
    }
}
