/*
 * Runnable that, when run, wraps the client's current session together with the stored request
 * type, token, token secret and MAC key in an ApiRequest and starts a RequestTask on it.
 */
package cn.sybedor.android.openapi;

final class ExecuteRequestRunnable implements Runnable {
   private SybedorClient client;

   private int type;

   private String token;

   private String tokenSecret;

   private String macKey;

   ExecuteRequestRunnable(SybedorClient client, int type, String token, String tokenSecret, String macKey) {
      this.client = client;
      this.type = type;
      this.token = token;
      this.tokenSecret = tokenSecret;
      this.macKey = macKey;
   }

   @Override
   public final void run() {
      // getSession is read at run time, so the request uses the session current when this runs,
      // not the one present when the runnable was built.
      SybedorClient.ApiRequest request = new SybedorClient.ApiRequest(client.getSession(), type,
            token, tokenSecret, macKey);
      client.new RequestTask().execute(new SybedorClient.ApiRequest[]{request});
   }
}
