/*
 * Keeps one condition container per eligible survey in step with the stored workspace, and feeds
 * those containers screen and event signals. Each screen enter or leave and each event reloads the
 * workspace and rebuilds every container before passing on the current screen set, plus the event
 * when there is one. The workspace observer registered in the constructor also rebuilds the
 * containers whenever the stored workspace changes. Containers call back surveyReadyToShow, which
 * hands the survey to the display engine unless a survey is already on screen.
 */
package com.talsano.surveys;

import androidx.collection.ArraySet;

import com.talsano.surveys.entities.SeenObservationTuple;
import com.talsano.surveys.entities.Survey;
import com.talsano.surveys.entities.Workspace;
import com.talsano.surveys.helpers.Logger;
import com.talsano.surveys.helpers.Observable;
import com.talsano.surveys.presentation.base.DisplayEngine;
import com.talsano.surveys.targeting.ConditionToggleFactory;
import com.talsano.surveys.targeting.SurveyConditionsContainer;
import com.talsano.surveys.traits.UserTrait;
import com.talsano.surveys.utils.MiscUtilsKt;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Set;

public class TargetingEngine {
    private final PersistenceManager persistenceManager;
    private final DisplayEngine displayEngine;
    private final Logger logger;
    private final ConditionToggleFactory conditionToggleFactory;
    /**
     * Names of the screens the user is currently on; as a set, entering the same screen twice
     * keeps one entry and a single leave removes it.
     */
    private final Set<String> currentScreens = new ArraySet<>();
    /**
     * Replaced wholesale by updateTargetingEngine; holds one container per survey that passed the
     * recurrence check at the last rebuild.
     */
    private final List<SurveyConditionsContainer> conditionsContainers = Collections.synchronizedList(new ArrayList<>());

    public TargetingEngine(
            PersistenceManager persistenceManager,
            DisplayEngine displayEngine,
            Logger logger,
            ConditionToggleFactory conditionToggleFactory
    ) {
        this.persistenceManager = persistenceManager;
        this.displayEngine = displayEngine;
        this.logger = logger;
        this.conditionToggleFactory = conditionToggleFactory;
        // Registered last, once every field is assigned, because the observer calls
        // updateTargetingEngine, which needs persistenceManager and conditionToggleFactory.
        init();
    }

    void userEntersScreen(String screenName) {
        // Added before the rebuild so the screen is in the set the fresh containers receive below.
        currentScreens.add(screenName);

        Workspace workspace = persistenceManager.loadWorkspace();
        // The rebuild cancels pending screen delays, so the loop below restarts any delay from
        // this moment.
        updateTargetingEngine(workspace);

        for (SurveyConditionsContainer conditionsContainer : conditionsContainers) {
            conditionsContainer.invokeScreen(currentScreens);
        }
    }

    void userLeavesScreen(String screenName) {
        currentScreens.remove(screenName);

        Workspace workspace = persistenceManager.loadWorkspace();
        updateTargetingEngine(workspace);

        for (SurveyConditionsContainer conditionsContainer : conditionsContainers) {
            conditionsContainer.invokeScreen(currentScreens);
        }
    }

    void invokeEvent(String eventName) {
        Workspace workspace = persistenceManager.loadWorkspace();
        updateTargetingEngine(workspace);

        // The rebuilt screen toggles start fresh, so the current screens are passed on first.
        for (SurveyConditionsContainer conditionsContainer : conditionsContainers) {
            conditionsContainer.invokeScreen(currentScreens);
            conditionsContainer.invokeEvent(eventName);
        }
    }

    public void surveyReadyToShow(Survey survey) {
        // A survey that becomes ready while another is showing is dropped, not queued; it can only
        // reappear through a later challenge.
        if (!displayEngine.isShowingSurvey()) {
            logger.log("Survey ready to show: " + survey);
            displayEngine.showSurvey(survey);
        }
    }

    /**
     * Only the screen set is emptied; the containers and their toggles stay until the next
     * rebuild.
     */
    public void clearAll() {
        currentScreens.clear();
    }

    public Observable<List<UserTrait>> observeTraits() {
        return persistenceManager.observeTraits();
    }

    public Observable<SeenObservationTuple> observeSeenSurveys() {
        return persistenceManager.observeSeenSurveys();
    }

    public Date surveyLastPresenationTime(String id) {
        return persistenceManager.lastPresentationTime(id);
    }

    private void init() {
        persistenceManager
                .observeWorkspace()
                .addObserver(workspace -> updateTargetingEngine(workspace));
    }

    private void updateTargetingEngine(Workspace workspace) {
        // Each container is cleared before being dropped so its toggles release their work, e.g. a
        // ScreenConditionToggle cancels its pending timer task.
        for (SurveyConditionsContainer container : conditionsContainers) {
            container.clear();
        }

        conditionsContainers.clear();

        // Surveys never seen are always added; seen ones are added only when ifRecurringApplies
        // accepts their last presentation time.
        Set<String> seenSurveyIds = persistenceManager.loadSeenSurveyIds();
        for (Survey survey : workspace.getSurveys()) {
            boolean ignoreRecurringSurvey = false;
            if (seenSurveyIds.contains(survey.id)) {
                Date date = persistenceManager.lastPresentationTime(survey.id);
                ignoreRecurringSurvey = !MiscUtilsKt.ifRecurringApplies(survey, date);
            }
            if (!ignoreRecurringSurvey) {
                // The container constructor runs a first challenge immediately, so a survey whose
                // toggles do not block can be reported ready during this rebuild.
                conditionsContainers.add(
                        new SurveyConditionsContainer(this, survey, conditionToggleFactory, logger)
                );
            }
        }
    }
}
