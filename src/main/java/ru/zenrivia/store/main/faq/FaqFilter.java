/*
 * Filters the FAQ list by a case-insensitive substring and records the character range of every
 * match in each entry's question and answer. performFiltering starts from the full list given at
 * construction and stores the ranges on the Faq objects themselves. publishResults hands the
 * chosen list to the adapter. Every model must be a FaqRendererModel, since each one is cast.
 */
package ru.zenrivia.store.main.faq;

import android.os.Build;
import android.text.Html;
import android.widget.Filter;

import java.util.ArrayList;
import java.util.List;

import ru.zenrivia.base.ui.renderer.RendererModel;
import ru.zenrivia.base.ui.renderer.RendererRecyclerAdapter;
import ru.zenrivia.store.api.entities.pojo.faq.Faq;
import ru.zenrivia.store.api.entities.pojo.faq.WordPosition;
import ru.zenrivia.store.main.faq.renderer.FaqRendererView;
import ru.zenrivia.store.utils.Utils;

public class FaqFilter extends Filter {

    /**
     * The full list; it is only read here, never changed.
     */
    private final List<RendererModel> mModels;
    private final RendererRecyclerAdapter mAdapter;

    public FaqFilter(List<RendererModel> models, RendererRecyclerAdapter adapter) {
        mModels = models;
        mAdapter = adapter;
    }

    @Override
    protected FilterResults performFiltering(CharSequence query) {
        FilterResults results = new FilterResults();
        if (query != null && query.length() > 0) {
            List<RendererModel> filteredModels = new ArrayList<>();
            for (RendererModel rendererModel : mModels) {
                Faq faq = ((FaqRendererView.FaqRendererModel) rendererModel).getFaq();
                // Ranges from an earlier query are cleared on every entry, including ones that
                // won't match now, so no stale ranges survive.
                faq.cleanQuestionWordPositions();
                faq.cleanAnswerWordPositions();

                // An entry is kept if the query occurs in its question or in its raw answer text.
                if (faq.getQuestion().toLowerCase().contains(query.toString().toLowerCase()) ||
                        faq.getAnswer().toLowerCase().contains(query.toString().toLowerCase())) {

                    int startPosQuestion;
                    int endPosQuestion;
                    // Offset of the remaining substring within the whole question
                    int offsetQuestion = 0;

                    String question = faq.getQuestion();
                    // Each pass finds the next match in the rest of the question and cuts the
                    // string just past it, and offsetQuestion adds back what was cut. For question
                    // "a b a" and query "a", the first pass gives range 0 to 1 and leaves " b a".
                    // The match at index 3 there becomes 3+1=4 to 5, which is the "a" at index 4
                    // of the original.
                    while (question.length() > 0) {
                        startPosQuestion = question.toLowerCase().indexOf(query.toString()
                                .toLowerCase());
                        if (startPosQuestion == -1) {
                            break;
                        }
                        endPosQuestion = startPosQuestion + query.length();

                        WordPosition questionWordPosition = new WordPosition();
                        questionWordPosition.setStartPosition(startPosQuestion + offsetQuestion);
                        offsetQuestion += endPosQuestion;
                        questionWordPosition.setEndPosition(offsetQuestion);
                        faq.addQuestionWordPositions(questionWordPosition);
                        question = question.substring(endPosQuestion);
                    }

                    int startPosAnswer;
                    int endPosAnswer;
                    // Offset of the remaining substring within the whole plain-text answer
                    int offsetAnswer = 0;
                    // Answer ranges are counted in the answer's plain text after HTML conversion,
                    // not in the raw markup used for the match test above. The mode flag is passed
                    // from API 24, where the one-argument form is deprecated.
                    String answer = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                            ? Html.fromHtml(faq.getAnswer(), Html.FROM_HTML_MODE_LEGACY).toString()
                            : Html.fromHtml(faq.getAnswer()).toString();
                    while (answer.length() > 0) {
                        startPosAnswer = answer.toLowerCase().indexOf(query.toString().toLowerCase());
                        if (startPosAnswer == -1) {
                            break;
                        }
                        endPosAnswer = startPosAnswer + query.length();

                        WordPosition answerWordPosition = new WordPosition();
                        answerWordPosition.setStartPosition(startPosAnswer + offsetAnswer);
                        offsetAnswer += endPosAnswer;
                        answerWordPosition.setEndPosition(offsetAnswer);
                        faq.addAnswerWordPositions(answerWordPosition);
                        answer = answer.substring(endPosAnswer);
                    }
                    filteredModels.add(rendererModel);
                }
            }
            results.count = filteredModels.size();
            results.values = filteredModels;
        } else {
            // A null or empty query clears every stored range and returns mModels itself rather
            // than a copy, so the adapter gets the full list again.
            for (RendererModel rendererModel : mModels) {
                Faq faq = ((FaqRendererView.FaqRendererModel) rendererModel).getFaq();
                faq.cleanQuestionWordPositions();
                faq.cleanAnswerWordPositions();
            }
            results.count = mModels.size();
            results.values = mModels;
        }
        return results;
    }

    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {
        // Filter calls this on the UI thread after running performFiltering on a worker thread.
        // The cast holds because values is always a List of RendererModel here.
        mAdapter.setItems((List<RendererModel>) results.values, Utils.diffCallback);
    }
}
