/*
 * Gathers one survey's condition toggles and decides when the survey may be shown. The toggles
 * come from the factory in the constructor, with this container registered as their listener, and
 * a first challenge runs right away. After that, every toggle change reruns the challenge. A
 * challenge reports the survey to the targeting engine only when every toggle has passed, the
 * recurrence rule allows it, and a random draw falls within the survey's percentage.
 */
package com.talsano.surveys.targeting;

import com.talsano.surveys.TargetingEngine;
import com.talsano.surveys.entities.Survey;
import com.talsano.surveys.helpers.Logger;
import com.talsano.surveys.utils.MiscUtilsKt;

import java.util.Date;
import java.util.List;
import java.util.Random;
import java.util.Set;

public class SurveyConditionsContainer implements ConditionToggle.Listener {
    private final TargetingEngine targetingEngine;
    private final Survey survey;
    private final List<ConditionToggle> conditionToggles;
    private Logger logger;
    private final Random randomGenerator = new Random();

    public SurveyConditionsContainer(TargetingEngine targetingEngine, Survey survey, ConditionToggleFactory conditionToggleFactory, Logger logger) {
        this.targetingEngine = targetingEngine;
        this.survey = survey;

        // Passing this makes every toggle call onConditionToggled on this container.
        conditionToggles = conditionToggleFactory.createConditionTogglesForSurvey(targetingEngine, survey, this);
        this.logger = logger;
        // With no toggles, only the recurrence rule and the chance draw decide at this first
        // challenge.
        performChallenge();
    }

    @Override
    public void onConditionToggled() {
        performChallenge();
    }

    public void invokeEvent(String eventName) {
        for (ConditionToggle conditionToggle : conditionToggles) {
            if (conditionToggle instanceof EventConditionToggle) {
                ((EventConditionToggle) conditionToggle).challengeEvent(eventName);
            }
        }
    }

    public void invokeScreen(Set<String> screens) {
        // The engine's current screen set is passed as is; ScreenConditionToggle copies it before
        // changing anything.
        for (ConditionToggle conditionToggle : conditionToggles) {
            if (conditionToggle instanceof ScreenConditionToggle) {
                ((ScreenConditionToggle) conditionToggle).challengeScreen(screens);
            }
        }
    }

    public void clear() {
        for (ConditionToggle conditionToggle : conditionToggles) {
            conditionToggle.clear();
        }
    }

    private void performChallenge() {
        // The conditions are checked first, and that check also resets event toggles on every
        // challenge. The short circuit means the chance draw, and its failure log, only happen for
        // a survey that is otherwise eligible.
        if (challengeSurveyConditions() && challengeSurveyReccuring() && challengeSurveyChance()) {
            targetingEngine.surveyReadyToShow(survey);
        }
    }

    private boolean challengeSurveyReccuring() {
        if (MiscUtilsKt.isRecurring(survey)) {
            Date lastPresentationDate = targetingEngine.surveyLastPresenationTime(survey.id);
            return MiscUtilsKt.ifRecurringApplies(survey, lastPresentationDate);
        }

        return true;
    }

    private boolean challengeSurveyChance() {
        // Math.random returns a value in [0, 1), so chance lies in [0, 100). A percentage of 25
        // passes on about a quarter of draws, 100 always passes, and 0 passes only on an exact
        // 0.0.
        double chance = Math.random() * 100.0d;
        boolean isChanceToBeShown;

        // The survey-level percentage takes precedence over the settings percentage.
        if (survey.percentage != null) {
            isChanceToBeShown = chance <= survey.percentage;

            if (!isChanceToBeShown) {
                logger.log("Survey " + survey.id + " had " + survey.percentage + "% chance to be shown and it failed.");
            }

            return isChanceToBeShown;
        } else if (survey.settings != null && survey.settings.getPercentage() != null) {
            isChanceToBeShown = chance <= survey.settings.getPercentage();

            if (!isChanceToBeShown) {
                logger.log("Survey " + survey.id + " had " + survey.settings.getPercentage() + "% chance to be shown and it failed.");
            }

            return isChanceToBeShown;
        } else {
            // With neither percentage set, the survey is never shown.
            logger.log("Survey " + survey.id + " had 0% chance to be shown (no corresponding setting) and it failed.");

            return false;
        }
    }

    private Boolean challengeSurveyConditions() {
        if (conditionToggles == null) {
            return false;
        }

        boolean result = true;

        for (ConditionToggle conditionToggle : conditionToggles) {
            // The loop uses &= and does not stop early, so every event toggle below is reset even
            // after a failing toggle.
            result &= conditionToggle.conditionPassed;
            if (conditionToggle instanceof EventConditionToggle) {
                // An event pass is consumed by this challenge, so a later challenge needs the
                // event to occur again.
                conditionToggle.conditionPassed = false;
            }
        }

        return result;
    }
}
