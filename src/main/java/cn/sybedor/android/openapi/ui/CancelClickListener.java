package cn.sybedor.android.openapi.ui;

import android.view.View;

import cn.sybedor.android.openapi.SybedorClient;

/**
 * Click handler that cancels the current client operation.
 */
final class CancelClickListener implements View.OnClickListener {
    private LoginDialog owner;

    CancelClickListener(LoginDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        SybedorClient.getInstance(owner.context).cancel();
    }

}
