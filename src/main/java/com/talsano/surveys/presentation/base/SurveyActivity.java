/*
 * Screen that walks through a survey's points one at a time. It takes its engine from
 * DisplayEngine.current and the survey from that engine, then shows point 0. On each submit it
 * reports the answers and moves to the next point or finishes. Closing and finishing both go
 * through finish, which clears the engine's survey.
 */
package com.talsano.surveys.presentation.base;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.talsano.surveys.R;
import com.talsano.surveys.entities.Survey;
import com.talsano.surveys.entities.SurveyAnswer;
import com.talsano.surveys.entities.SurveyQuestionSurveyPoint;
import com.talsano.surveys.presentation.question.single.QuestionSingleFragment;

import java.util.List;

public class SurveyActivity extends FragmentActivity {
    private DisplayEngine displayEngine;
    Survey survey;
    private int pointIndex;
    private ContentFragment contentFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_survey);
        // Relies on showSurvey having set current and its survey before this activity was started.
        displayEngine = DisplayEngine.current;
        survey = displayEngine.survey;

        findViewById(R.id.submit).setOnClickListener(view -> submit());
        findViewById(R.id.close).setOnClickListener(view -> {
            // Reported before finish, which then clears the engine's survey.
            displayEngine.eventManager.surveyClosed(survey.id);
            finish();
        });
        showPoint(0);
    }

    /** Only "single" questions have a screen here. */
    private void showPoint(int index) {
        pointIndex = index;
        // commitNow replaces the fragment at once, so contentFragment is the one on screen when
        // submit runs.
        contentFragment = QuestionSingleFragment.newInstance((SurveyQuestionSurveyPoint) survey.points.get(index));
        getSupportFragmentManager().beginTransaction().replace(R.id.content, contentFragment).commitNow();
    }

    private void submit() {
        // An invalid answer stops here, leaving the shown point and pointIndex unchanged.
        if (!contentFragment.validateAnswer()) return;

        List<SurveyAnswer> answers = contentFragment.getAnswer();
        // With two points, index 1 is the last one, since 1 equals 2 - 1.
        boolean lastPoint = pointIndex == survey.points.size() - 1;
        if (lastPoint) {
            // Only answers to the last point are flagged as finished, and they are flagged before
            // being reported.
            for (SurveyAnswer answer : answers) {
                answer.finished = true;
            }
        }
        displayEngine.eventManager.questionAnswered(survey.id, survey.points.get(pointIndex), answers);

        if (lastPoint) {
            finish();
        } else {
            showPoint(pointIndex + 1);
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Cleared after super.finish, so isShowingSurvey turns false and another survey can be
        // shown.
        displayEngine.survey = null;
    }
}
