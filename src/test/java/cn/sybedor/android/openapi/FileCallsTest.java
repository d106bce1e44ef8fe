/*
 * Drives one authorized SybedorAPI session through the whole life of a file against the servers
 * Launch starts, checking each result on the local folder that holds the account's files. Tokens
 * come first: request, access, then refresh. Next a folder tree is made and a generated photo is
 * uploaded, listed, copied, moved, downloaded, thumbnailed, and shared by reference and by public
 * link. Last, everything but one copy is deleted. Each step works on the files the earlier steps
 * left, so the calls must keep this order.
 */
package cn.sybedor.android.openapi;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.BitmapFactory;
import android.graphics.Color;

import cn.garmevio.PocoAlbumS.Launch;
import cn.garmevio.cloudalbum.JinShanCloudDisk;
import cn.sybedor.android.openapi.session.AppKeyPair;
import cn.sybedor.android.sdk.PublicApi;
import cn.sybedor.android.sdk.model.SybedorFile;

import java.io.File;
import java.io.InputStream;
import java.math.BigInteger;
import java.net.URL;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Each call of SybedorAPI doing its work on the open platform's replacement.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FileCallsTest
{
	@Test
	public void eachCallDoesItsWork() throws Exception
	{
		Launch.servers();
		SybedorAPI api = new SybedorAPI(RuntimeEnvironment.getApplication(),
				new AuthSession(new AppKeyPair(JinShanCloudDisk.APP_KEY, JinShanCloudDisk.APP_SECRET)));
		assertTrue(api.requestToken().length() > 0);
		api.setUserId(api.accessToken());
		assertTrue(api.isAuthorized());
		assertEquals("guest", api.getUserInfo().userName);
		String key = api.getAccessTokenPair().key;
		api.refreshToken();
		// The old key is captured before refreshToken, so the comparison can show that the refresh
		// replaced it.
		assertFalse(key.equals(api.getAccessTokenPair().key));
		// The local folder of the guest account's app_folder, so later asserts read the bytes the
		// server actually stored.
		File disk = Launch.openApi.folder("guest", "app_folder");

		File photo = Launch.writePhoto(new File(Files.createTempDirectory("local").toFile(), "p.jpg"), Color.RED, 0);
		api.mkdirs("/a/b");
		final List<Long> sent = new ArrayList<Long>();
		// The callback records total minus done, the bytes still to send, so a last record of 0
		// shows that the upload reported completion.
		SybedorFile up = api.upload(photo, "/a/b/p.jpg", (long done, long total) -> sent.add(total - done));
		assertEquals("/a/b/p.jpg " + photo.length(), up.path + " " + up.size);
		assertEquals(0L, (long) sent.get(sent.size() - 1));
		assertArrayEquals(Files.readAllBytes(photo.toPath()), Files.readAllBytes(new File(disk, "a/b/p.jpg").toPath()));
		assertEquals("/a/b/p.jpg", api.metadata("/a/b").contents.get(0).path);
		api.copy("/a/b/p.jpg", "/a/c.jpg");
		api.move("/a/b/p.jpg", "/d.jpg");
		// After the copy and the move, /a holds the folder b and c.jpg. Descending by name puts
		// c.jpg first, and its hash must equal the photo's MD5.
		SybedorFile a = api.metadata("/a", true, 1, 1, 0, "desc", PublicApi.SortType.NAME);
		assertEquals("/a/c.jpg " + md5(photo), a.contents.get(0).path + " " + a.contents.get(0).hash);
		// /a/b is empty once p.jpg has moved to /d.jpg.
		assertEquals(0, api.metadata("/a/b", 1, 10).contents.size());

		File back = new File(photo.getParent(), "back.jpg");
		// back starts as 100 zero bytes, so a download with false must replace them entirely with
		// the photo.
		Files.write(back.toPath(), new byte[100]);
		api.download(back.getPath(), "/d.jpg", null, false, null);
		assertArrayEquals(Files.readAllBytes(photo.toPath()), Files.readAllBytes(back.toPath()));
		// back now holds the photo's first 100 bytes, and the download with true must still end
		// with the whole photo.
		Files.write(back.toPath(), Arrays.copyOf(Files.readAllBytes(photo.toPath()), 100));
		api.download(back.getPath(), "/d.jpg", null, true, null);
		assertArrayEquals(Files.readAllBytes(photo.toPath()), Files.readAllBytes(back.toPath()));
		api.thumb("/d.jpg", photo.getParent() + "/t.jpg", 64, 64, null);
		assertEquals(64, BitmapFactory.decodeFile(photo.getParent() + "/t.jpg").getWidth());

		api.copyRef(api.makeReference("/d.jpg"), "/e.jpg");
		assertTrue(new File(disk, "e.jpg").isFile());
		// The public link is fetched with a plain URL stream and must serve the photo's exact
		// bytes.
		try(InputStream in = new URL(api.makePublishLink("/e.jpg", "c", null)).openStream())
		{
			assertArrayEquals(Files.readAllBytes(photo.toPath()), in.readAllBytes());
		}
		api.delete("/a", true);
		api.delete("/d.jpg", false);
		// After both deletes only the referenced copy is left at the root. quotaUsed equals one
		// photo's length, so only that copy is counted.
		assertEquals("[e.jpg]", Arrays.toString(disk.list()));
		assertEquals(photo.length(), api.getAccountInfo().quotaUsed);
	}

	private static String md5(File file) throws Exception
	{
		// Signum 1 keeps the digest positive, and %032x pads it to 32 hex digits, so a digest that
		// starts with zero bytes still matches a full-length hash string.
		return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(Files.readAllBytes(file.toPath()))));
	}
}
