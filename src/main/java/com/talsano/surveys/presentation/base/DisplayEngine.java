/*
 * Starts the survey screen and hands it the survey. showSurvey stores the survey on the engine and
 * puts the engine in the static current, which SurveyActivity reads in onCreate. The survey stays
 * set until that screen's finish clears it, so isShowingSurvey stays true while the screen is
 * open.
 */
package com.talsano.surveys.presentation.base;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.talsano.surveys.EventManager;
import com.talsano.surveys.PersistenceManager;
import com.talsano.surveys.entities.Survey;

public class DisplayEngine {
    /** The engine whose survey the survey screen shows. */
    static DisplayEngine current;

    private final Context context;
    private final Handler mainHandler;
    private final PersistenceManager persistenceManager;
    final EventManager eventManager;
    /** Shown until the survey screen ends. */
    volatile Survey survey;

    public DisplayEngine(Context context, Handler mainHandler, PersistenceManager persistenceManager, EventManager eventManager) {
        this.context = context;
        this.mainHandler = mainHandler;
        this.persistenceManager = persistenceManager;
        this.eventManager = eventManager;
    }

    public boolean isShowingSurvey() {
        return survey != null;
    }

    public void showSurvey(Survey survey) {
        // Both fields are set before the post below, so they are in place by the time
        // SurveyActivity is created.
        this.survey = survey;
        current = this;
        // markSurveySeen emits the session's seen set to its observers synchronously, before the
        // listener is told and before the screen starts.
        persistenceManager.markSurveySeen(survey.id);
        eventManager.surveySeen(survey.id);
        // Posted through mainHandler. A non-activity context needs FLAG_ACTIVITY_NEW_TASK to start
        // an activity.
        mainHandler.post(() -> context.startActivity(
                new Intent(context, SurveyActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)));
    }
}
