/*
 * Checks the request signing and the clock correction under SybedorAPI, and how refusals become
 * KscException codes with localized reasons. refused() runs a call that must fail and reduces the
 * exception to "code reason". Each case builds its own API object, so no token state carries over
 * between cases.
 */
package cn.sybedor.android.openapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;

import cn.garmevio.PocoAlbumS.Launch;
import cn.garmevio.cloudalbum.JinShanCloudDisk;
import cn.sybedor.android.openapi.session.AppKeyPair;
import cn.sybedor.android.sdk.exception.KscException;
import cn.sybedor.android.utils.OAuthTimeUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * What the calls rest on: the signature, the clock it carries, and the errors a refusal becomes.
 */
@RunWith(RobolectricTestRunner.class)
public class ProtocolTest
{
	private final Context context = RuntimeEnvironment.getApplication();

	private interface Call
	{
		void run() throws Exception;
	}

	/** "code reason" of the error the call ends in. */
	private String refused(Call call) throws Exception
	{
		try
		{
			// If the call returns normally, fail() ends the test; the return null after it only
			// satisfies the compiler.
			call.run();
		}
		catch(KscException e)
		{
			return e.getErrorCode() + " " + e.getReason(context.getResources());
		}
		fail();
		return null;
	}

	private SybedorAPI api(String key, String secret)
	{
		return new SybedorAPI(context, new AuthSession(new AppKeyPair(key, secret)));
	}

	@Before
	public void servers() throws Exception
	{
		Launch.servers();
	}

	@Test
	public void signatureAndClock() throws Exception
	{
		// A wrong secret and an unknown app key are told apart: 240101 versus 240103.
		assertEquals("240101 签名错误", refused(() -> api(JinShanCloudDisk.APP_KEY, "other").requestToken()));
		assertEquals("240103 无效的应用", refused(() -> api("other", JinShanCloudDisk.APP_SECRET).requestToken()));
		SybedorAPI api = api(JinShanCloudDisk.APP_KEY, JinShanCloudDisk.APP_SECRET);
		// The clock is set an hour behind. requestToken must bring OAuthTimeUtils back to within a
		// minute of real time.
		OAuthTimeUtils.setServerTime(System.currentTimeMillis() - 3600 * 1000);
		api.requestToken();
		assertTrue(Math.abs(OAuthTimeUtils.getTime() - System.currentTimeMillis()) < 60 * 1000);
		api.accessToken();
		// Keeping the real secret with a false token key gives 240111 rather than a signature
		// error.
		api.setAccessToken("other", api.getAccessTokenPair().secret);
		assertEquals("240111 服务器消息错误", refused(() -> api.metadata("/")));
	}

	@Test
	public void refusalsBecomeTheirErrors() throws Exception
	{
		SybedorAPI api = api(JinShanCloudDisk.APP_KEY, JinShanCloudDisk.APP_SECRET);
		api.requestToken();
		api.accessToken();
		// An HTTP refusal's code is 503000 plus its status, for example 404 gives 503404 and 403
		// gives 503403.
		assertEquals("503404 请求的资源不存在(404)", refused(() -> api.metadata("/none")));
		api.mkdirs("/f");
		assertEquals("503403 禁止访问(403)", refused(() -> api.delete("/f", false)));
	}
}
