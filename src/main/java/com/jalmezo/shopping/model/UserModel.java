/*
 * User that the account, third-party and register calls return, and that StorageUtil stores as the
 * signed-in user.
 */
package com.jalmezo.shopping.model;

public class UserModel {

    private String userId;
    private String userName;
    private String url;

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUrl() {
        return url;
    }
}
