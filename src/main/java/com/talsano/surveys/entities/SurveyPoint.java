/*
 * Base of every question point: a numeric id, which defaults to 0, and the answer type each
 * subclass reports.
 */
package com.talsano.surveys.entities;

public abstract class SurveyPoint {
    public long id;

    public long getId() {
        return id;
    }

    public abstract String getAnswerType();
}
