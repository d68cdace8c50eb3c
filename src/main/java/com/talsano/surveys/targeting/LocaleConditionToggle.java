package com.talsano.surveys.targeting;

import com.talsano.surveys.helpers.Observable;

import java.util.List;

/**
 * Passes when the device's current language is one of the given ones.
 */
public class LocaleConditionToggle extends ConditionToggle {
    public LocaleConditionToggle(List<String> languages, Observable<String> locale, Listener listener) {
        super(listener);
        // Matches the bare language, e.g. "fr" for French; checked when added.
        observe(locale, language -> setConditionPassed(languages.contains(language)));
    }
}
