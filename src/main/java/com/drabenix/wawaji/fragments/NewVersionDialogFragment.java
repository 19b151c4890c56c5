/*
 * Shows the new version's description from the arguments url, desc and isMust. Update hands the
 * url to whatever app handles ACTION_VIEW, and logs instead of crashing when none exists. It
 * closes the dialog only for an optional update. A must update hides later and leaves the dialog
 * open after update.
 */
package com.drabenix.wawaji.fragments;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.drabenix.wawaji.R;
import com.drabenix.wawaji.utils.LogUtil;

/**
 * Tells of a newer app version (arguments url, desc, isMust). Update opens the download link;
 * later closes the dialog and is hidden when the update is a must.
 */
public class NewVersionDialogFragment extends BaseDialogFragment {

    @Override
    protected String getPageName() {
        return "NewVersionDialogFragment";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_new_version, container, false);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        final String url = getArguments().getString("url");
        // isMust reads false when the argument is absent, which shows the later button.
        final boolean isMust = getArguments().getBoolean("isMust");
        ((TextView) view.findViewById(R.id.tv_desc)).setText(getArguments().getString("desc"));
        view.findViewById(R.id.update).setOnClickListener(v -> {
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (ActivityNotFoundException e) {
                // With no handler the dialog still follows the isMust rule below: it stays for a
                // must update and closes otherwise.
                LogUtil.logError("no handler for " + url);
            }
            if (!isMust) {
                dismiss();
            }
        });
        View later = view.findViewById(R.id.later);
        // For a must update the later button takes no space.
        later.setVisibility(isMust ? View.GONE : View.VISIBLE);
        later.setOnClickListener(v -> dismiss());
        return view;
    }
}
