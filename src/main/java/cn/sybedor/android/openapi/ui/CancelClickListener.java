package cn.sybedor.android.openapi.ui;

import android.view.View;

import cn.sybedor.android.openapi.SybedorClient;

/**
 * Click handler of "切换小米账户": signs in with another Xiaomi account than the phone's.
 */
final class CancelClickListener implements View.OnClickListener {
    private LoginDialog owner;

    CancelClickListener(LoginDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        SybedorClient.getInstance(owner.activity).cancel();
    }

}
