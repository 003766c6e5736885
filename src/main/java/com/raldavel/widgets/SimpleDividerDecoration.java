package com.raldavel.widgets;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Thin divider below every item and right of every item but the last in its row. The span is
 * the column count of the grid (100 for single-row strips, so no item ends a row there).
 */
public class SimpleDividerDecoration extends RecyclerView.ItemDecoration {

    private final int span;
    private final Paint paint = new Paint();

    public SimpleDividerDecoration(int span) {
        this.span = span < 1 ? 1 : span;
        paint.setColor(0xFFDDDDDD);
    }

    private int thickness(View view) {
        return Math.max(1, Math.round(view.getResources().getDisplayMetrics().density));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int t = thickness(view);
        int position = parent.getChildAdapterPosition(view);
        boolean lastInRow = span > 1 && position % span == span - 1;
        outRect.set(0, 0, span > 1 && !lastInRow ? t : 0, t);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            Rect offsets = new Rect();
            getItemOffsets(offsets, child, parent, state);
            c.drawRect(child.getLeft(), child.getBottom(), child.getRight() + offsets.right,
                    child.getBottom() + offsets.bottom, paint);
            if (offsets.right > 0)
                c.drawRect(child.getRight(), child.getTop(), child.getRight() + offsets.right,
                        child.getBottom(), paint);
        }
    }
}
