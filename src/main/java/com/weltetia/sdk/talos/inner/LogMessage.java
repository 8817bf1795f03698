package com.weltetia.sdk.talos.inner;

/**
 * One log line with where and when it was made.
 */
public class LogMessage {
    public String content;
    public long time;
    public int level;
    public boolean mainThread;
    public long threadId;
    public String threadName;
    public int pid;
}
