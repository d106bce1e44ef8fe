/*
 * Runnable that shows a fixed alert about failed credential refresh on AuthActivity; its single OK
 * button finishes that activity through CredentialsErrorClickListener instead of retrying.
 */
package cn.sybedor.android.openapi;

import android.app.AlertDialog;

final class CredentialsErrorDialog implements Runnable {
   final AuthActivity activity;

   CredentialsErrorDialog(AuthActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void run() {
      AlertDialog.Builder builder = new AlertDialog.Builder(activity);
      builder.setTitle("Failed to refresh credentials");
      builder.setMessage("Try again");
      builder.setNegativeButton("OK",
            new CredentialsErrorClickListener(this));
      builder.show();
   }
}
