/*
 * Adds a gap below each RecyclerView row except the row holding the adapter's last item, and
 * paints the drawable into that gap. getItemOffsets reserves the space during layout, and onDraw
 * fills it on each draw. Both use the same isLastRow test and the drawable's intrinsic height, so
 * the painted strip always matches the reserved space.
 */
package com.jaltenor.newapp.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws a drawable as a divider under every row but the last. The divider is as tall as the
 * drawable's intrinsic height, so the drawable needs a size.
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    private Drawable mDivider;

    public DividerItemDecoration(Context context, int drawableId) {
        // The one drawable is shared by every row, so onDraw resets its bounds before each draw
        // call.
        mDivider = ContextCompat.getDrawable(context, drawableId);
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        // The divider spans the list inside its horizontal padding; for example, width 1080 with
        // paddings of 16 gives left 16 and right 1064.
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();

        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            // A child whose adapter position is NO_POSITION is not the last row, so it still gets
            // a divider.
            if (isLastRow(child, parent, state)) {
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

            // Layout places a row's decoration inset outside its margins, so the reserved gap
            // starts below the bottom margin.
            int top = child.getBottom() + params.bottomMargin;
            int bottom = top + mDivider.getIntrinsicHeight();

            mDivider.setBounds(left, top, right, bottom);
            mDivider.draw(canvas);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The last row gets zero insets, so no empty strip is left at the end of the list.
        if (isLastRow(view, parent, state)) {
            outRect.set(0, 0, 0, 0);
        } else {
            outRect.set(0, 0, 0, mDivider.getIntrinsicHeight());
        }
    }

    /**
     * True for the row showing the adapter's last item.
     */
    private boolean isLastRow(View view, RecyclerView parent, RecyclerView.State state) {
        // Compares against state's item count; with 10 items, only position 9 is last, and
        // NO_POSITION never matches.
        int position = parent.getChildAdapterPosition(view);
        return position != RecyclerView.NO_POSITION && position == state.getItemCount() - 1;
    }
}
