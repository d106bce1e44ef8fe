package cn.sybedor.android.openapi.ui;

import android.view.View;

/**
 * Click handler of "注册": shows the register screen.
 */
final class RetryClickListener implements View.OnClickListener {
    private LoginDialog owner;

    RetryClickListener(LoginDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        owner.showRegister();
    }

}
