/*
 * Shows note text taken from the fragment arguments in a scrollable view with a linked scroll bar,
 * and keeps the scroll position across pause and resume. The offset is held in a static field, so
 * every instance shares it and it outlives recreation of the fragment. resetScrollPosition clears
 * it to the top. onPause stores the current offset, and onResume restores it on the next layout.
 * The instance is retained across configuration changes.
 */
package com.bosch.myspin.keyboardlib;

import android.os.Bundle;
import android.support.v4.text.BidiFormatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bosch.myspin.connectedcommon.scroll.MySpinScrollableScrollView;
import com.bosch.myspin.connectedcommon.scroll.ScrollBar;

public class NotesFragment extends BaseCalendarFragment {
    /**
     * Static, so shared by all NotesFragment instances; zero means the top.
     */
    private static int savedScrollY;
    private MySpinScrollableScrollView scrollView;

    public static void resetScrollPosition() {
        savedScrollY = 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutRes.notes_fragment, container, false);
        TextView listViewHeaderText = (TextView) view.findViewById(ViewIds.notes_text);
        String notes = getArguments().getString("com.bosch.myspin.calendar.NOTES");
        BidiFormatter bidiFormatter = BidiFormatter.getInstance();
        // With null notes the text view keeps its layout default.
        if (notes != null) {
            // Splits on both \n and \r\n and wraps each line separately for bidirectional text
            // before rejoining with \n. For example, "a\r\nb" becomes "a\nb"; trailing empty lines
            // are dropped by split.
            String[] lines = notes.split("\\r?\\n");
            StringBuilder notesString = new StringBuilder();
            for (String s : lines) {
                String wordWrapString = bidiFormatter.unicodeWrap(s);
                // Adds the separator before every line except the first, so the result has no
                // leading or trailing newline.
                if (notesString.length() != 0) {
                    notesString.append("\n");
                }
                notesString.append(wordWrapString);
            }
            listViewHeaderText.setText(notesString.toString());
        }
        this.scrollView = (MySpinScrollableScrollView) view.findViewById(ViewIds.notes_scroll_view);
        ScrollBar scrollbar = (ScrollBar) view.findViewById(ViewIds.scroll_bar);
        scrollbar.setMySpinScrollable(this.scrollView);
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Depends on scrollView having been set in onCreateView.
        savedScrollY = this.scrollView.getScrollY();
    }

    @Override
    public void onResume() {
        super.onResume();
        // restore the saved scroll position once, after the next layout pass
        this.scrollView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Reads the static value when layout happens, so a reset between resume and layout
                // still takes effect; removing the listener keeps later layouts from jumping back.
                NotesFragment.this.scrollView.scrollTo(0, NotesFragment.savedScrollY);
                NotesFragment.this.scrollView.removeOnLayoutChangeListener(this);
            }
        });
    }
}
