/*
 * Starts the survey library from an activity, registers a listener that prints each survey event,
 * hands in a one-survey workspace and reports entering "home". The calls run in a fixed order:
 * init builds the library's objects, the listener and workspace go into them, and only then does
 * entering the screen let the "home" condition of survey "welcome" match. Each of its two
 * questions offers two options built by question.
 */
package com.talsano.example;

import android.app.Activity;
import android.os.Bundle;

import com.talsano.surveys.Talsano;
import com.talsano.surveys.TalsanoAnswer;
import com.talsano.surveys.TalsanoEventListener;
import com.talsano.surveys.entities.QuestionPointAnswer;
import com.talsano.surveys.entities.Survey;
import com.talsano.surveys.entities.SurveyCondition;
import com.talsano.surveys.entities.SurveyQuestionSurveyPoint;
import com.talsano.surveys.entities.Workspace;

import java.util.Arrays;
import java.util.Collections;

/** A host app: starts the library, prints what its listener hears and enters the screen "home". */
public class ExampleActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // init has to come first, because the other static calls use the objects it builds.
        Talsano.init(this);
        Talsano.setEventListener(new TalsanoEventListener() {
            public void onSurveyDisplayed(String surveyId) {
                System.out.println("listener: displayed " + surveyId);
            }

            public void onQuestionAnswered(String surveyId, long questionId, TalsanoAnswer answer) {
                System.out.println("listener: question " + questionId + ", option " + answer.getId() + ", " + answer.getValue());
            }

            public void onSurveyCompleted(String surveyId) {
                System.out.println("listener: completed " + surveyId);
            }

            public void onSurveyClosed(String surveyId) {
                System.out.println("listener: closed " + surveyId);
            }
        });

        Survey survey = new Survey();
        survey.id = "welcome";
        survey.percentage = 100d;
        // A "screen" condition with no name, the single value "home" and a delay of 0 seconds.
        survey.conditions = Collections.singletonList(new SurveyCondition("screen", null, Collections.singletonList("home"), 0));
        survey.points = Arrays.asList(question(1, "Easy", "Hard"), question(2, "Yes", "No"));
        Talsano.setWorkspace(new Workspace(Collections.singletonList(survey)));
        // Entered after setWorkspace, so the survey is already known when the screen is matched.
        Talsano.enterScreen("home");
    }

    private static SurveyQuestionSurveyPoint question(long id, String first, String second) {
        SurveyQuestionSurveyPoint question = new SurveyQuestionSurveyPoint();
        question.id = id;
        question.answerType = "single";
        // Option ids come from the question id: question 1 gets 11 and 12, question 2 gets 21 and
        // 22. Each option's comment is "said " plus its text, such as "said Easy".
        question.answers = Arrays.asList(new QuestionPointAnswer(id * 10 + 1, first, "said " + first), new QuestionPointAnswer(id * 10 + 2, second, "said " + second));
        return question;
    }
}
