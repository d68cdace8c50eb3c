/*
 * Shows a single-choice question as a list of options in a RecyclerView and returns the chosen
 * option as the answer. The question travels as a Parcelable fragment argument set by newInstance
 * and is read back in onViewCreated. That is also where the adapter is built, from the options as
 * returned by the shuffler and the colour scheme stored by applyColorScheme. validateAnswer
 * requires a selection, and getAnswer reads the selected option's id and comment.
 */
package com.talsano.surveys.presentation.question.single;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.talsano.surveys.R;
import com.talsano.surveys.entities.SurveyAnswer;
import com.talsano.surveys.entities.SurveyQuestionSurveyPoint;
import com.talsano.surveys.entities.ThemeColorScheme;
import com.talsano.surveys.presentation.base.ContentFragment;
import com.talsano.surveys.presentation.question.QuestionOptionsShuffler;

import java.util.Collections;
import java.util.List;

public class QuestionSingleFragment extends ContentFragment {
    private static final String SURVEY_POINT = "SURVEY_POINT";

    private SurveyQuestionSurveyPoint surveyPoint;
    private QuestionSingleAdapter adapter;
    private RecyclerView options;

    private ThemeColorScheme colorScheme;

    /**
     * The question goes into the arguments bundle rather than a field, so it is still there when
     * the system recreates the fragment.
     */
    public static QuestionSingleFragment newInstance(SurveyQuestionSurveyPoint point) {
        Bundle args = new Bundle();
        args.putParcelable(SURVEY_POINT, point);

        QuestionSingleFragment fragment = new QuestionSingleFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View root = inflater.inflate(R.layout.fragment_content_singlechoice, container, false);
        options = root.findViewById(R.id.options);
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (getArguments() != null)
            surveyPoint = getArguments().getParcelable(SURVEY_POINT);

        // Without the argument no adapter is created and adapter stays null.
        if (surveyPoint != null) {
            adapter = new QuestionSingleAdapter(
                    QuestionOptionsShuffler.shuffleListIfNecessary(surveyPoint),
                    colorScheme
            );
            options.setAdapter(adapter);
        }
    }

    @Override
    public void onDestroyView() {
        // The fragment can outlive its view, so view-bound references are dropped here and rebuilt
        // in the next onViewCreated.
        options = null;
        adapter = null;

        super.onDestroyView();
    }

    @Override
    protected void applyColorScheme(ThemeColorScheme colorScheme) {
        // Only stored; it takes effect when onViewCreated builds the adapter.
        this.colorScheme = colorScheme;
    }

    @Override
    public boolean validateAnswer() {
        if (adapter.getSelectedItem() == null) {
            errorDisplayer.displayError(requireContext(), getString(R.string.talsano_error_select_one_option));
            return false;
        }
        // With an option selected, the base class's validation decides the final result.
        return super.validateAnswer();
    }

    @Override
    public List<SurveyAnswer> getAnswer() {
        // Precondition: call only after validateAnswer returned true, since the selected item is
        // dereferenced twice here.
        SurveyAnswer answer = new SurveyAnswer();
        answer.questionAnswerId = adapter.getSelectedItem().id;
        answer.content = adapter.getSelectedItem().comment;
        // One answer holding both the option id and its comment, which EventManager reads from the
        // first element for single questions.
        return Collections.singletonList(answer);
    }
}
