/*
 * Shows cloud images full screen in an ImageViewer, with a top bar that starts hidden (back
 * button, "position/total" title, delete button), a centred spinner and a delete confirmation
 * dialog. Tapping the viewer sends SHOW_MENU or HIDE_MENU to a main-looper handler, which animates
 * the bar and switches the hosting ImageBrowserActivity's navigation status. Confirming a delete
 * shows the spinner and calls Cloud.deleteImage on a worker thread. The result comes back on the
 * main thread, where a failure shows a toast and a success removes the image from the viewer. The
 * context must be an ImageBrowserActivity because several steps cast it, and setImages supplies
 * the list and starting index.
 */
package cn.garmevio.Album;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.garmevio.PocoAlbumS.IPage;
import cn.garmevio.PocoAlbumS.ImageButton;
import cn.garmevio.PocoAlbumS.TongJi;
import cn.garmevio.PocoAlbumS.Utils;
import cn.garmevio.ProGuard.ImageViewer;
import cn.garmevio.cloudalbum.service.Cloud;
import cn.garmevio.tjkt.R;

import java.util.ArrayList;

public class CloudImageBrowser extends RelativeLayout implements IPage
{
	/**
	 * Fills the whole view. Its clicks toggle the top bar, and its load and switch callbacks drive
	 * the spinner and the title.
	 */
	private ImageViewer mImageViewer;
		
	private RelativeLayout mTopBarGroup;
	private TextView mTitle;
	private ImageButton mBtnClose;	
	/**
	 * Opens the confirmation dialog only while the spinner is hidden, so no delete starts while a
	 * load or another delete is showing the spinner.
	 */
	private ImageButton mBtnDel;
	
	private ProgressBar mProgressBar;
	
	private Dialog mDeleteImageDialog;
	private GeneralAlertDialog deleteImageDialogLayout;
	
	private boolean isDelAble = false;
	
	/**
	 * 定义必要的常量
	 */
	private static final int SHOW_MENU = 5;
	/**
	 * Message codes read only by mhandler's switch; any two distinct ints would do.
	 */
	private static final int HIDE_MENU = 4;
	
	/**
	 * One listener serves the close button, the viewer and the delete button, told apart by
	 * reference identity.
	 */
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if(v == mBtnClose)
			{
				// Assumes the context is an Activity; a back press is how this screen is left,
				// both here and when the last image is deleted.
				Activity act = (Activity)getContext();
				act.onBackPressed();
			}
			else if(v == mImageViewer)
			{
				// The bar's visibility is the toggle state: GONE means show it, anything else
				// means hide it.
				if( mTopBarGroup.getVisibility() == View.GONE )
				{
					mhandler.sendEmptyMessage(SHOW_MENU);
				}
				else
				{
					mhandler.sendEmptyMessage(HIDE_MENU);
				}
			}
			else if( v == mBtnDel )
			{
				if(mProgressBar.getVisibility() == View.GONE)
				{
					mDeleteImageDialog.show();
				}
			}
		}
	};
	
	/**
	 * Bound to the main looper, so messages sent from any thread update views on the UI thread.
	 */
	private Handler mhandler = new Handler(Looper.getMainLooper()){

		@Override
		public void handleMessage(Message msg) {

			super.handleMessage(msg);
			switch (msg.what) {
			case SHOW_MENU:
				// The slide-in animation starts before the bar becomes visible, and navigation
				// status is set to false while the bar is shown.
				mTopBarGroup.startAnimation(AnimationUtils.loadAnimation(getContext(), R.drawable.menu_animation_top_in));
				mTopBarGroup.setVisibility(View.VISIBLE);
				((ImageBrowserActivity)getContext()).setNavigationStatus(false);
				break;
			case HIDE_MENU:
				// Acts only when the bar is visible, so the extra HIDE_MENU sent by onResume does
				// not replay the exit animation on a hidden bar.
				if( mTopBarGroup.getVisibility() == View.VISIBLE )
				{
					mTopBarGroup.startAnimation(AnimationUtils.loadAnimation(getContext(), R.drawable.menu_animation_top_out));
					mTopBarGroup.setVisibility(View.GONE);
					// Navigation status is restored in a later posted task, after the hide has
					// been applied in this pass.
					Handler handler = new Handler(Looper.getMainLooper());
					handler.post(new Runnable(){
						@Override
						public void run() 
						{
							((ImageBrowserActivity)getContext()).setNavigationStatus(true);
						}
					});
				}
				break;
			}
		}		
		
	};
	
	public CloudImageBrowser(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		this.initialize(context);
	}
	
	public CloudImageBrowser(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		this.initialize(context);
	}
	
	public CloudImageBrowser(Context context) {
		super(context);
		
		this.initialize(context);
	}
	
	/**
	 * Children are added in order: viewer, top bar, then spinner. Later children draw above
	 * earlier ones, so the bar overlays the image and the spinner overlays both.
	 */
	private void initialize(Context context)
	{
		setBackgroundColor(0xff000000);
		
		TongJi.add_using_count("看大图界面");
		//**ImagePlayerLayout**//
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		this.mImageViewer = new ImageViewer(context);
		mImageViewer.setOnClickListener(mOnClickListener);
		addView(mImageViewer,params);	
		
		//TopBar 顶部带有图片浏览器的状态标签和相应的功能按钮组
		params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, Utils.getRealPixel(80));
		params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		// With the status bar hidden, the bar is pushed down by the status bar height. If that
		// height is reported below 1, it falls back to 35 scaled pixels.
		if(ImageBrowserActivity.mHideStatusBar)
		{
			if(Utils.getStatusBarH() < 1)
			{
				params.topMargin = Utils.getRealPixel(35);
			}
			else
			{
				params.topMargin = Utils.getStatusBarH();
			}
		}
		this.mTopBarGroup = new RelativeLayout(context);
		this.mTopBarGroup.setBackgroundResource(R.drawable.imagebrowser_btm_bar_bg);
		mTopBarGroup.setVisibility(View.GONE);
		addView(mTopBarGroup, params);
		
		params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.leftMargin = Utils.getRealPixel(20);
		params.addRule(RelativeLayout.CENTER_VERTICAL);
		mBtnClose = new ImageButton(context);
		mBtnClose.setButtonImage(R.drawable.framework_backbtn_normal, R.drawable.framework_backbtn_press);
		mTopBarGroup.addView( mBtnClose, params);
		mBtnClose.setOnClickListener(mOnClickListener);
		
		params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		mTitle = new TextView(context);
		mTitle.setTextColor(0xFFFFFFFF);
		mTitle.setTextSize(18);
		mTopBarGroup.addView( mTitle, params);
		
		params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.rightMargin = Utils.getRealPixel(20);
		params.addRule(RelativeLayout.CENTER_VERTICAL);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		mBtnDel = new ImageButton(context);
		mBtnDel.setButtonImage(R.drawable.framework_deletebtn_normal,R.drawable.framework_deletebtn_press);
		mTopBarGroup.addView(mBtnDel, params);
		mBtnDel.setOnClickListener(mOnClickListener);
		//ProgressBar
		params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		mProgressBar = new ProgressBar(context);
		addView(mProgressBar, params);
		mProgressBar.setVisibility(View.GONE);
		//删除提示对话框
		params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, Utils.getRealPixel(250));
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		// The dialog and its content are built once here and reused for every delete; content is
		// 250 scaled pixels high and centred.
		mDeleteImageDialog = new Dialog(context,R.style.dialog);
		deleteImageDialogLayout = new GeneralAlertDialog(context);
		deleteImageDialogLayout.setMessage("确定要删除这张图吗？");
		mDeleteImageDialog.setContentView(deleteImageDialogLayout, params);
		deleteImageDialogLayout.setOnDialogListener(new GeneralAlertDialog.OnDialogListener() {
			
			@Override
			public void onClickOk() {
				
				// Showing the spinner here also blocks the delete button until the request
				// finishes.
				mProgressBar.setVisibility(View.VISIBLE);
				mDeleteImageDialog.dismiss();
				// The image is captured before the thread starts, so swiping during the request
				// does not change which image is removed.
				final ImageStore.ImageInfo delImg = mImageViewer.getCurImage();
				new Thread(new Runnable() {
					
					@Override
					public void run() {
						
						// Created on the worker thread but tied to the main looper, so the toast
						// and view changes run on the UI thread.
						Handler mHandler = new Handler(Looper.getMainLooper());
						// A false result leaves the viewer unchanged and only hides the spinner.
						if(!Cloud.deleteImage(getContext(),delImg))
						{
							mHandler.post(new Runnable(){

								@Override
								public void run() {
									
									mProgressBar.setVisibility(View.GONE);
									Toast.makeText(getContext(), "删除图片失败，请检查网络设置并重试", Toast.LENGTH_SHORT).show();
								}});
						}
						else
						{
							mHandler.post(new Runnable(){

								@Override
								public void run() {
									
									deleteImage(delImg);
									mProgressBar.setVisibility(View.GONE);;
								}});
						}
					}
				}).start();
			}
			
			@Override
			public void onClickCancle() {
				
				mDeleteImageDialog.dismiss();
			}
		});
		// The spinner follows the viewer's image loads: shown on start, hidden on end.
		mImageViewer.setLoadListener(new ImageViewer.OnLoadListener()
		{
			public void onStart(ImageStore.ImageInfo img)
			{
				mProgressBar.setVisibility(View.VISIBLE);
			}
	
			public void onEnd(ImageStore.ImageInfo img)
			{
				mProgressBar.setVisibility(View.GONE);
			}
		});
		mImageViewer.setSwitchListener(new ImageViewer.OnSwitchListener() {
			
			@Override
			public void onSwitch(ImageStore.ImageInfo img) {
				// Integer addition happens before string concatenation. With index 2 of 5 images
				// this gives 2+1 = 3, so "3/5".
				mTitle.setText(getCurSel()+1+"/"+getImagesSize());
			}
		});
	}
	
	/**
	 * Removes the given image from the viewer and hides the spinner. When no image is left, it
	 * shows a toast and leaves the screen. It does nothing if there is no image.
	 */
	private void deleteImage(final ImageStore.ImageInfo img){
		if(img != null)
		{
			// The worker thread only posts back to the main looper, so the removal itself runs on
			// the UI thread.
			new Thread(new Runnable(){
				public void run()
				{
				      Handler handler = new Handler(Looper.getMainLooper());
				      handler.post(new Runnable(){
					public void run()
					{
						mProgressBar.setVisibility(View.GONE);
						// The image's index is looked up when the posted task runs.
						int index = mImageViewer.getImages().indexOf(img);
						// indexOf returns -1 when the image is no longer in the list, and then
						// nothing is removed.
						if(index >= 0) mImageViewer.delImage(index);
						// A null current image means the list is empty.
						if(mImageViewer.getCurImage() == null) {
							Toast.makeText(CloudImageBrowser.this.getContext(), "照片已删完", Toast.LENGTH_SHORT).show();
							Activity act = (Activity)getContext();
							act.onBackPressed();
							//** 已经毫无图片,执行返回,关闭本界面 **//
						}
					}
				     });
				}
				
			}).start();
			
		}
	}
	
	public int getCurSel()
	{
		// Zero-based index of the shown image, taken from the viewer.
		return this.mImageViewer.getCurSel();
	}
	public Bitmap getCurBitmap()
	{
		return mImageViewer.getCurBitmap();
	}
	public void setCurBitmap(Bitmap bitmap)
	{
		mImageViewer.setCurBitmap(bitmap);
	}
    public ArrayList<ImageStore.ImageInfo> getImages()
    {
    	return this.mImageViewer.getImages();
    }
	
    public int getImagesSize()
    {
    	// Size of the viewer's list; the title's total comes from here.
    	return this.mImageViewer.getImages().size();
    }
    
	/**
	 * The list is set before the selection, so sel indexes into imgs.
	 */
	public void setImages(ImageStore.ImageInfo[] imgs, int sel)
	{
		mImageViewer.setImages(imgs);
		mImageViewer.setSel(sel);
	}
	
	/**
	 * Callbacks that take the shown image's source path for sharing or beautifying.
	 */
	public static interface BtnEventListener
	{
		public void onShare(String in_src_path);
		public void onBeautify(String in_src_path);
	}

	/**
	 * This and the other IPage hooks below do nothing here and return false, except onDestroy and
	 * onResume.
	 */
	@Override
	public boolean onBack() {
		return false;
	}

	@Override
	public boolean onStop() 
	{
		return false;
	}

	@Override
	public boolean onPause() {
		return false;
	}

	@Override
	public boolean onDestroy() 
	{
		// Delegates to onClose, which is empty.
		onClose();
		return false;
	}

	@Override
	public boolean onStart() 
	{
		return false;
	}

	@Override
	public boolean onResume() {
		// Hides the bar if visible, then queues navigation status true. Because the task is posted
		// after the message on the same handler, it runs after the hide.
		this.mhandler.sendEmptyMessage(HIDE_MENU);
		mhandler.post(new Runnable(){
			@Override
			public void run() 
			{
				((ImageBrowserActivity)getContext()).setNavigationStatus(true);
			}
		});
		return false;
	}

	@Override
	public boolean onActivityResult_2(int requestCode, int resultCode, Intent data) {
		return false;
	}

	/**
	 * Empty, so onDestroy currently releases nothing.
	 */
	@Override
	public void onClose() {
		
	}

	@Override
	public void onRestore() {
		
	}

	@Override
	public boolean onActivityKeyDown(int keyCode, KeyEvent event) {
		return false;
	}

	@Override
	public boolean onActivityKeyUp(int keyCode, KeyEvent event) {
		return false;
	}
}
