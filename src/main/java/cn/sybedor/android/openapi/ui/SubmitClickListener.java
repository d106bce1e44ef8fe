package cn.sybedor.android.openapi.ui;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import cn.sybedor.android.XiaomiAccountHelper;
import cn.sybedor.android.openapi.SybedorClient;

/**
 * Submits sign-in credentials only after they pass checkInput.
 */
final class SubmitClickListener implements View.OnClickListener {
    private LoginDialog owner;

    SubmitClickListener(LoginDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        String username = LoginDialog.access$2200(owner);
        String password = LoginDialog.access$2300(owner);
        if (owner.checkInput(username, password)) {
            // The username is saved before submitting, so it is kept even if sign-in later fails.
            XiaomiAccountHelper.saveUsername(owner.context, owner.submitUsernameInput);
            InputMethodManager imm = (InputMethodManager) owner.context
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            // The keyboard is hidden before submitting so it does not cover the progress or result
            // UI.
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            SybedorClient.getInstance(owner.context).submit(username,
                    password);
        }
    }

}
