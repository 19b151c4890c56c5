package com.drabenix.wawaji.widget.gsy;

import android.graphics.Canvas;

import java.util.ArrayList;
import java.util.List;

/**
 * The video's render chain: the filters are drawn over the picture in the order they were added.
 */
public class GlRendererChain {
    private final List<BitmapGlFilter> filters = new ArrayList<>();

    public void addFilter(BitmapGlFilter filter) {
        filters.add(filter);
    }

    public void draw(Canvas canvas) {
        for (BitmapGlFilter filter : filters) {
            filter.draw(canvas);
        }
    }
}
