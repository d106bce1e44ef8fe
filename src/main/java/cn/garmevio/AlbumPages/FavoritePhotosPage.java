/*
 * Shows the favorite images as a grid page with a top bar that switches between a caption bar for
 * navigation and a multi-select bar for batch operations. The grid is an ImagePage filled from
 * ImageStore.getFavoriteImages. The selection lives in ImageStore, and setEditMode, the batch
 * actions and the selection listeners all read and clear it there. Three popup menus (group-by
 * navigation, operate, and a 3x3 batch menu) are built on first use, and one click listener
 * dispatches every button by comparing view identity. Batch updates on more than five images run
 * on a worker thread behind a progress dialog and post their UI work back to the main looper.
 */
package cn.garmevio.AlbumPages;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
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
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.garmevio.Album.ExtraInfoDatabase;
import cn.garmevio.Album.ImagePage;
import cn.garmevio.Album.ImageStore;
import cn.garmevio.Album.ImageStore.ImageInfo;
import cn.garmevio.Album.InputTagsDialog;
import cn.garmevio.Album.ShareOperationListDialog;
import cn.garmevio.Album.TagsListDialog;
import cn.garmevio.Album.TagsListDialog.OnGetTagsListener;
import cn.garmevio.Album.TagsReader;
import cn.garmevio.ImageEncrypt.ImageEncrypt;
import cn.garmevio.PocoAlbumS.IBaseActivity.CheckPasswordCallback;
import cn.garmevio.PocoAlbumS.IPage;
import cn.garmevio.PocoAlbumS.IconButton;
import cn.garmevio.PocoAlbumS.ImageButton;
import cn.garmevio.PocoAlbumS.PocoAlbum;
import cn.garmevio.PocoAlbumS.TongJi;
import cn.garmevio.PocoAlbumS.Utils;
import cn.garmevio.cloudalbum.CloudDisk;
import cn.garmevio.tjkt.R;

import java.io.File;
import java.util.ArrayList;

/**
 * A page view driven through IPage; every constructor runs initialize, so the whole fixed view
 * tree and the grid exist before any lifecycle call arrives.
 */
public class FavoritePhotosPage extends RelativeLayout implements IPage
{
	public FavoritePhotosPage(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);

		initialize(context);
	}

	public FavoritePhotosPage(Context context, AttributeSet attrs)
	{
		super(context, attrs);

		initialize(context);
	}

	public FavoritePhotosPage(Context context)
	{
		super(context);

		initialize(context);
	}

	/**
	 * Builds the fixed views in order: top bar, caption bar, multi-select bar, empty-state tips
	 * and the grid container, then does the first favorites load. RelativeLayout resolves its
	 * rules against siblings in the same parent, so an id such as 1 can be reused in different
	 * bars without the rules mixing up.
	 */
	private void initialize(Context context)
	{
		// Set top menu bar view
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		mTopBar = new RelativeLayout(context);
		addView(mTopBar, params);
		// Id 6 is the anchor that the container and all three popup backdrops place themselves
		// BELOW, so each of them starts under the top bar.
		mTopBar.setId(6);

		// The background view is the only child with a fixed height (80 through
		// Utils.getRealPixel), so it gives the bar its height.
		params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, Utils.getRealPixel(80));
		View bg = new View(context);
		bg.setBackgroundResource(R.drawable.framework_topbar_bg);
		mTopBar.addView(bg, params);

		// Caption bar
		params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		mCaptionBar = new RelativeLayout(context);
		mTopBar.addView(mCaptionBar, params);

		// Set popup menu button view
		params = new RelativeLayout.LayoutParams(Utils.getRealPixel(210), Utils.getRealPixel(70));
		params.addRule(RelativeLayout.CENTER_VERTICAL);
		// Title and arrow share this group; tapping the group or the arrow toggles the group-by
		// menu in the click listener.
		mBtnSwitch = new RelativeLayout(context);
		mCaptionBar.addView(mBtnSwitch, params);
		mBtnSwitch.setOnClickListener(mOnClickListener);

		params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		params.addRule(RelativeLayout.CENTER_VERTICAL);
		params.leftMargin = Utils.getRealPixel(18);
		mBtnTitle = new IconButton(context);
		mBtnTitle.setText("喜欢");
		mBtnTitle.setTextSize(17);
		mBtnTitle.setTextColor(Color.WHITE);
		mBtnTitle.setButtonImage(R.drawable.main_menu_icon_favorite, R.drawable.main_menu_icon_favorite);
		mBtnSwitch.addView(mBtnTitle, params);
		mBtnTitle.setId(1);

		params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		mMenuArrow = new ImageView(context);
		mMenuArrow.setImageResource(R.drawable.main_menu_arrow);
		mMenuArrow.setOnClickListener(mOnClickListener);
		mBtnSwitch.addView(mMenuArrow, params);

		// Set operate button
		params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		params.addRule(RelativeLayout.CENTER_VERTICAL);
		mOperateBtn = new ImageView(context);
		mOperateBtn.setImageResource(R.drawable.main_operatebtn_normal);
		mCaptionBar.addView(mOperateBtn, params);
		mOperateBtn.setOnClickListener(mOnClickListener);
		// The operate button's id 1 anchors the separator (id 2) to its left, and the camera
		// button sits left of that separator, so the three line up from the right edge.
		mOperateBtn.setId(1);

		params = new RelativeLayout.LayoutParams(Utils.getRealPixel(1), Utils.getRealPixel(80));
		params.addRule(LEFT_OF, 1);
		ImageView iv = new ImageView(context);
		iv.setId(2);
		iv.setBackgroundColor(0x77000000);
		mCaptionBar.addView(iv, params);

		// Set picture taker button
		params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.LEFT_OF, 2);
		params.addRule(RelativeLayout.CENTER_VERTICAL);
		params.rightMargin = Utils.getRealPixel(8);
		mCameraBtn = new ImageButton(context);
		mCameraBtn.setButtonImage(R.drawable.main_camerabtn_normal, R.drawable.main_camerabtn_press);
		mCaptionBar.addView(mCameraBtn, params);
		mCameraBtn.setOnClickListener(mOnClickListener);
		// Kept so showPhotos can put the camera button back in this place after updateView has
		// moved it to the right edge for the empty state.
		mCameraBtnParams = params;

		// Container
		params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		params.addRule(RelativeLayout.BELOW, 6);
		mContainer = new RelativeLayout(context);
		// Added at index 0 so the grid is the first child and draws beneath the top bar and the
		// popups added later.
		addView(mContainer, 0, params);

		// Multi-operation bar
		params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_VERTICAL);
		// Shares the top bar with the caption bar; setEditMode shows one and hides the other, so
		// only one of the two bars is visible at a time.
		mMultiOperationBar = new RelativeLayout(context);
		mTopBar.addView(mMultiOperationBar, params);
		mMultiOperationBar.setVisibility(View.GONE);

		// More button
		params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		params.addRule(RelativeLayout.CENTER_VERTICAL);
		mBtnTopMore = new ImageButton(context);
		mBtnTopMore.setButtonImage(R.drawable.main_morebtn_normal, R.drawable.main_morebtn_press);
		mMultiOperationBar.addView(mBtnTopMore, params);
		mBtnTopMore.setOnClickListener(mOnClickListener);
		mBtnTopMore.setId(1);

		params = new RelativeLayout.LayoutParams(Utils.getRealPixel(1), Utils.getRealPixel(80));
		// The separator (id 5) sits left of the more button (id 1), and the delete button is
		// placed left of the separator.
		params.addRule(LEFT_OF, 1);
		iv = new ImageView(context);
		iv.setId(5);
		iv.setBackgroundColor(0x77000000);
		mMultiOperationBar.addView(iv, params);

		// Delete button
		params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_VERTICAL);
		params.addRule(LEFT_OF, 5);
		mDeleteBtn = new ImageButton(context);
		mDeleteBtn.setButtonImage(R.drawable.framework_deletebtn_normal, R.drawable.framework_deletebtn_press);
		mMultiOperationBar.addView(mDeleteBtn, params);
		mDeleteBtn.setOnClickListener(mOnClickListener);

		// Edit mode title text
		params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		mEditModeTitle = new TextView(context);
		mEditModeTitle.setTextColor(Color.WHITE);
		mEditModeTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
		// Starting text only; the multi-select button, the long-click listener and onSelected
		// overwrite it with the current count.
		mEditModeTitle.setText("多选，已选0张");
		mMultiOperationBar.addView(mEditModeTitle, params);

		params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_VERTICAL);
		mCancelBtn = new ImageButton(context);
		mCancelBtn.setPadding(Utils.getRealPixel(10), Utils.getRealPixel(10), Utils.getRealPixel(30), Utils.getRealPixel(10));
		mCancelBtn.setButtonImage(R.drawable.framework_backbtn_normal, R.drawable.framework_backbtn_press);
		mMultiOperationBar.addView(mCancelBtn, params);
		mCancelBtn.setId(2);
		mCancelBtn.setOnClickListener(mOnClickListener);

		//-- 空显示部分 --//
		params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		// Empty-state group, shown by updateView and hidden by showPhotos, centred over the whole
		// page.
		mEmpTips = new RelativeLayout(getContext());
		mEmpTips.setVisibility(View.GONE);
		addView(mEmpTips, params);

		params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, Utils.getRealPixel(440));
		mEmpImgTips = new ImageView(getContext());
		mEmpImgTips.setImageResource(R.drawable.tips_like_bg);
		mEmpImgTips.setId(10);
		mEmpTips.addView(mEmpImgTips, params);

		params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.BELOW, 10);
		params.topMargin = 30;
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		mEmpTxtTips = new TextView(getContext());
		mEmpTxtTips.setText("添加你喜欢的照片，更方便查找哦");
		mEmpTxtTips.setTextSize(16);
		mEmpTips.addView(mEmpTxtTips, params);
		//-- 空显示部分 --//

		// Set image page
		params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		mImagePage = new ImagePage(context);
		mContainer.addView(mImagePage, params);

		// With no favorites the empty state is shown at once instead of loading an empty list. The
		// boolean passed to loadImages is false here and at every other call in this file.
		if(ImageStore.getFavoriteImages(getContext()).size()<1) updateView();
		else mImagePage.loadImages(ImageStore.getFavoriteImages(getContext()), false);
		// The listeners are set after the first load; from then on onGetImageSize switches between
		// the empty state and the grid on each load.
		mImagePage.setOnImageSelectListener(mImageChooseListener);
		mImagePage.setOnPreChooseImageListener(mOnPreChooseImageListener);
		mImagePage.setOnItemLongClickListener(mItemLongClickListener);
		mImagePage.setOnGetImageSizeListener(mOnGetImageSizeListener);
	}

	/**
	 * Builds the navigation menu on first use: a full-size backdrop under the top bar that closes
	 * the menu when tapped, holding a vertical list of page buttons split by line images. The
	 * background view takes the list's bounds through four ALIGN rules on id 1 and is inserted at
	 * index 0 so it draws behind the buttons.
	 */
	private void addGroupByPopupMenu(Context context)
	{
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		params.addRule(RelativeLayout.BELOW, 6);
		mGroupByPopupMenu = new RelativeLayout(context);
		addView(mGroupByPopupMenu, params);
		mGroupByPopupMenu.setOnClickListener(mOnClickListener);
		mGroupByPopupMenu.setVisibility(View.GONE);

		params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		LinearLayout popupMenu = new LinearLayout(context);
		popupMenu.setOrientation(LinearLayout.VERTICAL);
		mGroupByPopupMenu.addView(popupMenu, params);
		popupMenu.setId(1);

		params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_LEFT, 1);
		params.addRule(RelativeLayout.ALIGN_RIGHT, 1);
		params.addRule(RelativeLayout.ALIGN_TOP, 1);
		params.addRule(RelativeLayout.ALIGN_BOTTOM, 1);
		View v = new View(context);
		v.setBackgroundResource(R.drawable.main_popmenu_groupby_bg);
		mGroupByPopupMenu.addView(v, 0, params);

		LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, Utils.getRealPixel(80));
		mBtnAll = new IconButton(context);
		mBtnAll.setPadding(Utils.getRealPixel(18), 0, Utils.getRealPixel(40), 0);
		mBtnAll.setText("所有照片");
		mBtnAll.setTextSize(16);
		mBtnAll.setTextColor(Color.WHITE);
		mBtnAll.setButtonImage(R.drawable.main_menu_icon_all_folder, R.drawable.main_menu_icon_all_folder);
		mBtnAll.setOnClickListener(mOnClickListener);
		popupMenu.addView(mBtnAll, lparams);

		lparams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		ImageView line = new ImageView(context);
		line.setBackgroundResource(R.drawable.framework_line3);
		popupMenu.addView(line, lparams);

		lparams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, Utils.getRealPixel(80));
		mBtnMore = new IconButton(context);
		mBtnMore.setPadding(Utils.getRealPixel(18), 0, Utils.getRealPixel(40), 0);
		mBtnMore.setText("文件夹");
		mBtnMore.setTextSize(16);
		mBtnMore.setTextColor(Color.WHITE);
		mBtnMore.setButtonImage(R.drawable.main_menu_icon_folder, R.drawable.main_menu_icon_folder);
		mBtnMore.setOnClickListener(mOnClickListener);
		popupMenu.addView(mBtnMore, lparams);

		lparams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		line = new ImageView(context);
		line.setBackgroundResource(R.drawable.framework_line3);
		popupMenu.addView(line, lparams);

		lparams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, Utils.getRealPixel(80));
		mBtnSecurity = new IconButton(context);
		mBtnSecurity.setPadding(Utils.getRealPixel(18), 0, Utils.getRealPixel(40), 0);
		mBtnSecurity.setText("私密相册");
		mBtnSecurity.setTextSize(16);
		mBtnSecurity.setTextColor(Color.WHITE);
		mBtnSecurity.setButtonImage(R.drawable.main_menu_icon_lock, R.drawable.main_menu_icon_lock);
		mBtnSecurity.setOnClickListener(mOnClickListener);
		popupMenu.addView(mBtnSecurity, lparams);

		lparams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		line = new ImageView(context);
		line.setBackgroundResource(R.drawable.framework_line3);
		popupMenu.addView(line, lparams);

		lparams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, Utils.getRealPixel(80));
		mBtnFavorite = new IconButton(context);
		mBtnFavorite.setPadding(Utils.getRealPixel(18), 0, Utils.getRealPixel(40), 0);
		mBtnFavorite.setText("喜欢");
		mBtnFavorite.setTextSize(16);
		// The favorite entry is greyed and uses the selected icon, marking the current page;
		// tapping it only closes the menu.
		mBtnFavorite.setTextColor(0xFF808386);
		mBtnFavorite.setButtonImage(R.drawable.main_menu_icon_favorite_sel, R.drawable.main_menu_icon_favorite_sel);
		mBtnFavorite.setOnClickListener(mOnClickListener);
		popupMenu.addView(mBtnFavorite, lparams);

		lparams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		line = new ImageView(context);
		line.setBackgroundResource(R.drawable.framework_line3);
		popupMenu.addView(line, lparams);

		lparams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, Utils.getRealPixel(80));
		mBtnSite = new IconButton(context);
		mBtnSite.setPadding(Utils.getRealPixel(18), 0, Utils.getRealPixel(40), 0);
		mBtnSite.setText("位置");
		mBtnSite.setTextSize(16);
		mBtnSite.setTextColor(Color.WHITE);
		mBtnSite.setButtonImage(R.drawable.main_menu_icon_gps, R.drawable.main_menu_icon_gps);
		mBtnSite.setOnClickListener(mOnClickListener);
		popupMenu.addView(mBtnSite, lparams);
		mBtnSite.setVisibility(View.VISIBLE);

		lparams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		line = new ImageView(context);
		line.setBackgroundResource(R.drawable.framework_line3);
		popupMenu.addView(line, lparams);

		lparams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, Utils.getRealPixel(80));
		mBtnTags = new IconButton(context);
		mBtnTags.setPadding(Utils.getRealPixel(18), 0, Utils.getRealPixel(40), 0);
		mBtnTags.setText("标签");
		mBtnTags.setTextSize(16);
		mBtnTags.setTextColor(Color.WHITE);
		mBtnTags.setButtonImage(R.drawable.main_menu_icon_tags, R.drawable.main_menu_icon_tags);
		mBtnTags.setOnClickListener(mOnClickListener);
		popupMenu.addView(mBtnTags, lparams);

		lparams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		line = new ImageView(context);
		line.setBackgroundResource(R.drawable.framework_line3);
		popupMenu.addView(line, lparams);

		lparams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, Utils.getRealPixel(80));
		mCloudBtn = new IconButton(context);
		mCloudBtn.setPadding(Utils.getRealPixel(18), 0, Utils.getRealPixel(40), 0);
		mCloudBtn.setText("云相册");
		mCloudBtn.setTextSize(16);
		mCloudBtn.setTextColor(Color.WHITE);
		mCloudBtn.setButtonImage(R.drawable.cloud_portal_icon, R.drawable.cloud_portal_icon);
		mCloudBtn.setOnClickListener(mOnClickListener);
		popupMenu.addView(mCloudBtn, lparams);
	}

	/**
	 * When a listener is set, the camera button calls its onCamera instead of opening the built-in
	 * camera dialog.
	 */
	public void setAlbumEventListener(AlbumEventListener l)
	{
		mAlbumEventListener = l;
	}

	/**
	 * Returns the list as a new array, or null when it is empty. The list holds only what
	 * setSelImgs added; the batch actions in this class read ImageStore's selection instead.
	 */
	public ImageStore.ImageInfo[] getSelImgs()
	{
		return mChoosedImages.size()>0? mChoosedImages.toArray(new ImageStore.ImageInfo[mChoosedImages.size()]): null;
	}

	/**
	 * Marks each given image selected and appends it; a null array is ignored, and nothing filters
	 * duplicates, so passing the same images twice adds them twice.
	 */
	public void setSelImgs(ImageStore.ImageInfo[] selImgs)
	{
		if(selImgs != null)
		{
			for(int i=0; i<selImgs.length; i++)
			{
				ImageStore.ImageInfo img = selImgs[i];
				img.selected = true;
				mChoosedImages.add(img);
			}
		}
	}

	/**
	 * Videos go to an external player through an ACTION_VIEW intent; images open the album's own
	 * browser over the whole loaded list, starting at the tapped image.
	 */
	private void openImageBrowser(ImageInfo img)
	{
		if(img.isVideo)
		{
			Intent intent = new Intent(Intent.ACTION_VIEW);
			Uri uri = Uri.fromFile(new File(img.image));
			intent.setDataAndType(uri, "video/*");
			try {
				getContext().startActivity(intent);
			} catch(Exception e) {
				Toast.makeText(getContext(), "没有找到播放器", Toast.LENGTH_SHORT).show();
			}
		}
		else
		{
			ArrayList<ImageInfo> imgs = mImagePage.getImages();
			if(imgs != null && imgs.size() > 0)
			{
				int sel = 0;
				// indexOf finds the tapped image's position in the loaded list, so the browser
				// starts on that image rather than on the first one.
				if(img != null) sel = imgs.indexOf(img);

				PocoAlbum.main.openImageBrowser(imgs.toArray(new ImageInfo[imgs.size()]), sel);
				// The grid is cleared once the array has been handed to the browser; onStart
				// reloads the favorites.
				mImagePage.clear();
			}
		}
	}

	/**
	 * Switches to the empty state: hides the grid and the operate button, gives the camera button
	 * new params pinned to the right edge with a 16 margin, and shows the tips group.
	 */
	private void updateView()
	{
		mContainer.setVisibility(View.GONE);
		mOperateBtn.setVisibility(View.GONE);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, Utils.getRealPixel(80));
		params.addRule(RelativeLayout.CENTER_VERTICAL);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		params.rightMargin = Utils.getRealPixel(16);
		mCameraBtn.setLayoutParams(params);
		
		if(mEmpImgTips!=null&&mEmpTxtTips!=null){
			mEmpTips.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Leaves the empty state: the grid, the operate button and the camera button's place again.
	 */
	private void showPhotos()
	{
		mEmpTips.setVisibility(View.GONE);
		mContainer.setVisibility(View.VISIBLE);
		mOperateBtn.setVisibility(View.VISIBLE);
		mCameraBtn.setLayoutParams(mCameraBtnParams);
	}

	/**
	 * Hands the current ImageStore selection to PocoAlbum.main.uploadImage, then clears the
	 * selection and leaves edit mode so the bars and grid return to normal.
	 */
	private void uploadImage()
	{
		ImageInfo[] imgs = ImageStore.getSelImgs();
		PocoAlbum.main.uploadImage(imgs);
		ImageStore.clearSel();

		setEditMode(false);
	}

	/**
	 * Builds the batch menu on first use: a backdrop under the top bar that closes it when tapped,
	 * and a 360-high panel of three rows, each with three equal-weight buttons. A separate view
	 * sized to the panel draws the grid lines over it.
	 */
	private void addMultiOpPopupMenu(Context context)
	{
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		params.addRule(RelativeLayout.BELOW, 6);
		mMultiOpPopupMenu = new RelativeLayout(getContext());
		addView(mMultiOpPopupMenu, params);
		mMultiOpPopupMenu.setOnClickListener(mOnClickListener);
		mMultiOpPopupMenu.setVisibility(View.GONE);

		params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, Utils.getRealPixel(360));
		params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		LinearLayout popupMenu = new LinearLayout(getContext());
		popupMenu.setOrientation(LinearLayout.VERTICAL);
		popupMenu.setBackgroundResource(R.drawable.main_multiop_menu_bg);
		mMultiOpPopupMenu.addView(popupMenu, params);
		popupMenu.setId(1);

		params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_LEFT, 1);
		params.addRule(RelativeLayout.ALIGN_TOP, 1);
		params.addRule(RelativeLayout.ALIGN_RIGHT, 1);
		params.addRule(RelativeLayout.ALIGN_BOTTOM, 1);
		View lines = new View(getContext());
		// Grid separators between the 3x3 buttons
		Shape shape = new Shape()
		{
			private Bitmap bmpLine;

			@Override
			public void draw(Canvas canvas, Paint paint)
			{
				if(bmpLine == null)
				{
					bmpLine = BitmapFactory.decodeResource(getResources(), R.drawable.framework_line2);
				}

				if(bmpLine != null)
				{
					// getWidth and getHeight resolve to the Shape's own size, which ShapeDrawable
					// sets from its bounds, not to the page's size.
					int w = (int)getWidth();
					int h = (int)getHeight();

					// Each line is a one-pixel strip ending at a third of the size. With h = 360
					// the two rows are drawn at y 119 to 120 and 239 to 240; with w = 720 the
					// columns are at x 239 to 240 and 479 to 480.
					canvas.drawBitmap(bmpLine, null, new Rect(0, h/3-1, w, h/3), paint);
					canvas.drawBitmap(bmpLine, null, new Rect(0, h*2/3-1, w, h*2/3), paint);
					canvas.drawBitmap(bmpLine, null, new Rect(w/3-1, 0, w/3, h), paint);
					canvas.drawBitmap(bmpLine, null, new Rect(w*2/3-1, 0, w*2/3, h), paint);
				}
			}
		};
		ShapeDrawable drawable = new ShapeDrawable(shape);
		lines.setBackgroundDrawable(drawable);
		mMultiOpPopupMenu.addView(lines, params);


		LinearLayout.LayoutParams lparams;

		// 第一行按钮组
		lparams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		lparams.weight = 1;
		LinearLayout group1 = new LinearLayout(getContext());
		group1.setOrientation(LinearLayout.HORIZONTAL);
		popupMenu.addView(group1, lparams);

		lparams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		lparams.gravity = Gravity.CENTER_VERTICAL;
		lparams.weight = 1;
		mAddTagsBtn = new IconButton(getContext());
		mAddTagsBtn.setOrientation(IconButton.VERTICAL);
		mAddTagsBtn.setText("添加标签");
		mAddTagsBtn.setOnTouchColor(0xFF151A1D, 0);
		mAddTagsBtn.setTextSize(14);
		mAddTagsBtn.setTextColor(Color.WHITE);
		mAddTagsBtn.setButtonImage(R.drawable.framework_tagsbtn_normal, R.drawable.framework_tagsbtn_normal);
		mAddTagsBtn.setOnClickListener(mOnClickListener);
		group1.addView(mAddTagsBtn, lparams);

		lparams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		lparams.gravity = Gravity.CENTER_VERTICAL;
		lparams.weight = 1;
		mEncryptBtn = new IconButton(getContext());
		mEncryptBtn.setOrientation(IconButton.VERTICAL);
		mEncryptBtn.setText("设为私密");
		mEncryptBtn.setOnTouchColor(0xFF151A1D, 0);
		mEncryptBtn.setTextSize(14);
		mEncryptBtn.setTextColor(Color.WHITE);
		mEncryptBtn.setButtonImage(R.drawable.framework_encryptbtn_normal, R.drawable.framework_encryptbtn_normal);
		mEncryptBtn.setOnClickListener(mOnClickListener);
		group1.addView(mEncryptBtn, lparams);

		lparams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		lparams.gravity = Gravity.CENTER_VERTICAL;
		lparams.weight = 1;
		mLikeBtn = new IconButton(getContext());
		mLikeBtn.setOrientation(IconButton.VERTICAL);
		mLikeBtn.setOnTouchColor(0xFF151A1D, 0);
		mLikeBtn.setText("取消喜欢");
		mLikeBtn.setTextSize(14);
		mLikeBtn.setTextColor(Color.WHITE);
		mLikeBtn.setButtonImage(R.drawable.framework_linkbtn_normal, R.drawable.framework_linkbtn_normal);
		mLikeBtn.setOnClickListener(mOnClickListener);
		group1.addView(mLikeBtn, lparams);


		// 第二行按钮组
		lparams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		lparams.weight = 1;
		LinearLayout group2 = new LinearLayout(getContext());
		group2.setOrientation(LinearLayout.HORIZONTAL);
		popupMenu.addView(group2, lparams);

		lparams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		lparams.gravity = Gravity.CENTER_VERTICAL;
		lparams.weight = 1;
		mMoveToBtn = new IconButton(getContext());
		mMoveToBtn.setOrientation(IconButton.VERTICAL);
		mMoveToBtn.setOnTouchColor(0xFF151A1D, 0);
		mMoveToBtn.setText("移动到");
		mMoveToBtn.setTextSize(14);
		mMoveToBtn.setTextColor(Color.WHITE);
		mMoveToBtn.setButtonImage(R.drawable.framework_movebtn_normal, R.drawable.framework_movebtn_normal);
		mMoveToBtn.setOnClickListener(mOnClickListener);
		group2.addView(mMoveToBtn, lparams);

		lparams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		lparams.gravity = Gravity.CENTER_VERTICAL;
		lparams.weight = 1;
		mCopyToBtn = new IconButton(getContext());
		mCopyToBtn.setOrientation(IconButton.VERTICAL);
		mCopyToBtn.setText("复制到");
		mCopyToBtn.setTextSize(14);
		mCopyToBtn.setOnTouchColor(0xFF151A1D, 0);
		mCopyToBtn.setTextColor(Color.WHITE);
		mCopyToBtn.setButtonImage(R.drawable.framework_copybtn_normal, R.drawable.framework_copybtn_normal);
		mCopyToBtn.setOnClickListener(mOnClickListener);
		group2.addView(mCopyToBtn, lparams);

		lparams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		lparams.gravity = Gravity.CENTER_VERTICAL;
		lparams.weight = 1;
		mShareBtn = new IconButton(getContext());
		mShareBtn.setOrientation(IconButton.VERTICAL);
		mShareBtn.setText("分享");
		mShareBtn.setTextSize(14);
		mShareBtn.setOnTouchColor(0xFF151A1D, 0);
		mShareBtn.setTextColor(Color.WHITE);
		mShareBtn.setButtonImage(R.drawable.framework_main_share_btn2, R.drawable.framework_main_share_btn2);
		mShareBtn.setOnClickListener(mOnClickListener);
		group2.addView(mShareBtn, lparams);


		// 第三行按钮组
		lparams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		lparams.weight = 1;
		LinearLayout group3 = new LinearLayout(getContext());
		group3.setOrientation(LinearLayout.HORIZONTAL);
		popupMenu.addView(group3, lparams);

		lparams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		lparams.gravity = Gravity.CENTER_VERTICAL;
		lparams.weight = 1;
		mBackupBtn = new IconButton(getContext());
		mBackupBtn.setOrientation(IconButton.VERTICAL);
		mBackupBtn.setText("备份至云");
		mBackupBtn.setOnTouchColor(0xFF151A1D, 0);
		mBackupBtn.setTextSize(14);
		mBackupBtn.setTextColor(Color.WHITE);
		mBackupBtn.setButtonImage(R.drawable.framework_backup_btn_normal, R.drawable.framework_backup_btn_normal);
		mBackupBtn.setOnClickListener(mOnClickListener);
		group3.addView(mBackupBtn, lparams);

		lparams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		lparams.gravity = Gravity.CENTER_VERTICAL;
		lparams.weight = 1;
		// The last two cells are blank IconButtons that hold their thirds of the row; both are
		// stored in mEmpyt, so the field ends up holding the second one.
		mEmpyt = new IconButton(getContext());
		mEmpyt.setOrientation(IconButton.VERTICAL);
		mEmpyt.setTextSize(14);
		mEmpyt.setTextColor(Color.WHITE);
		mEmpyt.setOnClickListener(mOnClickListener);
		group3.addView(mEmpyt, lparams);

		lparams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		lparams.gravity = Gravity.CENTER_VERTICAL;
		lparams.weight = 1;
		mEmpyt = new IconButton(getContext());
		mEmpyt.setOrientation(IconButton.VERTICAL);
		mEmpyt.setTextSize(14);
		mEmpyt.setTextColor(Color.WHITE);
		mEmpyt.setOnClickListener(mOnClickListener);
		group3.addView(mEmpyt, lparams);
	}

	//操作按钮弹出
	private void addOperatePopupMenu(Context context)
	{
		LayoutParams params = new LayoutParams((int)Utils.getRealPixel(538), LayoutParams.MATCH_PARENT);
		params.addRule(RelativeLayout.BELOW, 6);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		mOperatePopupMenu = new RelativeLayout(context);
		addView(mOperatePopupMenu, params);
		mOperatePopupMenu.setOnClickListener(mOnClickListener);
		mOperatePopupMenu.setVisibility(View.GONE);

		LayoutParams p;
		p = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		p.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		LinearLayout popupMenu = new LinearLayout(context);
		popupMenu.setOrientation(LinearLayout.HORIZONTAL);
		mOperatePopupMenu.addView(popupMenu, p);
		popupMenu.setId(1);

		LinearLayout.LayoutParams lparams;
		lparams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		lparams.weight = 1;
		mPuzzlesBtn = new ImageButton(context);
		mPuzzlesBtn.setButtonImage(R.drawable.main_puzzlesbtn_normal, R.drawable.main_puzzlesbtn_press);
		mPuzzlesBtn.setScaleType(ScaleType.CENTER_CROP);
		mPuzzlesBtn.setOnClickListener(mOnClickListener);
		popupMenu.addView(mPuzzlesBtn, lparams);

		lparams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		lparams.weight = 1;
		mMultiOpBtn = new ImageButton(context);
		mMultiOpBtn.setButtonImage(R.drawable.main_mulitbtn_normal, R.drawable.main_mulitbtn_press);
		mMultiOpBtn.setScaleType(ScaleType.CENTER_CROP);
		mMultiOpBtn.setOnClickListener(mOnClickListener);
		popupMenu.addView(mMultiOpBtn, lparams);
	}

	/**
	 * Builds the menu if needed, then shows or hides it; while it is open the title turns the
	 * accent colour and swaps to the title icon, and closing restores white text and the plain
	 * icon.
	 */
	private void popupGroupByMenu(boolean show)
	{
		if(mGroupByPopupMenu == null) addGroupByPopupMenu(getContext());
		
			if(show) {
				mBtnTitle.setTextColor(0xFF21CBA5);
				mBtnTitle.setButtonImage(R.drawable.main_menu_icon_favorite_title, R.drawable.main_menu_icon_favorite_title);
				mGroupByPopupMenu.setVisibility(View.VISIBLE);
			}else {
				mBtnTitle.setTextColor(Color.WHITE);
				mBtnTitle.setButtonImage(R.drawable.main_menu_icon_favorite, R.drawable.main_menu_icon_favorite);
				mGroupByPopupMenu.setVisibility(View.GONE);
			}
	}

	/**
	 * Builds the menu if needed; the operate button shows its pressed image while the menu is open
	 * and its normal image once it is closed.
	 */
	private void popupOperateMenu(boolean show)
	{
		if(mOperatePopupMenu == null) addOperatePopupMenu(getContext());
		
			if(show) {
				mOperateBtn.setImageResource(R.drawable.main_operatebtn_press);
				mOperatePopupMenu.setVisibility(View.VISIBLE);
			}else {
				mOperateBtn.setImageResource(R.drawable.main_operatebtn_normal);
				mOperatePopupMenu.setVisibility(View.GONE);
			}
	}

	/**
	 * The visibility checks make the animation and the more-button image change only on a real
	 * change of state, so the repeated hide calls from the click listener do nothing when the menu
	 * is already hidden.
	 */
	private void popupMultiOpMenu(boolean show)
	{

		if(mMultiOpPopupMenu == null) addMultiOpPopupMenu(getContext());
			if(show) {
				if(mMultiOpPopupMenu.getVisibility() != View.VISIBLE) {
					// The scale-in animation is attached before the menu becomes visible, and the
					// matching scale-out is attached before it is hidden.
					mMultiOpPopupMenu.setAnimation(AnimationUtils.loadAnimation(getContext(), R.drawable.multimenu_animation_scale_in));
					mBtnTopMore.setImageResource(R.drawable.main_morebtn_press);
					mMultiOpPopupMenu.setVisibility(View.VISIBLE);
				}
			}else {
				if(mMultiOpPopupMenu.getVisibility() == View.VISIBLE) {
					mMultiOpPopupMenu.setAnimation(AnimationUtils.loadAnimation(getContext(), R.drawable.multimenu_animation_scale_out));
					mBtnTopMore.setImageResource(R.drawable.main_morebtn_normal);
					mMultiOpPopupMenu.setVisibility(View.GONE);
				}
			}
	}

	/**
	 * Entering edit mode puts the grid in mode 2 and swaps the caption bar for the multi-select
	 * bar. Leaving sets mode 1, clears the selected flag on every image ImageStore.getImages
	 * returns (all images, not only favorites), clears the grid's own selection and swaps the bars
	 * back.
	 */
	private void setEditMode(boolean editMode)
	{
		if(editMode)
		{
			mImagePage.setMode(2);
			mMultiOperationBar.setVisibility(View.VISIBLE);
			mCaptionBar.setVisibility(View.GONE);

			mIsEditMode = true;
		}
		else
		{
			mImagePage.setMode(1);
			ArrayList<ImageInfo> imgList = ImageStore.getImages(getContext());
			if(imgList!= null)
			{
				ImageInfo[] imgs = imgList.toArray(new ImageInfo[imgList.size()]);
				for(int i=0; i<imgs.length; i++)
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

	//判断选中文件中是否有视频
	private boolean containsVideoOnSel()
	{
		ImageInfo[] imgs = ImageStore.getSelImgs();
		for(int i=0; i<imgs.length; i++)
		{
			if(imgs[i].isVideo) return true;
		}

		return false;
	}

	/**
	 * Tags the ImageStore selection and leaves edit mode. More than five selected images, say 6,
	 * go to a worker thread behind a spinner; 1 to 5 are tagged inline; with 0 selected nothing
	 * runs and edit mode is kept.
	 */
	private void setTags(final String[] tags)
	{
		int selCount = ImageStore.getSelCount();
		if(selCount > 5)
		{
			// A progress dialog still showing from an earlier batch is dismissed before a new one
			// replaces it in the shared field.
			if(mProgressDialog != null)
			{
				mProgressDialog.dismiss();
				mProgressDialog = null;
			}
			mProgressDialog = ProgressDialog.show(getContext(), "", "正在更新数据...");
			mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			mProgressDialog.show();
			Thread t = new Thread(new Runnable()
			{
				@Override
				public void run()
				{
					addTags(tags);

					// The worker thread cannot touch views or dialogs, so leaving edit mode,
					// closing the spinner and the toast are posted to the main looper.
					Handler handler = new Handler(Looper.getMainLooper());
					handler.post(new Runnable()
					{
						@Override
						public void run()
						{
							setEditMode(false);

							if(mProgressDialog != null)
							{
								mProgressDialog.dismiss();
								mProgressDialog = null;
							}
							
							Toast t = Toast.makeText(getContext(), "标记成功！", Toast.LENGTH_LONG);
							t.setGravity(Gravity.CENTER, 0, 0);
							t.show();
						}
					});
				}
			});
			t.start();
		}
		else if(selCount>0)
		{
			addTags(tags);

			setEditMode(false);
			
			Toast t = Toast.makeText(getContext(), "标记成功！", Toast.LENGTH_LONG);
			t.setGravity(Gravity.CENTER, 0, 0);
			t.show();
		}
	}

	/**
	 * Adds the same tags to each selected image through ExtraInfoDatabase; when called from
	 * setTags with more than five images this runs on the worker thread.
	 */
	private void addTags(String[] tags)
	{
		ImageInfo[] imgs = ImageStore.getSelImgs();
		if(imgs != null)
		{
			for(int i=0; i<imgs.length; i++)
			{
				ExtraInfoDatabase.addTags(imgs[i], tags);
			}
		}
	}

	/**
	 * The grid encrypts the selection itself; the callback then shows a toast and leaves edit
	 * mode.
	 */
	private void encryptImages()
	{
		mImagePage.encryptImages(new Runnable()
		{
			@Override
			public void run()
			{
				Toast t = Toast.makeText(getContext(), "图片加密完成!请在私密相册中查看", Toast.LENGTH_LONG);
				t.setGravity(Gravity.CENTER, 0, 0);
				t.show();
				setEditMode(false);
			}
		});
	}

	
	/**
	 * Clears the favorite flag on each selected image and writes it back through
	 * ExtraInfoDatabase.update. It does not touch the grid, so callers reload the favorites for
	 * the images to drop out.
	 */
	private void cancelImagesFavorite()
	{
		ImageInfo[] imgs = ImageStore.getSelImgs();
		if(imgs != null)
		{
			for(int i=0; i<imgs.length; i++)
			{
				ImageInfo imgInfo = imgs[i];
				imgInfo.extraInfo.favorite = false;
				ExtraInfoDatabase.update(imgInfo);
			}
		}
	}
	/**
	 * The grid deletes its selected images and then runs the callback, which leaves edit mode.
	 */
	private void delImgs()
	{
		mImagePage.delSelImgs(new Runnable()
		{
			@Override
			public void run()
			{
				setEditMode(false);
			}
		});
	}

	/**
	 * Of these callbacks, only onCamera is called in this class, from the camera button.
	 */
	public interface AlbumEventListener
	{
		void onCamera();

		void onBeautify(String img);
		
		void onPuzzles(String[] img);

		void onShare(String[] img);
	}

	public interface OnChooseImageListener
	{
		void onChoose(String[] imgs);
	}

	/**
	 * Back closes one layer per press in a fixed order: operate popup, then batch popup, then edit
	 * mode. Only when none of these is open does the grid decide.
	 */
	@Override
	public boolean onBack()
	{
		boolean ret = true;

		if(mOperatePopupMenu != null && mOperatePopupMenu.getVisibility() == VISIBLE)
		{
			popupOperateMenu(false);
		}
		else if(mMultiOpPopupMenu != null && mMultiOpPopupMenu.getVisibility() == VISIBLE)
		{
			popupMultiOpMenu(false);
		}
		else if(mIsEditMode)
		{
			setEditMode(false);
		}
		else
		{
			// The grid's answer becomes this page's answer, so the caller can tell whether back
			// was handled.
			ret = mImagePage.onBack();
		}

		return ret;
	}

	@Override
	public boolean onStop()
	{
		if(mImagePage != null) mImagePage.onStop();

		return false;
	}

	@Override
	public boolean onPause()
	{
		if(mImagePage != null) mImagePage.onPause();

		return false;
	}

	/**
	 * Clears ImageStore and the albums cache, shuts down the grid and closes ExtraInfoDatabase;
	 * like the other lifecycle hooks it returns false.
	 */
	@Override
	public boolean onDestroy()
	{
		ImageStore.clear(true);
		AlbumsPage.clearGlobalCache();
		if(mImagePage != null) mImagePage.onDestroy();

		ExtraInfoDatabase.close();

		return false;
	}

	/**
	 * Reloads the favorites on every start, so favorites changed while the page was away, or
	 * cleared by openImageBrowser, are shown again.
	 */
	@Override
	public boolean onStart()
	{
		mImagePage.loadImages(ImageStore.getFavoriteImages(getContext()), false);

		if(mImagePage != null) mImagePage.onStart();

		return false;
	}

	@Override
	public boolean onResume()
	{
		if(mImagePage != null) mImagePage.onResume();

		return false;
	}

	@Override
	public boolean onActivityResult_2(int requestCode, int resultCode, Intent data)
	{
		if(mImagePage != null)
			return mImagePage.onActivityResult_2(requestCode, resultCode, data);
		else
			return false;
	}

	/**
	 * Runs the same cleanup as onDestroy, with the grid shut down first.
	 */
	@Override
	public void onClose()
	{
		if(mImagePage != null) mImagePage.onClose();

		AlbumsPage.clearGlobalCache();
		ImageStore.clear(true);
		ExtraInfoDatabase.close();
	}

	@Override
	public void onRestore()
	{
		if(mImagePage != null) mImagePage.onRestore();
	}

	@Override
	public boolean onActivityKeyDown(int keyCode, KeyEvent event)
	{
		if(mImagePage != null)
			return mImagePage.onActivityKeyDown(keyCode, event);
		else
			return false;
	}

	@Override
	public boolean onActivityKeyUp(int keyCode, KeyEvent event)
	{
		if(mImagePage != null)
			return mImagePage.onActivityKeyUp(keyCode, event);
		else
			return false;
	}
	/**
	 * Built once on the first camera tap that finds no dialog. The dialog is 90% of the screen
	 * width, e.g. 972 on a 1080-wide screen; choosing an entry clears the ImageStore cache and
	 * closes the dialog.
	 */
	private void addCameraDialog(){
		mCameraListDialog = new ShareOperationListDialog(getContext());
		mCameraListDialog.setTitle("选择拍照工具");
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((Utils.getScreenW() * 9) / 10, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		CallCamerarDialog = new Dialog(getContext(), R.style.dialog);
		CallCamerarDialog.setCanceledOnTouchOutside(true);
		CallCamerarDialog.setContentView(mCameraListDialog, params);

		mCameraListDialog.setOnDialogChooseListener(new ShareOperationListDialog.OnDialogChooseListener() {
			@Override
			public void OnDialogChoose()
			{
			    ImageStore.clearCache();
			    if (CallCamerarDialog != null)
			    {
					CallCamerarDialog.dismiss();
			    }
			}
		});
	}
	/**
	 * Opens the cloud page once CloudDisk reports that OAuth has finished.
	 */
	CloudDisk.OauthFinishListener oauthFinishListener = new CloudDisk.OauthFinishListener() {
		@Override
		public void onOauthFinish() {
			PocoAlbum.main.openCloudPage();
		}
	};
	/**
	 * Builds two dialogs on each call: the tag list (445 high) and the free-text input. The list's
	 * listener can switch to the input dialog, and both end in setTags.
	 */
	private void addTagsDialog(){
		RelativeLayout.LayoutParams mparams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, Utils.getRealPixel(445));
		mparams.addRule(RelativeLayout.CENTER_IN_PARENT);
		mAddTagsDialog = new Dialog(getContext(), R.style.dialog);
		tagsListDialog = new TagsListDialog(getContext());
		tagsListDialog.setOnGetTagsListener(mTagsListener);
		mAddTagsDialog.setContentView(tagsListDialog, mparams);
		
		
		mparams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		mparams.addRule(RelativeLayout.CENTER_IN_PARENT);
		mInputTagDialog = new Dialog(getContext(), R.style.dialog);
		InputTagsDialog inputTagsDialog = new InputTagsDialog(getContext());
		inputTagsDialog.setOnInputTagsListener(mInputTagListener);
		mInputTagDialog.setContentView(inputTagsDialog, mparams);
	}

	/**
	 * Filled only by setSelImgs and read only by getSelImgs.
	 */
	private ArrayList<ImageStore.ImageInfo> mChoosedImages = new ArrayList<ImageStore.ImageInfo>();

	private AlbumEventListener mAlbumEventListener;

	private RelativeLayout mTopBar;
	private RelativeLayout mCaptionBar;
	private ImageButton mCancelBtn;
	private TextView mEditModeTitle;
	private ImageButton mBtnTopMore;
	private ImageButton mDeleteBtn;
	private ImageButton mCameraBtn;
	private RelativeLayout.LayoutParams mCameraBtnParams;

	private RelativeLayout mContainer;

	private RelativeLayout mMultiOperationBar;
	private IconButton mAddTagsBtn;
	private IconButton mEncryptBtn;
	private IconButton mLikeBtn;
	private IconButton mMoveToBtn;
	private IconButton mCopyToBtn;
	private IconButton mShareBtn;
	private IconButton mBackupBtn;
	private RelativeLayout mMultiOpPopupMenu;
	private IconButton mEmpyt;
	
	private RelativeLayout mOperatePopupMenu;
	private ImageButton mPuzzlesBtn;
	private ImageButton mMultiOpBtn;
	private RelativeLayout mEmpTips;
	private ImageView mEmpImgTips;
	private TextView mEmpTxtTips;

	private Dialog mInputTagDialog;

	/**
	 * Read by onBack, by the pre-choose, select and long-click listeners, and by the click
	 * listener's flows; it is written only by setEditMode.
	 */
	private boolean mIsEditMode;

	private RelativeLayout mGroupByPopupMenu;

	private IconButton mBtnAll;
	private IconButton mBtnMore;
	private IconButton mBtnSecurity;
	private IconButton mBtnFavorite;
	private IconButton mBtnSite;
	private IconButton mBtnTags;
	private IconButton mCloudBtn;

	private ImagePage mImagePage;
	private TagsListDialog tagsListDialog;
	private Dialog mAddTagsDialog;
	private ShareOperationListDialog mCameraListDialog;
	/**
	 * The share dialog is rebuilt each time the share button is tapped; the camera dialog is built
	 * once.
	 */
	private Dialog CallCamerarDialog,ShareImgDialog;

	/**
	 * Shared by the threaded tag and unfavorite paths; whichever starts a batch first dismisses
	 * any dialog left in the field.
	 */
	private ProgressDialog mProgressDialog;

	private ImageView mOperateBtn;
	private RelativeLayout mBtnSwitch;
	private IconButton mBtnTitle;
	private ImageView mMenuArrow;

	/**
	 * Outside edit mode a tap opens the browser at the first image and returns true; an empty
	 * array also returns true. In edit mode, or for a null array, it returns false and leaves the
	 * choice to the grid.
	 */
	private ImagePage.OnPreChooseImageListener mOnPreChooseImageListener = new ImagePage.OnPreChooseImageListener()
	{
		public boolean onPreChoose(ImageInfo[] imgs)
		{
			boolean ret = false;

			if(imgs != null)
			{
				if(imgs.length > 0 && !mIsEditMode)
				{
					openImageBrowser(imgs[0]);
					ret = true;
				}
				else if(!mIsEditMode) ret = true;
			}

			return ret;
		}
	};

	/**
	 * The title shows ImageStore's selection count, not the length of the array passed in.
	 */
	private ImagePage.OnImageSelectListener mImageChooseListener = new ImagePage.OnImageSelectListener()
	{
		public void onSelected(ImageInfo[] imgs)
		{
			if(mIsEditMode)
			{

				if(mIsEditMode)
				{
					int count = ImageStore.getSelCount();
					String strText = "多选，已选择" + count + "张";
					mEditModeTitle.setText(strText);

				}
			}
		}
	};

	/**
	 * One listener for every button and backdrop in the page; it picks the action by comparing the
	 * clicked view with each field.
	 */
	private OnClickListener mOnClickListener = new OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			// Any other click closes both popups first. Because both popup methods create their
			// menu when it is missing, the first click on any other view builds both menus.
			if(v != mOperateBtn) popupOperateMenu(false);
			if(v != mBtnTopMore) popupMultiOpMenu(false);

			// Cancel goes through the activity's back press, so it follows the same order as
			// onBack.
			if(v == mCancelBtn) {
				Activity act = (Activity)getContext();
				act.onBackPressed();
			}else if(v == mBtnMore) {
				TongJi.add_using_count("列表-文件夹");
				PocoAlbum.main.openAlbumsPage();
			}else if(v == mBtnSite) {
				TongJi.add_using_count("列表-位置");
				PocoAlbum.main.openSitePage();
			}else if(v == mBtnFavorite) {
				TongJi.add_using_count("列表-喜欢");
				popupGroupByMenu(false);
			}else if(v == mBtnAll) {
				TongJi.add_using_count("列表-所有照片");
				PocoAlbum.main.openPhotosPage();
			}else if(v == mBtnTags) {
				TongJi.add_using_count("列表-标签");
				PocoAlbum.main.openTagsGroupPage();
			}else if(v==mCloudBtn) {
				TongJi.add_using_count("列表-云相册");
				PocoAlbum.main.openCloudPage();
			}else if(v==mBtnSecurity) {
				TongJi.add_using_count("列表-私密相册");
				PocoAlbum.main.openEncryptPage();
			}else if(v == mBtnSwitch || v == mMenuArrow) {
				if(mGroupByPopupMenu == null) addGroupByPopupMenu(getContext());
				// Opens the group-by menu when it is hidden and closes it otherwise, and always
				// closes the operate menu.
				popupGroupByMenu(mGroupByPopupMenu.getVisibility() == GONE? true: false);
				popupOperateMenu(false);
			}else if(v == mGroupByPopupMenu) {
				popupGroupByMenu(false);
			}else if(v == mOperateBtn) {
				if(mOperatePopupMenu == null) addOperatePopupMenu(getContext());
				TongJi.add_using_count("“操作”按钮");
				// Toggles the operate menu and closes the group-by menu, so at most one of the two
				// is open.
				popupOperateMenu(mOperatePopupMenu.getVisibility() == GONE? true: false);
				popupGroupByMenu(false);
			}else if(v == mOperatePopupMenu) {
				popupOperateMenu(false);
			}else if(v == mBtnTopMore) {
				if(mMultiOpPopupMenu == null) addMultiOpPopupMenu(getContext());

				// The batch menu opens only when something is selected; with nothing selected a
				// toast is shown instead.
				if(ImageStore.getSelCount() == 0)
				{
					Toast.makeText(getContext(), "请先选择照片！", Toast.LENGTH_SHORT).show();
				}
				else
				{
					popupMultiOpMenu(mMultiOpPopupMenu.getVisibility() == GONE ? true : false);
				}
			}else if(v == mMultiOpPopupMenu) {
				popupMultiOpMenu(false);
			}else if(v == mMultiOpBtn) {
				popupOperateMenu(false);

				// Enters edit mode with the title reset to zero selected, since nothing is
				// selected yet.
				setEditMode(true);
				String strText = "多选，已选择0张";
				mEditModeTitle.setText(strText);
			}else if(v == mDeleteBtn) {
				TongJi.add_using_count("批量操作/批量删除");
				delImgs();
			}else if(v == mEncryptBtn) {
				TongJi.add_using_count("批量操作/批量设为私密");
				// Selections with a video are refused. With no password set, the user first sets
				// one and encryption then runs; with one set but not verified in this session, the
				// user must enter it first; otherwise encryption runs at once.
				if(!containsVideoOnSel())
				{
					// 检查密码是否为空
					if(!ImageEncrypt.isPasswordEmpty())
					{
						if(!ImageEncrypt.isVerified())
						{
							CheckPasswordCallback callback = new CheckPasswordCallback()
							{
								public void onVerifyOK(String password)
								{
									encryptImages();
								}
							};
							PocoAlbum.main.checkPassword(callback, "请先输入密码", false);
						}
						else
						{
							encryptImages();
						}
					}
					else
					{
						Runnable callback = new Runnable()
						{
							@Override
							public void run()
							{
								encryptImages();
							}
						};
						PocoAlbum.main.setPassword(null, "请先设置隐私相册密码", callback, false);
					}
				}
				else
				{
					Toast t = Toast.makeText(getContext(), "无法加密视频，请取消已选中的视频！", Toast.LENGTH_SHORT);
					t.setGravity(Gravity.CENTER, 0, 0);
					t.show();
				}
			}else if(v == mLikeBtn) {
				TongJi.add_using_count("批量操作/ 批量设为喜欢");
				final int selCount = ImageStore.getSelCount();
				// Removes the selected images from the favorites, using the same rule as setTags:
				// more than five on a worker thread behind a spinner, 1 to 5 inline, 0 does
				// nothing.
				if(selCount > 5)
				{
					if(mProgressDialog != null)
					{
						mProgressDialog.dismiss();
						mProgressDialog = null;
					}
					mProgressDialog = ProgressDialog.show(getContext(), "", "正在更新数据...");
					mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
					mProgressDialog.show();
					Thread t = new Thread(new Runnable()
					{
						@Override
						public void run()
						{
							cancelImagesFavorite();

							Handler handler = new Handler(Looper.getMainLooper());
							handler.post(new Runnable()
							{
								@Override
								public void run()
								{
									setEditMode(false);

									if(mProgressDialog != null)
									{
										mProgressDialog.dismiss();
										mProgressDialog = null;
									}
									// The favorites are reloaded so the images that were just
									// unfavorited leave the grid.
									mImagePage.loadImages(ImageStore.getFavoriteImages(getContext()),false);
									Toast t = Toast.makeText(getContext(), "操作已完成！", Toast.LENGTH_LONG);
									t.setGravity(Gravity.CENTER, 0, 0);
									t.show();
								}
							});
						}
					});
					t.start();
				}
				else if(selCount>0)
				{
					cancelImagesFavorite();
					setEditMode(false);
					mImagePage.loadImages(ImageStore.getFavoriteImages(getContext()),false);
					Toast t = Toast.makeText(getContext(), "操作已完成！", Toast.LENGTH_LONG);
					t.setGravity(Gravity.CENTER, 0, 0);
					t.show();
				}
			}else if(v == mPuzzlesBtn) {
				TongJi.add_using_count("批量操作/拼图按钮");
				PocoAlbum.main.puzzles();
			}
			else if(v == mCameraBtn) {
				// The dialog is built before the listener check, so it exists even when an
				// AlbumEventListener takes the tap.
				if(CallCamerarDialog == null)
					addCameraDialog();
			
				TongJi.add_using_count("“拍照”按钮");
				if(mAlbumEventListener != null)
					mAlbumEventListener.onCamera();
				else
				{
					mCameraListDialog.showCallCamera();
			
					CallCamerarDialog.show();
				}
			}else if(v == mMoveToBtn) {
				TongJi.add_using_count("批量操作/批量移动");
				mImagePage.moveImages(false, new Runnable()
				{
					@Override
					public void run()
					{
						setEditMode(false);
					}
				});
			}else if(v == mCopyToBtn) {
				TongJi.add_using_count("批量操作/批量复制");
				mImagePage.copyImages(new Runnable()
				{
					@Override
					public void run()
					{
						setEditMode(false);
					}
				});
			}else if(v == mAddTagsBtn) {
				// Fresh tag dialogs are built on every tap, and the list starts with no default
				// tags.
				addTagsDialog();
				TongJi.add_using_count("批量操作/批量添加标签");
				tagsListDialog.setDefaultTags(null);
				mAddTagsDialog.show();
			}else if(v == mShareBtn) {
				TongJi.add_using_count("批量操作/批量分享");
				// The dialog is shown only for a non-null selection. Choosing a share target
				// clears the selection, leaves edit mode and closes the dialog.
				ImageInfo[] imgs = ImageStore.getSelImgs();
				ShareOperationListDialog shareOperationListDialog = new ShareOperationListDialog(getContext());
				shareOperationListDialog.setTitle("分享到");
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((Utils.getScreenW() * 9) / 10, LinearLayout.LayoutParams.WRAP_CONTENT);
				params.addRule(RelativeLayout.CENTER_HORIZONTAL);
				ShareImgDialog = new Dialog(getContext(), R.style.dialog);
				ShareImgDialog.setContentView(shareOperationListDialog, params);

				shareOperationListDialog.setOnDialogChooseListener(new ShareOperationListDialog.OnDialogChooseListener() {
					@Override
					public void OnDialogChoose()
					{
						if (ShareImgDialog!=null) {
							ImageStore.clearSel();

						}
						setEditMode(false);
						ShareImgDialog.dismiss();
					}
				});
				if(imgs != null){
					shareOperationListDialog.showMultipleShare(imgs);

					ShareImgDialog.show();
				}

			}else if(v == mBackupBtn) {
			// With no network a toast is shown; on a non-Wi-Fi network the user must confirm
			// before uploading; on Wi-Fi the upload starts at once.
			if(Utils.isNetworkAvailable(getContext())){
				if(!Utils.isWifi(getContext())){
					AlertDialog dlg = new AlertDialog.Builder(getContext()).create();
					dlg.setTitle("提示");
					dlg.setMessage("您当前处于非WIFI网络，是否使用2G/3G流量继续操作？");
					dlg.setButton(DialogInterface.BUTTON_POSITIVE,"继续", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							uploadImage();
						}
					});
					dlg.setButton(DialogInterface.BUTTON_NEGATIVE,"取消",new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
						}
					});
					dlg.show();
				}else{
					uploadImage();
				}
			}else{
				Toast.makeText(getContext(), "网络连接不可用，请检查网络设置后重试", Toast.LENGTH_SHORT).show();
			}
			}	
		}
	};

	/**
	 * Picking tags applies them and closes the list; asking for a custom tag swaps the list for
	 * the input dialog; closing just dismisses the list.
	 */
	private OnGetTagsListener mTagsListener = new OnGetTagsListener()
	{
		@Override
		public void onGetTags(String[] tags, boolean showtips)
		{
			setTags(tags);
			mAddTagsDialog.dismiss();
		}

		@Override
		public void onDefineLable()
		{
			mInputTagDialog.show();
			mAddTagsDialog.dismiss();
		}

		@Override
		public void onCloseDialog()
		{
			mAddTagsDialog.dismiss();
		}
	};
	private InputTagsDialog.OnInputTagsListener mInputTagListener = new InputTagsDialog.OnInputTagsListener()
	{
		@Override
		public void onGetInputTags(String tags)
		{
			// The typed text is applied as a single tag and then stored through TagsReader.add.
			setTags(new String[]{ tags });

			TagsReader.add(tags);

			mInputTagDialog.dismiss();
		}

		@Override
		public void onCloseDialog()
		{
			mInputTagDialog.dismiss();
		}
	};
	/**
	 * A long press outside edit mode vibrates for 30 ms and enters edit mode; in edit mode it does
	 * nothing.
	 */
	public ImagePage.OnItemLongClickListener mItemLongClickListener = new ImagePage.OnItemLongClickListener()
	{
		@Override
		public void onLongClick(View v)
		{
			if(!mIsEditMode)
			{
				Vibrator vib = (Vibrator)getContext().getSystemService(Context.VIBRATOR_SERVICE);
				if(vib != null) vib.vibrate(30);

				setEditMode(true);
				// The title counts one, the item that was long-pressed.
				String strText = "多选，已选择" + 1 + "张";
				mEditModeTitle.setText(strText);
			}
		}
	};
	/**
	 * Registered on the grid in initialize, so every favorites load reports its size here.
	 */
	public ImagePage.OnGetImageSizeListener mOnGetImageSizeListener = new ImagePage.OnGetImageSizeListener() {
		@Override
		public void onGetImageSize(final int size) {

			// Called with the number of loaded images. An empty result switches to the empty-state
			// layout on the main thread, since the callback may arrive off it; any other result
			// brings the grid back, posted too so that the two keep their order.
			if(size<1){
				Handler handler = new Handler(Looper.getMainLooper());
				handler.post(new Runnable()
				{
					@Override
					public void run()
					{
						updateView();
					}
				});
			}
			else{
				new Handler(Looper.getMainLooper()).post(new Runnable()
				{
					@Override
					public void run()
					{
						showPhotos();
					}
				});
			}

		}
	};
}
