/*
 * Holds one article's id, author, title, link and update time, and carries it across Android
 * process or component boundaries as a Parcelable. The KEY_ constants name the map entries that
 * Articles reads to fill a new instance through the setters. writeToParcel and the Parcel
 * constructor must stay in step, since a Parcel holds values by position, not by name.
 */
package cn.sybedor.android.sdk.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ArticleFile implements Parcelable {
	
	/**
	 * Keys of the map Articles reads; the update date is expected as a Long and the id as an
	 * Integer.
	 */
	public static final String KEY_ARTICLE_ID = "articleId";
    public static final String KEY_AUTHOR = "author";
    public static final String KEY_TITLE = "title";
    public static final String KEY_LINK = "link";
    public static final String KEY_UPDATE_DATE = "updateDate";
    
    private int mArticleId;
    private String mAuthor;
    private String mTitle;
    private String mLink;
    private long mUpdateDate;
    
    /**
     * Used by Parcel and Bundle to rebuild instances and typed arrays when unmarshalling.
     */
    public static final Creator<ArticleFile> CREATOR =
            new Creator<ArticleFile>() {

        @Override
    	public ArticleFile createFromParcel(Parcel source) {
        	return new ArticleFile(source);
        }

    	@Override
    	public ArticleFile[] newArray(int size) {
            return new ArticleFile[size];
    	}

	};
	
	public ArticleFile() {
		
	}
	
	/**
	 * Reads in exactly the order writeToParcel writes: int, three strings, long; reordering either
	 * side shifts every later field.
	 */
	public ArticleFile(Parcel source) {
		mArticleId = source.readInt();
		mAuthor = source.readString();
		mTitle = source.readString();
		mLink = source.readString();
		mUpdateDate = source.readLong();
		
	}

	public int getArticleId() {
		return mArticleId;
	}

	public void setArticleId(int articleId) {
		mArticleId = articleId;
	}

	public String getAuthor() {
		return mAuthor;
	}

	public void setAuthor(String author) {
		mAuthor = author;
	}

	public String getTitle() {
		return mTitle;
	}

	public void setTitle(String title) {
		mTitle = title;
	}

	public String getLink() {
		return mLink;
	}

	public void setLink(String link) {
		mLink = link;
	}

	public long getUpdateDate() {
		return mUpdateDate;
	}

	public void setUpdateDate(long updateDate) {
		mUpdateDate = updateDate;
	}

	/**
	 * No file descriptors are written, so no special content flags are reported.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(mArticleId);
		dest.writeString(mAuthor);
		dest.writeString(mTitle);
		dest.writeString(mLink);
		dest.writeLong(mUpdateDate);		                 
	}
	
}
