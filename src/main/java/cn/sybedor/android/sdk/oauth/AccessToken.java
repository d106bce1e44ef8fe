/*
 * Access token that can travel through an Android Parcel. writeToParcel writes the key and then
 * the secret, and the Parcel constructor reads them back in that same order, so the two methods
 * must change together.
 */
package cn.sybedor.android.sdk.oauth;

import android.os.Parcel;
import android.os.Parcelable;

public class AccessToken extends Token implements Parcelable {

	AccessToken(Parcel in) {
		super(in.readString(), in.readString());
	}

	public AccessToken(String key, String secret) {
		super(key, secret);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(getKey());
		dest.writeString(getSecret());
	}

	/**
	 * Android uses CREATOR to rebuild tokens from a Parcel.
	 */
	public static final Parcelable.Creator<AccessToken> CREATOR = new Parcelable.Creator<AccessToken>() {
		public AccessToken createFromParcel(Parcel in) {
			return new AccessToken(in);
		}

		public AccessToken[] newArray(int size) {
			return new AccessToken[size];
		}
	};

}
