/*
 * Forwards survey lifecycle notifications (displayed, question answered, completed, closed) to an
 * optional listener, posting each callback through the Handler given at construction.
 * questionAnswered first turns the answer list into a TalsanoAnswer whose fields depend on the
 * question class and its answer type. It then scans the same answers for a finished flag to decide
 * whether a completion callback follows. While no listener is set, the public methods post
 * nothing.
 */
package com.talsano.surveys;

import android.os.Handler;

import com.talsano.surveys.entities.SurveyAnswer;
import com.talsano.surveys.entities.SurveyNpsSurveyPoint;
import com.talsano.surveys.entities.SurveyPoint;
import com.talsano.surveys.entities.SurveyQuestionSurveyPoint;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class EventManager {
    private final Handler handler;
    /**
     * Set through the package-private setListener; while it is null, every public method returns
     * without posting.
     */
    private TalsanoEventListener listener;

    public EventManager(Handler handler) {
        this.handler = handler;
    }

    void setListener(TalsanoEventListener listener) {
        this.listener = listener;
    }

    public void surveySeen(final String surveyId) {
        if (listener != null) {
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    listener.onSurveyDisplayed(surveyId);
                }
            });
        }
    }

    /**
     * Worked cases: a "single" question answered with id 7 and comment "x" gives id 7 plus content
     * "x"; a "multiple" question with ids 3 and 5 gives the set {3, 5}; an NPS, "text" or "date"
     * question gives only the first answer's content; any other case gives only the answer type.
     */
    public void questionAnswered(final String surveyId, final SurveyPoint question, List<SurveyAnswer> answers) {
        if (listener != null) {
            final String answerType = question.getAnswerType();
            final TalsanoAnswer questionAnswer;

            // The checks run in this order. The "multiple" check does not test for an empty list,
            // so an empty answer list on a multiple question yields an empty id set rather than
            // all nulls.
            if (shouldReturnSingleAnswerId(question, answers)) {
                // Only the first answer is read; any further answers are ignored for single and
                // smiley-scale questions.
                questionAnswer = new TalsanoAnswer(answerType, answers.get(0).questionAnswerId, null, answers.get(0).content);
            } else if (shouldReturnMultipleAnswerIds(question)) {
                Set<Long> ids = mapToIds(answers);
                questionAnswer = new TalsanoAnswer(answerType, null, ids, null);
            } else if (shouldReturnContentValue(question, answers)) {
                questionAnswer = new TalsanoAnswer(answerType, null, null, answers.get(0).content);
            } else {
                questionAnswer = new TalsanoAnswer(answerType, null, null, null);
            }

            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    listener.onQuestionAnswered(surveyId, question.getId(), questionAnswer);
                }
            });

            // Runs after the answer callback is posted, and a Handler runs posts in order, so the
            // listener sees the answer before the completion.
            checkIsSurveyCompleted(surveyId, answers);
        }
    }

    private boolean shouldReturnSingleAnswerId(SurveyPoint question, List<SurveyAnswer> answers) {
        return !answers.isEmpty() && question instanceof SurveyQuestionSurveyPoint &&
                (((SurveyQuestionSurveyPoint) question).answerType.equals("single") || ((SurveyQuestionSurveyPoint) question).answerType.equals("smiley_scale"));
    }

    private boolean shouldReturnMultipleAnswerIds(SurveyPoint question) {
        return question instanceof SurveyQuestionSurveyPoint && ((SurveyQuestionSurveyPoint) question).answerType.equals("multiple");
    }

    private boolean shouldReturnContentValue(SurveyPoint question, List<SurveyAnswer> answers) {
        // NPS questions qualify whatever their answer type, as long as at least one answer exists.
        return !answers.isEmpty() && (question instanceof SurveyNpsSurveyPoint ||
                (question instanceof SurveyQuestionSurveyPoint &&
                        (((SurveyQuestionSurveyPoint) question).answerType.equals("text") || ((SurveyQuestionSurveyPoint) question).answerType.equals("date"))
                ));
    }

    private Set<Long> mapToIds(List<SurveyAnswer> answers) {
        // Duplicate answer ids collapse into a single set entry.
        Set<Long> result = new HashSet<>(answers.size());
        for (SurveyAnswer answer : answers) {
            result.add(answer.questionAnswerId);
        }
        return result;
    }

    /**
     * The callback runs on whichever thread owns the Handler's Looper, not on the caller's thread.
     */
    private void runOnMainThread(Runnable runnable) {
        handler.post(runnable);
    }

    /**
     * A null finished flag counts as not finished. The break limits each call to at most one
     * onSurveyCompleted post, even if several answers are marked finished.
     */
    private void checkIsSurveyCompleted(final String surveyId, List<SurveyAnswer> answers) {
        for (SurveyAnswer answer : answers) {
            if (answer.finished != null && answer.finished) {
                runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        listener.onSurveyCompleted(surveyId);
                    }
                });

                break;
            }
        }
    }

    public void surveyClosed(final String surveyId) {
        if (listener != null) {
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    listener.onSurveyClosed(surveyId);
                }
            });
        }
    }
}
