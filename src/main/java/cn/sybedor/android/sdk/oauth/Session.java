package cn.sybedor.android.sdk.oauth;

public final class Session {
	/**
	 * Holds only the Root enum; never instantiated.
	 */
	private Session() {
	}

	/**
	 * Where the app's files live on the disk: the whole disk, or the app's own folder.
	 */
	public enum Root {
		ROOT, APP_FOLDER
	}
}
