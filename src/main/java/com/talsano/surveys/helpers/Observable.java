/*
 * Holds one current value and a list of observers. emit stores the value and calls each observer
 * at once on the calling thread. addObserver also delivers the stored value at once, unless that
 * value is null.
 */
package com.talsano.surveys.helpers;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A new observer gets the latest non-null value at once.
 */
public class Observable<T> {
    public interface Observer<T> {
        void update(T value);
    }

    /**
     * A copy-on-write list lets an observer remove itself during emit without disturbing the loop.
     */
    private final List<Observer<T>> observers = new CopyOnWriteArrayList<>();
    private T value;

    public Observable(T value) {
        this.value = value;
    }

    public T getValue() {
        return value;
    }

    public void addObserver(Observer<T> observer) {
        observers.add(observer);
        if (value != null) {
            observer.update(value);
        }
    }

    public void removeObserver(Observer<T> observer) {
        observers.remove(observer);
    }

    public void emit(T value) {
        // emit(null) is allowed. The value becomes null, observers receive null, and later
        // subscribers get nothing at once.
        this.value = value;
        for (Observer<T> observer : observers) {
            observer.update(value);
        }
    }
}
