package com.jalmezo.core;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * Keeps an activity's subscriptions; clear() unsubscribes them all when the activity is destroyed.
 */
public class RxManager {

    private final CompositeSubscription compositeSubscription = new CompositeSubscription();

    public void add(Subscription subscription) {
        compositeSubscription.add(subscription);
    }

    public void clear() {
        compositeSubscription.clear();
    }
}
