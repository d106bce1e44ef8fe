package cn.garmevio.PocoAlbumS;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Field;

import org.junit.Test;

/**
 * The hand-written R and the one aapt makes must give every name the same id.
 */
public class RTest
{
	@Test
	public void handWrittenIdsMatchGenerated() throws Exception
	{
		int count = 0;
		for(Class<?> type : R.class.getDeclaredClasses())
		{
			// Class.forName throws if a hand-written class has no generated counterpart.
			Class<?> generated = Class.forName("cn.garmevio.tjkt.R$" + type.getSimpleName());
			for(Field f : type.getDeclaredFields())
			{
				assertEquals(type.getSimpleName() + "." + f.getName(), f.getInt(null), generated.getField(f.getName()).getInt(null));
				count++;
			}
		}
		// The total catches a name added to or dropped from the hand-written R, which the
		// per-field check alone cannot see.
		assertEquals(305, count);
	}
}
