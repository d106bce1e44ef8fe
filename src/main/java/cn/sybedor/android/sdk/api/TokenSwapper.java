/*
 * Swaps a token on the server. handleToken sends the token, the open token's tail and fixed op and
 * ac values through api.execute with a method taken from ApiRegistry. It then hands the reply's
 * msg string and the method name to PublicApi.handleSwapResult.
 */
package cn.sybedor.android.sdk.api;

import cn.sybedor.android.sdk.PublicApi;
import cn.sybedor.android.sdk.exception.KscException;
import cn.sybedor.android.sdk.exception.KscRuntimeException;
import cn.sybedor.android.sdk.model.CommonData;

import java.util.HashMap;
import java.util.Map;

final class TokenSwapper implements OAuthHelper.TokenHandler{

    @Override
    public void handleToken(PublicApi api, String token, String consumerId, String consumerSecret, String userId, String openToken) 
            throws KscException, KscRuntimeException, InterruptedException{
        Map params = new HashMap();
        params.put("token", token);
        // the oauth token follows the first 64 characters of the open token
        params.put("oauth_token", 
                openToken.substring(64));
        params.put("op", "swaptoken");
        params.put("ac", "open");
        ApiMethod method = (ApiMethod) ApiRegistry.methods.get(7);
        CommonData result = api.execute(method, null
                , params, null, CommonData.class);
        String msg = result.getString("msg");
        PublicApi.handleSwapResult(method.name, msg);
    }
}
