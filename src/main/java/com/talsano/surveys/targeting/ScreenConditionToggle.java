/*
 * Passes when any current screen is one of the trigger screens, either at once or after a delay in
 * seconds. Each challenge first cancels any pending delayed pass and then schedules a new one, so
 * the delay counts from the latest screen change. A challenge with no matching screen leaves
 * nothing scheduled. Delayed passes fire on the shared Timer and are posted to the main looper
 * before setting conditionPassed and notifying the listener. This class never sets conditionPassed
 * back to false.
 */
package com.talsano.surveys.targeting;

import android.os.Handler;
import android.os.Looper;

import com.talsano.surveys.ObjectsUtils;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

public class ScreenConditionToggle extends ConditionToggle {
    private final List<String> triggerScreenNames;
    private final int delayInSeconds;
    private final Timer timer;
    /**
     * The most recently scheduled delayed pass; null until the first match with a non-zero delay.
     */
    private TimerTask enteredScreenTimerTask;

    public ScreenConditionToggle(List<String> triggerScreenNames, int delayInSeconds, Timer timer, Listener listener) {
        super(listener);
        this.triggerScreenNames = triggerScreenNames;
        this.delayInSeconds = delayInSeconds;
        this.timer = timer;
    }

    @Override
    public void clear() {
        // Cancelling stops a task that has not yet run; cancelling one that already ran has no
        // effect.
        if (enteredScreenTimerTask != null) {
            enteredScreenTimerTask.cancel();
        }
    }

    public void challengeScreen(Set<String> enteredScreenNames) {
        if (enteredScreenTimerTask != null) {
            // Cancelling before the check means leaving every trigger screen before the delay
            // elapses stops the pending pass.
            enteredScreenTimerTask.cancel();
        }

        if (shouldTriggerOn(enteredScreenNames)) {
            // With no delay the pass and the listener call happen on the caller's thread.
            if (delayInSeconds == 0) {
                conditionPassed = true;
                listener.onConditionToggled();
            } else {
                if (enteredScreenTimerTask != null) {
                    enteredScreenTimerTask.cancel();
                }

                enteredScreenTimerTask = new TimerTask() {
                    @Override
                    public void run() {
                        new Handler(Looper.getMainLooper()).post(() -> {
                            conditionPassed = true;
                            listener.onConditionToggled();
                        });
                    }
                };

                // Seconds to milliseconds, e.g. 5 becomes 5000. The task runs on the Timer's
                // thread and hands the toggle to the main thread, where screens and events are
                // handled.
                timer.schedule(enteredScreenTimerTask, delayInSeconds * 1000);
            }
        }
    }

    private boolean shouldTriggerOn(Set<String> enteredScreenNames) {
        Set<String> triggers = new HashSet<>(enteredScreenNames);
        // The copy keeps the caller's set unchanged. removeAll returns true only if something was
        // removed, i.e. at least one entered screen is a trigger: entered {home, cart} with
        // triggers [cart] gives true, entered {home} gives false.
        return triggers.removeAll(triggerScreenNames);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ScreenConditionToggle that = (ScreenConditionToggle) o;
        // The pending task is part of equality, so two toggles with the same screens, delay and
        // timer still differ once either has scheduled its own task.
        return delayInSeconds == that.delayInSeconds &&
                ObjectsUtils.equals(triggerScreenNames, that.triggerScreenNames) &&
                ObjectsUtils.equals(timer, that.timer) &&
                ObjectsUtils.equals(enteredScreenTimerTask, that.enteredScreenTimerTask);
    }

    @Override
    public int hashCode() {
        return ObjectsUtils.hash(triggerScreenNames, delayInSeconds, timer, enteredScreenTimerTask);
    }
}
