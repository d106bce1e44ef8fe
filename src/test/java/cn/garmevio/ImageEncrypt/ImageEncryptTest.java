/*
 * Exercises ImageEncrypt's static store on the card under Poco/Security. One test encrypts a photo
 * in place, then lists, thumbnails, restores and deletes it; another checks that a path with a
 * comma is listed whole; the third sets, verifies, changes and resets the pattern password with
 * the recovery code. The store keeps its state on the card, so each test begins from
 * Launch.prepareCard.
 */
package cn.garmevio.ImageEncrypt;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import cn.garmevio.Album.ImageStore;
import cn.garmevio.PocoAlbumS.Launch;
import cn.garmevio.PocoAlbumS.Utils;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The private album's store: pictures kept encrypted on the card, and the pattern password with
 * its recovery code.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageEncryptTest
{
	private File security;
	
	@Before
	public void card() throws Exception
	{
		Launch.prepareCard();
		security = new File(Utils.getSdcardPath(), "Poco/Security");
	}
	
	@Test
	public void imageIsKeptEncryptedAndRestoredExactly() throws Exception
	{
		// writePhoto takes milliseconds, while encodeImage and the listing use seconds:
		// 1400000000000 ms is 1400000000 s.
		File photo = Launch.writePhoto(new File(Utils.getSdcardPath(), "DCIM/Camera/private.jpg"), Color.BLUE, 1400000000000L);
		byte[] plain = Files.readAllBytes(photo.toPath());
		String name = photo.getAbsolutePath();
		assertTrue(ImageEncrypt.encodeImage(name, null, name, 1400000000L));
		// The plain file is removed, so every later read must come from the store.
		assertTrue(photo.delete());
		
		for(File f : security.listFiles())
		{
			byte[] bytes = Files.readAllBytes(f.toPath());
			// No stored file decodes as a bitmap, so none holds the JPEG in plain form; the file
			// name is the failure message.
			assertNull(f.getName(), BitmapFactory.decodeByteArray(bytes, 0, bytes.length));
		}
		ImageStore.ImageInfo[] list = ImageEncrypt.getImageList();
		assertEquals(1, list.length);
		assertEquals(name, list[0].image);
		assertEquals("Camera", list[0].folder);
		assertEquals(plain.length, list[0].fileSize);
		assertEquals(1400000000L, list[0].lastModified);
		
		byte[] thumb = ImageEncrypt.decodeThumbAsBytes(name);
		Bitmap bmp = BitmapFactory.decodeByteArray(thumb, 0, thumb.length);
		assertEquals(150, bmp.getWidth());
		int pixel = bmp.getPixel(75, 50);
		// The thumbnail is 150 pixels wide and its middle must still look blue.
		assertTrue(Color.blue(pixel) > 200 && Color.red(pixel) < 50);
		
		// The image is written back to the given path, which is returned, with its exact bytes and
		// its original millisecond timestamp.
		assertEquals(name, ImageEncrypt.decodeImageAsFile(name, name));
		assertArrayEquals(plain, Files.readAllBytes(photo.toPath()));
		assertEquals(1400000000000L, photo.lastModified());
		
		// deleteImage gives the count removed; afterwards the image can no longer be restored.
		assertEquals(1, ImageEncrypt.deleteImage(name));
		assertEquals(0, ImageEncrypt.getImageList().length);
		assertNull(ImageEncrypt.decodeImageAsFile(name, name + ".2"));
		// The folder keeps one file after its last image is deleted.
		assertEquals(1, security.listFiles().length);
	}
	
	@Test
	public void pathWithACommaIsListedWhole() throws Exception
	{
		// The comma must not split the path when the list is read back.
		File photo = Launch.writePhoto(new File(Utils.getSdcardPath(), "DCIM/Camera/Trip, day 1.jpg"), Color.BLUE, 1400000000000L);
		String name = photo.getAbsolutePath();
		assertTrue(ImageEncrypt.encodeImage(name, null, name, 1400000000L));
		ImageStore.ImageInfo[] list = ImageEncrypt.getImageList();
		assertEquals(name, list[0].image);
		assertEquals(1400000000L, list[0].lastModified);
	}
	
	@Test
	public void passwordIsSetVerifiedChangedAndResetWithTheMailedCode() throws Exception
	{
		assertTrue(ImageEncrypt.isPasswordEmpty());
		// With no password set, null is accepted as the old one.
		assertTrue(ImageEncrypt.setPassword("0125", null));
		assertFalse(ImageEncrypt.isPasswordEmpty());
		// ISO-8859-1 maps every byte to one char, so the check sees the whole file; the digits
		// must not appear as plain text.
		assertFalse(new String(Files.readAllBytes(new File(security, "images.db").toPath()), "ISO-8859-1").contains("0125"));
		
		assertFalse(ImageEncrypt.verifyPassword("0126"));
		assertFalse(ImageEncrypt.isVerified());
		assertTrue(ImageEncrypt.verifyPassword("0125"));
		assertTrue(ImageEncrypt.isVerified());
		ImageEncrypt.clearVerify();
		assertFalse(ImageEncrypt.isVerified());
		
		// Changing needs the current password; a wrong one is refused and 0125 stays.
		assertFalse(ImageEncrypt.setPassword("3456", "0126"));
		assertTrue(ImageEncrypt.setPassword("3456", "0125"));
		assertFalse(ImageEncrypt.verifyPassword("0125"));
		
		String code = ImageEncrypt.getVCode();
		// A prefixed code fails both the check and the reset.
		assertFalse(ImageEncrypt.checkVCode("x" + code));
		assertFalse(ImageEncrypt.clearPassword("x" + code, "7890"));
		assertTrue(ImageEncrypt.checkVCode(code));
		assertTrue(ImageEncrypt.clearPassword(code, "7890"));
		assertTrue(ImageEncrypt.verifyPassword("7890"));
		// The code no longer resets the password after it has been used once.
		assertFalse(ImageEncrypt.clearPassword(code, "1111"));
	}
}
