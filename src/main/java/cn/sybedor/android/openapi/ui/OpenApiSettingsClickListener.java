package cn.sybedor.android.openapi.ui;

import android.view.View;

import cn.sybedor.android.openapi.SybedorClient;

/**
 * Click handler of "授权登录": signs in with the phone's Xiaomi account.
 */
final class OpenApiSettingsClickListener implements View.OnClickListener {

    private LoginDialog owner;

    OpenApiSettingsClickListener(LoginDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        SybedorClient.getInstance(owner.activity).openSettings();
    }

}
