/*
 * RxJava 1 transformers for network calls. rxSchedulerHelper moves subscription work to the io
 * scheduler and delivery to the main thread. handleResult unwraps a CoreResponse envelope into
 * either its data or an error. Both are applied with compose.
 */
package com.jalmezo.core.base.hepler;

import com.jalmezo.core.base.net.CoreResponse;
import com.jalmezo.core.base.net.exception.CoreApiException;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class RxHelper {
    /**
     * 对Observable切换线程处理
     */
    public static <T> Observable.Transformer<T, T> rxSchedulerHelper() {
        //compose简化线程
        return observable -> observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 处理请求结果的变换器
     */
    public static <T> Observable.Transformer<CoreResponse<T>, T> handleResult() {
        return new Observable.Transformer<CoreResponse<T>, T>() {
            @Override
            public Observable<T> call(Observable<CoreResponse<T>> requestData) {
                return requestData.flatMap(new Func1<CoreResponse<T>, Observable<T>>() {
                    @Override
                    public Observable<T> call(CoreResponse<T> response) {
                        int ret = 0;
                        String msg = null;
                        // A missing head counts as a failure with code -1 and a null message, so
                        // such a response never reaches onNext.
                        if (response.getHead() == null) {
                            ret = -1;
                        } else {
                            ret = response.getHead().getRet();
                            msg = response.getHead().getMsg();
                        }
                        // Only ret 0 is success; for example ret 1001 with msg "x" becomes a
                        // CoreApiException(1001, "x") error, which ResponseSubscriber passes to
                        // responseOnError.
                        if (ret == 0) {
                            return createData(response.getData());
                        } else {
                            return Observable.error(new CoreApiException(ret, msg));
                        }
                    }
                });
            }
        };
    }

    /**
     * 创建成功的数据
     */
    public static <T> Observable<T> createData(final T data) {
        // Emits data once and then completes; a null data is still emitted, and an exception
        // thrown by the subscriber's onNext is routed to onError.
        return Observable.create(subscriber -> {
            try {
                subscriber.onNext(data);
                subscriber.onCompleted();
            } catch (Exception e) {
                subscriber.onError(e);
            }
        });
    }
}
