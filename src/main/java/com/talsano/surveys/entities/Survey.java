/*
 * Mutable survey description. theme has a default, so screens can color rows without a null check.
 * percentage and displayNotEngaged also exist inside settings.
 */
package com.talsano.surveys.entities;

import java.util.List;

public class Survey {
    public String id;
    public List<SurveyCondition> conditions;
    public SurveySettings settings;
    public Boolean displayNotEngaged;
    public Double percentage;
    public List<SurveyPoint> points;
    public ThemeColorScheme theme = new ThemeColorScheme();
}
