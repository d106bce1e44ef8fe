package cn.sybedor.android.openapi.ui;

import android.view.View;

/**
 * Click handler that switches the dialog between its modes.
 */
final class ToggleClickListener implements View.OnClickListener {

    private LoginDialog owner;

    ToggleClickListener(LoginDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        owner.toggleMode();
    }

}
