/*
 * A user trait with a fixed name and value. PersistenceManager keeps at most one trait per name.
 */
package com.talsano.surveys.traits;

public class UserTrait {
    public final String name;
    public final String value;

    public UserTrait(String name, String value) {
        this.name = name;
        this.value = value;
    }
}
