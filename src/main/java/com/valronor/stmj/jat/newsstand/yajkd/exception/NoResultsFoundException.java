package com.valronor.stmj.jat.newsstand.yajkd.exception;

/**
 * This class is used to handle No results Found for particular query.
 */
public class NoResultsFoundException extends RuntimeException {

    public NoResultsFoundException() {
        super();
    }

    public NoResultsFoundException(final String message) {
        super(message);
    }

    /**
     * Keeps the original failure as the cause when the empty result was detected through an
     * exception.
     */
    public NoResultsFoundException(final String message, final Throwable throwable) {
        super(message, throwable);
    }

    public NoResultsFoundException(Throwable cause) {
        super(cause);
    }
}
