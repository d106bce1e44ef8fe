/*
 * Shows a set of photos, each clipped to one polygon of a template whose vertex coordinates are
 * fractions of the view size, and lets the user pan, pinch-zoom, rotate, mirror and swap them by
 * touch. setImages and setTemplate pair image i with polygon i. Once onSizeChanged supplies the
 * view rect, init decodes a small working bitmap per cell on a worker thread, fits it to cover the
 * polygon's bounding box, then renders a sharper masked cell per index into mCachedBitmaps. onDraw
 * layers the background colour, background bitmap, cells, outlines and foreground. createBitmap
 * renders the same layout at an output size. mCachedBitmaps is shared between the UI thread and
 * workers and is locked on itself for writes.
 */
package cn.garmevio.puzzles;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.Region;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;

import cn.garmevio.PocoAlbumS.PLog;
import cn.garmevio.PocoAlbumS.RotationImg;
import cn.garmevio.PocoAlbumS.Utils;
import cn.garmevio.utils.JniUtils;

import java.util.ArrayList;

public class PolygonPuzzlesView extends View {
    /**
     * onStart and onFinish are posted to the main looper at the start and end of each threaded
     * reload started by init(true).
     */
    public interface OnInitializeListener {
        public void onStart();
        public void onFinish();
    }

    /**
     * Receives the hit-tested cell index when a touch ends as a tap, or -1 when the tap misses
     * every cell; setTemplate also sends -1 when it clears an existing selection.
     */
    public interface OnItemClickListener {
        public void onClick(int index);
    }

    /**
     * Per-cell state. polygonPts holds vertices as fractions of width and height, which makePts
     * turns into pixels. bmp is the low-resolution working copy with img.rotation and the mirror
     * already applied. The placement fields are in view pixels and are relative to the polygon's
     * bounding box.
     */
    private class PolygonImageInfo {
        RotationImg img;
        PointF[] polygonPts;
        Bitmap bmp;
        /**
         * Position of the scaled image's top-left corner relative to the bounding box's top-left,
         * in view pixels; usually zero or negative after fitting. createBitmap rescales these
         * values by the output/view ratio.
         */
        int xOffset = 0;
        int yOffset = 0;
        /**
         * Gesture rotation in degrees, applied about the placed image's centre by cutBitmap. It is
         * kept separate from img.rotation, which is baked into bmp, and is reset to 0 whenever the
         * cell is refitted.
         */
        int rotation = 0;
        /**
         * Factor from bmp pixels to view pixels. cacheBigBitmap and createBitmap derive the
         * on-screen size of the image as scale times the bmp size, then match their larger decodes
         * to it.
         */
        float scale = 1;
        /**
         * Lower bound for scale, set by the fit step to 30 view pixels of width divided by the bmp
         * width; for example, a 400 px wide bmp gives 0.075.
         */
        float minScale = 0.1f;
        boolean xinvert = false;
    }

    private PolygonTemplate mTemplate;
    /**
     * One entry per image, indexed like the template polygons. Entries without polygonPts, such as
     * images beyond the template's polygon count, are skipped by drawing, hit testing and caching.
     */
    private PolygonImageInfo[] mPolygonImageInfos;
    /**
     * View bounds, set in onSizeChanged and null before the first layout; setImages and
     * setTemplate only start a reload once it exists.
     */
    private Rect mRect;
    /**
     * Background and foreground bitmaps decoded for the view, at most the view's longer side wide,
     * drawn stretched to mRect.
     */
    private Bitmap mBmpBg;
    private Bitmap mBmpFg;
    /**
     * Template resource objects last decoded into mBmpBg and mBmpFg, compared by reference so the
     * same resource is not decoded twice. They are Objects because the template holds an Integer
     * resource id or a String path, depending on restype.
     */
    private Object mLastBg;
    private Object mLastFg;
    /**
     * Cell outlined as selected, or -1 for none.
     */
    private int mSelectedIndex = -1;

    /**
     * Masked, bounding-box-sized cell images keyed by cell index. They are written by
     * cacheBigBitmap on worker threads and by onDraw on the UI thread, with writes synchronized on
     * this object.
     */
    private SparseArray<Bitmap> mCachedBitmaps = new SparseArray<Bitmap>();
    /**
     * Index whose cache entry was last replaced by a high-resolution render. Whenever a cell's
     * placement or image changes, this is set to -1 so that onDraw stops trusting the cache for
     * the focused cell and re-cuts it live.
     */
    private int mUpdatingBigThumbIndex = -1;
    /**
     * True while createBitmap runs; onDraw draws nothing, and cacheBigBitmap drops its result
     * instead of caching it.
     */
    private boolean mCreating = false;
    /**
     * Cleared while cells are being decoded and fitted; onDraw and touch handling do nothing until
     * it is set again.
     */
    private boolean mInitailized = false;
    /**
     * Cap on the long side of each high-resolution cell render in cacheBigBitmap; default 640.
     */
    private int mOutputSize = 640;

    /**
     * Cell under the first finger at ACTION_DOWN, which receives pan and pinch changes; -1 if the
     * finger landed outside all cells.
     */
    private int mFocusedIndex = -1;
    /**
     * Cell currently under a single dragging finger other than the focused one; it is outlined and
     * the foreground is half-transparent while it is set.
     */
    private int mSwapDestIndex = -1;
    /**
     * Created on the thread that constructs the view, so delayed runnables run on that thread's
     * looper.
     */
    private Handler mHandler = new Handler();
    /**
     * Single slot read by mLoadBigThumbRunnable, so only the latest delayed request's index is
     * rendered.
     */
    private int mBigThumbIndex = 0;
    private Runnable mLoadBigThumbRunnable = new Runnable() {
        @Override
        public void run() {
            loadBigThumb(mBigThumbIndex);
        }
    };
    private OnInitializeListener mOnInitializeListener;
    private OnItemClickListener mOnItemClickListener;
    /**
     * Lock that makes reload threads from init(true) run one after another, so two reloads never
     * decode or refit cells at the same time.
     */
    private Object mInitSyncObj = new Object();

    private Paint mPaint = new Paint();
    private PaintFlagsDrawFilter mDrawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    /**
     * Snapshot taken when a drag or pinch starts. Each later move computes offsets, scale and
     * rotation from this snapshot instead of adding increments, so integer rounding does not build
     * up over a gesture.
     */
    private int mPreX = 0;
    private int mPreY = 0;
    private int mPreOffsetX;
    private int mPreOffsetY;
    private int mPreOffset = 0;
    private int mPreW;
    private int mPreH;
    private float mPreScale = 0;
    private float mPreAngle;
    private int mPreRotation;


    /**
     * mInflating and mMoving mark that a pinch or a one-finger drag has taken its snapshot. mDown
     * stays true from ACTION_DOWN until the touch becomes a drag or pinch, so that the release
     * counts as a tap.
     */
    private boolean mInflating = false;
    private boolean mMoving = false;
    private boolean mDown = false;

    /**
     * Each constructor makes the view clickable and asks Utils to switch it to a software layer by
     * layer-type name.
     */
    public PolygonPuzzlesView(Context context) {
        super(context);
        setClickable(true);
        Utils.setLayerType(this, "LAYER_TYPE_SOFTWARE");
    }

    public PolygonPuzzlesView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        Utils.setLayerType(this, "LAYER_TYPE_SOFTWARE");
    }

    public PolygonPuzzlesView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setClickable(true);
        Utils.setLayerType(this, "LAYER_TYPE_SOFTWARE");
    }

    /**
     * Builds fresh cell state for each image and resets focus and selection without notifying the
     * listener; a null array is ignored. If the view is already sized, it reloads everything on a
     * worker thread; otherwise onSizeChanged starts the reload later.
     */
    public void setImages(RotationImg[] images) {
        if(images != null) {
            mFocusedIndex = -1;
            mSelectedIndex = -1;

            // The context must be an Activity, or this cast throws ClassCastException.
            Activity activity = (Activity)getContext();
            Display dis = activity.getWindowManager().getDefaultDisplay();
            int h = dis.getHeight();
            int w = dis.getWidth();
            int limit = w > h ? h : h;
            mPolygonImageInfos = new PolygonImageInfo[images.length];
            for(int i = 0; i < images.length; i++) {
                PolygonImageInfo polygonInfo = new PolygonImageInfo();
                polygonInfo.img = images[i];
                // Without a template, or for images beyond the template's polygon count,
                // polygonPts stays null and the image is not shown.
                if(mTemplate != null && i < mTemplate.polygons.size()) {
                    polygonInfo.polygonPts = mTemplate.polygons.get(i);
                }
                mPolygonImageInfos[i] = polygonInfo;
            }
            if(mRect != null) {
                init(true);
            }
        }
    }

    /**
     * Returns the images in current cell order, so swaps and replacements are reflected; null
     * before setImages.
     */
    public RotationImg[] getImages() {
        if(mPolygonImageInfos != null) {
            RotationImg[] imgs = new RotationImg[mPolygonImageInfos.length];
            for(int i = 0; i < mPolygonImageInfos.length; i++) {
                imgs[i] = mPolygonImageInfos[i].img;
            }
            return imgs;
        }
        return null;
    }

    public void setInitializeListener(OnInitializeListener l) {
        mOnInitializeListener = l;
    }

    public void setOnItemClickListener(OnItemClickListener l) {
        mOnItemClickListener = l;
    }

    /**
     * Replaces the template and drops focus, clearing any selection and sending -1 to the click
     * listener. With init false only mTemplate changes: cells keep their old polygons and bitmaps
     * until a later setImages or size change, though onDraw already uses the new background
     * colour.
     */
    public void setTemplate(PolygonTemplate templateInfo, boolean init) {
        if(templateInfo != null) {
            mFocusedIndex = -1;
            if(mSelectedIndex != -1) {
                mSelectedIndex = -1;
                if(mOnItemClickListener != null) {
                    mOnItemClickListener.onClick(mSelectedIndex);
                }
            }

            mTemplate = templateInfo;
            if(mPolygonImageInfos != null && init) {
                for(int i = 0; i < mPolygonImageInfos.length; i++) {
                    PolygonImageInfo polygonInfo = mPolygonImageInfos[i];
                    // Cells beyond the new template's polygon count keep whatever polygon they
                    // had.
                    if(polygonInfo != null && i < mTemplate.polygons.size()) {
                        polygonInfo.polygonPts = mTemplate.polygons.get(i);
                    }
                }
                if(mRect != null) {
                    init(true);
                }
            }
        }
    }

    /**
     * Returns the cell's polygon bounding box in view pixels. It returns null for a bad index, an
     * unsized view, a cell without a polygon, or a polygon with zero width or height.
     */
    public Rect getBound(int index) {
        if(mPolygonImageInfos != null && mRect != null && index >= 0 && index < mPolygonImageInfos.length) {
            PolygonImageInfo polygonInfo = mPolygonImageInfos[index];
            if (polygonInfo != null && polygonInfo.polygonPts != null) {
                Point[] pts = makePts(polygonInfo.polygonPts, mRect.width(), mRect.height());
                return ptsToRect(pts);
            }
        }
        return null;
    }

    /**
     * Expects setImages to have run, since the index check reads the array length. Adding 90 to
     * img.rotation changes the shared RotationImg itself, so getImages reports it; 270 becomes
     * 360, which the modulo checks treat as no rotation. The cell is then re-decoded and refitted,
     * dropping pan and zoom, and a sharper render starts in the background.
     */
    public void rotateImage(int index) {
        if(index >= 0 && index < mPolygonImageInfos.length) {
            PolygonImageInfo polygonInfo = mPolygonImageInfos[index];
            if(polygonInfo != null) {
                mUpdatingBigThumbIndex = -1;
                polygonInfo.img.rotation += 90;
                polygonInfo.rotation = 0;
                initPolygonImageInfo(polygonInfo, true);
                invalidate();
                loadBigThumb(index);
            }
        }
    }

    /**
     * Returns the cached cell bitmaps in key order. They are the same objects the view holds, and
     * later reloads or edits may recycle them.
     */
    public Bitmap[] getCacheBitmaps() {
        if(mCachedBitmaps != null) {
            int size = mCachedBitmaps.size();
            Bitmap[] bitmaps = new Bitmap[size];
            for (int i = 0; i < size; i++) {
                bitmaps[i] = mCachedBitmaps.get(mCachedBitmaps.keyAt(i));
            }
            return bitmaps;
        }
        return null;
    }

    /**
     * Mirrors the existing working bitmap horizontally instead of re-decoding it. The size is
     * unchanged, so scale and offsets stay valid; the new xinvert flag makes later decodes mirror
     * too.
     */
    public void invertImage(int index) {
        if(index >= 0 && index < mPolygonImageInfos.length) {
            PolygonImageInfo polygonInfo = mPolygonImageInfos[index];
            if(polygonInfo != null) {

                mUpdatingBigThumbIndex = -1;
                polygonInfo.xinvert = !polygonInfo.xinvert;
                if(polygonInfo.bmp != null) {
                    Bitmap src = polygonInfo.bmp;
                    Matrix m = new Matrix();
                    m.setScale(-1, 1);
                    polygonInfo.bmp = Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), m, false);
                    src.recycle();
                }
                invalidate();
                loadBigThumb(index);
            }
        }
    }

    /**
     * Drops and recycles the cached cell for index, then installs the new image. The cell is
     * re-decoded and refitted, which resets its placement, and a sharper render starts in the
     * background.
     */
    public void replaceImage(int index, RotationImg img) {
        Bitmap bmp = mCachedBitmaps.get(index);
        if(index >= 0 && index < mPolygonImageInfos.length) {
            if (bmp != null && !bmp.isRecycled()) {
                bmp.recycle();
                mCachedBitmaps.remove(index);
            }
            PolygonImageInfo polygonInfo = mPolygonImageInfos[index];
            if(polygonInfo != null) {
                polygonInfo.img = img;
                initPolygonImageInfo(polygonInfo, true);
                loadBigThumb(index);
                postInvalidate();
            }
        }
    }

    /**
     * Only caps the cell renders in cacheBigBitmap; createBitmap takes its size as an argument.
     */
    public void setOutputSize(int size) {
        mOutputSize = size;
    }

    /**
     * Any out-of-range value, including negatives, clears the selection; the listener is not
     * called.
     */
    public void setSelected(int sel) {
        if(mPolygonImageInfos != null) {
            if (sel < mPolygonImageInfos.length && sel >= 0) {
                mSelectedIndex = sel;
            } else {
                mSelectedIndex = -1;
            }
            invalidate();
        }
    }

    public int getSelected() {
        return mSelectedIndex;
    }

    /**
     * Increases the scale by 0.05 while keeping the point of the image under the bounding box
     * centre fixed. preW is the distance from the image's left edge to that centre, and it grows
     * by the scale ratio. Example: box width 200, xOffset -20, scale 1.0 gives preW 120; at 1.05
     * it becomes 126, so xOffset moves to -26. Needs a sized view with images set.
     */
    public void zoomIn(int index) {
        if(index >= 0 && index < mPolygonImageInfos.length) {
            PolygonImageInfo polygonInfo = mPolygonImageInfos[index];

            Point[] pts = makePts(polygonInfo.polygonPts, mRect.width(), mRect.height());
            Rect rc = ptsToRect(pts);
            if(rc != null) {
                float preScale = polygonInfo.scale;
                int preW = rc.width() / 2 - polygonInfo.xOffset;
                int preH = rc.height() / 2 - polygonInfo.yOffset;
                int preOffsetX = polygonInfo.xOffset;
                int preOffsetY = polygonInfo.yOffset;

                polygonInfo.scale += 0.05;
                if(polygonInfo.scale < polygonInfo.minScale) {
                    polygonInfo.scale = polygonInfo.minScale;
                }
                polygonInfo.xOffset = preOffsetX - (int)(preW * polygonInfo.scale / preScale - preW);
                polygonInfo.yOffset = preOffsetY - (int)(preH * polygonInfo.scale / preScale - preH);
            }
            // Marks the cache stale so onDraw re-cuts this cell from the working bitmap at once.
            // The sharp render is debounced to 500 ms after the last zoom call.
            mUpdatingBigThumbIndex = -1;
            invalidate();
            loadBigThumbDelay(index, 500);
        }
    }

    /**
     * Same centre-preserving arithmetic as zoomIn, with a 0.05 decrease clamped at minScale; at
     * the floor, the offsets follow from the clamped scale.
     */
    public void zoomOut(int index) {
        if(index >= 0 && index < mPolygonImageInfos.length) {
            PolygonImageInfo polygonInfo = mPolygonImageInfos[index];
            Point[] pts = makePts(polygonInfo.polygonPts, mRect.width(), mRect.height());
            Rect rc = ptsToRect(pts);
            if(rc != null) {
                float preScale = polygonInfo.scale;
                int preW = rc.width() / 2 - polygonInfo.xOffset;
                int preH = rc.height() / 2 - polygonInfo.yOffset;
                int preOffsetX = polygonInfo.xOffset;
                int preOffsetY = polygonInfo.yOffset;
                polygonInfo.scale -= 0.05;
                if (polygonInfo.scale < polygonInfo.minScale) {
                    polygonInfo.scale = polygonInfo.minScale;
                }
                polygonInfo.xOffset = preOffsetX - (int) (preW * polygonInfo.scale / preScale - preW);
                polygonInfo.yOffset = preOffsetY - (int) (preH * polygonInfo.scale / preScale - preH);
            }
            mUpdatingBigThumbIndex = -1;
            invalidate();
            loadBigThumbDelay(index, 500);
        }
    }

    /**
     * Exchanges only the images: each cell keeps its polygon and is refitted to the new image, so
     * pan and zoom reset for both. Both cells are re-rendered at high resolution on the calling
     * thread. An index of -1, from a drop outside every cell, fails the range check and nothing
     * happens.
     */
    public void swapImage(int index1, int index2) {
        if(index1 >= 0 && index1 < mPolygonImageInfos.length && index2 >= 0 && index2 < mPolygonImageInfos.length) {
            RotationImg temp = mPolygonImageInfos[index1].img;
            mPolygonImageInfos[index1].img = mPolygonImageInfos[index2].img;
            mPolygonImageInfos[index2].img = temp;
            mCachedBitmaps.remove(index1);
            mCachedBitmaps.remove(index2);
            initPolygonImageInfo(mPolygonImageInfos[index1], true);
            initPolygonImageInfo(mPolygonImageInfos[index2], true);
            cacheBigBitmap(index1);
            cacheBigBitmap(index2);
            invalidate();
        }
    }

    /**
     * Returns the file path of the selected cell's image, or null when nothing is selected.
     */
    public String getSelectedImage() {
        if(mPolygonImageInfos != null && mSelectedIndex >= 0 && mSelectedIndex < mPolygonImageInfos.length) {
            return mPolygonImageInfos[mSelectedIndex].img.pic;
        }
        return null;
    }

    /**
     * Renders the layout synchronously at output resolution. The long side equals size and the
     * short side keeps the view's aspect: a 720x960 view at size 1200 gives 900x1200. Each cell is
     * decoded again from its file at a resolution matched to its output size. With clearUiMem, the
     * working and overlay bitmaps are freed, and cells stay undrawn until the next reload.
     */
    public Bitmap createBitmap(final int size, boolean clearUiMem) {
        if(mRect != null && mPolygonImageInfos != null) {
            mCreating = true;

            // Frees the cached cells before the large allocations; mCreating also stops background
            // renders from refilling the cache meanwhile.
            clearCacheBitmap();
            int w = size;
            int h = size;
            if(mRect.width() < mRect.height()) {
                w = mRect.width() * size/mRect.height();
            } else {
                h = mRect.height() * size/mRect.width();
            }

            Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            if(!bmp.isMutable()) {
                bmp = bmp.copy(Bitmap.Config.ARGB_8888, true);
            }

            Canvas canvas = new Canvas(bmp);
            canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
            canvas.drawColor(mTemplate.clrBackground);
            // Records each cell's working-bitmap size before clearUiMem recycles it; the later
            // loop needs it to work out the cell's on-screen size. Cells without a bitmap get a
            // 0x0 entry and are skipped.
            ArrayList<Point> bmpSizes = new ArrayList<Point>();
            for(int i = 0; i < mPolygonImageInfos.length; i++) {
                Point pt = new Point();
                PolygonImageInfo polygonInfo = mPolygonImageInfos[i];
                if(polygonInfo != null && polygonInfo.polygonPts != null && polygonInfo.bmp != null) {
                    pt.x = polygonInfo.bmp.getWidth();
                    pt.y = polygonInfo.bmp.getHeight();
                    if(clearUiMem) {
                        polygonInfo.bmp.recycle();
                        polygonInfo.bmp = null;
                    }
                }
                bmpSizes.add(pt);
            }

            if(clearUiMem) {
                mLastBg = null;
                mLastFg = null;
                if (mBmpBg != null) {
                    mBmpBg.recycle();
                    mBmpBg = null;
                }

                if (mBmpFg != null) {
                    mBmpFg.recycle();
                    mBmpFg = null;
                }
            }

            // restype 0 means the resource is an Integer id, otherwise a String path. inSampleSize
            // is the source long side divided by size, using integer division: a 3000 px source at
            // size 1200 gives 2, and a source smaller than size gives 0, which means no
            // subsampling. The result is stretched over the whole output.
            if(mTemplate.backgroud != null) {
                Bitmap bg = null;
                BitmapFactory.Options opts = null;
                if(mTemplate.restype == 0) {
                    opts = new BitmapFactory.Options();
                    opts.inJustDecodeBounds = true;
                    BitmapFactory.decodeResource(getResources(), (Integer) mTemplate.backgroud, opts);
                    opts.inJustDecodeBounds = false;
                    int bigOne = opts.outWidth > opts.outHeight ? opts.outWidth : opts.outHeight;
                    opts.inSampleSize = bigOne / size;
                    bg = BitmapFactory.decodeResource(getResources(), (Integer) mTemplate.backgroud, opts);
                } else {
                    opts = new BitmapFactory.Options();
                    opts.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile((String) mTemplate.backgroud, opts);
                    opts.inJustDecodeBounds = false;
                    int bigOne = opts.outWidth > opts.outHeight ? opts.outWidth : opts.outHeight;
                    opts.inSampleSize = bigOne / size;
                    bg = BitmapFactory.decodeFile((String) mTemplate.backgroud, opts);
                }
                if(bg != null) {
                    canvas.drawBitmap(bg, null, new Rect(0, 0, w, h), null);
                    bg.recycle();
                }
            }

            for(int i = 0; i < mPolygonImageInfos.length; i++) {
                PolygonImageInfo polygonInfo = mPolygonImageInfos[i];
                Point pt = bmpSizes.get(i);
                if(polygonInfo != null && polygonInfo.polygonPts != null && polygonInfo.img != null && pt.x > 0 && pt.y > 0) {
                    Point[] pts = makePts(polygonInfo.polygonPts, w, h);
                    Rect rect = ptsToRect(pts);
                    // On-screen size of the cell's image, scaled by the output/view ratio.
                    // Example: a 400 px bmp at scale 0.9 is 360 view pixels; with a 720 px wide
                    // view and 900 px output, neww is 450. The decode target is the larger side,
                    // capped at size.
                    int oldw = (int)(polygonInfo.scale * pt.x);
                    int oldh = (int)(polygonInfo.scale * pt.y);
                    int neww = oldw * w / mRect.width();
                    int newh = oldh * h / mRect.height();
                    int big = neww > newh ? neww : newh;
                    if(big > size) {
                        big = size;
                    }
                    BitmapFactory.Options opts = new BitmapFactory.Options();
                    opts.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(polygonInfo.img.pic, opts);
                    opts.inJustDecodeBounds = false;
                    int bigOne = opts.outWidth > opts.outHeight ? opts.outWidth : opts.outHeight;
                    opts.inSampleSize = bigOne / big;
                    Bitmap src = BitmapFactory.decodeFile(polygonInfo.img.pic, opts);
                    if(src != null) {
                        Bitmap org;

                        // Rotation first, then mirroring, in the same order as for the working
                        // bitmap, so the decode matches what is shown on screen.
                        if(Math.abs(polygonInfo.img.rotation % 360) != 0) {
                            Matrix m = new Matrix();
                            m.setRotate(polygonInfo.img.rotation % 360);
                            org = src;
                            src = Bitmap.createBitmap(org, 0, 0, org.getWidth(), org.getHeight(), m, false);
                            org.recycle();
                        }

                        if(polygonInfo.xinvert) {
                            Matrix m = new Matrix();
                            m.setScale(-1, 1);
                            org = src;
                            src = Bitmap.createBitmap(org, 0, 0, org.getWidth(), org.getHeight(), m, false);
                            org.recycle();
                        }

                        // Maps this decode to output pixels. The offsets are rescaled by the
                        // output/view ratio, and the gesture rotation in degrees carries over
                        // unchanged.
                        float scale = (float)neww / src.getWidth();
                        int xOffset = polygonInfo.xOffset * w / mRect.width();
                        int yOffset = polygonInfo.yOffset * h / mRect.height();
                        Bitmap cut = cutBitmap(src, pts, xOffset, yOffset, polygonInfo.rotation, scale);
                        src.recycle();
                        // The cut bitmap already has the polygon's bounding-box size, so it lands
                        // 1:1 in the output.
                        canvas.drawBitmap(cut, null, rect, null);
                        cut.recycle();
                    }
                }
            }

            // Same decode as the background, plus a downscale when the decode is wider than size;
            // the decoded bitmap is recycled only if Utils.scaleBitmap returned a different
            // object.
            if(mTemplate.pic3_4 != null) {
                Bitmap fg = null;
                BitmapFactory.Options opts = null;
                if(mTemplate.restype == 0) {
                    opts = new BitmapFactory.Options();
                    opts.inJustDecodeBounds = true;
                    BitmapFactory.decodeResource(getResources(), (Integer) mTemplate.pic3_4, opts);
                    opts.inJustDecodeBounds = false;
                    int bigOne = opts.outWidth > opts.outHeight ? opts.outWidth : opts.outHeight;
                    opts.inSampleSize = bigOne / size;
                    fg = BitmapFactory.decodeResource(getResources(), (Integer) mTemplate.pic3_4, opts);
                } else {
                    opts = new BitmapFactory.Options();
                    opts.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile((String) mTemplate.pic3_4, opts);
                    opts.inJustDecodeBounds = false;
                    int bigOne = opts.outWidth > opts.outHeight ? opts.outWidth : opts.outHeight;
                    opts.inSampleSize = bigOne / size;
                    fg = BitmapFactory.decodeFile((String) mTemplate.pic3_4, opts);
                }
                if(fg != null && fg.getWidth() > size) {
                    Bitmap src = fg;
                    fg = Utils.scaleBitmap(fg, size);
                    if(src != fg) {
                        src.recycle();
                    }
                }
                if(fg != null) {
                    canvas.drawBitmap(fg, null, new Rect(0, 0, w, h), null);
                    fg.recycle();
                }
            }
            mCreating = false;
            return bmp;
        }
        return null;
    }

    public void clear() {
        clearCacheBitmap();
    }

    /**
     * Recycles and empties the cache while holding its lock, so a worker in cacheBigBitmap cannot
     * insert a cell part-way through.
     */
    private void clearCacheBitmap() {
        synchronized (mCachedBitmaps) {
            for (int i = 0; i < mCachedBitmaps.size(); i++) {
                Bitmap bmp = mCachedBitmaps.get(i);
                if (bmp != null && !bmp.isRecycled()) {
                    bmp.recycle();
                }
            }
            mCachedBitmaps.clear();
        }
    }

    /**
     * Starts a new thread for each call; cacheBigBitmap ignores invalid indexes, such as -1 after
     * a touch that began outside every cell.
     */
    private void loadBigThumb(final int index) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                cacheBigBitmap(index);
            }
        });
        thread.start();
    }

    /**
     * Debounce: any pending request is cancelled and rescheduled. A burst of zoom calls therefore
     * yields one render, delay ms after the last, for the last index.
     */
    private void loadBigThumbDelay(final int index, final int delay) {
        mBigThumbIndex = index;
        mHandler.removeCallbacks(mLoadBigThumbRunnable);
        mHandler.postDelayed(mLoadBigThumbRunnable, delay);
    }

    /**
     * Renders a sharper version of a cell at view size. The target long side is the on-screen long
     * side (scale times bmp size), capped at mOutputSize; for example, a 300x400 bmp at scale 1.5
     * gives 600. The file is decoded near that size, rotated and mirrored, and then cut with the
     * cell's view-pixel offsets. The result replaces the cell's cache entry unless createBitmap is
     * running.
     */
    private void cacheBigBitmap(int index) {
        if(mPolygonImageInfos != null && index >= 0 && index < mPolygonImageInfos.length) {
            PolygonImageInfo polygonInfo = mPolygonImageInfos[index];
            if(polygonInfo != null && polygonInfo.polygonPts != null && polygonInfo.bmp != null) {
                int w = mRect.width();
                int h = mRect.height();

                int bmpw = polygonInfo.bmp.getWidth();
                int bmph = polygonInfo.bmp.getHeight();
                Point[] pts = makePts(polygonInfo.polygonPts, w, h);
                int oldw = (int)(polygonInfo.scale * bmpw);
                int oldh = (int)(polygonInfo.scale * bmph);
                int len = oldw > oldh ? oldw : oldh;
                int big = len > mOutputSize ? mOutputSize : len;
                // second attempt halves the target size after an out-of-memory error
                for(int i = 0; i < 2; i++) {
                    big /= (i + 1);
                    BitmapFactory.Options opts = new BitmapFactory.Options();
                    opts.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(polygonInfo.img.pic, opts);
                    opts.inJustDecodeBounds = false;
                    int bigOne = opts.outWidth > opts.outHeight ? opts.outWidth : opts.outHeight;
                    opts.inSampleSize = bigOne / big;
                    Bitmap src = null;
                    Bitmap org = null;
                    try {
                        src = BitmapFactory.decodeFile(polygonInfo.img.pic, opts);
                        // A file that cannot be decoded leaves the cache untouched.
                        if (src == null) {
                            return;
                        }
                        bigOne = src.getWidth() > src.getHeight() ? src.getWidth() : src.getHeight();
                        // Rescales only when the decode overshoots the target by more than 20 px;
                        // with a target of 600, a 750 px decode is scaled to 600, while a 610 px
                        // decode is kept.
                        if(bigOne > big + 20) {
                            org = src;
                            src = Utils.scaleBitmap(src, big);
                            if(org != null) {
                                org.recycle();
                                org = null;
                            }
                        }

                        if (Math.abs(polygonInfo.img.rotation % 360) != 0 || polygonInfo.xinvert) {
                            if (Math.abs(polygonInfo.img.rotation % 360) != 0) {
                                Matrix m = new Matrix();
                                m.setRotate(polygonInfo.img.rotation % 360);
                                org = src;
                                src = Bitmap.createBitmap(org, 0, 0, org.getWidth(), org.getHeight(), m, false);
                                org.recycle();
                                org = null;
                            }

                            if (polygonInfo.xinvert) {
                                org = src;
                                Matrix m = new Matrix();
                                m.setScale(-1, 1);
                                src = Bitmap.createBitmap(org, 0, 0, org.getWidth(), org.getHeight(), m, false);
                                org.recycle();
                            }
                        }
                    } catch(OutOfMemoryError e) {
                        PLog.out("out of memory");
                        // Frees the intermediate bitmap, then the next pass retries at half the
                        // size; after two failed passes, the cell keeps its previous cache entry.
                        if(org != null) {
                            org.recycle();
                        }

                        continue;
                    }

                    // The working bitmap has the same rotation baked in as this decode, so
                    // comparing widths gives the right factor to reach view pixels.
                    float scale = (float)oldw / src.getWidth();

                    Bitmap cut = cutBitmap(src, pts, polygonInfo.xOffset, polygonInfo.yOffset, polygonInfo.rotation, scale);
                    src.recycle();
                    // If createBitmap began during this render, the result is dropped.
                    if(!mCreating) {
                        synchronized(mCachedBitmaps) {
                            // Tells onDraw this entry is fresh, so the focused cell uses it
                            // instead of being re-cut from the working bitmap.
                            mUpdatingBigThumbIndex = index;
                            src = mCachedBitmaps.get(index);
                            if(src != null) {
                                src.recycle();
                            }

                            mCachedBitmaps.put(index, cut);
                            postInvalidate();
                            break;
                        }
                    } else {
                        break;
                    }
                }
            }
        }
    }

    /**
     * Scans from the highest index down, so where polygons overlap, the one drawn last (on top)
     * wins. The polygon path is clipped to its bounding box to form a region. Cells without a
     * working bitmap cannot be hit, and a miss returns -1.
     */
    private int hitTest(int x, int y) {
        if(mPolygonImageInfos != null) {
            for (int i = mPolygonImageInfos.length - 1; i >= 0; i--) {
                PolygonImageInfo polygonInfo = mPolygonImageInfos[i];
                if (polygonInfo != null && polygonInfo.polygonPts != null && polygonInfo.bmp != null) {
                    Point[] pts = makePts(polygonInfo.polygonPts, mRect.width(), mRect.height());
                    Path path = ptsToPath(pts);
                    Rect rect = ptsToRect(pts);
                    Region reg = new Region();
                    reg.set(rect);
                    reg.setPath(path, reg);
                    if (reg.contains(x, y)) {
                        return i;
                    }
                }
            }
            return -1;
        } else {
            return -1;
        }
    }

    /**
     * Every size change rebuilds all cells, which also resets any user placement.
     */
    private void updateSize(int w, int h) {
        mRect = new Rect(0, 0, w, h);
        if(mPolygonImageInfos != null) {
            init(true);
        }
    }

    /**
     * With reload, mInitailized is cleared at once so drawing and touch pause. A worker thread
     * then, while holding mInitSyncObj, posts onStart, decodes and fits every cell, renders each
     * high-resolution cell in index order, and posts onFinish. The listener is checked again
     * inside each posted runnable, as it may have been cleared by then.
     */
    private void init(final boolean reload) {
        if(reload) {
            mInitailized = false;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    synchronized(mInitSyncObj) {
                        final Handler handler = new Handler(Looper.getMainLooper());
                        if(mOnInitializeListener != null) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if(mOnInitializeListener != null) {
                                        mOnInitializeListener.onStart();
                                    }
                                }
                            });
                        }

                        initPolygonImageInfo(reload);
                        for(int i = 0; i < mPolygonImageInfos.length; i++) {
                            cacheBigBitmap(i);
                        }

                        if(mOnInitializeListener != null) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if(mOnInitializeListener != null) {
                                        mOnInitializeListener.onFinish();
                                    }
                                }
                            });
                        }
                    }
                }
            }).start();
        } else {
            initPolygonImageInfo(reload);
        }
    }

    /**
     * Requires mTemplate and mRect to be set. The overlays are decoded only when the template
     * points to a different resource object, subsampled to roughly the view's long side. Then each
     * cell's working bitmap is rebuilt and refitted, resetting offsets, zoom and gesture rotation.
     */
    private void initPolygonImageInfo(boolean reload) {
        if(mPolygonImageInfos != null) {
            clearCacheBitmap();
            mInitailized = false;
            if(mTemplate.backgroud != null) {
                if(mLastBg != mTemplate.backgroud) {
                    mLastBg = mTemplate.backgroud;
                    // The overlays are stretched over the whole view, so the view's longer side is
                    // the largest size needed; a 4000 px resource on a 1080 px view gets
                    // inSampleSize 3.
                    int photoSize = mRect.width() > mRect.height() ? mRect.width() : mRect.height();
                    BitmapFactory.Options opts = new BitmapFactory.Options();
                    if(mTemplate.restype == 0) {
                        opts.inJustDecodeBounds = true;
                        BitmapFactory.decodeResource(getResources(), (Integer) mTemplate.backgroud, opts);
                        opts.inJustDecodeBounds = false;
                        int bigOne = opts.outWidth > opts.outHeight ? opts.outWidth : opts.outHeight;
                        opts.inSampleSize = bigOne / photoSize;
                        mBmpBg = BitmapFactory.decodeResource(getResources(), (Integer) mTemplate.backgroud, opts);
                    } else {
                        opts.inJustDecodeBounds = true;
                        BitmapFactory.decodeFile((String) mTemplate.backgroud, opts);
                        opts.inJustDecodeBounds = false;
                        int bigOne = opts.outWidth > opts.outHeight ? opts.outWidth : opts.outHeight;
                        opts.inSampleSize = bigOne / photoSize;
                        mBmpBg = BitmapFactory.decodeFile((String) mTemplate.backgroud, opts);
                    }

                    if (mBmpBg != null && mBmpBg.getWidth() > photoSize) {
                        mBmpBg = Utils.scaleBitmap(mBmpBg, photoSize);
                    }
                }
            } else {
                if(mBmpBg != null) {
                    mBmpBg.recycle();
                    mBmpBg = null;
                }
                mLastBg = null;
            }

            if(mTemplate.pic3_4 != null) {
                if(mLastFg != mTemplate.pic3_4) {
                    mLastFg = mTemplate.pic3_4;
                    int photoSize = mRect.width() > mRect.height() ? mRect.width() : mRect.height();
                    BitmapFactory.Options opts = new BitmapFactory.Options();
                    if(mTemplate.restype == 0) {
                        opts.inJustDecodeBounds = true;
                        BitmapFactory.decodeResource(getResources(), (Integer) mTemplate.pic3_4, opts);
                        opts.inJustDecodeBounds = false;
                        int bigOne = opts.outWidth > opts.outHeight ? opts.outWidth : opts.outHeight;
                        opts.inSampleSize = bigOne / photoSize;
                        mBmpFg = BitmapFactory.decodeResource(getResources(), (Integer) mTemplate.pic3_4, opts);
                    } else {
                        opts.inJustDecodeBounds = true;
                        BitmapFactory.decodeFile((String) mTemplate.pic3_4, opts);
                        opts.inJustDecodeBounds = false;
                        int bigOne = opts.outWidth > opts.outHeight ? opts.outWidth : opts.outHeight;
                        opts.inSampleSize = bigOne / photoSize;
                        mBmpFg = BitmapFactory.decodeFile((String) mTemplate.pic3_4, opts);
                    }

                    if(mBmpFg != null && mBmpFg.getWidth() > photoSize) {
                        mBmpFg = Utils.scaleBitmap(mBmpFg, photoSize);
                    }
                }
            } else {
                if(mBmpFg != null) {
                    mBmpFg.recycle();
                    mBmpFg = null;
                }
                mLastFg = null;
            }


            // Recycling here forces the per-cell step below to decode each image again, picking up
            // a new view size or template.
            if(reload) {
                for (int i = 0; i < mPolygonImageInfos.length; i++) {
                    PolygonImageInfo polygonInfo = mPolygonImageInfos[i];
                    if (polygonInfo != null && polygonInfo.polygonPts != null && polygonInfo.bmp != null) {
                        polygonInfo.bmp.recycle();
                        polygonInfo.bmp = null;
                    }
                }
            }

            for(int i = 0; i < mPolygonImageInfos.length; i++) {
                PolygonImageInfo polygonInfo = mPolygonImageInfos[i];
                initPolygonImageInfo(polygonInfo, reload);
            }
            // postInvalidate, because this can run on the init worker thread.
            mInitailized = true;
            postInvalidate();
        }
    }

    /**
     * When asked to reload or when no bitmap exists, decodes the image to at most the view's long
     * side divided by half the image count (at least 1); for 5 images on a 1080 px view that is
     * 540 px. Rotation and mirroring are then baked in. Whenever a bitmap exists, the cell is
     * refitted.
     */
    private void initPolygonImageInfo(PolygonImageInfo polygonInfo, boolean reload) {
        if(polygonInfo != null && polygonInfo.polygonPts != null) {
            if(reload || polygonInfo.bmp == null) {
                int t = mPolygonImageInfos.length / 2;
                if(t < 1) {
                    t = 1;
                }

                int bigOne = mRect.height() > mRect.width() ? mRect.height() : mRect.width();
                int limitSize = bigOne / t;
                BitmapFactory.Options opts = new BitmapFactory.Options();
                opts.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(polygonInfo.img.pic, opts);
                opts.inJustDecodeBounds = false;
                // If the file's bounds cannot be read, the existing bitmap, possibly null, is left
                // as it is.
                if(opts.outWidth > 0 && opts.outHeight > 0) {
                    if (polygonInfo.bmp != null) {
                        if (!polygonInfo.bmp.isRecycled()) {
                            polygonInfo.bmp.recycle();
                        }
                        polygonInfo.bmp = null;
                    }
                    bigOne = opts.outWidth > opts.outHeight ? opts.outWidth : opts.outHeight;
                    // Integer division: a 4000 px source with a 540 px limit gives 7, and any
                    // remaining excess is handled by the scaleBitmap step below.
                    opts.inSampleSize = bigOne / limitSize;
                    polygonInfo.bmp = Utils.decodeFile(polygonInfo.img.pic, opts, false);
                    Bitmap org;

                    if(polygonInfo.bmp != null && (polygonInfo.bmp.getWidth() > limitSize || polygonInfo.bmp.getHeight() > limitSize)) {
                        org = polygonInfo.bmp;
                        polygonInfo.bmp = Utils.scaleBitmap(org, limitSize);
                        if (!org.isRecycled()) {
                            org.recycle();
                        }
                    }

                    if(Math.abs(polygonInfo.img.rotation % 360) != 0 && polygonInfo.bmp != null) {
                        Matrix m = new Matrix();
                        m.setRotate(polygonInfo.img.rotation % 360);
                        org = polygonInfo.bmp;
                        polygonInfo.bmp = Bitmap.createBitmap(org, 0, 0, org.getWidth(), org.getHeight(), m, false);
                        if (!org.isRecycled()) {
                            org.recycle();
                        }
                    }

                    if(polygonInfo.xinvert && polygonInfo.bmp != null) {
                        Matrix m = new Matrix();
                        m.setScale(-1, 1);
                        org = polygonInfo.bmp;
                        polygonInfo.bmp = Bitmap.createBitmap(org, 0, 0, org.getWidth(), org.getHeight(), m, false);
                        if (!org.isRecycled()) {
                            org.recycle();
                        }
                    }
                }
            }

            if(polygonInfo.bmp != null) {
                Point[] pts = makePts(polygonInfo.polygonPts, mRect.width(), mRect.height());
                Point[] tempPts = new Point[pts.length];
                // The start value is larger than any view coordinate, so the first vertex replaces
                // it; the points are shifted so the bounding box starts at 0,0, matching the space
                // cutBitmap draws in.
                int left = 134217727;
                int top = 134217727;
                for(int j = 0; j < pts.length; j++) {
                    if(pts[j].x < left) {
                        left = pts[j].x;
                    }
                    if(pts[j].y < top) {
                        top = pts[j].y;
                    }
                }
                for (int j = 0; j < pts.length; j++) {
                    tempPts[j] = new Point(pts[j].x - left, pts[j].y - top);
                }

                // fit the image so that it covers the polygon's bounding box
                Rect rect = ptsToRect(tempPts);
                float r1 = (float) polygonInfo.bmp.getWidth() / polygonInfo.bmp.getHeight();
                float r2 = (float) rect.width() / rect.height();

                int x, y, w, h;
                // If the image is narrower than the box, its width matches the box and the extra
                // height is centred vertically; otherwise its height matches. Example: a 400x300
                // bmp in a 200x200 box takes the else branch, giving h=200, w=266, x=-33, scale
                // 0.665.
                if (r1 < r2) {
                    x = 0;
                    w = rect.width();
                    h = (int) (w / r1);
                    y = (rect.height() - h) / 2;
                } else {
                    y = 0;
                    h = rect.height();
                    w = (int) (h * r1);
                    x = (rect.width() - w) / 2;
                }
                polygonInfo.scale = (float) w / polygonInfo.bmp.getWidth();
                polygonInfo.minScale = 30f / polygonInfo.bmp.getWidth();
                polygonInfo.xOffset = x;
                polygonInfo.yOffset = y;
                polygonInfo.rotation = 0;
            }
        }
    }

    /**
     * Returns a bitmap the size of the polygon's bounding box, in whatever pixel space pts uses.
     * src is scaled, moved by the offsets and rotated about the placed image's centre. Pixels
     * outside the polygon are then masked using a white-filled polygon drawn into a second bitmap.
     */
    private Bitmap cutBitmap(Bitmap src, Point[] pts, int xoffset, int yoffset, int rotation, float scale) {
        int left = 134217727;
        int top = 134217727;
        for(int j = 0; j < pts.length; j++) {
            if(pts[j].x < left) {
                left = pts[j].x;
            }
            if(pts[j].y < top) {
                top = pts[j].y;
            }
        }
        Point[] tempPts = new Point[pts.length];
        for (int j = 0; j < pts.length; j++) {
            tempPts[j] = new Point(pts[j].x - left, pts[j].y - top);
        }

        Rect rect = ptsToRect(tempPts);
        Bitmap bmp = Bitmap.createBitmap(rect.width(), rect.height(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        Path path = ptsToPath(tempPts);
        Paint paint = new Paint();
        paint.setFilterBitmap(true);
        paint.setAntiAlias(true);
        paint.setColor(0xFFFFFFFF);
        canvas.drawPath(path, paint);

        Bitmap bmpScaled = Bitmap.createBitmap(rect.width(), rect.height(), Bitmap.Config.ARGB_8888);
        Canvas canvas1 = new Canvas(bmpScaled);
        canvas1.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        canvas1.drawColor(0);
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        matrix.postTranslate(xoffset, yoffset);

        int sW = (int)(src.getWidth() * scale);
        int sH = (int)(src.getHeight() * scale);

        Rect vRect = new Rect();
        vRect.left = xoffset;
        vRect.right = sW + xoffset;
        vRect.top = yoffset;
        vRect.bottom = sH + yoffset;
        // A zero-size placed image skips the rotation step.
        if (!vRect.isEmpty()) {
            int dx = vRect.left + vRect.width() / 2;
            int dy = vRect.top + vRect.height() / 2;
            matrix.postTranslate(-dx, -dy);
            matrix.postRotate(rotation);
            matrix.postTranslate(dx, dy);
        }

        canvas1.drawBitmap(src, matrix, paint);
        // clip the transformed image to the polygon shape drawn into bmp
        JniUtils.getMaskedBitmap(bmpScaled, bmp);
        return bmpScaled;
    }

    /**
     * Rounds each fraction times the size: 0.5 of 721 px gives 361. A null array gives null.
     */
    private Point[] makePts(PointF[] ptfs, int w, int h) {
        if(ptfs != null) {
            Point[] points = new Point[ptfs.length];
            for (int i = 0; i < ptfs.length; i++) {
                points[i] = new Point();
                points[i].x = Math.round(ptfs[i].x * w);
                points[i].y = Math.round(ptfs[i].y * h);
            }
            return points;
        }
        return null;
    }

    /**
     * Needs at least one point; the path is closed by a line back to the first vertex.
     */
    private Path ptsToPath(Point[] pts) {
        Path path = new Path();
        path.moveTo(pts[0].x, pts[0].y);
        for(int i = 1; i < pts.length; i++) {
            path.lineTo(pts[i].x, pts[i].y);
        }
        path.lineTo(pts[0].x, pts[0].y);
        return path;
    }

    /**
     * Right and bottom start at 0, so the result assumes non-negative coordinates, which makePts
     * gives for fractions of at least zero. Returns null when the polygon has zero width or
     * height, or when pts is null.
     */
    private Rect ptsToRect(Point[] pts) {
        if(pts != null) {
            Rect rect = new Rect(134217727, 134217727, 0, 0);
            for (int i = 0; i < pts.length; i++) {
                if (pts[i].x < rect.left) {
                    rect.left = pts[i].x;
                }
                if (pts[i].x > rect.right) {
                    rect.right = pts[i].x;
                }

                if (pts[i].y < rect.top) {
                    rect.top = pts[i].y;
                }

                if (pts[i].y > rect.bottom) {
                    rect.bottom = pts[i].y;
                }
            }

            if(rect.left >= rect.right || rect.top >= rect.bottom) {
                return null;
            }
            return rect;
        } else {
            return null;
        }
    }

    /**
     * Every size change, including the first layout, triggers a full threaded reload.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateSize(w, h);
    }

    /**
     * Draws nothing until cells are initialised and while createBitmap runs. Cells are drawn in
     * index order, so higher indexes cover lower ones where polygons overlap, matching hitTest.
     * setColor at the start restores full alpha after the half-transparent foreground of a
     * previous frame.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        if(mRect != null && mPolygonImageInfos != null && !mCreating && mInitailized) {
            mPaint.setColor(0xff000000);
            mPaint.setAntiAlias(true);
            canvas.setDrawFilter(mDrawFilter);
            canvas.drawColor(mTemplate.clrBackground);

            if(mBmpBg != null) {
                canvas.drawBitmap(mBmpBg, null, mRect, mPaint);
            }

            for(int i = 0; i < mPolygonImageInfos.length; i++) {
                PolygonImageInfo polygonInfo = mPolygonImageInfos[i];
                if(polygonInfo != null && polygonInfo.polygonPts != null && polygonInfo.bmp != null) {
                    Point[] pts = makePts(polygonInfo.polygonPts, mRect.width(), mRect.height());
                    Rect rect = ptsToRect(pts);
                    Bitmap bmp = mCachedBitmaps.get(i);
                    // The focused cell is re-cut from the working bitmap on every frame during a
                    // gesture until a fresh high-resolution render arrives; a cell with no cache
                    // entry is cut once. The cut is stored so later frames reuse it.
                    if((mFocusedIndex == i && mUpdatingBigThumbIndex != i) || bmp == null) {
                        bmp = cutBitmap(polygonInfo.bmp, pts, polygonInfo.xOffset, polygonInfo.yOffset, polygonInfo.rotation, polygonInfo.scale);
                        synchronized (mCachedBitmaps) {
                            mCachedBitmaps.put(i, bmp);
                        }
                    }

                    // Cells are cut at view size for their bounding box, so both working and
                    // high-resolution cuts draw 1:1.
                    canvas.drawBitmap(bmp, null, rect, null);
                    if(mSelectedIndex == i) {
                        Path path = ptsToPath(pts);
                        mPaint.setColor(0xFF62E24C);
                        mPaint.setStrokeWidth(2);
                        mPaint.setStyle(Paint.Style.STROKE);
                        canvas.drawPath(path, mPaint);
                    }

                    if(mSwapDestIndex == i) {
                        Path path = ptsToPath(pts);
                        mPaint.setColor(0xFF00FF00);
                        mPaint.setStrokeWidth(2);
                        mPaint.setStyle(Paint.Style.STROKE);
                        canvas.drawPath(path, mPaint);
                    }
                }
            }

            if(mBmpFg != null) {
                // The foreground is drawn at half alpha while a drop target is highlighted, so the
                // outline underneath stays visible.
                if(mSwapDestIndex != -1) {
                    mPaint.setAlpha(128);
                }
                canvas.drawBitmap(mBmpFg, null, mRect, mPaint);
            }
        }
    }

    /**
     * Handles all gestures here, then still passes the event to super so normal click handling
     * runs. Touches are ignored until cells are initialised. A single-finger drag both pans the
     * focused image and, on release over another cell, swaps the two images. Two fingers
     * pinch-zoom and rotate the focused image.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if(mPolygonImageInfos != null && mRect != null && mInitailized) {
            int action = event.getAction();
            int x = (int) event.getX();
            int y = (int) event.getY();
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_POINTER_UP || action == MotionEvent.ACTION_POINTER_2_UP) {

                // A release outside every cell gives -1, which swapImage's range check ignores.
                if (mMoving) {
                    int hitIndex = hitTest(x, y);
                    if (hitIndex != mFocusedIndex) {
                        swapImage(mFocusedIndex, hitIndex);
                    }
                }

                // Still a tap: the selection moves to the cell under the finger, or to -1, and the
                // listener is told.
                if (mDown) {
                    mSelectedIndex = hitTest(x, y);
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onClick(mSelectedIndex);
                    }
                }

                // Renders the touched cell sharply after any gesture; -1 does nothing.
                loadBigThumb(mFocusedIndex);
                mInflating = false;
                mMoving = false;
                invalidate();
                mDown = false;
                mSwapDestIndex = -1;
            } else if (action == MotionEvent.ACTION_DOWN) {
                mSwapDestIndex = -1;
                // The cell under the first finger becomes the focused cell, and its cache is
                // treated as stale so onDraw shows changes immediately.
                mFocusedIndex = hitTest(x, y);
                mUpdatingBigThumbIndex = -1;
                invalidate();
                mInflating = false;
                mMoving = false;
                mDown = true;
            } else if (action == MotionEvent.ACTION_POINTER_DOWN || action == MotionEvent.ACTION_POINTER_2_DOWN) {
                mSwapDestIndex = -1;
                mUpdatingBigThumbIndex = -1;
                invalidate();
            } else if (action == MotionEvent.ACTION_MOVE) {
                int pc = event.getPointerCount();
                // Moves that begin outside every cell do nothing.
                if(mFocusedIndex >= 0 && mFocusedIndex < mPolygonImageInfos.length) {
                    PolygonImageInfo polygonInfo = mPolygonImageInfos[mFocusedIndex];
                    Point[] pts = makePts(polygonInfo.polygonPts, mRect.width(), mRect.height());
                    Rect rect = ptsToRect(pts);
                    if (pc == 1) {
                        mSwapDestIndex = -1;
                        int hitIndex = hitTest(x, y);
                        if (hitIndex != mFocusedIndex) {
                            mSwapDestIndex = hitIndex;
                        }

                        mInflating = false;

                        // The offset is set to the snapshot plus the total finger movement since
                        // the drag began; the first move only takes the snapshot.
                        if (mMoving) {
                            int offsetx = x - mPreX;
                            int offsety = y - mPreY;
                            polygonInfo.xOffset = mPreOffsetX + offsetx;
                            polygonInfo.yOffset = mPreOffsetY + offsety;
                            // A shift of more than 5 pixels in any direction turns the tap into a
                            // drag.
                            if (Math.abs(offsetx) > 5 || Math.abs(offsety) > 5) {
                                mDown = false;
                            }
                        }

                        if (!mMoving) {
                            mPreOffsetX = polygonInfo.xOffset;
                            mPreOffsetY = polygonInfo.yOffset;
                            mPreX = x;
                            mPreY = y;
                            mMoving = true;
                        }
                    } else {
                        mSwapDestIndex = -1;
                        mDown = false;
                        mMoving = false;
                        int x1 = (int) event.getX(0);
                        int y1 = (int) event.getY(0);
                        int x2 = (int) event.getX(1);
                        int y2 = (int) event.getY(1);

                        // The finger spread is the larger of the horizontal and vertical
                        // distances, not the diagonal.
                        int xoffset = Math.abs(x1 - x2);
                        int yoffset = Math.abs(y1 - y2);
                        int offset = xoffset > yoffset ? xoffset : yoffset;
                        float angle = getAngle(x1, y1, x2, y2);

                        if (mInflating) {
                            // Scale follows the spread ratio: a 200 px spread at the start with
                            // scale 0.8 gives 1.2 at a 300 px spread. As in zoomIn, the point
                            // under the finger midpoint stays fixed. Rotation adds how far the
                            // finger angle has turned, in degrees.
                            polygonInfo.scale = mPreScale * offset / mPreOffset;
                            if (polygonInfo.scale < polygonInfo.minScale) {
                                polygonInfo.scale = polygonInfo.minScale;
                            }
                            polygonInfo.xOffset = mPreOffsetX - (int) (mPreW * polygonInfo.scale / mPreScale - mPreW);
                            polygonInfo.yOffset = mPreOffsetY - (int) (mPreH * polygonInfo.scale / mPreScale - mPreH);
                            polygonInfo.rotation = mPreRotation + (int) Math.toDegrees(mPreAngle - angle);
                        }

                        if (!mInflating) {
                            mInflating = true;
                            mPreOffset = offset;
                            mPreScale = polygonInfo.scale;
                            // Midpoint between the fingers relative to the bounding box at pinch
                            // start; mPreW and mPreH are its distance from the image's top-left
                            // corner.
                            x = (x1 < x2 ? x1 : x2) + xoffset / 2 - rect.left;
                            y = (y1 < y2 ? y1 : y2) + yoffset / 2 - rect.top;
                            mPreW = x - polygonInfo.xOffset;
                            mPreH = y - polygonInfo.yOffset;
                            mPreOffsetX = polygonInfo.xOffset;
                            mPreOffsetY = polygonInfo.yOffset;
                            mPreAngle = angle;
                            mPreRotation = polygonInfo.rotation;
                        }
                    }
                    invalidate();
                }
            }
        }
        return super.dispatchTouchEvent(event);
    }

    // angle in radians of the line between two touch points
    private float getAngle(int x1, int y1, int x2, int y2) {
        // Only the difference between two results is used, so only changes matter. ly and ry are
        // the y values of the left and right point. For (0,0) and (100,0), ly is not below ry, so
        // the result is acos(100/100) = 0, and the final half-turn is added only when the second
        // point is higher than the first.
        int ox = Math.abs(x1 - x2);
        int oy = Math.abs(y1 - y2);
        int diagonal = (int)Math.sqrt(ox * ox + oy *oy);
        int ly, ry;
        if(x1 < x2) {
            ly = y1;
            ry = y2;
        } else {
            ly = y2;
            ry = y1;
        }
        float radian;
        if(ly < ry) {
            radian = (float)(Math.PI / 2 + Math.acos((double) oy / diagonal));
        } else {
            radian = (float)(Math.acos((double) ox / diagonal));
        }

        if(y2 < y1) {
            radian = (float)(radian + Math.PI);
        }
        return radian;
    }
}
