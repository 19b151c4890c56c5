/*
 * Inflates the list footer layout in a themed context and drives one holder through three
 * showLoadState calls, checking after each that exactly one of the image, spinner and text is
 * visible and, for the first two calls, the height the item is given.
 */
package com.drabenix.wawaji.holder;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.drabenix.wawaji.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The list footer the prize and address lists share: a spinner while loading, "no more" text at
 * the end of a list, the empty picture filling the list when it has nothing.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoadMoreViewHolderTest {

    @Test
    public void footerShowsOneStateAtATime() {
        // Wrapping the application in AppTheme gives the inflated views the app's theme
        // attributes, which the plain Application set in Config does not supply.
        Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
        // Inflating against a FrameLayout parent with attachToRoot false gives the item layout
        // params without adding it to that parent, so getLayoutParams() below is not null.
        View item = LayoutInflater.from(context).inflate(R.layout.item_load_more, new FrameLayout(context), false);
        LoadMoreViewHolder holder = new LoadMoreViewHolder(item);

        // With (false, 1) the test expects the empty picture and an item stretched to its parent's
        // full height.
        holder.showLoadState(false, 1);
        assertEquals(View.VISIBLE, holder.image.getVisibility());
        assertEquals(View.GONE, holder.loadMore.getVisibility());
        assertEquals(View.GONE, holder.text.getVisibility());
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, item.getLayoutParams().height);

        holder.showLoadState(true, 0);
        assertEquals(View.VISIBLE, holder.loadMore.getVisibility());
        assertEquals(View.GONE, holder.text.getVisibility());
        assertEquals(View.GONE, holder.image.getVisibility());
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, item.getLayoutParams().height);

        // With (false, 0) the end text shows; the height is not checked for this state.
        holder.showLoadState(false, 0);
        assertEquals(View.VISIBLE, holder.text.getVisibility());
        assertEquals(View.GONE, holder.loadMore.getVisibility());
        assertEquals(View.GONE, holder.image.getVisibility());
    }
}
