package com.valronor.stmj.jat.newsstand.yajkd.exception;

/**
 * This class is used to handle error thrown during database operations
 */

public class DatabaseException extends RuntimeException {

    public DatabaseException() {
        super();
    }

    public DatabaseException(final String message) {
        super(message);
    }

    /**
     * Keeps the underlying failure as the cause, so its stack trace appears alongside this
     * message.
     */
    public DatabaseException(final String message, final Throwable throwable) {
        super(message, throwable);
    }

    public DatabaseException(Throwable cause) {
        super(cause);
    }
}
