/*
 * Holds the message field of a forgetPW answer, filled from JSON.
 */
package com.jalmezo.shopping.model;

public class ForgetPWModel {

    private String message;

    public String getMessage() {
        return message;
    }
}
