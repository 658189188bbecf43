// Stand-in for the Adjust SDK's log level (see Adjust.java).
package com.adjust.sdk;

/**
 * Adjust's real enum has more levels than VERBOSE.
 */
public enum LogLevel {
    VERBOSE
}
