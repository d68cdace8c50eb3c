/*
 * The flag becomes passed when a listed event is challenged. Nothing here sets it back to false,
 * so it stays passed.
 */
package com.talsano.surveys.targeting;

import java.util.List;

/**
 * Passes when one of the given events is invoked.
 */
public class EventConditionToggle extends ConditionToggle {
    private final List<String> eventNames;

    public EventConditionToggle(List<String> eventNames, Listener listener) {
        super(listener);
        this.eventNames = eventNames;
    }

    public void challengeEvent(String eventName) {
        // Unlisted names change nothing, and repeated matches notify only once through
        // setConditionPassed.
        if (eventNames.contains(eventName)) {
            setConditionPassed(true);
        }
    }
}
