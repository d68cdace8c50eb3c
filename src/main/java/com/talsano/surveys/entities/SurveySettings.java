/*
 * Recurrence and display settings for a survey, fixed at construction. percentage may be null,
 * while the other values are primitives. The recurring period is in seconds, and
 * ifRecurringApplies multiplies it by 1000 to compare it with milliseconds.
 */
package com.talsano.surveys.entities;

public class SurveySettings {
    private final boolean displayNotEngaged;
    private final Double percentage;
    private final boolean recurring;
    private final long recurringPeriodInSeconds;

    public SurveySettings(boolean displayNotEngaged, Double percentage, boolean recurring, long recurringPeriodInSeconds) {
        this.displayNotEngaged = displayNotEngaged;
        this.percentage = percentage;
        this.recurring = recurring;
        this.recurringPeriodInSeconds = recurringPeriodInSeconds;
    }

    public boolean getDisplayNotEngaged() {
        return displayNotEngaged;
    }

    public Double getPercentage() {
        return percentage;
    }

    public boolean isRecurring() {
        return recurring;
    }

    public long getRecurringPeriodInSeconds() {
        return recurringPeriodInSeconds;
    }
}
