package com.lanvedex.client.kernel.exception;

/**
 * Thrown when an input fails its format check; the message is shown to the user.
 */
public class RegexException extends Exception {

    public RegexException(String message) {
        super(message);
    }
}
