// Stand-in for ConvenientBanner 2.0.x (com.bigkoo:convenientbanner), which is not served on Maven
// Central: told the position of the banner page that was tapped.
package com.bigkoo.convenientbanner.listener;

public interface OnItemClickListener {
    void onItemClick(int position);
}
