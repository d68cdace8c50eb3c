/*
 * Callbacks a host app implements to hear when a survey is displayed, answered, completed or
 * closed.
 */
package com.talsano.surveys;

public interface TalsanoEventListener {
    void onSurveyDisplayed(String surveyId);

    void onQuestionAnswered(String surveyId, long questionId, TalsanoAnswer answer);

    void onSurveyCompleted(String surveyId);

    void onSurveyClosed(String surveyId);
}
