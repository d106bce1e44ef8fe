/*
 * Log.ILogHandler implementation with no instance state; finalize only delegates to the
 * superclass.
 */
package cn.sybedor.android.log;

import java.text.SimpleDateFormat;

public class LogCtrl implements Log.ILogHandler {

	static {
		new SimpleDateFormat("yyyy-MM-dd_HHmmss");
	}

	@Override
	protected void finalize() throws Throwable {
		super.finalize();
	}
	
}
