/*
 * Stand-in for the photo-taking library (not served by a registry): why picking failed.
 */
package com.sl.utakephoto.exception;

public class TakeException extends Exception {

    public TakeException(String message) {
        super(message);
    }
}
