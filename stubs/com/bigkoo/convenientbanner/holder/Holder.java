// Stand-in for ConvenientBanner 2.0.x (com.bigkoo:convenientbanner), which is not served on Maven
// Central: one page of the banner; createView makes the page view, UpdateUI fills it with its item.
package com.bigkoo.convenientbanner.holder;

import android.content.Context;
import android.view.View;

public interface Holder<T> {
    View createView(Context context);

    void UpdateUI(Context context, int position, T data);
}
