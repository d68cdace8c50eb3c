package com.talsano.surveys.targeting;

import com.talsano.surveys.entities.SeenObservationTuple;
import com.talsano.surveys.helpers.Observable;

import java.util.Collections;

/**
 * Passes while no other survey has been seen since the library was started.
 */
public class OnlyOneSurveyInSessionConditionToggle extends ConditionToggle {
    private final Observable<SeenObservationTuple> seenSurveys;
    private final Observable.Observer<SeenObservationTuple> observer;

    public OnlyOneSurveyInSessionConditionToggle(String surveyId, Observable<SeenObservationTuple> seenSurveys, Listener listener) {
        super(listener);
        this.seenSurveys = seenSurveys;
        conditionPassed = true;
        observer = seen -> setConditionPassed(Collections.singleton(surveyId).containsAll(seen.surveysSeenInSession));
        seenSurveys.addObserver(observer);
    }

    @Override
    public void clear() {
        seenSurveys.removeObserver(observer);
    }
}
