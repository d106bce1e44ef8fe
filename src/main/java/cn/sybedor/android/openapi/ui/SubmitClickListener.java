package cn.sybedor.android.openapi.ui;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import cn.sybedor.android.XiaomiAccountHelper;
import cn.sybedor.android.openapi.SybedorClient;

/**
 * Creates the account with the entered e-mail and password once validateLogin passes them.
 */
final class SubmitClickListener implements View.OnClickListener {
    private LoginDialog owner;

    SubmitClickListener(LoginDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        String username = owner.getEmailText();
        String password = owner.getRegisterPasswordText();
        if (owner.validateLogin(username, password)) {
            // The username is saved before submitting, so it is kept even if the request later fails.
            XiaomiAccountHelper.saveUsername(owner.activity, owner.emailField);
            InputMethodManager imm = (InputMethodManager) owner.activity
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            // The keyboard is hidden before submitting so it does not cover the progress or result
            // UI.
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            SybedorClient.getInstance(owner.activity).submit(username,
                    password);
        }
    }

}
