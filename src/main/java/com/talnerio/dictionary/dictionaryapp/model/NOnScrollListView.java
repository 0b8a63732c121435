/*
 * ListView that measures itself to the full height of all its rows, instead of to a bounded height
 * that it then scrolls within.
 */
package com.talnerio.dictionary.dictionaryapp.model;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ListView;

public class NOnScrollListView extends ListView {

    public NOnScrollListView(Context context, AttributeSet attrs,
                             int defStyle) {
        super(context, attrs, defStyle);

    }

    public NOnScrollListView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public NOnScrollListView(Context context) {
        super(context);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // Measure with the largest possible height so the list shows all its rows
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);

        // The height size is shifted right by two because MeasureSpec keeps its mode in the top
        // two bits, so the size must fit in the remaining 30. The width spec passes through
        // unchanged.
        super.onMeasure(widthMeasureSpec, expandSpec);
        // The measured height is written back into the layout params so later layout passes keep
        // the full height. This requires the view to already have layout params, which means it
        // must be inside a parent.
        ViewGroup.LayoutParams params = getLayoutParams();
        params.height = getMeasuredHeight();
    }

}
