package cn.garmevio.PocoAlbumS;

public final class BuildConfig
{
    public final static boolean DEBUG = false;
}
