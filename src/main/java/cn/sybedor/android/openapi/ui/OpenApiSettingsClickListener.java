package cn.sybedor.android.openapi.ui;

import android.view.View;

import cn.sybedor.android.openapi.SybedorClient;

/**
 * Click handler that opens the client's settings for the dialog's context.
 */
final class OpenApiSettingsClickListener implements View.OnClickListener {

    private LoginDialog owner;

    OpenApiSettingsClickListener(LoginDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        SybedorClient.getInstance(owner.context).openSettings();
    }

}
