package com.lib.util;

/**
 * Carries a failure out of the utilities without a throws clause.
 */
public class UnCheckedException extends RuntimeException {

    public UnCheckedException(String message) {
        super(message);
    }
}
