/*
 * Groups the device's images by the address resolved from each image, building the groups on a
 * background thread and handing each new group to the main thread. loadSites() starts the loader
 * if none is running and returns the shared list at once. That list starts empty and fills as the
 * posted tasks run; OnLoadSiteListener hears of each group and OnLoadSiteStateListener hears when
 * all are posted. Every change to sSites is posted to the main-thread handler, so it should be
 * read there.
 */
package cn.garmevio.AlbumPages;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.garmevio.Album.GPS2Address;
import cn.garmevio.Album.ImageStore;
import cn.garmevio.PocoAlbumS.PocoAlbum;
import cn.garmevio.utils.JniUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class SiteLoader {
    private static Handler sHandler = new Handler(Looper.getMainLooper());
    /**
     * Returned directly by loadSites(), so callers hold the same list that later posts clear and
     * fill.
     */
    private static ArrayList<ImageStore.SiteInfo> sSites = new ArrayList<ImageStore.SiteInfo>();
    /**
     * Reset by the loader thread after it finishes, so a call during a run just returns the
     * current list without restarting.
     */
    private static boolean sLoading = false;
    private static OnLoadSiteListener sOnLoadSiteListener;
    private static OnLoadSiteStateListener sOnLoadSiteStateListener;


    private static Runnable sLoader = new Runnable() {
        @Override
        public void run() {
            SiteLoader.loadSiteProc(PocoAlbum.main);
            sLoading = false;
        }
    };


    // 每加载到一个新地区组时的监听器
    public interface OnLoadSiteListener {
        void onLoadSite(ImageStore.SiteInfo site);
    }

    // 加载地区组列表状态监听器的接口
    public interface OnLoadSiteStateListener {
        void onLoadSiteState(boolean finish);
    }

    public static void setOnLoadSiteListener(OnLoadSiteListener l) {
        sOnLoadSiteListener = l;
    }

    public static void setOnLoadSiteStateListener(OnLoadSiteStateListener l) {
        sOnLoadSiteStateListener = l;
    }

    // 加载所有地区组列表
    public static ArrayList<ImageStore.SiteInfo> loadSites() {
        startLoader();
        return sSites;
    }

    // 启动加载器
    private static void startLoader() {
        if (!sLoading) {
            sLoading = true;
            new Thread(sLoader).start();
        }
    }

    // 地区组加载
    private static void loadSiteProc(Context context) {
        // Posted rather than run here so the clear happens on the main thread, ahead of the group
        // posts that follow.
        sHandler.post(new Runnable() {
            @Override
            public void run() {
                sSites.clear();
            }
        });
        ArrayList<ImageStore.ImageInfo> imgs = ImageStore.getImages(context, null, false, 10240);
        ImageStore.ImageInfo[] aimgs = imgs.toArray(new ImageStore.ImageInfo[imgs.size()]);
        GPS2Address Gps2Address = new GPS2Address();
        HashMap<String, ImageStore.SiteInfo> groups = new HashMap<String, ImageStore.SiteInfo>();
        ImageStore.SiteInfo siteInfo = null;
        String curSite = null;
        // Walks the array from the end; the first image met for each address sets that group's
        // lastModified.
        for (int i = aimgs.length - 1; i >= 0; --i) {
            ImageStore.ImageInfo imgInfo = aimgs[i];

            // 跳过被过滤掉的图片
            if (JniUtils.imgFilter(imgInfo.image)) {
                continue;
            }

            String address = Gps2Address.getAddress(imgInfo);
            if (address != null && address.length() != 0) {
                imgInfo.extraInfo.address = address;
            } else {
                // Images with no resolvable address all share one fallback group.
                imgInfo.extraInfo.address = "其他";
            }

            // curSite caches the last group, so a run of images with the same address skips the
            // map lookup. The map still keeps one SiteInfo per address when runs are split, e.g.
            // addresses A, A, B, A give two groups, with A holding three images.
            if (curSite == null || !curSite.equals(imgInfo.extraInfo.address)) {
                siteInfo = groups.get(imgInfo.extraInfo.address);
                if (siteInfo == null) {
                    siteInfo = new ImageStore.SiteInfo();
                    siteInfo.site = imgInfo.extraInfo.address;
                    siteInfo.lastModified = imgInfo.lastModified;
                    groups.put(imgInfo.extraInfo.address, siteInfo);
                    final ImageStore.SiteInfo site = siteInfo;
                    // Adding on the main thread keeps sSites changed by one thread only; the
                    // listener hears of each group once, when it is first created.
                    sHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            sSites.add(site);
                            if (sOnLoadSiteListener != null) {
                                sOnLoadSiteListener.onLoadSite(site);
                            }
                        }
                    });
                }
                curSite = imgInfo.extraInfo.address;
            }
            // The group may already be shown; SitePage reads and prunes its list under the same
            // lock.
            synchronized (siteInfo.imgs) {
                siteInfo.imgs.add(imgInfo);
            }
        }

        // This call is posted to the main thread after all the posted groups.
        sHandler.post(new Runnable() {
            @Override
            public void run() {
                if (sOnLoadSiteStateListener != null) {
                    sOnLoadSiteStateListener.onLoadSiteState(true);
                }
            }
        });
    }
}
