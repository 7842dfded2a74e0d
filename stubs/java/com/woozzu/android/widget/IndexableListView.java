// Stand-in for the indexable list widget (not served by a registry): a ListView whose fast scroll
// runs on the framework's own scroller, which reads the adapter's SectionIndexer.
package com.woozzu.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class IndexableListView extends ListView {

    public IndexableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFastScrollEnabled(true);
    }
}
