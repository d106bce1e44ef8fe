package cn.sybedor.android.http;

/**
 * Told how far a body has come.
 */
public interface IKscTransferListener {
	/**
	 * @param total the whole length, or -1 when unknown
	 */
	void onProgress(long transferred, long total);
}
