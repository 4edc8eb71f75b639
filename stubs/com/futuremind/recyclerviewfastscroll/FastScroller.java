// Stand-in for the fast-scroller library's FastScroller view (not served by Maven Central): a thin
// bar beside a RecyclerView; touching or dragging it scrolls the list to the same relative place.
package com.futuremind.recyclerviewfastscroll;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class FastScroller extends View {
    private RecyclerView recyclerView;

    public FastScroller(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Draws only a grey bar; the library's view has a movable handle and bubble.
        setBackgroundColor(Color.LTGRAY);
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (recyclerView == null || recyclerView.getAdapter() == null || getHeight() == 0) {
            return false;
        }
        int count = recyclerView.getAdapter().getItemCount();
        float fraction = Math.max(0f, Math.min(1f, event.getY() / getHeight()));
        recyclerView.scrollToPosition(Math.min(count - 1, (int) (fraction * count)));
        return true;
    }
}
