/*
 * Button handler for the connection error dialog: any click finishes the AuthActivity held by the
 * given ConnectionErrorDialog, closing the whole screen whichever button index is passed.
 */
package cn.sybedor.android.openapi;

import android.content.DialogInterface;

/**
 * 连接出错后的监听
 */
final class ConnectionErrorClickListener implements DialogInterface.OnClickListener {
    private ConnectionErrorDialog connectionDialog;

    ConnectionErrorClickListener(ConnectionErrorDialog connectionDialog) {
        this.connectionDialog = connectionDialog;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        connectionDialog.activity.finish();
    }
}
