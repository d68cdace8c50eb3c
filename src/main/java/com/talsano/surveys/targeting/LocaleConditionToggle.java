package com.talsano.surveys.targeting;

import com.talsano.surveys.helpers.Observable;

import java.util.List;

/**
 * Passes when the device's current language is one of the given ones.
 */
public class LocaleConditionToggle extends ConditionToggle {
    private final Observable<String> locale;
    private final Observable.Observer<String> observer;

    public LocaleConditionToggle(List<String> languages, Observable<String> locale, Listener listener) {
        super(listener);
        this.locale = locale;
        observer = language -> setConditionPassed(languages.contains(language));
        locale.addObserver(observer);
    }

    @Override
    public void clear() {
        locale.removeObserver(observer);
    }
}
