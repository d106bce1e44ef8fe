package cn.sybedor.android.openapi.ui;

import android.view.View;

/**
 * Click handler that runs the dialog's retry step.
 */
final class RetryClickListener implements View.OnClickListener {
    private LoginDialog owner;

    RetryClickListener(LoginDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        LoginDialog.access$2100(owner);
    }

}
