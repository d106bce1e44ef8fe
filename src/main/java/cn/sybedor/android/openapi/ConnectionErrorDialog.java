/*
 * Runnable that logs AuthActivity.errorTrace and shows an alert containing that trace, whose only
 * button finishes the activity through ConnectionErrorClickListener.
 */
package cn.sybedor.android.openapi;

import android.app.AlertDialog;
import android.util.Log;

/**
 * 创建关于连接的错误信息
 */
final class ConnectionErrorDialog implements Runnable {
   final AuthActivity activity;

   ConnectionErrorDialog(AuthActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void run() {
      // Logged with an empty tag; the same trace also goes into the dialog message below.
      Log.e("", activity.errorTrace);
      AlertDialog.Builder builder = new AlertDialog.Builder(activity);
      builder.setTitle("A Connection Error Occured!");
      builder.setMessage("Please Review the README" + "\n"
            + activity.errorTrace);
      builder.setNegativeButton("OK", new ConnectionErrorClickListener(this));
      builder.show();
   }
}
