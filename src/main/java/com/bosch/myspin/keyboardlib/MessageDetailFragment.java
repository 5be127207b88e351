/*
 * Shows one FAQ question and its answer on a page. The arguments bundle becomes a question, and
 * the header gets a localized title with the question number and the page listener. The question
 * and each line of the answer are wrapped for bidirectional display.
 */
package com.bosch.myspin.keyboardlib;

import android.os.Bundle;
import android.support.v4.text.BidiFormatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bosch.myspin.disconnected.LayoutIds;
import com.bosch.myspin.disconnected.ResourceIds;
import com.bosch.myspin.disconnected.ViewIds;
import com.bosch.myspin.disconnected.launcher.common.PageFragment;
import com.bosch.myspin.disconnected.launcher.common.SubPageHeaderView;

import java.text.NumberFormat;

public class MessageDetailFragment extends PageFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(LayoutIds.faqDetailPage, container, false);

        Bundle args = getArguments();
        FaqQuestion question = new FaqQuestion(args);

        SubPageHeaderView subPageHeaderView = (SubPageHeaderView) rootView.findViewById(ViewIds.subPageHeader);
        // The number is formatted with the default locale's number format, so its digits and
        // grouping follow the locale.
        String headline = getResources().getString(ResourceIds.questionTitle) + " " + NumberFormat.getNumberInstance().format(question.getNumber());
        subPageHeaderView.setTitle(headline);
        subPageHeaderView.setListener(listener);

        final BidiFormatter bidiFormatter = BidiFormatter.getInstance();

        TextView questionTextView = (TextView) rootView.findViewById(ViewIds.questionText);
        // unicodeWrap isolates the text's direction so right-to-left and left-to-right content do
        // not reorder the surrounding text.
        questionTextView.setText(bidiFormatter.unicodeWrap(question.getQuestion()));

        TextView answerTextView = (TextView) rootView.findViewById(ViewIds.answerText);

        // Splits on both \n and \r\n so that each line is wrapped on its own; for example,
        // "A\r\nB" gives two lines, which are rejoined with a plain \n. Trailing empty lines are
        // dropped by split.
        String[] lines = question.getAnswer().split("\\r?\\n");
        StringBuilder outputString = new StringBuilder();
        for (String lineI : lines) {
            lineI = bidiFormatter.unicodeWrap(lineI);
            // The separator goes before every line except the first, so the result has no leading
            // newline.
            if (0 != outputString.length()) {
                outputString.append("\n");
            }
            outputString.append(lineI);
        }

        answerTextView.setText(outputString.toString());

        return rootView;
    }
}
