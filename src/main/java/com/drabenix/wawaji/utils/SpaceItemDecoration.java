/*
 * Builds a RecyclerView decoration that gives every item the same fixed pixel offsets on each
 * side.
 */
package com.drabenix.wawaji.utils;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpaceItemDecoration {
    public static RecyclerView.ItemDecoration createSpaceDecoration(final int top, final int bottom, final int left, final int right) {
        return new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Offsets apply to each item, so two adjacent items are separated by bottom plus
                // top; 8 and 8 give 16.
                outRect.top = top;
                outRect.bottom = bottom;
                outRect.left = left;
                outRect.right = right;
            }
        };
    }
}
