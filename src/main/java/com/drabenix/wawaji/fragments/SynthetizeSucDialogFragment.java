/*
 * Fills a fixed dialog layout from one serialized DollBean argument: the cover image, then a
 * formatted line with level and name, and closes on the confirm button.
 */
package com.drabenix.wawaji.fragments;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.drabenix.wawaji.GlideHelper;
import com.drabenix.wawaji.R;
import com.drabenix.wawaji.network.response.DollBean;

/**
 * Shows the prize a combination made (the DollBean under "bean"): its picture, level and name.
 */
public class SynthetizeSucDialogFragment extends BaseDialogFragment {

    @Override
    protected String getPageName() {
        return "SynthetizeSucDialogFragment";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_synthetize_suc, container, false);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Color 0 is fully transparent, so only the layout's own background is visible.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        // Both the arguments and the "bean" entry must be present; a null doll fails at the next
        // line.
        DollBean doll = (DollBean) getArguments().getSerializable("bean");
        // The name line then gets level first and name second, so the synthetize_result
        // placeholders must follow that order.
        GlideHelper.with(this).load(doll.getCoverimg()).into((ImageView) view.findViewById(R.id.doll_image));
        ((TextView) view.findViewById(R.id.doll_name)).setText(String.format(getString(R.string.synthetize_result),
                doll.getLevel(), doll.getName()));
        view.findViewById(R.id.confirm).setOnClickListener(v -> dismiss());
        return view;
    }
}
