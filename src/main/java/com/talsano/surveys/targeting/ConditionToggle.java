package com.talsano.surveys.targeting;

public abstract class ConditionToggle {
    public boolean conditionPassed;
    protected final Listener listener;

    public ConditionToggle(Listener listener) {
        this.listener = listener;
    }

    /** Toggles that observe remove their observer here. */
    public void clear() {
    }

    protected void setConditionPassed(boolean passed) {
        if (passed != conditionPassed) {
            conditionPassed = passed;
            listener.onConditionToggled();
        }
    }

    public interface Listener {
        void onConditionToggled();
    }
}
