package com.talsano.surveys.entities;

import java.util.Set;

/**
 * PersistenceManager hands in a copy, so surveys seen later do not change it.
 */
public class SeenObservationTuple {
    /** The ids of the surveys seen since the library was started. */
    public final Set<String> surveysSeenInSession;

    public SeenObservationTuple(Set<String> surveysSeenInSession) {
        this.surveysSeenInSession = surveysSeenInSession;
    }
}
