/*
 * Collapses its text to three lines with an ellipsis at the end, and switches between that and
 * unlimited lines on each tap, keeping the state in one flag; it registers itself as its own click
 * listener.
 */
package com.talnerio.dictionary.dictionaryapp.model;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * A TextView that shows long text collapsed to a few lines; a tap shows it whole, and another tap
 * collapses it again.
 */
public class ExpandableTextView extends TextView implements View.OnClickListener {

    private static final int COLLAPSED_LINES = 3;

    private boolean expanded = false;

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMaxLines(COLLAPSED_LINES);
        setEllipsize(TextUtils.TruncateAt.END);
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The first tap sets expanded, so an odd number of taps leaves the text whole.
        expanded = !expanded;
        setMaxLines(expanded ? Integer.MAX_VALUE : COLLAPSED_LINES);
    }
}
