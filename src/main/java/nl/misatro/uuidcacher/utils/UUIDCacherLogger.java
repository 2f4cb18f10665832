/*
 * Wraps a java.util.logging Logger in a lazily created singleton whose methods forward a message
 * only when the caller's override flag is true or Configuration.debugging is set.
 */
package nl.misatro.uuidcacher.utils;

import java.util.logging.Level;
import java.util.logging.Logger;

import nl.misatro.uuidcacher.config.Configuration;

/**
 * Logger used
 * Only logs messages if Debugging is enabled in config or overridden in params
 */
public class UUIDCacherLogger {
    /**
     * Stays null until initialize is called.
     */
    private Logger logger;

    private static UUIDCacherLogger instance;
    public static UUIDCacherLogger getInstance() {
        if (instance == null)
            instance = new UUIDCacherLogger();
        return instance;
    }

    /**
     * Must run before any message passes the filter, because each method calls this logger without
     * a null check.
     */
    public void initialize(Logger logger) {
        this.logger = logger;
    }

    public void info(String msg, boolean override) {
        // With override false and debugging off, the message is dropped silently.
        if (override || Configuration.debugging)
            logger.info(msg);
    }

    public void severe(String msg, boolean override) {
        if (override || Configuration.debugging)
            logger.severe(msg);
    }

    public void warning(String msg, boolean override) {
        if (override || Configuration.debugging)
            logger.warning(msg);
    }

    /**
     * Applies the same filter as the fixed-level methods, but the caller chooses the level.
     */
    public void log(Level level, String msg, boolean override) {
        if (override || Configuration.debugging)
            logger.log(level, msg);
    }
}
