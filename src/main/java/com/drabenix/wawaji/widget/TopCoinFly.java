package com.drabenix.wawaji.widget;

import android.content.Context;

/**
 * The player's own coin win: "+N" rises from the anchor (the start button) up to the top of the
 * screen, where the balance is shown.
 */
public class TopCoinFly extends ViewCoinFly {

    public TopCoinFly(Context context) {
        super(context);
    }

    @Override
    protected int flyDistance(int anchorY) {
        return Math.max(anchorY - getHeight(), getHeight());
    }
}
