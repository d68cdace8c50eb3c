/*
 * Base for a question's content screen. When its view exists, it passes the survey's theme to
 * applyColorScheme. SurveyActivity calls validateAnswer before getAnswer on each submit.
 */
package com.talsano.surveys.presentation.base;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.talsano.surveys.entities.SurveyAnswer;
import com.talsano.surveys.entities.ThemeColorScheme;

import java.util.List;

public abstract class ContentFragment extends Fragment {
    protected ErrorDisplayer errorDisplayer = new ErrorDisplayer();

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The host must be a SurveyActivity, because the theme is read from its survey field.
        applyColorScheme(((SurveyActivity) requireActivity()).survey.theme);
    }

    protected abstract void applyColorScheme(ThemeColorScheme colorScheme);

    /**
     * Accepts any answer unless a subclass overrides this.
     */
    public boolean validateAnswer() {
        return true;
    }

    public abstract List<SurveyAnswer> getAnswer();
}
