package com.drabenix.wawaji.fragments;

/**
 * Win dialog for a guaranteed ("保爪") catch: the doll image ("imgUrl") and the same share buttons
 * as the plain win dialog.
 */
public class SucceedResultBaozhuaDialogFragment extends SucceedResultDialogFragment {

    @Override
    protected String getPageName() {
        return "SucceedResultBaozhuaDialogFrag";
    }
}
