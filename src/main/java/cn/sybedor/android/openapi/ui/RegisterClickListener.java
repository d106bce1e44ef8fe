package cn.sybedor.android.openapi.ui;

import android.view.View;

import cn.sybedor.android.XiaomiAccountHelper;
import cn.sybedor.android.openapi.SybedorClient;

/**
 * Registers a new account after checkInput passes for the entered credentials.
 */
final class RegisterClickListener implements View.OnClickListener {
    private LoginDialog owner;

    RegisterClickListener(LoginDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        String username = LoginDialog.access$1700(owner);
        String password = LoginDialog.access$1800(owner);
        if (owner.checkInput(username, password)) {
            // Only the register form's username field is saved, not the sign-in form's.
            XiaomiAccountHelper.saveUsername(owner.context,
                    owner.registerUsernameInput);
            SybedorClient.getInstance(owner.context).register(username,
                    password);
        }
    }

}
