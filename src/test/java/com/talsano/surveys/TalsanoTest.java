/*
 * Exercises targeting, display, answers and persistence under Robolectric. Each scenario calls
 * start to build a fresh set of objects the way Talsano.init does. It then drives screens, events
 * and traits and checks two things: whether the DisplayEngine is showing a survey, and which
 * listener calls were recorded in heard. Helpers idle the main looper before reading results or
 * opening the survey screen, so work posted to it has run. The survey screen is built from the
 * intent the application recorded as started.
 */
package com.talsano.surveys;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talsano.surveys.entities.*;
import com.talsano.surveys.helpers.LocaleProvider;
import com.talsano.surveys.helpers.Logger;
import com.talsano.surveys.presentation.base.DisplayEngine;
import com.talsano.surveys.presentation.base.SurveyActivity;
import com.talsano.surveys.presentation.question.QuestionOptionsShuffler;
import com.talsano.surveys.targeting.ConditionToggleFactory;
import com.talsano.surveys.traits.UserTrait;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.*;

@RunWith(RobolectricTestRunner.class)
public class TalsanoTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Filled by listener in call order. JUnit makes a new test instance per test, so each test
     * sees only its own calls.
     */
    private final List<String> heard = new ArrayList<>();
    private final TalsanoEventListener listener = new TalsanoEventListener() {
        public void onSurveyDisplayed(String surveyId) {
            heard.add("displayed " + surveyId);
        }

        public void onQuestionAnswered(String surveyId, long questionId, TalsanoAnswer a) {
            // Records the type, id, ids and value. For example, "answered 7 single 2 null g" means
            // question 7, type single, id 2, no ids and value g.
            heard.add("answered " + questionId + " " + a.getType() + " " + a.getId() + " " + a.getIds() + " " + a.getValue());
        }

        public void onSurveyCompleted(String surveyId) {
            heard.add("completed " + surveyId);
        }

        public void onSurveyClosed(String surveyId) {
            heard.add("closed " + surveyId);
        }
    };
    private PersistenceManager persistence;
    private TargetingEngine engine;
    private DisplayEngine display;
    private SurveyActivity screen;

    /**
     * Every condition made here has the name "plan" and no delay. Its values may be strings or
     * booleans.
     */
    private static SurveyCondition condition(String type, Object... values) {
        return new SurveyCondition(type, "plan", asList(values), 0);
    }

    private static Survey survey(String id, SurveyCondition... conditions) {
        Survey survey = new Survey();
        survey.id = id;
        survey.percentage = 100d;
        survey.conditions = asList(conditions);
        // Each survey gets questions 7 and 8, and each of those has the options Red, Green and
        // Blue.
        survey.points = asList(question(7), question(8));
        return survey;
    }

    private static SurveyQuestionSurveyPoint question(long id) {
        SurveyQuestionSurveyPoint point = new SurveyQuestionSurveyPoint();
        point.id = id;
        point.answerType = "single";
        // Option ids run from 1 to 3, with the comments "r", "g" and "b".
        point.answers = asList(new QuestionPointAnswer(1, "Red", "r"), new QuestionPointAnswer(2, "Green", "g"), new QuestionPointAnswer(3, "Blue", "b"));
        return point;
    }

    /** Joins the classes as Talsano.init does (a new session) and hands the workspace in. */
    private void start(Survey... surveys) {
        // Each call replaces every field, so a second start in the same test begins a new session.
        // The workspace is saved last, after the engine exists.
        Handler mainHandler = new Handler(Looper.getMainLooper());
        persistence = new PersistenceManager(app);
        EventManager eventManager = new EventManager(mainHandler);
        eventManager.setListener(listener);
        display = new DisplayEngine(app, mainHandler, persistence, eventManager);
        engine = new TargetingEngine(persistence, display, new Logger(), new ConditionToggleFactory(new LocaleProvider(), new Timer(true)));
        persistence.saveWorkspace(new Workspace(asList(surveys)));
    }

    private boolean shown() {
        return display.isShowingSurvey();
    }

    private List<String> heard() {
        // Idles before returning, so posted calls have reached the listener.
        shadowOf(Looper.getMainLooper()).idle();
        return heard;
    }

    private void openSurveyScreen() {
        // Idling runs the posted startActivity, so its intent can be read back.
        shadowOf(Looper.getMainLooper()).idle();
        screen = Robolectric.buildActivity(SurveyActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
    }

    private void click(int id) {
        screen.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void closeSurveyScreen() {
        // Closing finishes the screen, which clears the displayed survey so that another one can
        // show.
        openSurveyScreen();
        click(R.id.close);
    }

    private void pickAndSubmit(int row) {
        ((RecyclerView) screen.findViewById(R.id.options)).getChildAt(row).performClick();
        click(R.id.submit);
    }

    @Test
    public void screenConditionShowsOnItsScreenOnly() {
        start(survey("s", condition("screen", "home")));
        engine.userEntersScreen("settings");
        assertFalse(shown());
        engine.userEntersScreen("home");
        assertTrue(shown());
    }

    @Test
    public void screenDelayWaitsAndLeavingCancels() throws Exception {
        // The delay is one second. Entering and then leaving cancels the wait. After 1.3 s,
        // re-entering starts a new wait, so nothing shows yet. By about 3.3 s the survey has been
        // displayed exactly once.
        start(survey("s", new SurveyCondition("screen", null, asList("home"), 1)));
        engine.userEntersScreen("home");
        engine.userLeavesScreen("home");
        Thread.sleep(1300);
        engine.userEntersScreen("home");
        assertFalse(shown());
        Thread.sleep(2000);
        assertEquals(asList("displayed s"), heard());
    }

    @Test
    public void eventConditionShowsOnItsEventOnly() {
        start(survey("s", condition("event", "purchase")));
        engine.invokeEvent("login");
        assertFalse(shown());
        engine.invokeEvent("purchase");
        assertTrue(shown());

        // With two conditions, entering "home" alone is not enough; the event completes them.
        start(survey("both", condition("screen", "home"), condition("event", "go")));
        engine.userEntersScreen("home");
        engine.invokeEvent("go");
        assertTrue(shown());
    }

    @Test
    public void audienceConditions() {
        start(survey("known", condition("known_user", true)));
        assertFalse(shown());
        // Saving the trait is enough on its own: the survey shows without another screen or event.
        persistence.saveUserTrait(new UserTrait("user_id", "42"));
        assertTrue(shown());

        start(survey("anonymous", condition("known_user", false)));
        assertTrue(shown());
        // After user_id is saved the user is known, so the test expects the false known_user
        // condition to fail and the event alone not to show the survey.
        start(survey("anonymous2", condition("known_user", false), condition("event", "go")));
        persistence.saveUserTrait(new UserTrait("user_id", "42"));
        engine.invokeEvent("go");
        assertFalse(shown());

        start(survey("plan", condition("user_attributes", "gold", "silver")));
        // bronze matches neither value. Saving silver then replaces bronze under the same name and
        // matches.
        persistence.saveUserTrait(new UserTrait("plan", "bronze"));
        assertFalse(shown());
        persistence.saveUserTrait(new UserTrait("plan", "silver"));
        assertTrue(shown());

        start(survey("ios", condition("platform", "ios")));
        assertFalse(shown());
        start(survey("android", condition("platform", "android")));
        assertTrue(shown());

        // Set before the surveys are loaded, so the device language seen by the locale conditions
        // is French.
        Locale.setDefault(Locale.FRENCH);
        start(survey("german", condition("locale", "de")));
        assertFalse(shown());
        start(survey("french", condition("locale", "de", "fr")));
        assertTrue(shown());
    }

    @Test
    public void oneSurveyPerSessionWhenAsked() {
        Survey bySettings = survey("settings", condition("event", "b"));
        bySettings.settings = new SurveySettings(true, null, false, 0);
        Survey byTopLevel = survey("top", condition("event", "c"));
        byTopLevel.settings = new SurveySettings(false, null, false, 0);
        byTopLevel.displayNotEngaged = true;
        // bySettings asks for one survey per session through its settings, byTopLevel through the
        // top-level flag, and other does not ask. The expected calls show other still displaying
        // after settings was seen, while top stays hidden.
        start(bySettings, byTopLevel, survey("other", condition("event", "a")));
        engine.invokeEvent("b");
        closeSurveyScreen();
        engine.invokeEvent("a");
        closeSurveyScreen();
        engine.invokeEvent("c");
        assertEquals(asList("displayed settings", "closed settings", "displayed other", "closed other"), heard());
    }

    @Test
    public void seenSurveyReturnsOnlyOnceItsRecurrencePassed() throws Exception {
        Survey recurring = survey("recurring", condition("event", "r"));
        recurring.settings = new SurveySettings(false, null, true, 1);
        start(survey("once", condition("event", "o")), recurring);
        engine.invokeEvent("o");
        closeSurveyScreen();
        // once has been seen and does not recur, so the second "o" shows nothing. The first repeat
        // of "r" falls inside recurring's 1 second period.
        engine.invokeEvent("o");
        engine.invokeEvent("r");
        closeSurveyScreen();
        engine.invokeEvent("r");
        assertEquals(asList("displayed once", "closed once", "displayed recurring", "closed recurring"), heard());
        // After 1.1 s the period has passed, and the fifth recorded call is a new display.
        Thread.sleep(1100);
        engine.invokeEvent("r");
        assertEquals("displayed recurring", heard().get(4));

        // A new PersistenceManager reads the same preferences, so seen ids and presentation times
        // carry over.
        PersistenceManager restarted = new PersistenceManager(app);
        assertTrue(restarted.loadSeenSurveyIds().containsAll(asList("once", "recurring")));
        assertNotNull(restarted.lastPresentationTime("once"));
    }

    @Test
    public void chanceZeroOrUnsetNeverShowsAndLogsWhy() {
        Survey zero = survey("zero");
        zero.percentage = 0d;
        Survey unset = survey("unset");
        unset.percentage = null;
        // Neither survey has conditions. The expected log lines show that a 0 percentage and a
        // missing one both fail, each with different wording.
        start(zero, unset);
        assertFalse(shown());
        String logs = ShadowLog.getLogsForTag("Talsano").toString();
        assertTrue(logs.contains("Survey zero had 0.0% chance to be shown and it failed."));
        assertTrue(logs.contains("Survey unset had 0% chance to be shown (no corresponding setting) and it failed."));
    }

    @Test
    public void surveyReadyWhileAnotherShowsIsDropped() {
        start(survey("first", condition("event", "go")), survey("second", condition("event", "go")));
        // Both surveys are ready on the same event, but only the first is displayed, since a
        // survey is already showing.
        engine.invokeEvent("go");
        assertEquals(asList("displayed first"), heard());
    }

    @Test
    public void resetForgetsCurrentScreens() {
        start();
        engine.userEntersScreen("home");
        // clearAll drops the entered "home", so a survey targeting home does not show when another
        // screen is entered after the workspace arrives.
        engine.clearAll();
        persistence.saveWorkspace(new Workspace(asList(survey("s", condition("screen", "home")))));
        engine.userEntersScreen("settings");
        assertFalse(shown());
    }

    @Test
    public void conditionRules() {
        Survey noConditions = survey("none");
        // Null conditions let the survey show at once. The next case shows that null and unknown
        // condition types are skipped.
        noConditions.conditions = null;
        start(noConditions);
        assertTrue(shown());

        start(survey("skipped", condition(null), condition("unknown")));
        assertTrue(shown());

        // known_user expects a boolean value, so a string makes start throw ClassCastException.
        assertThrows(ClassCastException.class, () -> start(survey("bad", condition("known_user", "yes"))));

        // The event passes before the user is known, and the test expects no display after the
        // trait arrives.
        start(survey("event", condition("event", "go"), condition("known_user", true)));
        engine.invokeEvent("go");
        persistence.saveUserTrait(new UserTrait("user_id", "42"));
        assertFalse(shown());
    }

    @Test
    public void initShowsSurveyAndAnswersReachListenerThenCompletion() {
        // Goes through the public API. init builds its objects only the first time for this
        // application.
        Talsano.init(app);
        Talsano.setEventListener(listener);
        Talsano.setWorkspace(new Workspace(asList(survey("s", condition("screen", "home")))));
        Talsano.enterScreen("home");
        openSurveyScreen();
        assertEquals("Green", ((TextView) ((RecyclerView) screen.findViewById(R.id.options)).getChildAt(1)).getText().toString());
        pickAndSubmit(1);
        // heard can be read directly here, because click already idled the looper.
        assertEquals(asList("displayed s", "answered 7 single 2 null g"), heard);
        pickAndSubmit(0);
        // The last submit reports completion and finishes the screen.
        assertEquals(asList("displayed s", "answered 7 single 2 null g", "answered 8 single 1 null r", "completed s"), heard);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void submitWithoutSelectionShowsError() {
        start(survey("s"));
        openSurveyScreen();
        // No option is selected, so submit shows the error toast, reports nothing and keeps the
        // screen open.
        click(R.id.submit);
        assertEquals(screen.getString(R.string.talsano_error_select_one_option), ShadowToast.getTextOfLatestToast());
        assertEquals(asList("displayed s"), heard);
        assertFalse(screen.isFinishing());
    }

    @Test
    public void optionsKeepTheirOrderUnlessRandom() {
        SurveyQuestionSurveyPoint point = question(9);
        assertEquals(point.answers, QuestionOptionsShuffler.shuffleListIfNecessary(point));
        point.randomOrder = true;
        // A random order can match the original one, so the shuffled copy is compared as a set.
        assertEquals(new HashSet<>(point.answers), new HashSet<>(QuestionOptionsShuffler.shuffleListIfNecessary(point)));
    }

    @Test
    public void answerShapesByQuestionType() {
        EventManager eventManager = new EventManager(new Handler(Looper.getMainLooper()));
        SurveyAnswer first = new SurveyAnswer(), second = new SurveyAnswer();
        first.questionAnswerId = 1L;
        first.content = "x";
        second.questionAnswerId = 2L;
        eventManager.questionAnswered("s", question(1), asList(first));
        // Without a listener nothing is posted, so the looper stays idle.
        assertTrue(shadowOf(Looper.getMainLooper()).isIdle());

        eventManager.setListener(listener);
        // The same two answers are reported under each type. The expected strings show that single
        // takes the first answer's id and content, multiple takes the set of ids, text takes the
        // content, and rating takes none of them.
        for (String type : asList("single", "multiple", "text", "rating")) {
            SurveyQuestionSurveyPoint point = question(1);
            point.answerType = type;
            eventManager.questionAnswered("s", point, asList(first, second));
        }
        // The NPS point keeps the default id of 0.
        eventManager.questionAnswered("s", new SurveyNpsSurveyPoint(), asList(first));
        assertEquals(asList("answered 1 single 1 null x", "answered 1 multiple null [1, 2] null",
                "answered 1 text null null x", "answered 1 rating null null null", "answered 0 nps null null x"), heard());
    }
}
