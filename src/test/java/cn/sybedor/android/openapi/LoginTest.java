/*
 * Runs the SDK's login activity under Robolectric against the servers Launch starts, and checks
 * which account each way of signing in hands back. Setup requests authorization from a plain host
 * activity. Each test then works the login screen through Launch helpers, and account() completes
 * the session and confirms the token belongs to the expected user. A wrong password must leave the
 * login open with a toast and no result.
 */
package cn.sybedor.android.openapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import cn.garmevio.PocoAlbumS.Launch;
import cn.garmevio.cloudalbum.JinShanCloudDisk;
import cn.sybedor.android.openapi.session.AppKeyPair;

import com.xiaomi.channel.openauth.AuthorizeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/**
 * The SDK's login as an app starts it: AuthActivity and its LoginDialog against the open platform's
 * replacement.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LoginTest
{
	private Activity host;
	private AuthSession session;
	private SybedorAPI api;

	@Before
	public void startLogin() throws Exception
	{
		Launch.servers();
		Launch.install();
		// A bare Activity acts as the caller that receives the auth result.
		host = Robolectric.buildActivity(Activity.class).setup().get();
		session = new AuthSession(new AppKeyPair(JinShanCloudDisk.APP_KEY, JinShanCloudDisk.APP_SECRET));
		api = new SybedorAPI(host, session);
		// Each test starts with the authorization already requested from the host.
		api.startAuthForResult();
	}

	/** The account whose token the login handed back. */
	private String account() throws Exception
	{
		assertTrue(session.authResult());
		// completeAuth gives the uid, and the token pair is copied into api before any call, so
		// getAccountInfo runs as that user and its userId must equal the uid.
		String uid = session.completeAuth();
		api.setAccessToken(session.getAccessTokenPair());
		assertEquals(uid, String.valueOf(api.getAccountInfo().userId));
		return api.getAccountInfo().userName;
	}

	@Test
	public void ownAccountLoginReturnsToken() throws Exception
	{
		Launch.openApi.addAccount("me@example.com", "secret1");
		Launch.signIn(host, "me@example.com", "secret1", "sdk-1");
		assertEquals("me@example.com", account());
	}

	@Test
	public void wrongPasswordIsToldAndLoginStays() throws Exception
	{
		Launch.openApi.addAccount("you@example.com", "secret1");
		AuthActivity auth = Launch.signIn(host, "you@example.com", "secret2", null);
		// The toast carries the localized 401 refusal text. isFinishing being false shows the
		// login activity stays open for another try.
		assertEquals("未授权，请重新登录(401)", ShadowToast.getTextOfLatestToast());
		assertFalse(auth.isFinishing());
		assertFalse(session.authResult());
	}

	@Test
	public void registerQqAndXiaomiReturnTokens() throws Exception
	{
		ActivityController<AuthActivity> auth = Launch.startAuth(host);
		View root = auth.get().getWindow().getDecorView();
		// Views are found by the labels and input hints that the login screen shows.
		Launch.tap(Launch.view(root, "快盘登录"));
		Launch.tap(Launch.view(root, "注册"));
		((TextView)Launch.view(root, "请输入邮箱地址")).setText("new@example.com");
		((TextView)Launch.view(root, "请输入6位以上的密码")).setText("secret1");
		Launch.tap(Launch.view(root, "注册并授权"));
		Launch.endAuth(host, auth);
		assertEquals("new@example.com", account());

		// A new startAuthForResult begins each further login on the same session and api.
		api.startAuthForResult();
		auth = Launch.startAuth(host);
		Launch.tap(Launch.view(auth.get().getWindow().getDecorView(), "QQ登录"));
		Launch.endAuth(host, auth);
		assertEquals("qq:LOCALQQUSER0001", account());

		api.startAuthForResult();
		auth = Launch.startAuth(host);
		Launch.tap(Launch.view(auth.get().getWindow().getDecorView(), "小米登录"));
		// The Xiaomi button starts AuthorizeActivity for a result. The test builds that activity
		// from the same intent, then hands its result code and data back to the auth activity, as
		// the platform would on return.
		ShadowActivity.IntentForResult xiaomi = shadowOf(auth.get()).getNextStartedActivityForResult();
		AuthorizeActivity authorize = Robolectric.buildActivity(AuthorizeActivity.class, xiaomi.intent).setup().get();
		shadowOf(auth.get()).receiveResult(xiaomi.intent, shadowOf(authorize).getResultCode(), shadowOf(authorize).getResultIntent());
		Launch.endAuth(host, auth);
		assertEquals("xiaomi:10000001", account());
	}
}
