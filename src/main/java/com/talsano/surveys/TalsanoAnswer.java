/*
 * Immutable answer handed to listeners. It holds a type, an id, a set of ids and a value, and any
 * of the last three may be null depending on how the answer was built.
 */
package com.talsano.surveys;

import java.util.Set;

public class TalsanoAnswer {
    private final String type;
    private final Long id;
    private final Set<Long> ids;
    private final String value;

    public TalsanoAnswer(String type, Long id, Set<Long> ids, String value) {
        this.type = type;
        this.id = id;
        this.ids = ids;
        this.value = value;
    }

    public String getType() {
        return type;
    }

    public Long getId() {
        return id;
    }

    public Set<Long> getIds() {
        return ids;
    }

    public String getValue() {
        return value;
    }
}
