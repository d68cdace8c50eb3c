/*
 * Keeps survey state for the rest of the library. The workspace, the user traits and the set of
 * surveys seen this session live in Observables in memory. Seen ids and each survey's last
 * presentation time go to private shared preferences named "talsano". Writers replace the whole
 * value and emit it, so observers get a fresh object each time. A new instance starts a new
 * session with an empty session set, yet still reads earlier preference entries.
 */
package com.talsano.surveys;

import android.content.Context;
import android.content.SharedPreferences;

import com.talsano.surveys.entities.SeenObservationTuple;
import com.talsano.surveys.entities.Workspace;
import com.talsano.surveys.helpers.Observable;
import com.talsano.surveys.traits.UserTrait;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Seen survey ids and presentation times outlive the process; the rest is kept in memory.
 */
public class PersistenceManager {
    private static final String SEEN_SURVEY_IDS = "seen_survey_ids";
    private static final String PRESENTATION_TIME = "presentation_time_";

    private final SharedPreferences preferences;
    /**
     * Starts with an empty survey list, so loadWorkspace returns a workspace rather than null
     * before any is saved.
     */
    private final Observable<Workspace> workspaceObservable = new Observable<>(new Workspace(new ArrayList<>()));
    private final Observable<List<UserTrait>> traitsObservable = new Observable<>(new ArrayList<>());
    private final Set<String> surveysSeenInSession = new HashSet<>();
    /**
     * Starts as null, so an observer added before any survey is seen receives nothing until the
     * first markSurveySeen.
     */
    private final Observable<SeenObservationTuple> seenSurveysObservable = new Observable<>(null);

    public PersistenceManager(Context context) {
        preferences = context.getSharedPreferences("talsano", Context.MODE_PRIVATE);
    }

    public Workspace loadWorkspace() {
        return workspaceObservable.getValue();
    }

    public void saveWorkspace(Workspace workspace) {
        workspaceObservable.emit(workspace);
    }

    public Observable<Workspace> observeWorkspace() {
        return workspaceObservable;
    }

    public void saveUserTrait(UserTrait trait) {
        // Works on a copy and drops any trait with the same name before adding, so each name
        // appears once. Saving plan=bronze and then plan=silver leaves only plan=silver.
        List<UserTrait> traits = new ArrayList<>(traitsObservable.getValue());
        traits.removeIf(saved -> saved.name.equals(trait.name));
        traits.add(trait);
        traitsObservable.emit(traits);
    }

    public Observable<List<UserTrait>> observeTraits() {
        return traitsObservable;
    }

    public Set<String> loadSeenSurveyIds() {
        // A fresh empty set is the default when nothing has been saved yet.
        return preferences.getStringSet(SEEN_SURVEY_IDS, new HashSet<>());
    }

    public Date lastPresentationTime(String surveyId) {
        String key = PRESENTATION_TIME + surveyId;
        // The 0 default is not reached, because contains is checked first. A null result means the
        // survey was never presented.
        return preferences.contains(key) ? new Date(preferences.getLong(key, 0)) : null;
    }

    public void markSurveySeen(String surveyId) {
        // Copied because the set returned by getStringSet must not be changed in place.
        Set<String> seenSurveyIds = new HashSet<>(loadSeenSurveyIds());
        seenSurveyIds.add(surveyId);
        preferences.edit()
                .putStringSet(SEEN_SURVEY_IDS, seenSurveyIds)
                .putLong(PRESENTATION_TIME + surveyId, System.currentTimeMillis())
                .apply();

        // The emitted set is a copy, so later additions do not change a set an observer already
        // holds.
        surveysSeenInSession.add(surveyId);
        seenSurveysObservable.emit(new SeenObservationTuple(new HashSet<>(surveysSeenInSession)));
    }

    public Observable<SeenObservationTuple> observeSeenSurveys() {
        return seenSurveysObservable;
    }
}
