/*
 * An answer collected from a question screen. SurveyActivity sets finished to true on each answer
 * to the last question.
 */
package com.talsano.surveys.entities;

public class SurveyAnswer {
    public Long questionAnswerId;
    public String content;
    public Boolean finished;
}
