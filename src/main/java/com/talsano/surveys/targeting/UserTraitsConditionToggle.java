package com.talsano.surveys.targeting;

import com.talsano.surveys.helpers.Observable;
import com.talsano.surveys.traits.UserTrait;

import java.util.List;

/**
 * Passes when the user has one of the given traits, with the same name and value.
 */
public class UserTraitsConditionToggle extends ConditionToggle {
    public UserTraitsConditionToggle(List<UserTrait> traits, Observable<List<UserTrait>> userTraits, Listener listener) {
        super(listener);
        // Each trait save runs this again.
        observe(userTraits, currentTraits -> {
            boolean passed = false;
            for (UserTrait current : currentTraits) {
                for (UserTrait trait : traits) {
                    // Passes when any saved trait matches one given pair in name and value: with
                    // gold and silver, "plan" = "bronze" fails, "silver" passes.
                    passed |= current.name.equals(trait.name) && current.value.equals(trait.value);
                }
            }
            setConditionPassed(passed);
        });
    }
}
