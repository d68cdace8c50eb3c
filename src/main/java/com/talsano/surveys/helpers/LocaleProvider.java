package com.talsano.surveys.helpers;

import java.util.Locale;

public class LocaleProvider {
    /** The device's current language, such as "en". */
    public Observable<String> observeLocale() {
        // Each call reads the language at that moment; later locale changes are not emitted.
        return new Observable<>(Locale.getDefault().getLanguage());
    }
}
