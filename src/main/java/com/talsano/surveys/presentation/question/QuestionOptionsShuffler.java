/*
 * Returns a question's options in display order. The result is always a new copy, so shuffling for
 * randomOrder leaves point.answers in its original order. Without randomOrder, the copy keeps that
 * order.
 */
package com.talsano.surveys.presentation.question;

import com.talsano.surveys.entities.QuestionPointAnswer;
import com.talsano.surveys.entities.SurveyQuestionSurveyPoint;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class QuestionOptionsShuffler {
    public static List<QuestionPointAnswer> shuffleListIfNecessary(SurveyQuestionSurveyPoint point) {
        List<QuestionPointAnswer> options = new ArrayList<>(point.answers);
        if (point.randomOrder) {
            Collections.shuffle(options);
        }
        return options;
    }
}
