/*
 * List of user observers that can be shared between threads. Registering, unregistering and
 * lookups lock the object. Each notify copies the list under the lock, then calls the observers
 * outside it, so an observer may register or unregister during a callback without a
 * ConcurrentModificationException.
 */
package com.wa.sdk.user.observer;

import com.wa.sdk.user.model.WALoginResult;

import java.util.ArrayList;
import java.util.List;

public class WAUserObservable {
    private final List<WAUserObserver> mObservers = new ArrayList<>();

    public synchronized void registerObserver(WAUserObserver observer) {
        // Duplicates are kept. An observer registered twice is called twice per notification, and
        // one unregister removes only one entry.
        mObservers.add(observer);
    }

    public synchronized void unregisterObserver(WAUserObserver observer) {
        mObservers.remove(observer);
    }

    public synchronized boolean containsObserver(WAUserObserver observer) {
        return mObservers.contains(observer);
    }

    public void notifyLogout() {
        for (WAUserObserver observer : snapshot()) {
            observer.onLogout();
        }
    }

    public void notifyLoginResult(int code, String message, WALoginResult result) {
        for (WAUserObserver observer : snapshot()) {
            observer.onLoginResult(code, message, result);
        }
    }

    private synchronized List<WAUserObserver> snapshot() {
        return new ArrayList<>(mObservers);
    }
}
