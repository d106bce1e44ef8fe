/*
 * Keeps the list of photo tags in a static string. The list is loaded lazily from notes.dat under
 * the external storage directory, falls back to a built-in list, and can merge in tags downloaded
 * from a server. get() fills the list the first time: read() first, then DEFAULT_TAGS if the file
 * gave nothing. update() merges remote tags once per process on a background thread, saves, and
 * reports on the main thread. add() and both del() overloads edit the string and write it back
 * through save().
 */
package cn.garmevio.Album;

import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

/**
 * Tags are held in memory as one string, each tag ending in "\r\n"; has() looks a tag up between
 * two line ends, so it matches a whole entry and not the start or end of a longer tag.
 */
public class TagsReader {
    /**
     * Shared by every method here; empty means not yet loaded, which get() and update() test
     * before calling read().
     */
    static String sNotes = "";
    /**
     * Set before the download starts, so a second call, even while the first is still running,
     * reports true at once without fetching again.
     */
    private static boolean sUpdated = false;

    public interface OnUpdateCallback {
        void onUpdate(boolean sus);
    }

    /**
     * The callback may be null. When given, it runs on the main thread after a fetch attempt, or
     * at once on the calling thread if an update was already started.
     */
    public static void update(final OnUpdateCallback updateCallback) {
        if (sUpdated) {
            if (updateCallback != null) {
                updateCallback.onUpdate(true);
            }
        } else {
            sUpdated = true;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    String strUrl = "http://camera.example/tags.xml";
                    boolean sus = false;
                    URL url = null;
                    HttpURLConnection connection = null;

                    try {
                        // 加随机参数避免缓存
                        url = new URL(strUrl + "?random=" + Math.random());
                        connection = (HttpURLConnection)url.openConnection();
                        connection.setRequestMethod("GET");
                        connection.setConnectTimeout(60 * 1000);
                        connection.setDoInput(true);
                        connection.connect();

                        int res = connection.getResponseCode();
                        // Any other status skips the merge and leaves sus false, so the callback
                        // gets false.
                        if (res == 200) {
                            InputStream is = connection.getInputStream();
                            ByteArrayOutputStream os = new ByteArrayOutputStream();
                            byte[] buf = new byte[10240];
                            int size = 0;
                            while ((size = is.read(buf)) > 0) {
                                os.write(buf, 0, size);
                            }
                            String strNotes = new String(os.toByteArray(), "GBK");
                            os.close();
                            is.close();
                            // Loads the saved file first when nothing is in memory, so server tags
                            // are appended to the stored list instead of replacing it when saved.
                            if (sNotes.length() == 0) {
                                read();
                            }
                            // A server line is appended only if has() does not find it, which also
                            // drops repeats within the response; e.g. lines A, B, A over a stored
                            // A add only B, at the end.
                            String[] notes = strNotes.split("\r\n");
                            if (notes != null) {
                                for (int i = 0; i < notes.length; i++) {
                                    String note = notes[i] + "\r\n";
                                    if (!has(notes[i])) {
                                        sNotes += note;
                                    }
                                }
                            }
                            TagsReader.save();
                            sus = true;
                        }
                        // Both this path and the catch release the connection; any exception,
                        // including a connect timeout after 60 s, leaves sus false.
                        connection.disconnect();
                    } catch (Exception e) {
                        if (connection != null) {
                            connection.disconnect();
                        }
                    }

                    if (updateCallback != null) {
                        // Posting to the main looper lets onUpdate touch UI directly.
                        Handler handler = new Handler(Looper.getMainLooper());
                        if (!sus) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    updateCallback.onUpdate(false);
                                }
                            });
                        } else {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    updateCallback.onUpdate(true);
                                }
                            });
                        }
                    }
                }
            }).start();
        }
    }

    /**
     * Every tag ends with "\r\n", so split leaves no empty last element: "a\r\nb\r\n" gives [a,
     * b]. Tags from add() come first and merged server tags come last.
     */
    public static String[] get() {
        if (sNotes.length() == 0) {
            if (!read()) {
                // Kept only in memory here; nothing is written until the next add, del or update
                // calls save().
                sNotes = DEFAULT_TAGS;
            }
        }

        return sNotes.split("\r\n");
    }

    public static void add(String tag) {
        // Duplicates are ignored, and a new tag goes to the front, e.g. adding x to "a\r\nb\r\n"
        // gives "x\r\na\r\nb\r\n".
        if (tag != null && sNotes != null && !has(tag)) {
            sNotes = tag + "\r\n" + sNotes;
            save();
        }
    }

    public static void del(String tag) {
        if (tag != null && sNotes != null && has(tag)) {
            // The "\r\n" prefix lets the first tag match the same pattern as the rest, and
            // substring(2) removes it again, e.g. "a\r\nx\r\n" becomes "\r\na\r\nx\r\n", then
            // "\r\na\r\n", then "a\r\n".
            sNotes = ("\r\n" + sNotes).replace("\r\n" + tag + "\r\n", "\r\n").substring(2);
            save();
        }
    }

    /**
     * Removes each listed tag in turn, but writes the file once at the end, even when none
     * matched.
     */
    public static void del(ArrayList<String> delData) {
        if (delData != null && sNotes != null) {
            for (String tag : delData) {
                if (has(tag)) {
                    sNotes = ("\r\n" + sNotes).replace("\r\n" + tag + "\r\n", "\r\n").substring(2);
                }
            }
            save();
        }
    }

    /**
     * The added prefix gives the first tag a line end before it, like every other entry.
     */
    private static boolean has(String tag) {
        return ("\r\n" + sNotes).contains("\r\n" + tag + "\r\n");
    }

    /**
     * Overwrites notes.dat with the whole string in the platform default charset and creates the
     * directory if needed; write errors and a directory that cannot be made are silently ignored.
     */
    static void save() {
        File sd = Environment.getExternalStorageDirectory();
        if (sd != null) {
            String dir = sd.getAbsolutePath() + "/PocoAlbum/Tags";
            File file = new File(dir);
            if (file.exists() || file.mkdirs()) {
                dir += "/notes.dat";
                try {
                    FileOutputStream os = new FileOutputStream(dir);
                    os.write(sNotes.getBytes());
                    os.close();
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Returns true only when the file yields at least one tag; a missing directory or an error
     * before the clear below returns false with sNotes unchanged.
     */
    private static boolean read() {
        boolean sus = false;

        File sd = Environment.getExternalStorageDirectory();
        if (sd != null) {
            String dir = sd.getAbsolutePath() + "/PocoAlbum/Tags";
            File file = new File(dir);
            if (file.exists()) {
                dir += "/notes.dat";
                try {
                    FileInputStream is = new FileInputStream(dir);
                    ByteArrayOutputStream os = new ByteArrayOutputStream();
                    byte[] buf = new byte[10240];
                    int size = 0;
                    while ((size = is.read(buf)) > 0) {
                        os.write(buf, 0, size);
                    }
                    String strNotes = new String(os.toByteArray());
                    os.close();
                    is.close();
                    // Cleared before the merge so has() checks only against entries from this
                    // file, which drops repeated lines within it.
                    sNotes = "";
                    String[] notes = strNotes.split("\r\n");
                    if (notes != null) {
                        for (int i = 0; i < notes.length; i++) {
                            String note = notes[i] + "\r\n";
                            if (!has(notes[i])) {
                                sNotes += note;
                            }
                        }
                    }

                    if (sNotes.length() > 0) {
                        sus = true;
                    }
                } catch (Exception e) {
                }
            }
        }

        return sus;
    }

    /**
     * Fallback list, in the same line-end format, that get() uses when no saved tags can be read.
     */
    private static String DEFAULT_TAGS = "自拍\r\n" +
            "朋友合照\r\n" +
            "家庭合照\r\n" +
            "美女们\r\n" +
            "帅哥们\r\n" +
            "宝宝\r\n" +
            "美食\r\n" +
            "聚餐\r\n" +
            "建筑\r\n" +
            "室内\r\n" +
            "风景\r\n" +
            "夜景\r\n" +
            "街景\r\n" +
            "天空\r\n" +
            "商品\r\n" +
            "植物\r\n" +
            "玩偶\r\n" +
            "表演\r\n" +
            "随拍\r\n" +
            "旅游\r\n";
}
