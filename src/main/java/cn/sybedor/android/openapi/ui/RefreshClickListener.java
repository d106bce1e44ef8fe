package cn.sybedor.android.openapi.ui;

import android.view.View;

/**
 * Click handler that refreshes the dialog.
 */
final class RefreshClickListener implements View.OnClickListener {

    private LoginDialog owner;

    RefreshClickListener(LoginDialog owner) {
        this.owner = owner;
    }

	@Override
	public void onClick(View v) {
		owner.refresh();
	}

}
