/*
 * Click handler that calls signIn on the SybedorClient instance for the owning LoginDialog's
 * activity, ignoring which view was clicked.
 */
package cn.sybedor.android.openapi.ui;

import android.view.View;

import cn.sybedor.android.openapi.SybedorClient;

final class SignInClickListener implements View.OnClickListener {
    private LoginDialog owner;

    SignInClickListener(LoginDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        SybedorClient.getInstance(owner.activity).signIn();
    }

}
