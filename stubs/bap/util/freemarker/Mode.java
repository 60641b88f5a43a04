/* Stand-in for the platform's template modes: only what this plug-in calls. */
package bap.util.freemarker;

public enum Mode {
    /** A template error is written into the output instead of being thrown. */
    DEBUG
}
