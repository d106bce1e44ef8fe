/*
 * Click handler that calls logout on the SybedorClient instance for the owning LoginDialog's
 * activity; the clicked view is ignored.
 */
package cn.sybedor.android.openapi.ui;

import android.view.View;

import cn.sybedor.android.openapi.SybedorClient;

final class LogoutClickListener implements View.OnClickListener {
    private LoginDialog owner;

    LogoutClickListener(LoginDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        SybedorClient.getInstance(owner.activity).logout();
    }

}
