/*
 * Button handler for the credentials error dialog: any click finishes the AuthActivity the dialog
 * was created for, ending that screen.
 */
package cn.sybedor.android.openapi;

import android.content.DialogInterface;

final class CredentialsErrorClickListener implements DialogInterface.OnClickListener {
   private CredentialsErrorDialog dialog;

   CredentialsErrorClickListener(CredentialsErrorDialog dialog) {
      this.dialog = dialog;
   }

   @Override
   public final void onClick(DialogInterface di, int i) {
      dialog.activity.finish();
   }
}
