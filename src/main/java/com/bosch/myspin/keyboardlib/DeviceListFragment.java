/*
 * Shows a list of numbered questions with a title, both taken from the fragment arguments through
 * Quiz. Tapping a row builds a MessageDetailFragment from that question's bundle and opens it
 * through the shared listener. ItemAdapter reuses row views, and on each bind it sets the number,
 * the direction-safe text and the divider visibility.
 */
package com.bosch.myspin.keyboardlib;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.text.BidiFormatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bosch.myspin.disconnected.LayoutIds;
import com.bosch.myspin.disconnected.ViewIds;
import com.bosch.myspin.disconnected.launcher.common.PageFragment;
import com.bosch.myspin.disconnected.launcher.common.SubPageHeaderView;

import java.text.NumberFormat;
import java.util.List;

public class DeviceListFragment extends PageFragment implements AdapterView.OnItemClickListener {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // attachToRoot is false because the fragment framework attaches the returned view itself.
        View root = inflater.inflate(LayoutIds.fragmentLayout, container, false);

        Bundle args = getArguments();
        Quiz quiz = new Quiz(args);

        SubPageHeaderView header = (SubPageHeaderView) root.findViewById(ViewIds.subPageHeader);
        header.setTitle(quiz.getTitle());
        header.setListener(listener);

        ItemAdapter adapter = new ItemAdapter(getActivity(), LayoutIds.itemLayout, quiz.getQuestions());
        ListView list = (ListView) root.findViewById(ViewIds.itemList);
        list.setAdapter(adapter);
        list.setOnItemClickListener(this);
        // The list's own dividers are removed because each row draws its own itemDivider view.
        list.setDividerHeight(0);
        return root;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter holds only FaqQuestion items, so this cast holds for every row.
        FaqQuestion question = (FaqQuestion) parent.getItemAtPosition(position);

        MessageDetailFragment fragment = new MessageDetailFragment();
        fragment.setArguments(question.toBundle());
        fragment.setListener(listener);

        listener.showFragment(fragment, true);
    }

    /**
     * The resource id goes to the superclass, but getView inflates LayoutIds.itemLayout itself.
     */
    private static class ItemAdapter extends ArrayAdapter<FaqQuestion> {
        private final LayoutInflater inflater;

        ItemAdapter(Context context, int ressourceID, List<FaqQuestion> list) {
            super(context, ressourceID, list);
            inflater = LayoutInflater.from(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows are reused, so every field below must be set on each bind.
            if (convertView == null) {
                convertView = inflater.inflate(LayoutIds.itemLayout, parent, false);
            }
            TextView numberTextView = (TextView) convertView.findViewById(ViewIds.itemNumber);
            // The number is formatted for the current locale; for example, 1234 shows as "1,234"
            // with English settings.
            numberTextView.setText(NumberFormat.getNumberInstance().format(getItem(position).getNumber()));

            TextView textView = (TextView) convertView.findViewById(ViewIds.itemText);
            // Wrapping isolates the text's direction, so right-to-left and left-to-right text do
            // not disturb each other in the row.
            textView.setText(BidiFormatter.getInstance().unicodeWrap(getItem(position).toString()));

            // The last row hides its divider. The else branch is needed because a recycled view
            // may come from a former last row.
            if(position == getCount() - 1) {
                convertView.findViewById(ViewIds.itemDivider).setVisibility(View.GONE);
            } else {
                convertView.findViewById(ViewIds.itemDivider).setVisibility(View.VISIBLE);
            }

            return convertView;
        }
    }
}
