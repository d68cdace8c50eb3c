/*
 * Turns one survey's conditions into ConditionToggle objects that all report to the same listener.
 * Each recognised condition type maps to one toggle class, and null or unrecognised types produce
 * no toggle. The toggles share the factory's Timer and locale source, along with the trait and
 * seen-survey streams taken from the targeting engine. An extra toggle limiting the survey to one
 * per session is added when either the survey settings or the survey's own flag asks for it.
 */
package com.talsano.surveys.targeting;

import com.talsano.surveys.TargetingEngine;
import com.talsano.surveys.entities.Survey;
import com.talsano.surveys.entities.SurveyCondition;
import com.talsano.surveys.helpers.LocaleProvider;
import com.talsano.surveys.traits.UserTrait;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

public class ConditionToggleFactory {
    private final LocaleProvider localeProvider;
    private final Timer timer;

    public ConditionToggleFactory(LocaleProvider localeProvider, Timer timer) {
        this.localeProvider = localeProvider;
        this.timer = timer;
    }

    public List<ConditionToggle> createConditionTogglesForSurvey(TargetingEngine targetingEngine, Survey survey, ConditionToggle.Listener listener) {
        List<ConditionToggle> toggles = new ArrayList<>();

        // Null conditions count as none, so such a survey gets no condition toggles, only the
        // optional session toggle below.
        List<SurveyCondition> surveyConditions = survey.conditions == null ? new ArrayList<>() : survey.conditions;

        for (SurveyCondition condition : surveyConditions) {
            // A switch on a null String throws NullPointerException, so conditions without a type
            // are skipped first.
            if (condition.getConditionType() == null) continue;
            // Types not listed here fall through silently and add no toggle, so they never block
            // the survey.
            switch (condition.getConditionType()) {
                case "screen":
                    toggles.add(new ScreenConditionToggle(condition.values, condition.getDelay(), timer, listener));
                    break;
                case "event":
                    toggles.add(new EventConditionToggle(condition.values, listener));
                    break;
                case "known_user":
                    // Only the first value is read. The cast unboxes it, so a non-Boolean value
                    // throws ClassCastException and a null throws NullPointerException.
                    boolean isKnownUser = (boolean) condition.values.get(0);
                    toggles.add(new KnownUserConditionToggle(isKnownUser, targetingEngine.observeTraits(), listener));
                    break;
                case "user_attributes":
                    List<UserTrait> traits = getUserTraitsConditions(condition);
                    toggles.add(new UserTraitsConditionToggle(traits, targetingEngine.observeTraits(), listener));
                    break;
                case "platform":
                    toggles.add(new PlatformConditionToggle(condition.values, listener));
                    break;
                case "locale":
                    toggles.add(new LocaleConditionToggle(condition.values, localeProvider.observeLocale(), listener));
                    break;
            }
        }

        // The flag keeps the session toggle to one instance when both the settings and the
        // survey-level field request it.
        boolean displayNotEngaged = false;
        if (survey.settings != null && survey.settings.getDisplayNotEngaged()) {
            toggles.add(
                    new OnlyOneSurveyInSessionConditionToggle(survey.id, targetingEngine.observeSeenSurveys(), listener)
            );
            displayNotEngaged = true;
        }
        // The survey-level field is a Boolean; null counts as false.
        if (!displayNotEngaged && survey.displayNotEngaged != null && survey.displayNotEngaged) {
            toggles.add(
                    new OnlyOneSurveyInSessionConditionToggle(survey.id, targetingEngine.observeSeenSurveys(), listener)
            );
        }

        return toggles;
    }

    private List<UserTrait> getUserTraitsConditions(SurveyCondition condition) {
        List<UserTrait> traits = new ArrayList<>();
        // Each value becomes a trait under the condition's name. For example, name "plan" with
        // values ["gold", "silver"] gives two traits, (plan, gold) and (plan, silver).
        for (String traitValue : (List<String>) condition.values) {
            UserTrait trait = new UserTrait(condition.name, traitValue);
            traits.add(trait);
        }

        return traits;
    }
}
