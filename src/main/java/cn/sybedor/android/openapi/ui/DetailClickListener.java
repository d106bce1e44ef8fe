/*
 * Click handler that asks the SybedorClient instance for the owning dialog's activity to run
 * showDetail; the clicked view is not used.
 */
package cn.sybedor.android.openapi.ui;

import android.view.View;

import cn.sybedor.android.openapi.SybedorClient;

/**
 * Click handler of "小米登录".
 */
final class DetailClickListener implements View.OnClickListener {

    private LoginDialog owner;

    DetailClickListener(LoginDialog owner) {
        this.owner = owner;
    }

	@Override
	public void onClick(View v) {
		SybedorClient.getInstance(owner.activity).showDetail();
	}

}
