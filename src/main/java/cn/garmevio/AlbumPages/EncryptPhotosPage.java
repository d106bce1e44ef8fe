/*
 * Builds a full-screen page that lists one folder's images in an embedded ImagePage grid and lets
 * the user view, select, restore or delete them. initialize lays out a top bar whose caption bar
 * and hidden multi-select bar swap places through setEditMode, plus two hidden overlay menus below
 * it. Taps, selections, long presses and size reports come back from ImagePage through listener
 * fields, and mIsEditMode decides whether a tap opens a viewer or is left to ImagePage. Lifecycle
 * calls are passed on to ImagePage, while mLeaved and mBrowsing make onStart ask for the password
 * again after any leave except through the page's own viewer or video player.
 */
package cn.garmevio.AlbumPages;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.Shape;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.garmevio.Album.ExtraInfoDatabase;
import cn.garmevio.Album.ImagePage;
import cn.garmevio.Album.ImagePage.OnImageSelectListener;
import cn.garmevio.Album.ImagePage.OnPreChooseImageListener;
import cn.garmevio.Album.ImageStore;
import cn.garmevio.Album.ImageStore.ImageInfo;
import cn.garmevio.PocoAlbumS.IPage;
import cn.garmevio.PocoAlbumS.ImageButton;
import cn.garmevio.PocoAlbumS.PageStack;
import cn.garmevio.PocoAlbumS.PocoAlbum;
import cn.garmevio.PocoAlbumS.TongJi;
import cn.garmevio.PocoAlbumS.Utils;
import cn.garmevio.PswSetting.PasswordPage;
import cn.garmevio.tjkt.R;

import java.io.File;
import java.util.ArrayList;

/**
 * Works as an IPage: the host passes lifecycle, back and key events to the on* methods, which
 * mostly hand them on to the embedded ImagePage and return its answer or false.
 */
public class EncryptPhotosPage extends RelativeLayout implements IPage
{
	
	//选择的图片
	private ArrayList<ImageInfo> mChoosedImages = new ArrayList<ImageStore.ImageInfo>();
	private ImageButton mBackBtn;
	private ImagePage mImagePage;
	private RelativeLayout mContainer;
	/**
	 * True while the multi-select bar is shown; only setEditMode writes it, and the tap,
	 * long-press and back handlers read it.
	 */
	private boolean mIsEditMode;
	/**
	 * Lives inside mTopBar next to mCaptionBar; setEditMode keeps exactly one of the two visible.
	 */
	private RelativeLayout mMultiOperationBar;
	private TextView mEditModeTitle;
	private RelativeLayout mTopBar;
	private RelativeLayout mCaptionBar;
	private ImageButton mCancelBtn;
	private ImageButton mDeleteBtn;
	private ImageView mOperateBtn;
	/**
	 * Overlay filling the area below the top bar; a click on its empty space reaches onClick and
	 * hides it again.
	 */
	private RelativeLayout mOperatePopupMenu;
	private ImageButton mPuzzlesBtn;
	private ImageButton mMultiOpBtn;
	private RelativeLayout mMultiOpPopupMenu;
	private TextView mTitle;
	private ImageButton mDecryptBtn;
	/**
	 * Folder name of the first image given to setImages or setSelImgs, kept so the title can be
	 * rebuilt when ImagePage reports a new count.
	 */
	private String folder;
	
	/**
	 * Each constructor builds the whole view tree at once through initialize, so every view field
	 * is set before any other method can run.
	 */
	public EncryptPhotosPage(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		initialize(context);
	}

	public EncryptPhotosPage(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initialize(context);
	}

	public EncryptPhotosPage(Context context)
	{
		super(context);
		initialize(context);
	}
	
	/**
	 * Views are built in a fixed order: the top bar comes first because the container and both
	 * overlays are placed BELOW its id, and the ImagePage comes last. The listener fields are
	 * instance initializers, which Java runs before the constructor body, so they are already
	 * non-null when handed to the views here.
	 */
	private void initialize(Context context)
	{
	    //top bar:
        {
            LayoutParams lp;
            
            lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            mTopBar = new RelativeLayout(context);
            addView(mTopBar, lp);
            // The id lets later siblings use RelativeLayout.BELOW against the top bar.
            mTopBar.setId(6);
            
            //top bar background:
            lp = new LayoutParams(LayoutParams.MATCH_PARENT, Utils.getRealPixel(80));
            // Background height comes from Utils.getRealPixel(80); the caption bar is centred
            // vertically over it.
            View bgView = new View(context);
            bgView.setBackgroundResource(R.drawable.framework_topbar_bg);
            mTopBar.addView(bgView, lp);
            
            //caption bar:
            lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            lp.addRule(RelativeLayout.CENTER_VERTICAL);
            mCaptionBar = new RelativeLayout(context);
            mTopBar.addView(mCaptionBar, lp);
            
            //operation:
            lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            lp.addRule(RelativeLayout.CENTER_VERTICAL);
            mOperateBtn = new ImageView(context);
            mOperateBtn.setImageResource(R.drawable.main_operatebtn_normal);
            mCaptionBar.addView(mOperateBtn, lp);
            mOperateBtn.setOnClickListener(mOnClickListener);
            // Ids 1 and 3 only need to differ among the caption bar's children, where the title's
            // LEFT_OF and RIGHT_OF rules look them up.
            mOperateBtn.setId(1);
            
            //back button:
            lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp.addRule(RelativeLayout.CENTER_VERTICAL);
            mBackBtn = new ImageButton(context);
            mBackBtn.setPadding(Utils.getRealPixel(10), Utils.getRealPixel(10), 
                    Utils.getRealPixel(30), Utils.getRealPixel(10));
            mBackBtn.setButtonImage(R.drawable.framework_backbtn_normal, R.drawable.framework_backbtn_press);
            mCaptionBar.addView(mBackBtn, lp);
            mBackBtn.setOnClickListener(mOnClickListener);
            mBackBtn.setId(3);
            
            //title:
            lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            // The title stretches between the back and operate buttons, stays on one line and is
            // cut with an ellipsis at the end when the folder name is long.
            lp.addRule(RelativeLayout.RIGHT_OF, mBackBtn.getId());
            lp.addRule(RelativeLayout.LEFT_OF, mOperateBtn.getId());
            lp.addRule(RelativeLayout.CENTER_VERTICAL);
            mTitle = new TextView(context);
            mTitle.setGravity(Gravity.CENTER);
            mTitle.setTextColor(Color.WHITE);
            mTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20.0f);
            mTitle.setSingleLine();
            mTitle.setEllipsize(TextUtils.TruncateAt.END);
            // Placeholder caption until setImages or setSelImgs writes the folder name with its
            // count.
            mTitle.setText("选择相册");
            mCaptionBar.addView(mTitle, lp);
        }
        
        //operation container:
        {
            LayoutParams p = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            p.addRule(RelativeLayout.BELOW, mTopBar.getId());
            
            mContainer = new RelativeLayout(context);
            // Index 0 puts the grid container first in drawing order, so the top bar and the
            // overlays added later draw over it.
            addView(mContainer, 0, p);
        }
		
		//多图操作条
        {
            LayoutParams lp;
            
            lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            lp.addRule(RelativeLayout.CENTER_VERTICAL);
            mMultiOperationBar = new RelativeLayout(context);
            // Placed in the same top bar as the caption bar and starts hidden; setEditMode swaps
            // the two.
            mTopBar.addView(mMultiOperationBar, lp);
            mMultiOperationBar.setVisibility(View.GONE);
            
            //decrypt:
            lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);	
            // The multi-select buttons form a right-to-left chain: decrypt at the right edge, the
            // separator LEFT_OF decrypt, and delete LEFT_OF the separator.
            lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            lp.rightMargin=Utils.getRealPixel(20);
            lp.addRule(RelativeLayout.CENTER_VERTICAL);
            mDecryptBtn = new ImageButton(context);
            mDecryptBtn.setButtonImage(R.drawable.main_encryptbtn_normal, R.drawable.main_encryptbtn_hover);
            mMultiOperationBar.addView(mDecryptBtn, lp);
            mDecryptBtn.setOnClickListener(mOnClickListener);
            mDecryptBtn.setId(1);    
            
            //separator:
            lp = new LayoutParams(Utils.getRealPixel(1), Utils.getRealPixel(80));
            // One-pixel-wide, full-bar-high divider in translucent black between decrypt and
            // delete.
            lp.addRule(RelativeLayout.LEFT_OF, mDecryptBtn.getId());
            lp.rightMargin = Utils.getRealPixel(7);
            ImageView iv = new ImageView(context);
            iv.setId(5);
            iv.setBackgroundColor(0x77000000);
            mMultiOperationBar.addView(iv, lp);
            
            //delete:
            lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp.rightMargin = Utils.getRealPixel(7);
            lp.addRule(RelativeLayout.CENTER_VERTICAL);
            lp.addRule(RelativeLayout.LEFT_OF, iv.getId());
            mDeleteBtn = new ImageButton(context);
            mDeleteBtn.setButtonImage(R.drawable.framework_deletebtn_normal, R.drawable.framework_deletebtn_press);
            mMultiOperationBar.addView(mDeleteBtn, lp);
            mDeleteBtn.setId(2);
            mDeleteBtn.setOnClickListener(mOnClickListener);
            
            //title:
            lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp.addRule(RelativeLayout.CENTER_IN_PARENT);
            mEditModeTitle = new TextView(context);
            mEditModeTitle.setTextColor(Color.WHITE);
            mEditModeTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
            // Starting text only; each way into edit mode and each selection change overwrite it.
            mEditModeTitle.setText("多选，已选0张");
            mMultiOperationBar.addView(mEditModeTitle, lp);
            
            //self_defined cancel button:
            lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp.addRule(RelativeLayout.CENTER_VERTICAL);
            mCancelBtn = new ImageButton(context);
            mCancelBtn.setPadding(Utils.getRealPixel(10), Utils.getRealPixel(10), 
                    Utils.getRealPixel(30), Utils.getRealPixel(10));
            mCancelBtn.setButtonImage(R.drawable.framework_backbtn_normal, R.drawable.framework_backbtn_press);
            mMultiOperationBar.addView(mCancelBtn, lp);
            // Uses the back-button images and, in onClick, the same onBackPressed path as the back
            // button, so cancelling edit mode goes through onBack.
            mCancelBtn.setId(2);
            mCancelBtn.setOnClickListener(mOnClickListener);
        }
        
        //操作浮动菜单:
        {
            LayoutParams p = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            p.addRule(RelativeLayout.BELOW, mTopBar.getId());
            
            mOperatePopupMenu = new RelativeLayout(context);
            addView(mOperatePopupMenu, p);
            // Listening on the overlay itself makes a tap outside its buttons close the menu.
            mOperatePopupMenu.setOnClickListener(mOnClickListener);
            mOperatePopupMenu.setVisibility(View.GONE);
            
            p = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            p.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            
            LinearLayout line = new LinearLayout(context);
            line.setOrientation(LinearLayout.HORIZONTAL);
            mOperatePopupMenu.addView(line, p);
            line.setId(1);
            
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            // Both buttons get weight 1, so they split the row equally.
            lp.weight = 1;
            
            //拼图|多选
            mPuzzlesBtn = new ImageButton(context);
            mPuzzlesBtn.setButtonImage(R.drawable.main_puzzlesbtn_normal, R.drawable.main_puzzlesbtn_press);
            mPuzzlesBtn.setScaleType(ImageView.ScaleType.CENTER_CROP);
            mPuzzlesBtn.setOnClickListener(mOnClickListener);
            line.addView(mPuzzlesBtn, lp);
            
            lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            lp.weight = 1;
            mMultiOpBtn = new ImageButton(context);
            mMultiOpBtn.setButtonImage(R.drawable.main_mulitbtn_normal, R.drawable.main_mulitbtn_press);
            mMultiOpBtn.setScaleType(ImageView.ScaleType.CENTER_CROP);
            mMultiOpBtn.setOnClickListener(mOnClickListener);
            line.addView(mMultiOpBtn, lp);
        }
        
        //多图操作浮动菜单:
        {
            LayoutParams p = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            p.addRule(RelativeLayout.BELOW, mTopBar.getId());
            
            mMultiOpPopupMenu = new RelativeLayout(context);
            addView(mMultiOpPopupMenu, p);
            mMultiOpPopupMenu.setOnClickListener(mOnClickListener);
            mMultiOpPopupMenu.setVisibility(View.GONE);
            
            // Fixed panel height from Utils.getRealPixel(125), pinned to the top of the overlay.
            p = new LayoutParams(LayoutParams.MATCH_PARENT, Utils.getRealPixel(125));
            p.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            
            LinearLayout group = new LinearLayout(context);
            group.setOrientation(LinearLayout.VERTICAL);
            group.setBackgroundResource(R.drawable.main_multiop_menu_bg);
            mMultiOpPopupMenu.addView(group, p);
            group.setId(1);
            
            //separator:
            p = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            // Aligning all four edges to the group makes the divider view cover the panel exactly,
            // drawing over its background.
            p.addRule(RelativeLayout.ALIGN_LEFT, group.getId());
            p.addRule(RelativeLayout.ALIGN_TOP, group.getId());
            p.addRule(RelativeLayout.ALIGN_RIGHT, group.getId());
            p.addRule(RelativeLayout.ALIGN_BOTTOM, group.getId());
            
            View line = new View(context);
            // Draws two one-pixel vertical lines at a third and two thirds of the width, splitting
            // the panel into three columns. With w = 300 the rects span x 99 to 100 and 199 to
            // 200, each the full height.
            Shape shape = new Shape() {

                private Bitmap bmpLine;
                
                @Override
                public void draw(Canvas canvas, Paint paint) {
                    // The line bitmap is decoded on the first draw and kept; if decoding yields
                    // null nothing is drawn and the decode is tried again on the next draw.
                    if(bmpLine == null){
                        bmpLine = BitmapFactory.decodeResource(getResources(), R.drawable.framework_line2);
                    }
                    if(bmpLine != null){
                        int w = (int)this.getWidth();
                        int h = (int)this.getHeight();
                        canvas.drawBitmap(bmpLine, null, new Rect(w/3 - 1, 0, w/3, h), paint);
                        canvas.drawBitmap(bmpLine, null, new Rect(w * 2/3 - 1, 0, w * 2/3, h), paint);
                    }
                    
                }
            };
            ShapeDrawable drawable = new ShapeDrawable(shape);
            line.setBackgroundDrawable(drawable);
            mMultiOpPopupMenu.addView(line, p);
            
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            lp.weight = (float)1.0f;
            //top line:
            LinearLayout topLine = new LinearLayout(context);
            topLine.setOrientation(LinearLayout.HORIZONTAL);
            group.addView(topLine, lp);
            
            //space:
            lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            // Two empty children of weight 1 fill the top row in equal halves, matching nothing
            // but the row's space.
            lp.gravity = Gravity.CENTER_VERTICAL;
            lp.weight = (float)1.0f;
            LinearLayout v = new LinearLayout(context);
            topLine.addView(v, lp);
            
            lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.CENTER_VERTICAL;
            lp.weight = (float)1.0f;
            LinearLayout v1 = new LinearLayout(context);
            topLine.addView(v1, lp);
        }
		
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// The grid fills the container under the top bar; its four listeners are attached right
		// after so no callback arrives before they are set.
		mImagePage = new ImagePage(context);
		mContainer.addView(mImagePage, lp);

		//设置监听事件
		mImagePage.setOnImageSelectListener(mImageChooseListener);
		mImagePage.setOnPreChooseImageListener(mOnPreChooseImageListener);
        mImagePage.setOnItemLongClickListener(mItemLongClickListener);
        mImagePage.setOnGetImageSizeListener(mOnGetImageSizeListener);
	}
	
	//获得选中图片
	public ImageInfo[] getSelImgs()
	{
	    // Returns null instead of an empty array when nothing is chosen, so callers must test for
	    // null; otherwise a new array of the same ImageInfo references.
	    return mChoosedImages.size() > 0 ? mChoosedImages.toArray(new ImageInfo[mChoosedImages.size()]) : null;
	}
	/** 设置选中图片 */
	public void setSelImgs(ImageInfo[] selImgs)
	{
		// The folder and title come from the first element, so a non-null array must hold at least
		// one image. Each image is flagged selected and appended; a second call appends again, so
		// the list can hold duplicates. Three images from folder "A" give the title "A(3)".
		if(selImgs != null)
		{
		    folder = selImgs[0].folder;
		    mTitle.setText(folder + "(" + selImgs.length + ")");
			for(int i = 0; i < selImgs.length; ++i)
			{
			    ImageInfo img = selImgs[i];
			    img.selected = true;
			    mChoosedImages.add(img);
			}
		}
	}
	
	/**
	 * 展示图片列表
	 * @param imgs 图片列表
	 */
	public void setImages(ArrayList<ImageInfo> imgs)
	{
	    // The list must be non-empty because the first element supplies the folder; 12 images from
	    // folder "A" show "A(12)" until onGetImageSize reports another count.
	    folder = imgs.get(0).folder;
		mTitle.setText(imgs.get(0).folder + "(" + imgs.size() + ")");
		mImagePage.loadImages(imgs, true);
	}
	
	private void openImageBrowser(ImageInfo img){
	    if(img.isVideo){
	           Intent i = new Intent("android.intent.action.VIEW");
	           i.setDataAndType(Uri.fromFile(new File(img.image)), "video/*");
	           try{
	               getContext().startActivity(i);
	               mBrowsing = true;
	           }catch(Exception ex){
	               Toast.makeText(getContext(), "没有找到播放器", Toast.LENGTH_SHORT).show();
	           }
	    } else {
	        ArrayList<ImageStore.ImageInfo> imgs = mImagePage.getImages();
	        // Images open in the shared viewer with the whole grid list and the tapped image's
	        // index from indexOf, which is -1 when the image is not in that list.
	        if(imgs != null && imgs.size() > 0){
	            int sel = 0;
	            if(img != null){
	                sel = imgs.indexOf(img);
	            }
	            PocoAlbum.main.openImageBrowser(imgs.toArray(new ImageStore.ImageInfo[imgs.size()]), sel);
	            mBrowsing = true;
	            // The grid is emptied once the viewer has its array; onStart calls reload when the
	            // page shows again.
	            mImagePage.clear();
	        }
	    }
	}
	
	/**
	 * Returns true when the page handles the tap itself: outside edit mode, opening the first
	 * image if the array has one. In edit mode or for a null array it returns false, leaving the
	 * tap to ImagePage.
	 */
	private OnPreChooseImageListener mOnPreChooseImageListener = new OnPreChooseImageListener() {

	    @Override
        public boolean onPreChoose(ImageInfo[] imgs) {
            if(imgs != null){	                
                if(imgs.length > 0 && !mIsEditMode){
                    openImageBrowser(imgs[0]);
                    return true;
                } else if(!mIsEditMode){
                	
                	return true;
                }
            }
            return false;
        }};
	private OnImageSelectListener mImageChooseListener = new OnImageSelectListener()
	{
		/**
		 * 图片选择回调
		 * @param imgs 选择的图片
		 */
		public void onSelected(ImageInfo[] imgs)
		{
		    // Only updates the edit-mode title, and takes the count from ImageStore.getSelCount
		    // rather than from the imgs argument.
		    if(mIsEditMode){
    		    if(mIsEditMode){
    				
    				int count = ImageStore.getSelCount();
    		        String strText;
    		        strText = "多选，已选择" + count + "张";
    		        
    		        mEditModeTitle.setText(strText);
    		    
    		    }
		    }
		}
	};
	private OnClickListener mOnClickListener = new OnClickListener() {
        
        @Override
        public void onClick(View v) {
            // Any click other than the operate button first hides the operate menu, so a visible
            // menu never survives another action.
            if(v != mOperateBtn){
                popupOperateMenu(false);
            }
            
            if(v == mBackBtn || v == mCancelBtn){
                // Back and cancel both hand control to the hosting Activity's onBackPressed;
                // getContext must be that Activity for the cast to hold.
                Activity act = (Activity) getContext();
                act.onBackPressed();
            } else if(v == mOperateBtn){
                popupOperateMenu(false);
                // Entering edit mode resets the title to zero selected.
                setEditMode(true);
                String strText;
                strText = "多选，已选择" + 0 + "张";
                mEditModeTitle.setText(strText);
            } else if(v == mOperatePopupMenu){
                popupOperateMenu(false);
            } else if(v == mDecryptBtn){	            
                // Restoring is refused with a toast while ImageStore's selected count is zero.
                if(ImageStore.getSelCount() == 0){
                    Toast.makeText(getContext(), "请先选择照片！", Toast.LENGTH_SHORT).show();
                } else {
                    decryptImages();
                }
            } else if(v == mMultiOpBtn){
                popupOperateMenu(false);
                setEditMode(true);
                String strText;
                strText = "多选，已选择" + 0 + "张";
                mEditModeTitle.setText(strText);
            } else if(v == mDeleteBtn){
                TongJi.add_using_count("批量操作/批量删除");
                // Deleting works on ImagePage's current selection and leaves edit mode in its
                // callback.
                delImgs();
            } else if(v == mPuzzlesBtn){
                PocoAlbum.main.puzzles();
            }else if(v == mDecryptBtn){
                decryptImages();
            }
        }
    };     
    
    public ImagePage.OnItemLongClickListener mItemLongClickListener = new ImagePage.OnItemLongClickListener() {

        @Override
        public void onLongClick(View v) {
            // A long press only acts outside edit mode: it vibrates for 30 ms when the system
            // service exists, enters edit mode and starts the title at one selected.
            if(!mIsEditMode){
                Vibrator vibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
                if(vibrator != null){
                    vibrator.vibrate(30);//震动30ms
                }
                
                setEditMode(true);
                String strText;
                strText = "多选，已选择" + 1 + "张";
                mEditModeTitle.setText(strText);
            }
        }
    };
    
    public ImagePage.OnGetImageSizeListener mOnGetImageSizeListener = new ImagePage.OnGetImageSizeListener(){
        // The count can be reported from any thread, so the title update is posted to the main
        // looper, where views may be touched; the folder field is read when the Runnable runs, not
        // when it is posted.
        public void onGetImageSize(final int size){
        	final int totleSize=size;
        	Handler handler = new Handler(Looper.getMainLooper());
        	handler.post(new Runnable() {
				
				@Override
				public void run() {
					mTitle.setText(folder+"("+totleSize+")");
				}
			});
        }
    };
	
    /**
     * Swaps the operate icon between its pressed and normal images together with the overlay's
     * visibility, so the two always match.
     */
    private void popupOperateMenu(boolean show){
        if(show){
            mOperateBtn.setImageResource(R.drawable.main_operatebtn_press);
            mOperatePopupMenu.setVisibility(View.VISIBLE);
        } else {
            mOperateBtn.setImageResource(R.drawable.main_operatebtn_normal);
            mOperatePopupMenu.setVisibility(View.GONE);
        }
    }
	
    /**
     * ImagePage does the restoring and runs the Runnable when done; the callback shows a centred
     * long toast and leaves edit mode, which clears every selection.
     */
    private void decryptImages(){
        mImagePage.decryptImages(new Runnable() {
            
            @Override
            public void run() {
            	Toast t = Toast.makeText(getContext(), "图片还原完毕!", Toast.LENGTH_LONG);
            	t.setGravity(Gravity.CENTER, 0, 0);
                t.show();
                setEditMode(false);
            }
        });
    }
	private void delImgs(){
	    // Same pattern as decryptImages: ImagePage deletes the selected images and the callback
	    // leaves edit mode.
	    mImagePage.delSelImgs(new Runnable() {
            
            @Override
            public void run() {
                setEditMode(false);
            }
        });
	}
	/**
	 * Entering sets ImagePage mode 2, shows the multi-select bar and hides the caption; leaving
	 * sets mode 1 and undoes each of these. mIsEditMode is written last in both branches.
	 */
	private void setEditMode(boolean editMode){
		if(editMode){
			mImagePage.setMode(2);
			mMultiOperationBar.setVisibility(View.VISIBLE);
			mCaptionBar.setVisibility(View.GONE);
			mIsEditMode = true;
        } else {
			mImagePage.setMode(1);
			// Leaving clears the selected flag on every image in ImageStore's list, then on
			// ImagePage's own selection; a null list skips the first step only.
			ArrayList<ImageStore.ImageInfo> imageList = ImageStore.getImages(getContext());
	        if(imageList != null){
	        	ImageInfo []imgs=imageList.toArray(new ImageInfo[imageList.size()]);
        		for(int i = 0; i < imgs.length; ++i)
        		{
        		    ImageInfo img = imgs[i];
        		    img.selected = false;
        		}
	        }
            mImagePage.clearSelected();
            
            mMultiOperationBar.setVisibility(View.GONE);
            mCaptionBar.setVisibility(View.VISIBLE);
			mIsEditMode = false;
        }
	}
    @Override
	public boolean onBack() {
        boolean ret = false;
        if(mOperatePopupMenu.getVisibility() == View.VISIBLE){
        	popupOperateMenu(false);
        	ret=true;
        } else if(mIsEditMode){
        	setEditMode(false);
        	ret=true;
        } else {
        	ret=mImagePage.onBack();
        }
        return ret;
		
	}
	
	/**
	 * Set by leave on stop or on the Home key, and consumed by enter on the next onStart.
	 */
	private boolean mLeaved = false;
	/** Set when this page opens its viewer or a video player, which stop the activity too. */
	private boolean mBrowsing = false;
	private void leave(){
	    mLeaved = true;
	}
	private void enter(){
	    // The password check is requested with a cancel listener and the flag is cleared right
	    // after asking, so each return prompts once.
	    if(mLeaved){
	        PocoAlbum.main.checkPassword(null, mCancelPassInputListener, "请先输入密码，只有输入密码才能看到私密相册的照片", true);
	        mLeaved = false;
	    }
	}
	
	/**
	 * Cancelling the password prompt empties the page stack and opens the photos page, so this
	 * folder is not shown without the password.
	 */
	private PasswordPage.OnCancelListener mCancelPassInputListener = new PasswordPage.OnCancelListener() {
        
        @Override
        public void onCancel() {
            PageStack.clearPageStack();
            PocoAlbum.main.openPhotosPage();
        }
    };
    
    
	@Override
	public boolean onStop() {
		if(mImagePage != null){
			// ImagePage is stopped before the leave decision; that order does not affect the
			// flags.
			mImagePage.onStop();
		}
		// Any way of leaving but the page's own viewer or player asks for the password again.
		if(!mBrowsing) leave();
		// Reset on every stop so the excuse covers only the one stop caused by the viewer or
		// player.
		mBrowsing = false;
		return false;
	}

	@Override
	public boolean onPause() {
		if(mImagePage != null){
			mImagePage.onPause();
		}
		return false;
	}

	@Override
	public boolean onDestroy() {
	    // Tears down the shared image store, the AlbumsPage cache, the grid and ExtraInfoDatabase;
	    // onClose does the same work in a different order.
	    ImageStore.clear(true);
        AlbumsPage.clearGlobalCache();
        
		if(mImagePage != null){
			mImagePage.onDestroy();
		}
		ExtraInfoDatabase.close();
		return false;
	}

	@Override
	public boolean onStart() {
		if(mLeaved){
			// The password check is asked for before the grid reloads, so the reload runs while
			// the prompt is up.
			enter();
		}
		// Refills the grid that openImageBrowser emptied before handing images to the viewer.
		mImagePage.reload();
		if(mImagePage != null){
			mImagePage.onStart();
		}
		return false;
	}

	@Override
	public boolean onResume() {
		if(mImagePage != null){
			mImagePage.onResume();
		}
		return false;
	}

	@Override
	public boolean onActivityResult_2(int requestCode,	int resultCode, Intent data) {
		// Activity results go only to ImagePage; false when there is none.
		return mImagePage != null ? mImagePage.onActivityResult_2(requestCode, resultCode, data) : false;
	}

	@Override
	public void onClose() {
		// Closes the grid first, then clears the shared caches and closes the database, as
		// onDestroy does.
		if(mImagePage != null){
			mImagePage.onClose();
		}
		AlbumsPage.clearGlobalCache();
		ImageStore.clear(true);
		ExtraInfoDatabase.close();
	}

	@Override
	public void onRestore() {
		if(mImagePage != null){
			mImagePage.onRestore();
		}	
	}

	@Override
	public boolean onActivityKeyDown(int keyCode, KeyEvent event) {
		// Home marks the page as left here as well. onStop marks it for the other ways of
		// leaving but the page's own viewer, so the next onStart asks for the password.
		if(keyCode == KeyEvent.KEYCODE_HOME){
	    	leave();
	    }
		// Every key, Home included, is still passed on to ImagePage, whose answer is returned.
		return mImagePage != null ? mImagePage.onActivityKeyDown(keyCode, event) : false;
	}

    @Override
    public boolean onActivityKeyUp(int keyCode, KeyEvent event)
    {
        // Key-up events are forwarded unchanged; false when there is no ImagePage.
        return mImagePage != null ? mImagePage.onActivityKeyUp(keyCode, event) : false;
    }

	/**
	 * 相册事件侦听器
	 */
	public interface AlbumEventListener
	{
		/**
		 * 拍摄
		 */
		public void onCamera();
		
		/**
		 * 美化图片
		 * @param path 扣完的图  绝对路径
		 */
		public void onBeautify(String path);
		
		/**
		 * 分享
		 * @param paths 扣完的图数组  绝对路径
		 */
		public void onShare(String[] paths);
		
		/**
		 * 拼图
		 * @param paths 拼图数组  绝对路径
		 */
		public void onPuzzles(String[] paths);
	}
	
	/**
	 * 选择图片完成事件侦听器
	 */
	public interface OnChooseImageListener
	{
		/**
		 * 选择图片完成事件
		 * @param paths 绝对路径
		 */
		public void onChoose(String[] paths);
	}
	
}
