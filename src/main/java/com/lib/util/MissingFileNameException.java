package com.lib.util;

/**
 * Thrown when a property file name is not given.
 */
public class MissingFileNameException extends Exception {

    public MissingFileNameException(String message) {
        super(message);
    }
}
