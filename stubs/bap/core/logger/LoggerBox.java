/* Stand-in for the platform's loggers: only what this plug-in calls. */
package bap.core.logger;

import java.util.logging.Level;
import java.util.logging.Logger;

public enum LoggerBox {
    EXCEPTION_LOGGER;

    private final Logger logger = Logger.getLogger(name());

    public void record(String message, Throwable e) {
        logger.log(Level.SEVERE, message, e);
    }
}
