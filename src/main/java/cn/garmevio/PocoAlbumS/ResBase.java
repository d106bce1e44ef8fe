/*
 * Abstract base for a selectable resource entry: public mutable fields for identity,
 * classification, ResType kind, thumbnail and load state, with availability left to subclasses.
 */
package cn.garmevio.PocoAlbumS;

public abstract class ResBase
{
	public static final int STATUS_NOACTION = 0;
	public static final int STATUS_WAIT = 1;
	public static final int STATUS_LOADING = 2;
	public static final int STATUS_OK = 3;
	public static final int STATUS_FAIL = 4;
	
	public int id = -1;
	public int type = 3;
	public int index = 0;
	public int classify = 0;
	public int restype = ResType.STATIC;
	public String name = "";
	public boolean order = false;
	public int size = 0;
	public boolean selected = false;
	public Object thumb;
	/**
	 * Holds one of the STATUS_ constants above; progress accompanies it while loading.
	 */
	public int status = STATUS_NOACTION;
	public int progress;
	public abstract boolean isAvailable();
}
