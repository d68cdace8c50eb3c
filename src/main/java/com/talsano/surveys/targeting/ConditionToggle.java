/*
 * Base of a targeting condition. It holds a pass flag and tells its listener only when that flag
 * changes. Subclasses that watch an Observable subscribe through observe, and clear unsubscribes
 * that observer.
 */
package com.talsano.surveys.targeting;

import com.talsano.surveys.helpers.Observable;

public abstract class ConditionToggle {
    public boolean conditionPassed;
    protected final Listener listener;
    private Runnable stopObserving;

    public ConditionToggle(Listener listener) {
        this.listener = listener;
    }

    /** Toggles that observe remove their observer here. */
    public void clear() {
        if (stopObserving != null) {
            stopObserving.run();
        }
    }

    protected <T> void observe(Observable<T> observable, Observable.Observer<T> observer) {
        // The remover is stored before subscribing, because addObserver may call the observer at
        // once. A second observe call would replace it, so clear removes only the latest observer.
        stopObserving = () -> observable.removeObserver(observer);
        observable.addObserver(observer);
    }

    protected void setConditionPassed(boolean passed) {
        // A repeated value sends no notification: going from false to true notifies, but setting
        // true again does not.
        if (passed != conditionPassed) {
            conditionPassed = passed;
            listener.onConditionToggled();
        }
    }

    public interface Listener {
        void onConditionToggled();
    }
}
