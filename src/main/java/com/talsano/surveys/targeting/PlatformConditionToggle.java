package com.talsano.surveys.targeting;

import java.util.List;

/**
 * Passes when the condition names this platform, "android".
 */
public class PlatformConditionToggle extends ConditionToggle {
    public PlatformConditionToggle(List<String> platforms, Listener listener) {
        super(listener);
        // Fixed at construction; it observes nothing and never changes.
        conditionPassed = platforms.contains("android");
    }
}
