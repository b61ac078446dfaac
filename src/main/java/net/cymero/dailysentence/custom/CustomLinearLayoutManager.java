/*
 * A LinearLayoutManager whose smooth scroll ends with the target item aligned to the start of the
 * list, instead of just being brought into view. It keeps the context because each smooth scroll
 * builds a new LinearSmoothScroller with it.
 */
package net.cymero.dailysentence.custom;

import android.content.Context;
import android.graphics.PointF;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.LinearSmoothScroller;
import android.util.AttributeSet;

public class CustomLinearLayoutManager extends LinearLayoutManager {
    private Context context;

    public CustomLinearLayoutManager(Context context) {
        super(context);
        this.context = context;
    }

    public CustomLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
    }

    // Smooth scroll that snaps the target to the start
    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        LinearSmoothScroller linearSmoothScroller =
                new LinearSmoothScroller(context) {
                    @Override protected int getVerticalSnapPreference()
                    {
                        // -1 is LinearSmoothScroller.SNAP_TO_START, which lines up the item's top
                        // edge with the list's top edge.
                        return -1;
                    }

                    @Override
                    public PointF computeScrollVectorForPosition(int targetPosition) {
                        // The scroller cannot tell on its own which way the target lies, so it
                        // asks this layout manager, which answers from its orientation and layout
                        // direction.
                        return CustomLinearLayoutManager.this.computeScrollVectorForPosition(targetPosition);
                    }
                };
        linearSmoothScroller.setTargetPosition(position);
        startSmoothScroll(linearSmoothScroller);
    }
}
