package com.jalmezo.core.base.net.exception;

/**
 * A refusal from the server: the head's ret and msg.
 */
public class CoreApiException extends RuntimeException {

    private final int code;

    public CoreApiException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public String getDisplayMessage() {
        return getMessage();
    }
}
