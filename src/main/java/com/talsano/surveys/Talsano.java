/*
 * Static entry point that builds and holds the library's objects. init wires one
 * PersistenceManager, an EventManager and a DisplayEngine that share a main-thread Handler, and a
 * TargetingEngine over them. Each other method forwards to one of these objects: the listener goes
 * to the EventManager, workspaces and traits go to the PersistenceManager, and screens, events and
 * reset go to the TargetingEngine.
 */
package com.talsano.surveys;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.talsano.surveys.entities.Workspace;
import com.talsano.surveys.helpers.LocaleProvider;
import com.talsano.surveys.helpers.Logger;
import com.talsano.surveys.presentation.base.DisplayEngine;
import com.talsano.surveys.targeting.ConditionToggleFactory;
import com.talsano.surveys.traits.UserTrait;

import java.util.Timer;

/**
 * The host app's entry point. There is no survey server here: the host hands the workspace in.
 */
public final class Talsano {
    private static Context application;
    private static PersistenceManager persistenceManager;
    private static EventManager eventManager;
    private static TargetingEngine targetingEngine;

    /** Joins the library once per application. */
    public static void init(Context context) {
        // Calling again with the same application keeps every object, the listener and the
        // workspace. A different application context rebuilds all of them.
        if (application == context.getApplicationContext()) return;
        application = context.getApplicationContext();

        // The handler is bound to the main looper, so work posted on it runs on the main thread.
        Handler mainHandler = new Handler(Looper.getMainLooper());
        persistenceManager = new PersistenceManager(application);
        eventManager = new EventManager(mainHandler);
        DisplayEngine displayEngine = new DisplayEngine(application, mainHandler, persistenceManager, eventManager);
        // A daemon Timer does not keep the process alive by itself.
        ConditionToggleFactory conditionToggleFactory = new ConditionToggleFactory(new LocaleProvider(), new Timer(true));
        targetingEngine = new TargetingEngine(persistenceManager, displayEngine, new Logger(), conditionToggleFactory);
    }

    /**
     * Like the methods below, this needs init to have run, because the static fields are null
     * before that.
     */
    public static void setEventListener(TalsanoEventListener listener) {
        eventManager.setListener(listener);
    }

    public static void setWorkspace(Workspace workspace) {
        persistenceManager.saveWorkspace(workspace);
    }

    public static void setUserTrait(UserTrait trait) {
        persistenceManager.saveUserTrait(trait);
    }

    public static void enterScreen(String screenName) {
        targetingEngine.userEntersScreen(screenName);
    }

    public static void leaveScreen(String screenName) {
        targetingEngine.userLeavesScreen(screenName);
    }

    public static void invokeEvent(String eventName) {
        targetingEngine.invokeEvent(eventName);
    }

    public static void reset() {
        targetingEngine.clearAll();
    }
}
