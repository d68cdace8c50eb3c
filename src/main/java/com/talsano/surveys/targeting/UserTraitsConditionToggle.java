package com.talsano.surveys.targeting;

import com.talsano.surveys.helpers.Observable;
import com.talsano.surveys.traits.UserTrait;

import java.util.List;

/**
 * Passes when the user has one of the given traits, with the same name and value.
 */
public class UserTraitsConditionToggle extends ConditionToggle {
    private final Observable<List<UserTrait>> userTraits;
    private final Observable.Observer<List<UserTrait>> observer;

    public UserTraitsConditionToggle(List<UserTrait> traits, Observable<List<UserTrait>> userTraits, Listener listener) {
        super(listener);
        this.userTraits = userTraits;
        observer = currentTraits -> {
            boolean passed = false;
            for (UserTrait current : currentTraits) {
                for (UserTrait trait : traits) {
                    passed |= current.name.equals(trait.name) && current.value.equals(trait.value);
                }
            }
            setConditionPassed(passed);
        };
        userTraits.addObserver(observer);
    }

    @Override
    public void clear() {
        userTraits.removeObserver(observer);
    }
}
