/*
 * Subscriber base that passes each item to responseOnNext and turns any error into a code and
 * message for responseOnError.
 */
package com.jalmezo.core.base.net;

import com.blankj.utilcode.util.NetworkUtils;
import com.jalmezo.core.base.net.exception.CoreApiException;

import rx.Subscriber;

public abstract class ResponseSubscriber<T> extends Subscriber<T> {
    private static final int INVALID_NETWORK = -1;
    private static final int INTERNAL_ERROR = -2;

    @Override
    public void onNext(T data) {
        responseOnNext(data);
    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
        // Connectivity is checked first, so with no network even a CoreApiException is reported as
        // -1 with a no-connection message; any other error that is not a CoreApiException becomes
        // -2.
        if (!NetworkUtils.isConnected()) {
            responseOnError(INVALID_NETWORK, "没有网络连接");
        } else if (e instanceof CoreApiException) {
            CoreApiException apiException = (CoreApiException) e;
            responseOnError(apiException.getCode(), apiException.getDisplayMessage());
        } else {
            responseOnError(INTERNAL_ERROR, "服务器内部错误");
        }
        // onCompleted is empty here; calling it lets a subclass that overrides it run its
        // end-of-request step after errors too.
        onCompleted();
    }

    @Override
    public void onCompleted() {
    }

    /**
     * process next data
     */
    protected abstract void responseOnNext(T data);

    /**
     * process exception
     */
    protected abstract void responseOnError(int code, String message);
}
