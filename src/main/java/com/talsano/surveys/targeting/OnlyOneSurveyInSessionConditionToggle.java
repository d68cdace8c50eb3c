package com.talsano.surveys.targeting;

import com.talsano.surveys.entities.SeenObservationTuple;
import com.talsano.surveys.helpers.Observable;

import java.util.Collections;

/**
 * Passes while no other survey has been seen since the library was started.
 */
public class OnlyOneSurveyInSessionConditionToggle extends ConditionToggle {
    public OnlyOneSurveyInSessionConditionToggle(String surveyId, Observable<SeenObservationTuple> seenSurveys, Listener listener) {
        super(listener);
        // True at start because the seen observable starts null and is not replayed.
        conditionPassed = true;
        // Passes when the seen set is empty or holds only this survey: {"s"} passes for "s", {"s",
        // "t"} fails.
        observe(seenSurveys, seen -> setConditionPassed(Collections.singleton(surveyId).containsAll(seen.surveysSeenInSession)));
    }
}
