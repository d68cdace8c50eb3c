/*
 * Adapter that shows one row per option in the theme's colors and tracks the single option the
 * user tapped. A tap stores that option and rebinds all rows, so the tapped row takes the selected
 * background and the previously selected row goes back to the normal one. getSelectedItem returns
 * null until the first tap.
 */
package com.talsano.surveys.presentation.question.single;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talsano.surveys.R;
import com.talsano.surveys.entities.QuestionPointAnswer;
import com.talsano.surveys.entities.ThemeColorScheme;

import java.util.List;

public class QuestionSingleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final List<QuestionPointAnswer> options;
    private final ThemeColorScheme colorScheme;
    private QuestionPointAnswer selectedItem;

    public QuestionSingleAdapter(List<QuestionPointAnswer> options, ThemeColorScheme colorScheme) {
        this.options = options;
        this.colorScheme = colorScheme;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each row's view is the inflated layout itself, which onBindViewHolder casts to TextView.
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_singlechoice_option, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Rows follow the order of the list passed in, which may already be shuffled.
        QuestionPointAnswer option = options.get(position);
        TextView row = (TextView) holder.itemView;
        row.setText(option.content);
        row.setTextColor(colorScheme.textColor);
        // Compared by identity, which works because selectedItem always comes from this same list.
        row.setBackgroundColor(option == selectedItem ? colorScheme.selectedBackgroundColor : colorScheme.backgroundColor);
        row.setOnClickListener(view -> {
            selectedItem = option;
            // Rebinding every row redraws both the newly selected row and the one selected before
            // it.
            notifyDataSetChanged();
        });
    }

    @Override
    public int getItemCount() {
        return options.size();
    }

    public QuestionPointAnswer getSelectedItem() {
        return selectedItem;
    }
}
