/*
 * Row divider decoration for a RecyclerView. getItemOffsets reserves the drawable's intrinsic
 * height below each row, and onDraw paints the drawable into that gap, so the divider sits below
 * the row content rather than over it.
 */
package com.veltanix.android.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Draws the given divider under every row, inset by 16dp on the left.
 */
public class DividerItemDecorationPadding extends RecyclerView.ItemDecoration {
    private final Drawable divider;
    private final int padding;

    public DividerItemDecorationPadding(Context context, int drawableRes) {
        divider = ContextCompat.getDrawable(context, drawableRes);
        // 16dp converted to pixels: at density 2.0 this is 32, and at 1.5 it is 24.
        padding = Math.round(16 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        outRect.set(0, 0, 0, divider.getIntrinsicHeight());
    }

    @Override
    public void onDraw(@NonNull Canvas canvas, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int top = child.getBottom();
            // The divider starts at the child's bottom. It runs from the list's left padding plus
            // the inset to the list's right padding edge.
            divider.setBounds(parent.getPaddingLeft() + padding, top, right, top + divider.getIntrinsicHeight());
            divider.draw(canvas);
        }
    }
}
