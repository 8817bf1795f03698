package com.weltetia.sdk.talos.inner;

/**
 * An entry of the write queue: a line to print, or a flush.
 */
public class LogRecord {
    public enum LogType {
        PRINT, FLUSH
    }

    public LogType type;
    public LogMessage message;
}
