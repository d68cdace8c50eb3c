package com.talsano.surveys.targeting;

import com.talsano.surveys.helpers.Observable;
import com.talsano.surveys.traits.UserTrait;

import java.util.List;

/**
 * Passes when whether the user is known equals the given flag. A known user has a user_id trait.
 */
public class KnownUserConditionToggle extends ConditionToggle {
    public KnownUserConditionToggle(boolean isKnownUser, Observable<List<UserTrait>> traits, Listener listener) {
        super(listener);
        // Traits start as an empty list, so this runs at once; a false flag passes before any
        // trait is saved.
        observe(traits, userTraits -> {
            boolean known = false;
            for (UserTrait trait : userTraits) {
                // Any trait named "user_id" counts; its value is ignored.
                known |= trait.name.equals("user_id");
            }
            setConditionPassed(known == isKnownUser);
        });
    }
}
