package com.raldavel.grid;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Even spacing (in dp) around RecyclerView items. The mode is LinearLayoutManager.HORIZONTAL (0)
 * for a horizontal row, LinearLayoutManager.VERTICAL (1) for a list, or GRID (2) for a grid,
 * whose span count is read from its GridLayoutManager.
 */
public class GridSpacer extends RecyclerView.ItemDecoration {

    public static final int GRID = 2;

    private final int spacing;
    private final int mode;

    public GridSpacer(int spacing, int mode) {
        this.spacing = spacing;
        this.mode = mode;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int space = Math.round(spacing * view.getResources().getDisplayMetrics().density);
        int position = parent.getChildAdapterPosition(view);
        if (mode == LinearLayoutManager.HORIZONTAL) {
            outRect.set(position == 0 ? space : 0, 0, space, 0);
        } else if (mode == LinearLayoutManager.VERTICAL) {
            outRect.set(0, position == 0 ? space : 0, 0, space);
        } else {
            int span = 1;
            if (parent.getLayoutManager() instanceof GridLayoutManager)
                span = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
            int column = position % span;
            outRect.set(space - column * space / span, position < span ? space : 0,
                    (column + 1) * space / span, space);
        }
    }
}
