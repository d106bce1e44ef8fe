package cn.sybedor.android.openapi;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

/**
 * Relays the Tencent login result to the client: completion calls onTencentComplete, an error
 * shows a failure message through the client, and a cancel is ignored.
 */
final class AuthListener implements IUiListener {
   private SybedorClient client;

   AuthListener(SybedorClient client) {
      this.client = client;
   }

   @Override
   public void onCancel() {
   }

   @Override
   public void onComplete(JSONObject arg0) {
      client.onTencentComplete();
   }

   @Override
   public void onError(UiError arg0) {
      client.showMessage("授权失败");
   }
}
