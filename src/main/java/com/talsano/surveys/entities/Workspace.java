/*
 * Holds the host's surveys. The given list is kept as it was passed, without a copy.
 */
package com.talsano.surveys.entities;

import java.util.List;

public class Workspace {
    private final List<Survey> surveys;

    public Workspace(List<Survey> surveys) {
        this.surveys = surveys;
    }

    public List<Survey> getSurveys() {
        return surveys;
    }
}
