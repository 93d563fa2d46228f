/*
 * Prepay data that wxpay returns for an order number, filled from JSON. With only getters, each
 * value is whatever the answer held, or null when that key was absent.
 */
package com.jalmezo.shopping.model;

public class PrePayOrderModel {

    private String partnerId;
    private String prepayId;
    private String nonceStr;
    private String timeStamp;
    private String packageValue;
    private String sign;
    private String jscode;

    public String getPartnerId() {
        return partnerId;
    }

    public String getPrepayId() {
        return prepayId;
    }

    public String getNonceStr() {
        return nonceStr;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public String getPackageValue() {
        return packageValue;
    }

    public String getSign() {
        return sign;
    }

    public String getJscode() {
        return jscode;
    }
}
