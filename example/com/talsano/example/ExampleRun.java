/*
 * Drives ExampleActivity end to end without a device. After the activity is set up, idling the
 * main looper runs posted work such as starting the survey screen, which is then built from the
 * intent the application recorded. Each loop pass prints the shown options, taps the first one and
 * submits, until the screen finishes.
 */
package com.talsano.example;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talsano.surveys.R;
import com.talsano.surveys.presentation.base.SurveyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Runs ExampleActivity under Robolectric and plays the user: taps an option and submits each question. */
@RunWith(RobolectricTestRunner.class)
public class ExampleRun {
    @Test
    public void run() {
        Robolectric.buildActivity(ExampleActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // getNextStartedActivity returns the intent queued by the posted startActivity, so the
        // looper has to be idled before this line.
        SurveyActivity screen = Robolectric.buildActivity(SurveyActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        while (!screen.isFinishing()) {
            RecyclerView options = screen.findViewById(R.id.options);
            for (int i = 0; i < options.getChildCount(); i++) {
                System.out.println("screen: option " + ((TextView) options.getChildAt(i)).getText());
            }
            System.out.println("user: taps the first option, then submits");
            options.getChildAt(0).performClick();
            screen.findViewById(R.id.submit).performClick();
            // Runs the work the submit posted before the loop checks isFinishing again.
            shadowOf(Looper.getMainLooper()).idle();
        }
        System.out.println("screen: finished");
    }
}
