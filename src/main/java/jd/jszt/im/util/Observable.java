/*
 * Holds a list of observers and passes each new value to them in order of registration, on the
 * calling thread.
 */
package jd.jszt.im.util;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 可被观察的数据，notifyObservers 把新值交给每个观察者
 */
public class Observable<T> {
    /**
     * Copy-on-write, so observers may be added or removed during notifyObservers without breaking
     * the loop.
     */
    private final CopyOnWriteArrayList<Observer<T>> mObservers = new CopyOnWriteArrayList<>();

    public void addObserver(Observer<T> observer) {
        if (observer != null && !mObservers.contains(observer)) {
            mObservers.add(observer);
        }
    }

    public void removeObserver(Observer<T> observer) {
        mObservers.remove(observer);
    }

    public boolean hasObservers() {
        return !mObservers.isEmpty();
    }

    public void notifyObservers(T value) {
        for (Observer<T> observer : mObservers) {
            observer.update(value);
        }
    }
}
