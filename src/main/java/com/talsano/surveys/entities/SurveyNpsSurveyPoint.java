/*
 * A question point whose answer type is fixed to "nps".
 */
package com.talsano.surveys.entities;

public class SurveyNpsSurveyPoint extends SurveyPoint {
    @Override
    public String getAnswerType() {
        return "nps";
    }
}
