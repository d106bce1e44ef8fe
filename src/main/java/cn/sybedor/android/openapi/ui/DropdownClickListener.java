/*
 * Click handler that opens the suggestion list of a clicked AutoCompleteTextView, but only when it
 * has an adapter with at least one item; other views are ignored.
 */
package cn.sybedor.android.openapi.ui;

import android.view.View;
import android.widget.AutoCompleteTextView;

/**
 * 下拉列表
 */
final class DropdownClickListener implements View.OnClickListener {

    @Override
    public final void onClick(View v) {
        if (v instanceof AutoCompleteTextView) {
            if (((AutoCompleteTextView) v).getAdapter() != null
                    && !(((AutoCompleteTextView) v).getAdapter().isEmpty())) {
                ((AutoCompleteTextView) v).showDropDown();
            }
        }
    }

}
