/*
 * Reads the account and password from the owning LoginDialog and, only when validateLogin accepts
 * them, saves the username from accountField and passes both values to the client's register.
 */
package cn.sybedor.android.openapi.ui;

import android.view.View;

import cn.sybedor.android.XiaomiAccountHelper;
import cn.sybedor.android.openapi.SybedorClient;

/**
 * Signs in with the entered account and password once validateLogin passes them.
 */
final class RegisterClickListener implements View.OnClickListener {
    private LoginDialog owner;

    RegisterClickListener(LoginDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        String username = owner.getAccountText();
        String password = owner.getPasswordText();
        // A rejected pair returns without saving the name or calling register.
        if (owner.validateLogin(username, password)) {
            // The name is saved before register is called, so it is kept whatever the request's
            // outcome.
            XiaomiAccountHelper.saveUsername(owner.activity,
                    owner.accountField);
            SybedorClient.getInstance(owner.activity).register(username,
                    password);
        }
    }

}
