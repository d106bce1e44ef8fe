package cn.sybedor.android.openapi.ui;

import android.content.Context;
import android.text.Editable;
import android.util.Log;
import android.widget.EditText;

/**
 * 只允许内部调用者读取内容的输入框
 */
final class SecureEditText extends EditText {

	public SecureEditText(Context context) {
		super(context);
	}

	private static boolean isInternalCaller() {
		boolean ret = false;
		StackTraceElement[] elements = Thread.currentThread()
				.getStackTrace();
		// The caller is the frame after the overridden getter; how many frames come before the
		// getter (getStackTrace, this method) differs between VMs.
		int getter = 0;
		while (getter < elements.length && !(elements[getter].getClassName().equals(SecureEditText.class.getName())
				&& elements[getter].getMethodName().startsWith("get"))) {
			getter++;
		}
		if (getter + 1 < elements.length) {
			String name = elements[getter + 1].getClassName();
			ret = name.equals("android.widget.TextView")
					|| name.equals("android.widget.EditText")
					|| name.startsWith("android.widget")
					|| name.equals("com.android.internal.widget.EditableInputConnection")
					// the platform's autofill reads the text when the login dialog is typed in
					|| name.equals("android.view.autofill.AutofillManager")
					|| name.equals(LoginDialog.class.getName())
					|| name.equals(SecureEditText.class.getName());
			// Rejected callers have the full stack logged at verbose level.
			if (!ret) {
				for (StackTraceElement element : elements) {
					Log.v("PasswordEdit", element.getClassName() + ":"
							+ element.getMethodName());
				}
			}
		}
		return ret;
	}

	@Override
	public final Editable getEditableText() {
		if (isInternalCaller()) {
			return super.getEditableText();
		}
		throw new IllegalStateException("Only internel caller can access this method");
	}

	@Override
	public final Editable getText() {
		if (isInternalCaller()) {
			return super.getText();
		}
		throw new IllegalStateException("Only internel caller can access this method");
	}

}
