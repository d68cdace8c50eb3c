/*
 * Recurrence checks for a survey. A survey with no settings is not recurring. A recurring survey
 * applies again when it was never presented, or when its period has passed since the last
 * presentation.
 */
package com.talsano.surveys.utils

import com.talsano.surveys.entities.Survey
import java.util.Date

fun isRecurring(survey: Survey): Boolean = survey.settings?.isRecurring == true

/** False for a survey that does not recur. */
fun ifRecurringApplies(survey: Survey, lastPresentation: Date?): Boolean {
    if (!isRecurring(survey)) return false
    if (lastPresentation == null) return true
    // Both sides are in milliseconds. With a 1 second period, a presentation 1100 ms ago gives
    // 1100 >= 1000, so it applies, while one 500 ms ago does not.
    return Date().time - lastPresentation.time >= survey.settings.recurringPeriodInSeconds * 1000
}
