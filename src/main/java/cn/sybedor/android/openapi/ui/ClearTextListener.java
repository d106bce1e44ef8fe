/*
 * Click handler that sets the given EditText's text to the empty string, whatever view was
 * clicked.
 */
package cn.sybedor.android.openapi.ui;

import android.view.View;
import android.widget.EditText;

final class ClearTextListener implements View.OnClickListener {
	private EditText editText;

	ClearTextListener(EditText editText) {
		this.editText = editText;
	}

	@Override
	public final void onClick(View v) {
		editText.setText("");
	}
}
