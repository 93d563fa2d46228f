/*
 * Generic envelope that Gson fills from an answer's JSON: head holds the ret code and message, and
 * data holds the typed payload, which may be absent.
 */
package com.jalmezo.core.base.net;

/**
 * The server's answer: {"head":{"ret":0,"msg":"..."},"data":{...}}.
 */
public class CoreResponse<T> {

    private Head head;
    private T data;

    public Head getHead() {
        return head;
    }

    public T getData() {
        return data;
    }

    public static class Head {
        private int ret;
        private String msg;

        public int getRet() {
            return ret;
        }

        public String getMsg() {
            return msg;
        }
    }
}
