/*
 * A scrolling photo grid. It loads images from folders or from a given list on a worker thread,
 * groups them by local calendar day, newest day first, and turns them into a flat row model: a
 * title row for each day, followed by rows of up to four thumbnails. A ListView adapter binds that
 * model. Thumbnails are decoded lazily by two background loops that share a bounded, lock-guarded
 * cache list and post results to the UI thread through mHandler. When scrolling settles, an idle
 * loop pre-builds cache bitmaps. Select, delete, move, copy, encrypt and decrypt act on the
 * current selection through ImageStore and then refresh or regroup the rows. mExited stops the
 * loops and turns late posted results into no-ops.
 */
package cn.garmevio.Album;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.garmevio.Album.ImageStore.ImageInfo;
import cn.garmevio.AlbumPages.SelectAlbumPage;
import cn.garmevio.ImageEncrypt.ImageEncrypt;
import cn.garmevio.PocoAlbumS.IPage;
import cn.garmevio.PocoAlbumS.IconButton;
import cn.garmevio.PocoAlbumS.PocoAlbum;
import cn.garmevio.PocoAlbumS.Utils;
import cn.garmevio.tjkt.R;
import cn.garmevio.utils.JniUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

/**
 * Of the IPage hooks, only onDestroy and onClose change state; the other hooks return false and do
 * nothing.
 */
public class ImagePage extends RelativeLayout implements IPage{

    /**
     * Set by clear, onDestroy and onClose, and reset by loadFiles, loadImages and reload. The
     * loader loops and every posted UI update check it, so work that finishes after the page
     * closes leaves the list alone.
     */
    private boolean mExited = false;
    private ListView mListView;
    private ImageAdapter mAdapter;

    /**
     * Row height in pixels, used only to size the thumbnail cache. It starts at 117, but every
     * ListItem constructor overwrites it with the screen width divided by COLNUMBER minus the
     * spacing. By the time onSizeChanged runs after rows exist, it holds the real thumbnail size.
     */
    private int ITEM_SIZE = 117;
    /**
     * Maximum number of CacheImage entries kept before the oldest one is evicted in getItemBitmap.
     * onSizeChanged recomputes it from the view height.
     */
    private int mCacheSize = 25;
    private String[] mFolders;
    /**
     * Flat model the adapter reads by position. Each day adds one TYPE_TITLE entry followed by
     * TYPE_ICON entries of up to COLNUMBER thumbs. Loads and updateList replace it with a new list
     * on the UI thread; removeImage is the only code that edits it in place.
     */
    private ArrayList<ListItemInfo> mListItemInfos = new ArrayList<ImagePage.ListItemInfo>();
    private Handler mHandler;
    /**
     * True from any scroll state change until the list reports state 0 (idle). While it is true,
     * idleProcess starts no caching.
     */
    private boolean mIsScrolling = false;
    /**
     * Set only by idleProcess, and cleared by scrolling and by each loader start. The cache loop
     * checks it after every image and stops as soon as it goes false.
     */
    private boolean mIdle = false;
    /**
     * Which kind of image the page shows. updateList keeps only images whose isEncrypted flag
     * matches it, and reload treats any mismatch as a reason to regroup.
     */
    private boolean mIsEncryptedImg = false;

    /**
     * Thumbnails per row. ListItem holds exactly four ThumbItem slots, so this value and that
     * array length have to change together.
     */
    private final int COLNUMBER = 4;
    private Bitmap mBmpVIcon;

    public static final int MODE_NORMAL = 1;
    public static final int MODE_CHOOSE = 2;
    /**
     * In MODE_CHOOSE, each title row shows its select-all button in place of the image count.
     * getView reapplies the mode to every bound row.
     */
    private int mMode = MODE_NORMAL;
    private ProgressDialog mProgressDialog;
    /**
     * Once hideProgressDialog sets it, loadFiles shows an inline ProgressBar instead of a modal
     * dialog. loadImages ignores it, and nothing resets it.
     */
    private boolean mHideProgressDialog = false;

    /**
     * True after loadFiles and false after loadImages. moveImages combines it with mFolders to
     * decide whether moved thumbs are taken out of the rows.
     */
    private boolean mIsLoadFromFolder;
    /**
     * Holds the caller's callback from delSelImgs until deleteSelImgs finishes. It is then run
     * once on the UI thread and cleared.
     */
    private Runnable mDeleteCb = null;
    /**
     * A single runnable reused for every move and copy progress post. The worker overwrites msg
     * before each post, so a queued run shows whatever message was written last, not necessarily
     * the one current when it was posted.
     */
    private ProgressRunnable mProgressRunnable = new ProgressRunnable();
    private ProgressBar mProgressBar;

    private OnImageSelectListener mOnImageSelectListener;
    private OnPreChooseImageListener mOnPreChooseImageListener;
    private OnItemLongClickListener mOnItemLongClickListener;
    private OnGetImageSizeListener mOnGetImageSizeListener;

    /**
     * Given to ImageStore for encrypt and decrypt. It is called off the UI thread, so the message
     * update is posted through mHandler and skipped if the dialog has already been dismissed.
     */
    private ImageStore.ProgressListener mEncryptProgressCb = new ImageStore.ProgressListener() {
        @Override
        public void onProgress(int size, final int index) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if(mProgressDialog != null) {
                        mProgressDialog.setMessage("正在处理图片..." + index + "/" + size);
                    }
                }
            });
        }
    };

    /**
     * Same pattern for delete progress. index and size come straight from ImageStore, so the
     * dialog shows whatever numbering ImageStore reports.
     */
    private ImageStore.ProgressListener mDeleteProgressCb = new ImageStore.ProgressListener() {
        @Override
        public void onProgress(int size, final int index) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if(mProgressDialog != null) {
                        mProgressDialog.setMessage("正在删除图片..." + index + "/" + size);
                    }
                }
            });
        }
    };

    /**
     * Indexed by Calendar.DAY_OF_WEEK, which runs from 1 (Sunday) to 7 (Saturday), so index 0 is
     * never read. For example, a Wednesday gives 4, which picks the Wednesday label.
     */
    private String[] WEEKS = new String[]{"周一", "周日","周一", "周二", "周三", "周四", "周五", "周六"};
    /**
     * Indexed by how many days before today an image falls: 0 picks the today label and 1 the
     * yesterday label. It is used only when year and month also match today.
     */
    private String[] DAYS = new String[]{"今天", "昨天"};

    public ImagePage(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        initialize(context);
    }

    public ImagePage(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initialize(context);
    }

    public ImagePage(Context context)
    {
        super(context);
        initialize(context);
    }

    /**
     * mHandler binds to the looper of the calling thread, so the view must be constructed on the
     * UI thread. Every worker result in this class is posted back through that handler.
     */
    private void initialize(Context context)
    {
        mHandler = new Handler();
        mAdapter = new ImageAdapter();
        // Decoded once and shared by every ThumbItem that has to show the video marker.
        mBmpVIcon = BitmapFactory.decodeResource(getResources(), R.drawable.album_videoicon);

        {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
            mListView = new ListView(context);
            mListView.setVerticalFadingEdgeEnabled(false);
            mListView.setAdapter(mAdapter);
            mListView.setDividerHeight(0);
            {
                // A fully transparent selector hides the ListView's press highlight. The
                // thumbnails show selection with their own check icon instead.
                ColorDrawable c = new ColorDrawable();
                c.setAlpha(0);
                mListView.setSelector(c);
            }
            addView(mListView, params);
        }

        // Any state change marks scrolling and cancels idleness, which also makes a running cache
        // loop exit. Only state 0, idle, clears the scrolling flag and lets idleProcess try to
        // restart caching.
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                mIsScrolling = true;
                mIdle = false;
                if (scrollState == 0) {
                    mIsScrolling = false;
                    idleProcess();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                final int visibleItemCount, final int totalItemCount) {
            }
        });
    }

    /**
     * Adds a centered spinner only when none is present, so repeated calls add nothing.
     * hideProgressBar removes it and drops the reference, so the next call creates a fresh one.
     */
    private void showProgressBar() {
        if (mProgressBar == null) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            mProgressBar = new ProgressBar(getContext());
            addView(mProgressBar, params);
        }
    }

    private void hideProgressBar() {
        if (mProgressBar != null) {
            removeView(mProgressBar);
            mProgressBar = null;
        }
    }

    public void setOnImageSelectListener(OnImageSelectListener l) {
        mOnImageSelectListener = l;
    }

    public void setOnPreChooseImageListener(OnPreChooseImageListener l) {
        mOnPreChooseImageListener = l;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener l) {
        mOnItemLongClickListener = l;
    }

    public void setOnGetImageSizeListener(OnGetImageSizeListener l) {
        mOnGetImageSizeListener = l;
    }

    /**
     * Sets the image's flag even when its row is off screen. It then searches only the attached
     * row views for a thumb holding this exact object and updates that slot's check mark. Rows
     * bound later read the flag in setItemInfo. A null img changes no flag.
     */
    public void setSelected(ImageStore.ImageInfo img, boolean selected) {
        if (img != null) {
            img.selected = selected;
        }
        int count = mListView.getChildCount();
        for (int i = 0; i < count; i++) {
            // The cast holds because the adapter only ever creates ListItem views for this list.
            ListItem listItem = (ListItem)mListView.getChildAt(i);
            ListItemInfo info = listItem.getItemInfo();
            if (info != null) {
                int find = -1;
                for (int j = 0; j < info.thumbs.size(); j++) {
                    ImagePage.ThumbInfo thumbInfo = info.thumbs.get(j);
                    if (thumbInfo.img == img) {
                        find = j;
                        break;
                    }
                }
                if (find != -1) {
                    ThumbItem thumbItem = listItem.getThumbItem(find);
                    if (thumbItem != null) {
                        thumbItem.setChecked(selected);
                    }
                    // Stops after the first matching slot. The builders here place each ThumbInfo
                    // in a single row.
                    return;
                }
            }
        }

    }

    public void reload() {
        reload(false);
    }

    /**
     * Scans the rows for any image now flagged deleted, or whose encryption flag no longer matches
     * mIsEncryptedImg. If one is found, or force is set, updateList regroups without touching the
     * disk. Otherwise the adapter is only notified, so check marks and bitmaps rebind. The count
     * listener is told either way.
     */
    public void reload(boolean force) {
        boolean changed = false;
        int size = mListItemInfos.size();
        for (int i = 0; i < size; i++) {
            ListItemInfo info = mListItemInfos.get(i);
            for (int j = 0; j < info.thumbs.size(); j++) {
                ThumbInfo thumbInfo = info.thumbs.get(j);
                //删除/加密状态改变
                if(thumbInfo.img.deleted
                || (!mIsEncryptedImg && thumbInfo.img.isEncrypted)
                || mIsEncryptedImg && !thumbInfo.img.isEncrypted
                ){
                    changed = true;
                    break;
                }
            }
            if(changed){
                break;
            }
        }
        // Clearing mExited here lets a page that was cleared or closed accept posted updates and
        // load thumbnails again.
        mExited = false;
        if(changed || force){
            updateList();
        }
        else{
            mAdapter.notifyDataSetChanged();
        }
        getImageSize();
    }

    /**
     * Matches by reference and removes only the first occurrence. The adapter is not notified and
     * the image count is not sent, so the caller must refresh afterwards; moveImages does this
     * with reload(true). A row left with no thumbs remains until updateList regroups, since
     * updateList never emits empty rows.
     */
    public void removeImage(ImageInfo imgsinfo) {
        for(int i=0; i<mListItemInfos.size(); i++){
            ListItemInfo listItemInfo = mListItemInfos.get(i);
            for(int j=0; j<listItemInfo.thumbs.size(); j++){
                ArrayList<ThumbInfo> s = listItemInfo.thumbs;
                for(int k = 0;k<s.size();k++){
                    if(imgsinfo == s.get(k).img){
                        s.remove(k);
                        return;
                    }
                }
            }
        }
    }

    /**
     * Sums the thumbs across all rows; title rows add nothing because their thumbs list stays
     * empty. Deleted images still count until the rows are rebuilt.
     */
    private void getImageSize() {
        int totleSize = 0;
        for (ListItemInfo infos : mListItemInfos) {
            totleSize += infos.thumbs.size();
        }
        if (mOnGetImageSizeListener != null) {
            mOnGetImageSizeListener.onGetImageSize(totleSize);
        }
    }

    /**
     * Empties the cache under its lock so loaders never see a half-cleared list. Setting mExited
     * makes running loops stop at their next check and turns pending posted bitmap updates into
     * no-ops.
     */
    public void clear() {
        ImageStore.clear(false);

        synchronized(mCacheImages) {
            mCacheImages.clear();
        }
        mExited = true;
    }

    //ui线程通知数据更改
    public void AdapternotifyDataSetChanged(){
        // A handler on the main looper lets callers on any thread ask for a full regroup.
        // updateList then always runs on the UI thread, which is where mListItemInfos is replaced.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                updateList();
            }
        });
    }


    /**
     * Clears only the check marks on attached rows and leaves every image's selected flag as it
     * is. The next bind re-checks any image whose flag is still set.
     */
    public void clearSelected() {
        int count = mListView.getChildCount();
        for (int i = 0; i < count; i++) {
            ListItem listItem = (ListItem)mListView.getChildAt(i);
            int size = listItem.mThumbItems.length;
            for (int j = 0; j < size; j++) {
                ThumbItem thumbItem = listItem.getThumbItem(j);
                if (thumbItem != null) {
                    thumbItem.setChecked(false);
                }
            }
        }
    }


    /**
     * Returns images in row order, skipping those flagged deleted. Encryption state is not
     * filtered here.
     */
    public ArrayList<ImageStore.ImageInfo> getImages(){
        ArrayList<ImageStore.ImageInfo> imgs = new ArrayList<ImageStore.ImageInfo>();
        int size = mListItemInfos.size();
        for(int i=0; i<size; i++){
            ListItemInfo info = mListItemInfos.get(i);
            for(int j=0; j<info.thumbs.size(); j++){
                ThumbInfo thumbInfo = info.thumbs.get(j);
                if(!thumbInfo.img.deleted){
                    imgs.add(thumbInfo.img);
                }
            }
        }
        return imgs;
    }

    public void hideProgressDialog() {
        mHideProgressDialog = true;
    }

    /**
     * Passes sizeLimit 0 and filter false to the full overload.
     */
    public void loadFiles(String[] folders, boolean isEncryptedImg) {
        loadFiles(folders, isEncryptedImg, 0, false);
    }

    /**
     * Records the source and shows either a dialog or the inline bar. It then builds the row model
     * on a new thread. The result replaces the rows on the UI thread unless the page exited
     * meanwhile or the load returned null. Unlike loadImages, it does not notify the count
     * listener.
     */
    public void loadFiles(final String[] folders, final boolean isEncryptedImg, final int sizeLimit, final boolean filter) {
        mIsLoadFromFolder = true;
        mIsEncryptedImg = isEncryptedImg;
        mFolders = folders;
        mExited = false;
        if (mProgressDialog != null){
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
        if(!mHideProgressDialog) {
            mProgressDialog = ProgressDialog.show(getContext(), "", "正在加载图片列表...");
            mProgressDialog.setProgressStyle((ProgressDialog.STYLE_SPINNER));
            mProgressDialog.show();
        } else {
            showProgressBar();
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs ImageStore loading and grouping off the UI thread; the worker touches no
                // views itself.
                final ArrayList<ListItemInfo> items = loadFileListProc(mFolders, isEncryptedImg, sizeLimit, filter);

                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The spinner or bar is removed whatever the outcome, so a null result or
                        // an exited page never leaves it on screen.
                        if(mProgressDialog != null){
                            mProgressDialog.dismiss();
                            mProgressDialog = null;
                        }

                        hideProgressBar();

                        if(!mExited && items != null){
                            mListItemInfos = items;
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Same flow as loadFiles, but it groups a caller-supplied list instead of scanning folders. It
     * always uses a modal dialog, and it clears mFolders, which affects thumb removal in
     * moveImages.
     */
    public void loadImages(final ArrayList<ImageStore.ImageInfo> imgs, final boolean isEncryptedImg) {
        mIsLoadFromFolder = false;
        mIsEncryptedImg = isEncryptedImg;
        mExited = false;
        mFolders= null;
        if (mProgressDialog != null){
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
        mProgressDialog = ProgressDialog.show(getContext(), "", "正在加载图片列表...");
        mProgressDialog.setProgressStyle((ProgressDialog.STYLE_SPINNER));
        mProgressDialog.show();
        new Thread(new Runnable() {
            @Override
            public void run() {
                final ArrayList<ListItemInfo> items = loadFileListProc(imgs);

                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if(mProgressDialog != null){
                            mProgressDialog.dismiss();
                            mProgressDialog = null;
                        }

                        // The count listener is called even when items is null, in which case it
                        // reports the total of the previous rows.
                        if(!mExited){
                            if (items != null) {
                                mListItemInfos = items;
                                mAdapter.notifyDataSetChanged();
                            }
                            getImageSize();
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Updates only attached rows. Rows bound later pick up mMode in getView.
     */
    public void setMode(int mode) {
        mMode = mode;
        boolean show = (mMode == MODE_CHOOSE);
        int count = mListView.getChildCount();
        for (int i = 0; i < count; i++) {
            ListItem item = (ListItem)mListView.getChildAt(i);
            item.showSelAllBtn(show);
        }
    }

    /**
     * With no image selected, nothing happens and cb is never run. Otherwise a confirmation dialog
     * opens; OK replaces any progress dialog, starts deleteSelImgs and closes the confirmation. cb
     * is kept in mDeleteCb and runs after the delete ends.
     */
    public void delSelImgs(Runnable cb) {
        mDeleteCb = cb;
        final int count = ImageStore.getSelCount();
        if (count > 0) {
            LayoutParams deleteImageDialogLayoutparams = new LayoutParams(LayoutParams.WRAP_CONTENT, Utils.getRealPixel(250));
            deleteImageDialogLayoutparams.addRule(CENTER_IN_PARENT);
            final Dialog mDeleteImageDialog = new Dialog(getContext(),R.style.dialog);
            GeneralAlertDialog deleteImageDialogLayout = new GeneralAlertDialog(getContext());
            deleteImageDialogLayout.setMessage("已选中" + count + "张图片，确定要删除吗？");
            mDeleteImageDialog.setContentView(deleteImageDialogLayout, deleteImageDialogLayoutparams);
            mDeleteImageDialog.show();

            deleteImageDialogLayout.setOnDialogListener(new GeneralAlertDialog.OnDialogListener() {
                @Override
                public void onClickOk() {
                    if (mProgressDialog != null) {
                        mProgressDialog.dismiss();
                        mProgressDialog = null;
                    }
                    mProgressDialog = ProgressDialog.show(getContext(), "", "正在删除图片...0/" + count);
                    mProgressDialog.setProgressStyle((ProgressDialog.STYLE_SPINNER));
                    mProgressDialog.show();
                    deleteSelImgs();
                    mDeleteImageDialog.dismiss();
                }

                @Override
                public void onClickCancle() {
                    mDeleteImageDialog.dismiss();
                }
            });

        }
    }

    /**
     * Opens the album picker popup. When a destination is picked, it snapshots the selection,
     * shows a spinner, closes the picker and moves each image on a worker thread. Moved thumbs are
     * removed on the UI thread. Then cb runs, the rows are regrouped with reload(true), and the
     * selection is cleared.
     */
    public void moveImages(final boolean removeThumb, final Runnable cb) {
        final SelectAlbumPage page = new SelectAlbumPage(getContext(), false);
        PocoAlbum.main.popupPage(page);
        page.loadFolders("MOVE_IMG");
        page.setOnSelClickListener(new SelectAlbumPage.OnSelClickListener() {
            @Override
            public void onItemClick(String info) {
                final ImageStore.ImageInfo[] imgs = ImageStore.getSelImgs();

                if (mProgressDialog != null) {
                    mProgressDialog.dismiss();
                    mProgressDialog = null;
                }
                mProgressDialog = ProgressDialog.show(getContext(), "", "正在移动照片...");
                mProgressDialog.setProgressStyle((ProgressDialog.STYLE_SPINNER));
                mProgressDialog.show();

                PocoAlbum.main.closePopupPage(page);
                if(info != null && imgs != null) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            for(int i=0; i<imgs.length; i++){
                                // Shows the zero-based index of the image about to be moved. With
                                // 3 images the messages read 0/3, 1/3 and 2/3, never 3/3.
                                mProgressRunnable.msg = "正在移动照片..." + i + "/" + imgs.length;
                                mHandler.post(mProgressRunnable);
                                if (ImageStore.moveImage(getContext(), imgs[i], info)) {
                                    // If the page was loaded from folders but mFolders is null, no
                                    // thumb is removed. Otherwise, after a successful move, the
                                    // thumb is removed only when removeThumb is set. The removal
                                    // is posted so mListItemInfos is only edited on the UI thread.
                                    if (mIsLoadFromFolder && mFolders == null) {
                                    } else {
                                        if(removeThumb){
                                            final ImageStore.ImageInfo img = imgs[i];
                                            mHandler.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    removeImage(img);
                                                }
                                            });
                                        }
                                    }
                                }
                            }

                            // mHandler runs posts in order, so every removeImage posted in the
                            // loop finishes before reload(true) regroups the rows.
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (mProgressDialog != null) {
                                        mProgressDialog.dismiss();
                                        mProgressDialog = null;
                                    }
                                    if (cb != null) {
                                        cb.run();
                                    }
                                    reload(true);
                                    ImageStore.clearSel();
                                    Toast.makeText(getContext(), "完成移动照片", Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    }).start();
                }
            }
        });
    }

    /**
     * Same picker and worker flow as moveImages, but the source thumbs stay in place. Here the
     * selection is cleared before the reload, whereas moveImages reloads first.
     */
    public void copyImages(final Runnable cb) {
        final SelectAlbumPage page = new SelectAlbumPage(getContext(), false);
        PocoAlbum.main.popupPage(page);
        page.loadFolders("COPY_IMG");
        page.setOnSelClickListener(new SelectAlbumPage.OnSelClickListener() {
            @Override
            public void onItemClick(String info) {
                final ImageStore.ImageInfo[] imgs = ImageStore.getSelImgs();

                if (mProgressDialog != null) {
                    mProgressDialog.dismiss();
                    mProgressDialog = null;
                }
                mProgressDialog = ProgressDialog.show(getContext(), "", "正在复制照片...");
                mProgressDialog.setProgressStyle((ProgressDialog.STYLE_SPINNER));
                mProgressDialog.show();

                PocoAlbum.main.closePopupPage(page);
                if(info != null && imgs != null) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            for(int i=0; i<imgs.length; i++){
                                mProgressRunnable.msg = "正在复制照片..." + i + "/" + imgs.length;
                                mHandler.post(mProgressRunnable);
                                ImageStore.copyImage(getContext(), imgs[i], info);
                            }

                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (mProgressDialog != null) {
                                        mProgressDialog.dismiss();
                                        mProgressDialog = null;
                                    }
                                    if (cb != null) {
                                        cb.run();
                                    }
                                    ImageStore.clearSel();
                                    reload(true);
                                    Toast.makeText(getContext(), "完成复制照片", Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    }).start();
                }
            }
        });
    }

    /**
     * With nothing selected, cb is only posted to the main looper, so it always runs
     * asynchronously. Otherwise the selection is encrypted on a worker thread while
     * mEncryptProgressCb updates the dialog. reload and then cb are posted only when cb is
     * non-null. On a page showing plain images, reload sees the newly encrypted ones as a mismatch
     * and regroups them away.
     */
    public void encryptImages(final Runnable cb) {
        int count = ImageStore.getSelCount();
        if (count > 0) {
            if (mProgressDialog != null) {
                mProgressDialog.dismiss();
                mProgressDialog = null;
            }
            mProgressDialog = ProgressDialog.show(getContext(), "", "正在加密图片...0/" + count);
            mProgressDialog.setProgressStyle((ProgressDialog.STYLE_SPINNER));
            mProgressDialog.show();

            new Thread(new Runnable() {
                @Override
                public void run() {
                    ImageStore.encryptSelImgs(getContext(), mEncryptProgressCb);
                    if (mProgressDialog != null) {
                        mProgressDialog.dismiss();
                        mProgressDialog = null;
                    }
                    if (cb != null) {
                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                reload();
                                cb.run();
                            }
                        });

                    }
                }
            }).start();
        } else {
            if (cb != null) {
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(cb);
            }
        }
    }

    /**
     * Mirrors encryptImages using ImageStore.decryptSelImgs. On a page showing encrypted images,
     * the decrypted ones no longer match, so the posted reload regroups them away.
     */
    public void decryptImages(final Runnable cb) {
        int count = ImageStore.getSelCount();
        if (count > 0) {
            if (mProgressDialog != null) {
                mProgressDialog.dismiss();
                mProgressDialog = null;
            }
            mProgressDialog = ProgressDialog.show(getContext(), "", "正在处理图片...0/" + count);
            mProgressDialog.setProgressStyle((ProgressDialog.STYLE_SPINNER));
            mProgressDialog.show();

            new Thread(new Runnable() {
                @Override
                public void run() {
                    ImageStore.decryptSelImgs(getContext(), mEncryptProgressCb);
                    if (mProgressDialog != null) {
                        mProgressDialog.dismiss();
                        mProgressDialog = null;
                    }
                    if (cb != null) {
                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                reload();
                                cb.run();
                            }
                        });

                    }
                }
            }).start();
        } else {
            if (cb != null) {
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(cb);
            }
        }
    }

    /**
     * Runs the delete on a worker thread while ImageStore reports progress through
     * mDeleteProgressCb. Afterwards, on the main thread, it closes the dialog, runs and clears
     * mDeleteCb, and regroups. The regroup drops every image now flagged deleted.
     */
    private void deleteSelImgs() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                ImageStore.deleteSelImgs(getContext(),mDeleteProgressCb);
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mProgressDialog != null){
                            mProgressDialog.dismiss();
                            mProgressDialog = null;
                        }
                        if (mDeleteCb != null) {
                            mDeleteCb.run();
                            mDeleteCb = null;
                        }
                        updateList();
                    }
                });
            }
        }).start();
    }

    /**
     * Rebuilds the rows from the current ones without reading the disk. It first collects images
     * that are not deleted and whose encryption flag matches mIsEncryptedImg, in their current
     * order. It then walks them once, opening a title whenever an image's local midnight differs
     * from the previous one and packing the following same-day images into rows of up to
     * COLNUMBER. Existing order is kept, so days stay newest first if they were before.
     */
    private void updateList() {
        ArrayList<ImageStore.ImageInfo> imgs = new ArrayList<ImageStore.ImageInfo>();
        int size = mListItemInfos.size();
        for(int i=0; i<size; i++){
            ListItemInfo info = mListItemInfos.get(i);
            for(int j=0; j<info.thumbs.size(); j++){
                ThumbInfo thumbInfo = info.thumbs.get(j);

                // Keeps an image only when it is not deleted and its isEncrypted equals
                // mIsEncryptedImg. The two-branch test expresses exactly that equality.
                if(!thumbInfo.img.deleted
                && (mIsEncryptedImg && thumbInfo.img.isEncrypted
                || !mIsEncryptedImg && !thumbInfo.img.isEncrypted)
                ){
                    imgs.add(thumbInfo.img);
                }
            }
        }

        ArrayList<ListItemInfo> items = new ArrayList<ImagePage.ListItemInfo>();
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        ListItemInfo info = null;
        Date d = new Date();
        long dp = 0;

        int Y = calendar.get(Calendar.YEAR);
        int M = calendar.get(Calendar.MONTH);
        int D = calendar.get(Calendar.DATE);
        int count = 0;

        size = imgs.size();
        for(int i = 0; i < size; ){
            ImageInfo img = imgs.get(i);
            // lastModified is in seconds, hence the multiplication to milliseconds for Calendar
            // and Date.
            calendar.setTimeInMillis(img.lastModified * 1000L);
            int y = calendar.get(Calendar.YEAR);
            int m = calendar.get(Calendar.MONTH);
            int d2 = calendar.get(Calendar.DATE);
            int w = calendar.get(Calendar.DAY_OF_WEEK);

            // The deprecated Date setters work in the default time zone. Timestamps built from
            // whole seconds carry no milliseconds, so after zeroing hours, minutes and seconds,
            // getTime()/1000 is that day's local midnight in seconds. That value is the day key
            // compared with dp.
            d.setTime(img.lastModified * 1000L);
            d.setHours(0);
            d.setMinutes(0);
            d.setSeconds(0);

            // On a new day, the previous title receives the count gathered since it, a new title
            // is added, and count restarts at zero. continue re-enters the loop with i unchanged,
            // so the same image then opens the day's first icon row.
            if((d.getTime()/1000L) != dp){
                dp = (d.getTime()/1000L);

                if(info != null){
                    info.number = count + "";
                }

                info = new ListItemInfo();
                // dd is the day-of-month difference from today. With year and month matching, 0
                // gives the today label and 1 the yesterday label, each followed by the date and
                // weekday; for example, today the 15th and an image on the 14th gives dd 1. Any
                // other day uses the formatted date as title and the weekday alone as subtitle.
                int dd = D - d2;
                d.setTime(img.lastModified * 1000L);
                if(y == Y && m == M && dd < 2 && dd >= 0){
                    info.title = DAYS[dd];
                    info.title2 = df.format(d);
                    info.title2 += "(" + WEEKS[w] + ")";
                }
                else{
                    info.title = df.format(d);
                    info.title2 = "(" + WEEKS[w] + ")";
                }
                info.type = ListItemInfo.TYPE_TITLE;
                items.add(info);
                count = 0;
                continue;
            }


            ListItemInfo info2 = new ListItemInfo();
            info2.type = ListItemInfo.TYPE_ICON;

            // A row is added only if it took at least one image, so no empty icon row is ever
            // created.
            int iPre = i;
            for(int j = 0; j < COLNUMBER; j++){
                if(i < size){
                    img = imgs.get(i);

                    d.setTime(img.lastModified * 1000L);
                    d.setHours(0);
                    d.setMinutes(0);
                    d.setSeconds(0);
                    // Ends the row at a day boundary without consuming the image, so the next
                    // outer pass opens a title for it. For example, 6 images on one day and 1 on
                    // the next give title, 4, 2, title, 1.
                    if((d.getTime()/1000L) != dp) break;

                    ThumbInfo thumbInfo = new ThumbInfo();
                    thumbInfo.img = img;
                    info2.thumbs.add(thumbInfo);

                    ++count;
                    ++i;
                }
                else{
                    break;
                }
            }

            if(i > iPre) items.add(info2);
        }

        // The last day's count is set here because no later day change triggers it.
        if(info != null){
            info.number = count + "";
        }


        // Installs the new rows in one assignment and refreshes the adapter. The new rows contain
        // new ThumbInfo objects, so existing cache entries no longer match and bitmaps are queued
        // again.
        mListItemInfos = items;
        mAdapter.notifyDataSetChanged();
        getImageSize();
    }


    // 按天分组，生成标题行和图片行
    private ArrayList<ListItemInfo> loadFileListProc(ArrayList<ImageInfo> imgs) {
        // Returns null for a null list. Otherwise it puts images into per-day buckets, using a
        // HashMap for lookup and a list to keep the buckets in first-seen order. It sorts the
        // buckets, then emits one title row per day carrying that day's image count, followed by
        // icon rows of up to COLNUMBER images.
        if(imgs != null){
            ArrayList<ListItemInfo> items = new ArrayList<ImagePage.ListItemInfo>();

            ImageInfo[] aimgs = imgs.toArray(new ImageInfo[imgs.size()]);
            ArrayList<ArrayList<ImageInfo>>groups = new ArrayList<ArrayList<ImageInfo>>();
            HashMap<Long, ArrayList<ImageInfo>> maps = new HashMap<Long, ArrayList<ImageInfo>>();
            Date d = new Date();
            for(ImageInfo imgInfo:aimgs){
                d.setTime(imgInfo.lastModified * 1000L);
                d.setHours(0);
                d.setMinutes(0);
                d.setSeconds(0);
                // The key is local midnight in milliseconds, so every image from one calendar day
                // lands in the same bucket.
                long date = d.getTime();
                ArrayList<ImageInfo> group = maps.get(date);
                if(group == null){
                    group = new ArrayList<ImageInfo>();
                    maps.put(date, group);
                    groups.add(group);
                }
                group.add(imgInfo);
            }
            // Orders days by the lastModified of each bucket's first image, larger first, so the
            // newest day leads. Images within a day keep their input order. A bucket is created
            // only together with its first image, so the size guard never sees an empty one.
            Collections.sort(groups, new Comparator<ArrayList<ImageInfo>>() {
                @Override
                public int compare(ArrayList<ImageInfo> object1, ArrayList<ImageInfo> object2) {
                    if(object1.size() > 0 && object2.size() > 0){
                        return object1.get(0).lastModified < object2.get(0).lastModified ? 1 : -1;
                    }
                    return 0;
                }
            });

            Calendar calendar = Calendar.getInstance();
            int Y = calendar.get(Calendar.YEAR);
            int M = calendar.get(Calendar.MONTH);
            int D = calendar.get(Calendar.DATE);
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
            for(ArrayList<ImageInfo> g:groups){//以每天的照片为单位
                if(g != null){
                    int size = g.size();
                    if(size > 0){
                        // The bucket's first image stands for the whole day in the title, since
                        // every image in the bucket shares that local date.
                        long t = g.get(0).lastModified * 1000L;
                        calendar.setTimeInMillis(t);
                        int y = calendar.get(Calendar.YEAR);
                        int m = calendar.get(Calendar.MONTH);
                        int d2 = calendar.get(Calendar.DATE);
                        int w = calendar.get(Calendar.DAY_OF_WEEK);

                        //第一个标题栏
                        ListItemInfo info = new ListItemInfo();
                        int dd = D - d2;
                        d.setTime(t);
                        if(y == Y && m == M && dd < 2 && dd >= 0){
                            info.title = DAYS[dd];
                            info.title2 = df.format(d);
                            info.title2 += "(" + WEEKS[w] + ")";
                        }
                        else{
                            info.title = df.format(d);
                            info.title2 = "(" + WEEKS[w] + ")";
                        }
                        // The day's total image count, stored as text. The title row shows it with
                        // a counting suffix unless the select-all button is showing.
                        info.number = size+"";
                        info.type = ListItemInfo.TYPE_TITLE;
                        items.add(info);


                        //图片
                        for(int i = 0; i < size; ){
                            // The outer loop always opens a row, and the inner loop fills it with
                            // up to COLNUMBER images. A day of 9 images yields rows of 4, 4 and 1.
                            ListItemInfo info2 = new ListItemInfo();
                            info2.type = ListItemInfo.TYPE_ICON;
                            items.add(info2);
                            for(int j = 0; j < COLNUMBER; j++){
                                if(i < size){
                                    ThumbInfo info3 = new ThumbInfo();
                                    info3.img = g.get(i);
                                    info2.thumbs.add(info3);
                                    ++i;
                                }
                            }
                        }
                    }
                }
            }
            return items;
        }

        return null;
    }

    /**
     * Same grouping as the list overload, but the images come from ImageStore.getImages for the
     * folders, encryption kind and sizeLimit. When filter is set, any image for which
     * JniUtils.imgFilter returns true is dropped before grouping. Returns null when ImageStore
     * returns null. It runs on loadFiles' worker thread.
     */
    private ArrayList<ListItemInfo> loadFileListProc(String[] folders, boolean isEncryptedImg, int sizeLimit, boolean filter) {
        ArrayList<ImageStore.ImageInfo> imgs = ImageStore.getImages(getContext(), folders, isEncryptedImg, sizeLimit);
        if(imgs != null){
            ArrayList<ListItemInfo> items = new ArrayList<ImagePage.ListItemInfo>();

            ImageInfo[] aimgs = imgs.toArray(new ImageInfo[imgs.size()]);
            ArrayList<ArrayList<ImageInfo>>groups = new ArrayList<ArrayList<ImageInfo>>();
            HashMap<Long, ArrayList<ImageInfo>> maps = new HashMap<Long, ArrayList<ImageInfo>>();
            Date d = new Date();
            for(ImageInfo imgInfo:aimgs){
                //按需过滤图片
                if (filter && JniUtils.imgFilter(imgInfo.image)) {
                    continue;
                }

                d.setTime(imgInfo.lastModified * 1000L);
                d.setHours(0);
                d.setMinutes(0);
                d.setSeconds(0);
                long date = d.getTime();
                ArrayList<ImageInfo> group = maps.get(date);
                if(group == null){
                    group = new ArrayList<ImageInfo>();
                    maps.put(date, group);
                    groups.add(group);
                }
                group.add(imgInfo);
            }
            Collections.sort(groups, new Comparator<ArrayList<ImageInfo>>() {
                @Override
                public int compare(ArrayList<ImageInfo> object1, ArrayList<ImageInfo> object2) {
                    if(object1.size() > 0 && object2.size() > 0){
                        return object1.get(0).lastModified < object2.get(0).lastModified ? 1 : -1;
                    }
                    return 0;
                }
            });

            Calendar calendar = Calendar.getInstance();
            int Y = calendar.get(Calendar.YEAR);
            int M = calendar.get(Calendar.MONTH);
            int D = calendar.get(Calendar.DATE);
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
            for(ArrayList<ImageInfo> g:groups){//以每天的照片为单位
                if(g != null){
                    int size = g.size();
                    if(size > 0){
                        long t = g.get(0).lastModified * 1000L;
                        calendar.setTimeInMillis(t);
                        int y = calendar.get(Calendar.YEAR);
                        int m = calendar.get(Calendar.MONTH);
                        int d2 = calendar.get(Calendar.DATE);
                        int w = calendar.get(Calendar.DAY_OF_WEEK);

                        //第一个标题栏
                        ListItemInfo info = new ListItemInfo();
                        int dd = D - d2;
                        d.setTime(t);
                        if(y == Y && m == M && dd < 2 && dd >= 0){
                            info.title = DAYS[dd];
                            info.title2 = df.format(d);
                            info.title2 += "(" + WEEKS[w] + ")";
                        }
                        else{
                            info.title = df.format(d);
                            info.title2 = "(" + WEEKS[w] + ")";
                        }
                        info.type = ListItemInfo.TYPE_TITLE;

                        info.number = size+"";
                        items.add(info);


                        //图片
                        for(int i = 0; i < size; ){
                            ListItemInfo info2 = new ListItemInfo();
                            info2.type = ListItemInfo.TYPE_ICON;
                            items.add(info2);
                            for(int j = 0; j < COLNUMBER; j++){
                                if(i < size){
                                    ThumbInfo info3 = new ThumbInfo();
                                    info3.img = g.get(i);
                                    info2.thumbs.add(info3);
                                    ++i;
                                }
                            }
                        }
                    }
                }
            }
            return items;
        }

        return null;
    }


    /**
     * Sizes the cache to the rows that fit on screen plus one, times the column count. For
     * example, height 1920 with ITEM_SIZE 262 gives (7 + 1) * 4 = 32 entries. A zero width or
     * height leaves the previous value.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);
        if(w > 0 && h > 0)
        {
            mCacheSize = (h / ITEM_SIZE + 1) * COLNUMBER;
        }
    }

    private int mCounter = 0;
    /**
     * Called from setItemInfo on the UI thread. It returns the bitmap of an entry for this exact
     * ThumbInfo once that entry is marked loaded. An encrypted image while ImageEncrypt is not
     * verified gets the lock drawable and no cache entry. Otherwise it queues a new unloaded
     * entry, starts the loader and returns null, which blanks the slot until updateItemBitmap
     * fills it.
     */
    private Bitmap getItemBitmap(ThumbItem item, ThumbInfo info) {
        Bitmap bitmap = null;
        synchronized(mCacheImages) {
            int count = mCacheImages.size();

            for (int i = 0; i < count; i++) {
                CacheImage cache = mCacheImages.get(i);
                if (cache.thumbInfo == info && cache.loaded) {
                    bitmap = cache.bmp;
                    return bitmap;
                }
            }

            if (info.img.isEncrypted && !ImageEncrypt.isVerified()) {
                bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.lock);
            } else {
                // Eviction removes index 0, the earliest added entry, and drops its bitmap
                // reference. This makes the cache first-in, first-out rather than ordered by use.
                if (mCacheImages.size() >= mCacheSize) {
                    mCacheImages.get(0).bmp = null;
                    mCacheImages.remove(0);
                }
                // Positions the loader's round-robin counter toward the newest entries. With 30
                // entries and 16 visible thumbs, mCounter becomes 14, and the loader's next
                // increment looks at index 15. A negative result is clamped to 0.
                mCounter = mCacheImages.size() - getItemCount();
                if (mCounter < 0) {
                    mCounter = 0;
                }

                CacheImage cache = new CacheImage();
                cache.thumbInfo = info;
                mCacheImages.add(cache);
                startLoader();

                // The fast loader serves only entries whose image already has bytes. It starts
                // only while mNeedFastLoad is set, which the main loader sets when it takes an
                // image without bytes.
                if (info.img.bytes != null && mNeedFastLoad) {
                    startFastLoader();
                }
            }
        }
        return bitmap;
    }

    /**
     * Estimates visible thumbnails as visible rows times COLNUMBER; rows 3 to 8 visible give 6 * 4
     * = 24. Title rows are counted as if they held thumbs. 15 is used when the computed row count
     * is zero.
     */
    private int getItemCount() {
        int s = mListView.getFirstVisiblePosition();
        int e = mListView.getLastVisiblePosition();
        int count = Math.abs(e - s + 1);
        if (count > 0) {
            count *= COLNUMBER;
        } else {
            count = 15;
        }
        return count;
    }

    /**
     * Guards against starting a second main loader. It is set before the thread starts and cleared
     * by that thread as it ends.
     */
    private boolean mStarted = false;
    private void startLoader() {
        if (!mStarted) {
            mStarted = true;
            new Thread(mLoadThumbRunnable).start();
        }
    }

    /**
     * Main loader. Under the cache lock, it exits if every entry is loaded; otherwise it advances
     * mCounter round-robin and picks that entry. Outside the lock, it marks an unloaded pick as
     * loaded before decoding, so neither loop picks it again, then decodes it with
     * ImageStore.getThumbnail and posts the bitmap. A pick that is already loaded just moves the
     * counter on. The loop ends when every entry is loaded or the page exits.
     */
    private Runnable mLoadThumbRunnable = new Runnable() {
        @Override
        public void run() {
            ThumbInfo thumbInfo = null;
            Bitmap bmp = null;
            mIdle = false;
            while(true) {
                CacheImage c;
                synchronized(mCacheImages) {
                    boolean finished = true;
                    int count = mCacheImages.size();
                    for (int i = 0; i < count; i++) {
                        CacheImage cache = mCacheImages.get(i);
                        if (!cache.loaded) {
                            finished = false;
                            break;
                        }
                    }
                    if (finished) {
                        break;
                    }

                    mCounter++;
                    // The list cannot be empty here, because an empty list counts as finished
                    // above, so the modulo never divides by zero.
                    mCounter = mCounter % mCacheImages.size();
                    c = mCacheImages.get(mCounter);
                }
                if (!c.loaded) {
                    c.loaded = true;
                    thumbInfo = c.thumbInfo;
                    // mNeedFastLoad follows the last image this loop took: true if it had no
                    // bytes, false otherwise. getItemBitmap starts the fast loader only while it
                    // is true.
                    if (thumbInfo.img.bytes == null) {
                        mNeedFastLoad = true;
                    } else {
                        mNeedFastLoad = false;
                    }
                    c.bmp = ImageStore.getThumbnail(getContext(), thumbInfo.img);
                    bmp = c.bmp;
                } else {
                    thumbInfo = null;
                    bmp = null;
                }

                if (thumbInfo != null) {
                    final ThumbInfo info = thumbInfo;
                    final Bitmap b = bmp;
                    // The bitmap is applied on the UI thread, and only to a row currently showing
                    // this ThumbInfo. If the row has scrolled away, a later bind finds the bitmap
                    // in the cache instead.
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (!mExited) {
                                updateItemBitmap(info, b);
                            }
                        }
                    });
                    try {
                        // A 1 ms pause after each decode gives other threads a turn between posts.
                        Thread.sleep(1);
                    } catch (InterruptedException e) {
                    }
                }

                if (mExited) {
                    break;
                }
            }
            // Cleared before idleProcess so that the check in idleProcess sees no main loader
            // running.
            mStarted = false;
            idleProcess();
        }
    };

    /**
     * Finds the attached row whose model holds this exact ThumbInfo and sets that slot's bitmap.
     * Row views are recycled, so matching by reference rather than by list position keeps a bitmap
     * out of a reused row that now shows another image.
     */
    private void updateItemBitmap(ThumbInfo thumbInfo, Bitmap bmp) {
        int count = mListView.getChildCount();
        for (int i = 0; i < count; i++) {
            ListItem listItem = (ListItem)mListView.getChildAt(i);
            ListItemInfo listItemInfo = listItem.getItemInfo();
            if (listItemInfo != null) {
                int find = -1;
                for (int j = 0; j < listItemInfo.thumbs.size(); j++) {
                    ThumbInfo thumbInfo2 = listItemInfo.thumbs.get(j);
                    if (thumbInfo2 == thumbInfo) {
                        find = j;
                        break;
                    }
                }
                if (find != -1) {
                    ThumbItem item = listItem.getThumbItem(find);
                    if (item != null) {
                        item.setImageBitmap(bmp);
                    }
                    break;
                }
            }
        }
    }

    private boolean mFastLoadStarted = false;
    private void startFastLoader() {
        if (!mFastLoadStarted) {
            mFastLoadStarted = true;
            new Thread(mFastLoadRunnable).start();
        }
    }

    /**
     * Fast loader. Each pass scans the cache in order for the first unloaded entry whose image
     * already has bytes and decodes it. c ends as the last entry examined, but it is only
     * processed when the scan stopped on it; otherwise finished stays true and the loop exits. It
     * also exits when the page closes.
     */
    private Runnable mFastLoadRunnable = new Runnable() {
        @Override
        public void run() {
            ThumbInfo thumbInfo = null;
            Bitmap bmp = null;
            mIdle = false;
            while(true) {
                CacheImage c = null;
                synchronized(mCacheImages) {
                    boolean finished = true;
                    int count = mCacheImages.size();
                    for (int i = 0; i < count; i++) {
                        CacheImage cache = mCacheImages.get(i);
                        c = cache;
                        if (!cache.loaded && cache.thumbInfo.img.bytes != null) {
                            finished = false;
                            break;
                        }
                    }
                    if (finished) {
                        break;
                    }
                }
                if (c == null) {
                    break;
                }
                // Marking the entry loaded before decoding keeps the main loader from choosing it
                // again. Until bmp is set, getItemBitmap returns null for it.
                if (!c.loaded) {
                    c.loaded = true;
                    thumbInfo = c.thumbInfo;
                    c.bmp = ImageStore.getThumbnail(getContext(), thumbInfo.img);
                    bmp = c.bmp;
                } else {
                    thumbInfo = null;
                    bmp = null;
                }

                if (thumbInfo != null) {
                    final ThumbInfo info = thumbInfo;
                    final Bitmap b = bmp;
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (!mExited) {
                                updateItemBitmap(info, b);
                            }
                        }
                    });
                    try {
                        Thread.sleep(1);
                    } catch (InterruptedException e) {
                    }
                }

                if (mExited) {
                    break;
                }
            }
            // Cleared before idleProcess so that the idle check sees this loop as finished.
            mFastLoadStarted = false;
            idleProcess();
        }
    };

    @Override
    public boolean onBack()
    {
        return false;
    }

    @Override
    public boolean onStop()
    {
        return false;
    }

    @Override
    public boolean onPause()
    {
        return false;
    }

    @Override
    public boolean onDestroy()
    {
        // Stops the loader, fast loader and cache loops at their next check, and turns pending
        // posted bitmap updates into no-ops.
        mExited = true;
        return false;
    }

    @Override
    public boolean onStart()
    {
        return false;
    }

    @Override
    public boolean onResume()
    {
        return false;
    }

    @Override
    public boolean onActivityResult_2(int requestCode, int resultCode, Intent data)
    {
        return false;
    }

    @Override
    public void onClose()
    {
        // Same effect as onDestroy. Unlike clear, it keeps the cache and leaves ImageStore alone.
        mExited = true;
    }

    @Override
    public boolean onActivityKeyDown(int keyCode, KeyEvent event)
    {
        return false;
    }

    @Override
    public boolean onActivityKeyUp(int keyCode, KeyEvent event)
    {
        return false;
    }

    @Override
    public void onRestore(){
    }

    /**
     * getItem and getItemId return fixed placeholder values. Each row comes from mListItemInfos by
     * position in getView.
     */
    class ImageAdapter extends BaseAdapter
    {
        @Override
        public int getCount()
        {
            return mListItemInfos.size();
        }

        @Override
        public Object getItem(int position)
        {
            return null;
        }

        @Override
        public long getItemId(int position)
        {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            // A single view class serves both row kinds: each ListItem can show either its title
            // bar or its four thumbnails. Any recycled view therefore fits any position, without
            // separate view types.
            if(convertView == null)
            {
                convertView = new ListItem(getContext());
            }

            ListItem item = (ListItem)convertView;
            item.showSelAllBtn(mMode == MODE_CHOOSE);
            item.setItemInfo(mListItemInfos.get(position));

            if(position == 0)
            {
                item.hideLine();
            }
            return convertView;
        }
    }

    /**
     * The cache and updateItemBitmap match on the identity of this wrapper, not of its image.
     * Rebuilding rows creates new wrappers, so older cache entries are no longer hit.
     */
    class ThumbInfo
    {
        public ImageInfo img;
    }

    /**
     * One list row. setItemInfo switches it between a day title bar and a row of four thumbnail
     * slots, and it forwards taps, long presses and select-all to the page's listeners.
     */
    private class ListItem extends RelativeLayout
    {
        private TextView mTxNumber;
        private TextView mTxTitle;
        private TextView mTxTitle1;
        /**
         * Slot i shows the row's thumbs entry i, and slots beyond the row's thumb count are made
         * invisible.
         */
        private ThumbItem[] mThumbItems = new ThumbItem[4];
        private LinearLayout mIconGroup;
        private RelativeLayout mTitleBar;
        private IconButton mSelAllBtn;
        private ListItemInfo mItemInfo;

        /**
         * Select-all for this title's day. The first pass finds this title in mListItemInfos and
         * scans icon rows up to the next title; if any image is unselected, the target becomes
         * selected, otherwise deselected. The second pass applies that target to every image of
         * the day. The listener receives null because many images changed, and the whole list
         * rebinds.
         */
        private OnClickListener mOnClickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                int size = mListItemInfos.size();
                boolean selected = false; // 是否选中图片
                for (int i = 0; i < size; i++) {
                    ListItemInfo info = mListItemInfos.get(i);
                    if (info == mItemInfo) {
                        for (int j = i + 1; j < size; j++) {
                            ListItemInfo info2 = mListItemInfos.get(j);
                            if (info2.type == ListItemInfo.TYPE_TITLE) {
                                break;
                            } else {
                                if (!selected) {
                                    int size2 = info2.thumbs.size();
                                    for (int k = 0; k < size2; k++) {
                                        if (!info2.thumbs.get(k).img.selected) {
                                            selected = true;
                                            break;
                                        }
                                    }
                                } else {
                                    break;
                                }
                            }
                        }
                        break;
                    }
                }

                for (int i = 0; i < size; i++) {
                    ListItemInfo info = mListItemInfos.get(i);
                    if (info == mItemInfo) {
                        for (int j = i + 1; j < size; j++) {
                            ListItemInfo info2 = mListItemInfos.get(j);
                            if (info2.type == ListItemInfo.TYPE_TITLE) {
                                break;
                            } else {
                                int size2 = info2.thumbs.size();
                                for (int k = 0; k < size2; k++) {
                                    info2.thumbs.get(k).img.selected = selected;
                                }
                            }
                        }
                        break;
                    }
                }

                if (mOnImageSelectListener != null) {
                    mOnImageSelectListener.onSelected(null);
                }
                mAdapter.notifyDataSetChanged();
            }
        };

        /**
         * onLongClick returns false, so Android still delivers a click when the press is released.
         * This flag makes the click listener swallow that one click.
         */
        private boolean mIsLongClick = false;
        private OnLongClickListener mOnLongClickListener = new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mOnItemLongClickListener != null) {
                    mOnItemLongClickListener.onLongClick(v);
                }
                // A long press always selects and never toggles. The item long-click listener gets
                // the view first, and the select listener is not told.
                for (int i = 0; i < mThumbItems.length; i++) {
                    if (mThumbItems[i] == v) {
                        ThumbInfo item = mItemInfo.thumbs.get(i);
                        item.img.selected = true;
                        mThumbItems[i].setChecked(true);
                        break;
                    }
                }
                mIsLongClick = true;
                return false;
            }
        };

        private OnClickListener mOnItemClickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Consumes the flag and ignores the click that follows a long press.
                if (mIsLongClick) {
                    mIsLongClick = false;return;
                }
                if (mItemInfo != null) {
                    for (int i = 0; i < mThumbItems.length; i++) {
                        if (mThumbItems[i] == v) {
                            ThumbInfo item = mItemInfo.thumbs.get(i);

                            boolean handled = false;
                            // The pre-choose listener can claim the tap by returning true. The
                            // selection then stays unchanged and onSelected is not called.
                            if (mOnPreChooseImageListener != null) {
                                handled = mOnPreChooseImageListener.onPreChoose(new ImageStore.ImageInfo[]{item.img});
                            }

                            if (!handled) {
                                item.img.selected = !item.img.selected;
                                mThumbItems[i].setChecked(item.img.selected);

                                if (mOnImageSelectListener != null) {
                                    mOnImageSelectListener.onSelected(new ImageStore.ImageInfo[]{item.img});
                                }
                            }
                            return;
                        }
                    }
                }
            }
        };


        public ListItem(Context context, AttributeSet attrs) {
            super(context, attrs);
            initialize(context);
        }

        public ListItem(Context context) {
            super(context);
            initialize(context);
        }

        public ListItem(Context context, AttributeSet attrs, int defStyle) {
            super(context, attrs, defStyle);
            initialize(context);
        }


        /**
         * Each row built here also rewrites the page-wide ITEM_SIZE, which is why onSizeChanged
         * uses a size derived from the screen width rather than the starting 117.
         */
        public void initialize(Context context) {
            final int space = Utils.getRealPixel2(4);
            // For example, a 1080 px wide screen with space 8 gives 1080 / 4 - 8 = 262 px per
            // thumbnail.
            ITEM_SIZE = Utils.getScreenW() / COLNUMBER - space;

            {
                LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                params.addRule(CENTER_HORIZONTAL);
                params.topMargin = Utils.getRealPixel(space);
                params.bottomMargin = Utils.getRealPixel(space);
                mIconGroup = new LinearLayout(context);
                addView(mIconGroup, params);
            }

            {
                LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                params.topMargin = Utils.getRealPixel(20);
                params.bottomMargin = Utils.getRealPixel(10);
                mTitleBar = new RelativeLayout(context);
                addView(mTitleBar, params);
                mTitleBar.setVisibility(View.GONE);

                LayoutParams params2 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                params2.addRule(ALIGN_PARENT_BOTTOM);
                params2.bottomMargin = Utils.getRealPixel(10);
                mTxTitle = new TextView(context);
                mTitleBar.addView(mTxTitle, params2);
                mTxTitle.setTextSize(20);
                mTxTitle.setTextColor(0xffffffff);
                // The id lets mTxTitle1 sit to its right through RIGHT_OF 1; mTxTitle1 and
                // mTxTitle share mTitleBar as parent, where the rule is resolved.
                mTxTitle.setId(1);

                LayoutParams params3 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                params3.addRule(ALIGN_PARENT_BOTTOM);
                params3.addRule(RIGHT_OF, 1);
                params3.leftMargin = Utils.getRealPixel(5);
                params3.bottomMargin = Utils.getRealPixel(10);
                mTxTitle1 = new TextView(context);
                mTitleBar.addView(mTxTitle1, params3);
                mTxTitle1.setTextSize(14);
                mTxTitle1.setTextColor(0xff797980);


                LayoutParams params4 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                params4.addRule(ALIGN_PARENT_BOTTOM);
                params4.addRule(ALIGN_PARENT_RIGHT);
                params4.rightMargin = Utils.getRealPixel(5);
                params4.bottomMargin = Utils.getRealPixel(10);
                mTxNumber = new TextView(context);
                mTitleBar.addView(mTxNumber, params4);
                mTxNumber.setTextSize(14);
                mTxNumber.setTextColor(0xff797980);

                LayoutParams params5 = new LayoutParams(LayoutParams.WRAP_CONTENT, Utils.getRealPixel(50));
                params5.addRule(ALIGN_PARENT_BOTTOM);
                params5.addRule(ALIGN_PARENT_RIGHT);
                params5.rightMargin = Utils.getRealPixel(5);
                params5.bottomMargin = Utils.getRealPixel(10);
                // The select-all button shares the bottom-right corner with mTxNumber.
                // showSelAllBtn always shows one and hides the other, so they never overlap on
                // screen.
                mSelAllBtn = new IconButton(context);
                mSelAllBtn.setButtonImage(R.drawable.main_sel_all_normal, R.drawable.main_sel_all_hover);
                mTitleBar.addView(mSelAllBtn, params5);
                mSelAllBtn.setOnClickListener(mOnClickListener);
                mSelAllBtn.setVisibility(View.GONE);
            }

            for (int i = 0; i < mThumbItems.length; i++) {
                LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(ITEM_SIZE, ITEM_SIZE);
                // Equal weights share the row width among the four slots. The first slot gets half
                // a gap on its left and the others a full gap.
                lparams.weight = 1.0f;
                if(i != 0) {
                    lparams.leftMargin = Utils.getRealPixel(space);
                } else {
                    lparams.leftMargin = space / 2;
                }

                ThumbItem item = new ThumbItem(context);
                mIconGroup.addView(item, lparams);
                item.setOnClickListener(mOnItemClickListener);
                item.setLongClickable(true);
                item.setOnLongClickListener(mOnLongClickListener);
                mThumbItems[i] = item;
            }
        }

        public void hideLine() {
        }

        public ListItemInfo getItemInfo() {
            return mItemInfo;
        }

        /**
         * Toggles between the select-all button and the image count in the same corner.
         */
        public void showSelAllBtn(boolean bShow) {
            mSelAllBtn.setVisibility(bShow ? View.VISIBLE : View.GONE);
            mTxNumber.setVisibility(bShow ? View.GONE : View.VISIBLE);
        }

        /**
         * Runs on every bind, so it must reset everything a recycled view may carry over. Icon
         * rows hide the title bar and rebind or hide every slot. Title rows hide the thumbnail
         * group and set the texts.
         */
        public void setItemInfo(ListItemInfo info) {
            mItemInfo = info;
            if (info.type == ListItemInfo.TYPE_ICON) {
                mTitleBar.setVisibility(View.GONE);
                mIconGroup.setVisibility(View.VISIBLE);
                for (int i = 0; i < mThumbItems.length; i++) {
                    ThumbItem item = mThumbItems[i];
                    if ( i < info.thumbs.size()) {
                        ThumbInfo thumbInfo = info.thumbs.get(i);
                        // While the thumbnail is still queued, getItemBitmap returns null, which
                        // clears any bitmap left from this view's previous row.
                        item.setImageBitmap(getItemBitmap(item, thumbInfo));
                        item.setChecked(thumbInfo.img.selected);
                        item.showVideoIcon(thumbInfo.img.isVideo);
                        item.setVisibility(View.VISIBLE);
                    } else {
                        item.setVisibility(View.INVISIBLE);
                    }
                }
            } else if (info.type == ListItemInfo.TYPE_TITLE) {
                mTitleBar.setVisibility(View.VISIBLE);
                mIconGroup.setVisibility(View.GONE);
                mTxTitle.setText(info.title);
                // The count text gets a counting suffix after the number.
                mTxNumber.setText(info.number + "张");
                if(info.title2 != null) {
                    mTxTitle1.setText(info.title2);
                }
            }
        }

        /**
         * Returns null for an index outside the four slots; setSelected and updateItemBitmap both
         * check for that.
         */
        public ThumbItem getThumbItem(int index) {
            if (index >= 0 && index < mThumbItems.length) {
                return mThumbItems[index];
            }
            return null;
        }
    }

    /**
     * One thumbnail cell: a centre-cropped image, an optional video marker over it, and a check
     * icon in the bottom-right corner.
     */
    private class ThumbItem extends RelativeLayout
    {
        private ImageView mImage;
        private ImageView mIvSelected;
        private ImageView mVideoIcon;

        public ThumbItem(Context context, AttributeSet attrs)
        {
            super(context, attrs);
            initialize(context);
        }

        public ThumbItem(Context context)
        {
            super(context);
            initialize(context);
        }

        public ThumbItem(Context context, AttributeSet attrs, int defStyle)
        {
            super(context, attrs, defStyle);
            initialize(context);
        }

        public void initialize(Context context)
        {
            // Solid background shown while no bitmap is set yet.
            setBackgroundColor(0xff2d343b);
            {
                LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
                params.addRule(CENTER_IN_PARENT);
                mImage = new ImageView(context);
                mImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                addView(mImage, params);
                mImage.setId(1);
            }

            {
                LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                params.addRule(CENTER_IN_PARENT);
                mVideoIcon = new ImageView(context);
                mVideoIcon.setScaleType(ImageView.ScaleType.CENTER_CROP);
                addView(mVideoIcon, params);
                mVideoIcon.setId(3);
            }

            {
                LayoutParams lparams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                lparams.addRule(ALIGN_PARENT_BOTTOM);
                lparams.addRule(ALIGN_PARENT_RIGHT);
                mIvSelected = new ImageView(context);
                addView(mIvSelected, lparams);
                mIvSelected.setImageResource(R.drawable.main_selected_icon);
                mIvSelected.setClickable(false);
                mIvSelected.setVisibility(View.GONE);
                mIvSelected.setId(2);
            }
        }

        /**
         * With show false the bitmap is cleared rather than the view hidden, so a recycled slot
         * loses any earlier video marker.
         */
        public void showVideoIcon(boolean show) {
            if(show) {
                mVideoIcon.setImageBitmap(mBmpVIcon);
            } else {
                mVideoIcon.setImageBitmap(null);
            }
        }

        public void setImageBitmap(Bitmap bmp) {
            mImage.setImageBitmap(bmp);
        }

        /**
         * Only the check icon's visibility changes; the image's selected flag is set by the
         * callers.
         */
        public void setChecked(boolean checked) {
            mIvSelected.setVisibility(checked ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Receives the images whose selection a tap toggled, or null after a select-all change.
     */
    public interface OnImageSelectListener {
        public void onSelected(ImageStore.ImageInfo[] imgs);
    }

    /**
     * Returning true claims the tap and skips the default toggle.
     */
    public interface OnPreChooseImageListener {
        public boolean onPreChoose(ImageStore.ImageInfo[] imgs);
    }

    /**
     * Called on a long press before the pressed slot is marked selected.
     */
    public interface OnItemLongClickListener {
        public void onLongClick(View view);
    }

    /**
     * Receives the total number of thumbs in the current row model.
     */
    public interface OnGetImageSizeListener {
        public void onGetImageSize(int size);
    }

    /**
     * A title row uses title, title2 and number and leaves thumbs empty. An icon row uses only
     * thumbs, holding up to COLNUMBER entries.
     */
    static class ListItemInfo
    {
        public static final int TYPE_ICON = 1;
        public static final int TYPE_TITLE = 2;

        public String title;
        public String number;
        public ArrayList<ImagePage.ThumbInfo> thumbs = new ArrayList<ImagePage.ThumbInfo>();
        public int type = TYPE_ICON;

        public String title2;
    }

    private class ProgressRunnable implements Runnable {

        public String msg;

        @Override
        public void run() {
            // Skips the update when no message has been set or the dialog has already been
            // dismissed.
            if(msg != null && mProgressDialog != null) {
                mProgressDialog.setMessage(msg);
            }
        }

    }

    /**
     * Shared by the UI thread and both loaders. Every read or change of the list is made while
     * holding its lock. Entries stay in insertion order, which eviction and the loader's
     * round-robin position rely on.
     */
    private ArrayList<CacheImage> mCacheImages = new ArrayList<CacheImage>();
    /**
     * Set by the main loader and read by getItemBitmap to decide whether to start the fast loader.
     */
    private boolean mNeedFastLoad = false;

    /**
     * loaded turns true when a loader claims the entry, before decoding ends. An entry that is
     * loaded but has a null bmp is still being decoded, and getItemBitmap returns that null.
     */
    private class CacheImage {
        public ThumbInfo thumbInfo;
        public Bitmap bmp = null;
        public boolean loaded = false;
    }

    /**
     * Idle pre-caching. Starting at the last visible row and wrapping around, it calls
     * ImageStore.makeCacheBitmap for each image that still has no bytes, one row per pass. It
     * stops when the page exits or idleness ends. After every row has been visited once,
     * mCachedAll blocks all later runs.
     */
    private Runnable mLoadCacheRunnable = new Runnable() {
        @Override
        public void run() {
            int pos = mLastVisiblePosition;
            int c = 0;
            while (true) {
                // pos is checked against the current size because the rows can be replaced while
                // this runs; an out-of-range pos simply skips that pass.
                if (pos >= 0 && pos < mListItemInfos.size()) {
                    ListItemInfo info = mListItemInfos.get(pos);
                    ArrayList<ThumbInfo> thumbs = info.thumbs;
                    for (int j = 0; j < thumbs.size(); j++) {
                        ThumbInfo thumb = thumbs.get(j);
                        if (thumb.img.bytes == null) {
                            ImageStore.makeCacheBitmap(getContext(), thumb.img);
                        }
                        if (mExited || !mIdle) {
                            break;
                        }
                    }
                }
                ++c;
                // c counts rows visited. With 50 rows starting at 20, it visits 20 through 49,
                // then 0 through 19, and sets mCachedAll after the 50th. With no rows, it ends
                // before the modulo could divide by zero.
                if (c >= mListItemInfos.size()) {
                    mCachedAll = true;
                    break;
                }
                pos = (pos + 1) % mListItemInfos.size();

                if (mExited || !mIdle) {
                    break;
                }
                try {
                    Thread.sleep(1);
                } catch (InterruptedException e) {
                }
            }
            mCacheStarted = false;
        }
    };

    private int mLastVisiblePosition = 0;
    private boolean mCachedAll = false;
    private boolean mCacheStarted = false;
    /**
     * Starts at most one cache thread, and none at all once every row has been cached.
     */
    private void startCacheProc() {
        if (!mCacheStarted && !mCachedAll) {
            mCacheStarted = true;
            new Thread(mLoadCacheRunnable).start();
        }
    }

    /**
     * Runs when scrolling settles and when either loader ends. It starts caching only if neither
     * loader runs, the page is open and the list is idle, and it records the last visible row as
     * the starting point.
     */
    private void idleProcess() {
        if (!mStarted && !mFastLoadStarted && !mExited && !mIsScrolling) {
            mIdle = true;
            mLastVisiblePosition = mListView.getLastVisiblePosition();
            startCacheProc();
        }
    }

}
