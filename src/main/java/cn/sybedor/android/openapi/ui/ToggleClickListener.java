package cn.sybedor.android.openapi.ui;

import android.view.View;

/**
 * Click handler of the top bar's back button: one screen back.
 */
final class ToggleClickListener implements View.OnClickListener {

    private LoginDialog owner;

    ToggleClickListener(LoginDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        owner.handleBackAction();
    }

}
