/*
 * One targeting rule, made of a type string, a name, a list of values and a delay in seconds. The
 * values list is raw, so it can hold strings or booleans alike. Only the type and the delay are
 * read through getters.
 */
package com.talsano.surveys.entities;

import java.util.List;

public class SurveyCondition {
    private final String conditionType;
    public final String name;
    public final List values;
    private final int delay;

    /** The delay is in seconds. */
    public SurveyCondition(String conditionType, String name, List values, int delay) {
        this.conditionType = conditionType;
        this.name = name;
        this.values = values;
        this.delay = delay;
    }

    public String getConditionType() {
        return conditionType;
    }

    public int getDelay() {
        return delay;
    }
}
