/*
 * Keeps a clear button in step with an input field: the icon is shown while the field has text and
 * hidden once it is empty. Only onTextChanged acts, switching between VISIBLE and INVISIBLE so the
 * icon keeps its layout space.
 */
package cn.sybedor.android.openapi.ui;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;

final class ClearIconWatcher implements TextWatcher {
    private ImageView clearIcon;

    ClearIconWatcher(ImageView clearIcon) {
        this.clearIcon = clearIcon;
    }

    @Override
    public final void afterTextChanged(Editable s) {

    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count,
            int after) {

    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before,
            int count) {
        // An icon set to GONE is never shown here, since only INVISIBLE is switched back to
        // VISIBLE.
        if (!TextUtils.isEmpty(s)) {
            if (clearIcon.getVisibility() == View.INVISIBLE) {
                clearIcon.setVisibility(View.VISIBLE);
            }
        } else if (TextUtils.isEmpty(s)) {
            if (clearIcon.getVisibility() == View.VISIBLE) {
                clearIcon.setVisibility(View.INVISIBLE);
            }
        }
    }

}
