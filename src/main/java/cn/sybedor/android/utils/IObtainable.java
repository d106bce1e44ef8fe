package cn.sybedor.android.utils;

/**
 * An object taken from a pool, handed back with recycle() once read.
 */
public interface IObtainable {
	/**
	 * Once recycled, the object belongs to the pool again; read nothing from it afterwards.
	 */
	void recycle();
}
