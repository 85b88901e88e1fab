/*
 * Records one log message with its level and time. The two-argument constructor stamps the current
 * time, and the three-argument constructor takes the timestamp from the caller.
 */
package com.obmelix.license.v1.model;

import org.joda.time.DateTime;

public class LogEntry {
    /**
     * Declared from most severe, ERROR with ordinal 0, to most verbose, TRACE with ordinal 4.
     */
    public enum LogLevel {
        ERROR,
        WARN,
        INFO,
        DEBUG,
        TRACE
    }

    protected DateTime timestamp;
    protected LogLevel logLevel;
    protected String message;

    @SuppressWarnings("unused")
    protected LogEntry() { }

    public LogEntry(LogLevel logLevel, String message) {
        this();

        // DateTime.now() uses the JVM's default time zone.
        this.timestamp = DateTime.now();
        this.logLevel = logLevel;
        this.message = message;
    }

    public LogEntry(DateTime timestamp, LogLevel logLevel, String message) {
        this();

        this.timestamp = timestamp;
        this.logLevel = logLevel;
        this.message = message;
    }

    public DateTime getTimestamp() {
        return timestamp;
    }

    public LogLevel getLogLevel() {
        return logLevel;
    }

    public String getMessage() {
        return message;
    }
}
