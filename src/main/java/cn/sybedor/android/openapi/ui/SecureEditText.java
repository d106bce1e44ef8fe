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
		// Frame 4 is taken as the caller of the overridden getter, after getStackTrace, this
		// method, and the getter itself.
		if (elements.length >= 5) {
			String name = elements[4].getClassName();
			ret = name.equals("android.widget.TextView")
					|| name.equals("android.widget.EditText")
					|| name.startsWith("android.widget")
					|| name.equals("com.android.internal.widget.EditableInputConnection")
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
		// Stacks shorter than five frames are always rejected.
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
