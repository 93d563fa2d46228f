/*
 * Reflection-based event bus. register scans an object's public methods for @RxBusReact and keeps
 * each one as an (object, method) pair. post walks these pairs and invokes the ones that match,
 * first moving to the main thread when it is called from elsewhere.
 */
package com.jalmezo.core.base.rxbus;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Event bus: post(content, tag) calls every registered @RxBusReact method whose tag equals tag and
 * whose clazz takes the content, as method(content, null), on the main thread.
 */
public class RxBus {

    private static final RxBus rxBus = new RxBus();
    /**
     * Each entry is {receiver, Method}. The copy-on-write list lets unregister remove entries
     * while it iterates, and lets post iterate while another thread registers.
     */
    private final List<Object[]> receivers = new CopyOnWriteArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static RxBus getDefault() {
        return rxBus;
    }

    public void register(Object object) {
        // getMethods lists only public methods, inherited ones included. Registering the same
        // object twice adds its methods twice, so each matching post then calls them twice.
        for (Method method : object.getClass().getMethods()) {
            if (method.isAnnotationPresent(RxBusReact.class)) {
                receivers.add(new Object[]{object, method});
            }
        }
    }

    public void unregister(Object object) {
        for (Object[] receiver : receivers) {
            // Matches by identity, so an equal but distinct object is not removed.
            if (receiver[0] == object) {
                receivers.remove(receiver);
            }
        }
    }

    public void post(Object content, String tag) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            // Off the main thread the post is queued and delivered later, so the caller returns
            // before any receiver runs.
            mainHandler.post(() -> post(content, tag));
            return;
        }
        for (Object[] receiver : receivers) {
            Method method = (Method) receiver[1];
            RxBusReact react = method.getAnnotation(RxBusReact.class);
            // A null tag or null content never matches, because equals(null) and isInstance(null)
            // are both false.
            if (react.tag().equals(tag) && react.clazz().isInstance(content)) {
                try {
                    // The method must take two parameters. An argument mismatch or a throwing
                    // receiver ends in the catch, and the remaining receivers still run.
                    method.invoke(receiver[0], content, null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
