package cn.sybedor.android.openapi.ui;

import android.view.View;

/**
 * Click handler of "快盘登录": shows the own-account login.
 */
final class RefreshClickListener implements View.OnClickListener {

    private LoginDialog owner;

    RefreshClickListener(LoginDialog owner) {
        this.owner = owner;
    }

	@Override
	public void onClick(View v) {
		owner.showSybedorLogin();
	}

}
