/*
 * Builds the all-photos screen as a RelativeLayout: a top bar that switches between a caption bar
 * and a multi-select bar, the ImagePage grid below it, and three overlay menus that are created
 * hidden on first use. One shared click listener routes every button: it first closes whichever
 * popups were not the one tapped, then navigates to other pages through PocoAlbum.main or runs a
 * batch action on the selection kept by ImageStore. setEditMode switches mIsEditMode, the
 * ImagePage mode and the two bars together, and most batch actions finish by calling it with false
 * to return to normal browsing. Most IPage lifecycle and key calls are passed on to ImagePage.
 * leave() and mLeaved make the next onStart reload the file list after a Home press or a camera
 * launch.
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
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.Shape;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.garmevio.Album.ExtraInfoDatabase;
import cn.garmevio.Album.ImagePage;
import cn.garmevio.Album.ImageStore;
import cn.garmevio.Album.InputTagsDialog;
import cn.garmevio.Album.ShareOperationListDialog;
import cn.garmevio.Album.TagsListDialog;
import cn.garmevio.Album.TagsReader;
import cn.garmevio.ImageEncrypt.ImageEncrypt;
import cn.garmevio.PocoAlbumS.Configure;
import cn.garmevio.PocoAlbumS.IBaseActivity;
import cn.garmevio.PocoAlbumS.IPage;
import cn.garmevio.PocoAlbumS.IconButton;
import cn.garmevio.PocoAlbumS.ImageButton;
import cn.garmevio.PocoAlbumS.PocoAlbum;
import cn.garmevio.PocoAlbumS.TongJi;
import cn.garmevio.PocoAlbumS.Utils;
import cn.garmevio.tjkt.R;

import java.io.File;
import java.util.ArrayList;

public class PhotosPage extends RelativeLayout implements IPage {

	/**
	 * Filled only by setSelImgs and read only by getSelImgs; the batch actions in this class take
	 * their selection from ImageStore instead.
	 */
	private ArrayList<ImageStore.ImageInfo> mChoosedImages = new ArrayList<ImageStore.ImageInfo>();
	private AlbumEventListener mAlbumEventListener;
	private String[] mFolders = new String[]{"Camera"};
	/**
	 * True while the multi-select bar is shown; only setEditMode writes it, and onBack, the Home
	 * key handler and the ImagePage listeners read it to choose between opening an image and
	 * selecting it.
	 */
	private boolean mIsEditMode;

	/**
	 * Given id 6 in initialize; the grid container and all three popups are laid out BELOW that
	 * id, so they always start under the bar whatever its height.
	 */
	private RelativeLayout mTopBar;

	private ImagePage mImagePage;
	private ProgressDialog mProgressDialog;
	private RelativeLayout mContainer;

	private RelativeLayout mCaptionBar;
	private RelativeLayout mBtnSwitch;
	private ImageButton mMultiOpBtn;
	private ImageButton mCameraBtn;
	private IconButton mBtnTitle;
	private ImageView mMenuArrow;
	private ImageButton mCancelBtn;
	private ImageView mOperateBtn;
	private ImageButton mPuzzlesBtn;

	private ImageButton mBtnTopMore;

	private RelativeLayout mMultiOperationBar;
	private TextView mEditModeTitle;

	/**
	 * Each popup field stays null until its popup method first runs and builds it, so code that
	 * reads them directly must check for null first, as onBack does.
	 */
	private RelativeLayout mGroupByPopupMenu;

	private RelativeLayout mOperatePopupMenu;

	private RelativeLayout mMultiOpPopupMenu;
	private ImageButton mDeleteBtn;
	private IconButton mShareBtn;
	private IconButton mBackupBtn;
	private IconButton mCopyToBtn;
	private IconButton mEmpyt;
	private IconButton mEncryptBtn;
	private IconButton mAddTagsBtn;
	private IconButton mLikeBtn;
	private IconButton mMoveToBtn;
	private IconButton mBtnMore;
	private IconButton mBtnSite;
	private IconButton mBtnFavorite;
	private IconButton mBtnTags;
	private IconButton mBtnAll;
	private IconButton mBtnSecurity;

	private IconButton mCloudBtn;

	private TagsListDialog tagsListDialog;
	private Dialog mAddTagsDialog;
	private Dialog mInputTagDialog;

	private ShareOperationListDialog mCameraListDialog;
	private Dialog CallCamerarDialog;

	private Dialog ShareImgDialog;


	/**
	 * All three constructors build the same view tree through initialize, so a page inflated from
	 * XML and one created in code look and behave the same.
	 */
	public PhotosPage(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		initialize(context);
	}

	public PhotosPage(Context context, AttributeSet attrs) {
		super(context, attrs);

		initialize(context);

	}

	public PhotosPage(Context context) {
		super(context);

		initialize(context);
	}


	/**
	 * Builds the fixed parts of the screen: the top bar with its two alternate rows and the grid
	 * container. The popups are not built here and are added lazily later. Child ids are looked up
	 * only inside their own RelativeLayout parent, so reusing ids 1 and 2 in different bars does
	 * not clash.
	 */
	private void initialize(Context context)
	{
		// Replaces the field's default with the configured main folder, so that default is never
		// what the page uses unless setFolders is called later.
		mFolders = new String[1];
		mFolders[0] = Configure.getMainFolder();

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		mTopBar = new RelativeLayout(context);
		addView(mTopBar, params);
		// This id is the anchor every later BELOW rule refers to; changing it means changing each
		// addRule(RelativeLayout.BELOW, 6) as well.
		mTopBar.setId(6);

		params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, Utils.getRealPixel(80));
		View bg = new View(context);
		bg.setBackgroundResource(R.drawable.framework_topbar_bg);
		mTopBar.addView(bg, params);

		params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		mCaptionBar = new RelativeLayout(context);
		mTopBar.addView(mCaptionBar, params);

		params = new RelativeLayout.LayoutParams(Utils.getRealPixel(210), Utils.getRealPixel(70));
		params.addRule(RelativeLayout.CENTER_VERTICAL);
		mBtnSwitch = new RelativeLayout(context);
		mCaptionBar.addView(mBtnSwitch, params);
		// The listener sits on the whole switch area, so tapping anywhere on the title, not just
		// the arrow, reaches the group-by toggle in onClick.
		mBtnSwitch.setOnClickListener(mOnClickListener);

		params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_VERTICAL);
		params.leftMargin = Utils.getRealPixel(18);
		mBtnTitle = new IconButton(context);
		mBtnTitle.setText("所有照片");
		mBtnTitle.setTextSize(17);
		mBtnTitle.setTextColor(0xffffffff);
		mBtnTitle.setButtonImage(R.drawable.main_menu_icon_all_folder, R.drawable.main_menu_icon_all_folder);
		mBtnSwitch.addView(mBtnTitle, params);
		mBtnTitle.setId(1);

		params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		mMenuArrow = new ImageView(context);
		mMenuArrow.setImageResource(R.drawable.main_menu_arrow);
		mMenuArrow.setOnClickListener(mOnClickListener);
		mBtnSwitch.addView(mMenuArrow, params);

		params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		params.addRule(RelativeLayout.CENTER_VERTICAL);
		mOperateBtn = new ImageView(context);
		mOperateBtn.setImageResource(R.drawable.main_operatebtn_normal);
		mCaptionBar.addView(mOperateBtn, params);
		mOperateBtn.setOnClickListener(mOnClickListener);
		// Id 1 here is what the divider's LEFT_OF rule points at; the camera button is then placed
		// LEFT_OF the divider (id 2), giving a right-to-left chain of operate button, divider,
		// camera.
		mOperateBtn.setId(1);

		//分隔线
		params = new RelativeLayout.LayoutParams(Utils.getRealPixel(1), Utils.getRealPixel(80));
		params.addRule(RelativeLayout.LEFT_OF, 1);

		ImageView v = new ImageView(context);
		v.setId(2);
		v.setBackgroundColor(0x77000000);
		mCaptionBar.addView(v, params);

		params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.LEFT_OF, 2);
		params.addRule(RelativeLayout.CENTER_VERTICAL);
        mCameraBtn = new ImageButton(context);
		mCameraBtn.setPadding(Utils.getRealPixel(8), Utils.getRealPixel(4), Utils.getRealPixel(8), Utils.getRealPixel(4));
		mCameraBtn.setButtonImage(R.drawable.main_camerabtn_normal, R.drawable.main_camerabtn_press);
		mCaptionBar.addView(mCameraBtn, params);
		mCameraBtn.setOnClickListener(mOnClickListener);

		params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_VERTICAL);
		mMultiOperationBar = new RelativeLayout(getContext());
		mTopBar.addView(mMultiOperationBar, params);
		// Starts hidden; setEditMode(true) shows this row and hides mCaptionBar, and
		// setEditMode(false) swaps them back.
		mMultiOperationBar.setVisibility(View.GONE);

		params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		params.addRule(RelativeLayout.CENTER_VERTICAL);
		mBtnTopMore = new ImageButton(getContext());
		mBtnTopMore.setButtonImage(R.drawable.main_morebtn_normal, R.drawable.main_morebtn_press);
		mMultiOperationBar.addView(mBtnTopMore, params);
		mBtnTopMore.setOnClickListener(mOnClickListener);
		// Within mMultiOperationBar, id 1 anchors the divider (id 5), which in turn anchors the
		// delete button, the same right-to-left chain as the caption bar.
		mBtnTopMore.setId(1);

		//分隔线
		params = new RelativeLayout.LayoutParams(Utils.getRealPixel(1), Utils.getRealPixel(80));
		params.addRule(RelativeLayout.LEFT_OF, 1);
		v = new ImageView(context);
		v.setId(5);
		v.setBackgroundColor(0x77000000);
		mMultiOperationBar.addView(v, params);

		params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_VERTICAL);
		params.addRule(RelativeLayout.LEFT_OF, 5);
		mDeleteBtn = new ImageButton(getContext());
		mDeleteBtn.setButtonImage(R.drawable.framework_deletebtn_normal, R.drawable.framework_deletebtn_press);
		mMultiOperationBar.addView(mDeleteBtn, params);
		mDeleteBtn.setOnClickListener(mOnClickListener);

		params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		mEditModeTitle = new TextView(getContext());
		mEditModeTitle.setTextColor(0xffffffff);
		mEditModeTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
		// Placeholder count only; onSelected, the long-click handler and the multi-op button
		// overwrite this text with the current count.
		mEditModeTitle.setText("多选，已选0张");
		mMultiOperationBar.addView(mEditModeTitle, params);

		params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_VERTICAL);
		mCancelBtn = new ImageButton(getContext());
		mCancelBtn.setPadding(Utils.getRealPixel(10), Utils.getRealPixel(10), Utils.getRealPixel(30), Utils.getRealPixel(10));
		mCancelBtn.setButtonImage(R.drawable.framework_backbtn_normal, R.drawable.framework_backbtn_press);
		mMultiOperationBar.addView(mCancelBtn, params);
		mCancelBtn.setId(2);
		mCancelBtn.setOnClickListener(mOnClickListener);

		params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		params.addRule(RelativeLayout.BELOW, 6);
		mContainer = new RelativeLayout(context);
		// Inserted at index 0 so the grid is the first child drawn and the top bar and any popups
		// added later paint over it.
		addView(mContainer, 0, params);

		params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		mImagePage = new ImagePage(context);
		mContainer.addView(mImagePage, params);
		// These three listeners drive the page: pre-choose decides whether a tap opens an image,
		// select updates the count in edit mode, and long-click enters edit mode.
		mImagePage.setOnImageSelectListener(mImageChooseListener);
		mImagePage.setOnPreChooseImageListener(mOnPreChooseImageListener);
		mImagePage.setOnItemLongClickListener(mItemLongClickListener);
	}

	/**
	 * Only passes the call on to ImagePage; this page keeps its own mProgressDialog for tag and
	 * favorite updates.
	 */
	public void hideProgressDialog()
	{
		mImagePage.hideProgressDialog();
	}
	/**
	 * Uses the same arguments as enter() and the move and copy completion callbacks, so every
	 * reload path asks ImagePage for the same listing.
	 */
	public void loadFiles()
	{
		mImagePage.loadFiles(null, false, 10240, true);
	}

	/**
	 * Builds the folder and category menu as a full-size overlay under the top bar; the overlay
	 * itself has the click listener, so a tap outside the list lands in onClick, which hides it
	 * because the tapped view is not mBtnSwitch.
	 */
	private void addGroupByPopupMenu()
	{
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		params.addRule(RelativeLayout.BELOW, 6);
		mGroupByPopupMenu = new RelativeLayout(getContext());
		addView(mGroupByPopupMenu, params);
		mGroupByPopupMenu.setOnClickListener(mOnClickListener);
		mGroupByPopupMenu.setVisibility(View.GONE);

		params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		LinearLayout popupMenu = new LinearLayout(getContext());
		popupMenu.setOrientation(LinearLayout.VERTICAL);
		mGroupByPopupMenu.addView(popupMenu, params);
		popupMenu.setId(1);

		params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_LEFT, 1);
		params.addRule(RelativeLayout.ALIGN_RIGHT, 1);
		params.addRule(RelativeLayout.ALIGN_TOP, 1);
		params.addRule(RelativeLayout.ALIGN_BOTTOM, 1);
		View bgView = new View(getContext());
		bgView.setBackgroundResource(R.drawable.main_popmenu_groupby_bg);
		// Added at index 0 and aligned to all four edges of the list (id 1), so the background
		// stretches to exactly the list's size and is drawn behind it.
		mGroupByPopupMenu.addView(bgView, 0, params);

		LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, Utils.getRealPixel(80));
		mBtnAll = new IconButton(getContext());
		mBtnAll.setPadding(Utils.getRealPixel(18), 0, Utils.getRealPixel(40), 0);
		mBtnAll.setText("所有照片");
		mBtnAll.setTextSize(16);
		mBtnAll.setTextColor(0xff808386);
		mBtnAll.setButtonImage(R.drawable.main_menu_icon_all_folder_sel, R.drawable.main_menu_icon_all_folder_sel);
		mBtnAll.setOnClickListener(mOnClickListener);
		popupMenu.addView(mBtnAll, lparams);
		// Only "所有照片" uses the selected-style icon and the grey text colour, marking the page the
		// user is already on.
		mBtnAll.setVisibility(View.VISIBLE);

		lparams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		View line = new ImageView(getContext());
		line.setBackgroundResource(R.drawable.framework_line3);
		popupMenu.addView(line, lparams);

		lparams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, Utils.getRealPixel(80));
		mBtnMore = new IconButton(getContext());
		mBtnMore.setPadding(Utils.getRealPixel(18), 0, Utils.getRealPixel(40), 0);
		mBtnMore.setText("文件夹");
		mBtnMore.setTextSize(16);
		mBtnMore.setTextColor(0xffffffff);
		mBtnMore.setButtonImage(R.drawable.main_menu_icon_folder, R.drawable.main_menu_icon_folder);
		mBtnMore.setOnClickListener(mOnClickListener);
		popupMenu.addView(mBtnMore, lparams);

		lparams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		line = new ImageView(getContext());
		line.setBackgroundResource(R.drawable.framework_line3);
		popupMenu.addView(line, lparams);

		lparams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, Utils.getRealPixel(80));
		mBtnSecurity = new IconButton(getContext());
		mBtnSecurity.setPadding(Utils.getRealPixel(18), 0, Utils.getRealPixel(40), 0);
		mBtnSecurity.setText("私密相册");
		mBtnSecurity.setTextSize(16);
		mBtnSecurity.setTextColor(0xffffffff);
		mBtnSecurity.setButtonImage(R.drawable.main_menu_icon_lock, R.drawable.main_menu_icon_lock);
		mBtnSecurity.setOnClickListener(mOnClickListener);
		popupMenu.addView(mBtnSecurity, lparams);

		lparams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		line = new ImageView(getContext());
		line.setBackgroundResource(R.drawable.framework_line3);
		popupMenu.addView(line, lparams);

		lparams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, Utils.getRealPixel(80));
		mBtnFavorite = new IconButton(getContext());
		mBtnFavorite.setPadding(Utils.getRealPixel(18), 0, Utils.getRealPixel(40), 0);
		mBtnFavorite.setText("喜欢");
		mBtnFavorite.setTextSize(16);
		mBtnFavorite.setTextColor(0xffffffff);
		mBtnFavorite.setButtonImage(R.drawable.main_menu_icon_favorite, R.drawable.main_menu_icon_favorite);
		mBtnFavorite.setOnClickListener(mOnClickListener);
		popupMenu.addView(mBtnFavorite, lparams);

		lparams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		line = new ImageView(getContext());
		line.setBackgroundResource(R.drawable.framework_line3);
		popupMenu.addView(line, lparams);

		lparams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, Utils.getRealPixel(80));
		mBtnSite = new IconButton(getContext());
		mBtnSite.setPadding(Utils.getRealPixel(18), 0, Utils.getRealPixel(40), 0);
		mBtnSite.setText("位置");
		mBtnSite.setTextSize(16);
		mBtnSite.setTextColor(0xffffffff);
		mBtnSite.setButtonImage(R.drawable.main_menu_icon_gps, R.drawable.main_menu_icon_gps);
		mBtnSite.setOnClickListener(mOnClickListener);
		popupMenu.addView(mBtnSite, lparams);


		lparams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		line = new ImageView(getContext());
		line.setBackgroundResource(R.drawable.framework_line3);
		popupMenu.addView(line, lparams);

		lparams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, Utils.getRealPixel(80));
		mBtnTags = new IconButton(getContext());
		mBtnTags.setPadding(Utils.getRealPixel(18), 0, Utils.getRealPixel(40), 0);
		mBtnTags.setText("标签");
		mBtnTags.setTextSize(16);
		mBtnTags.setTextColor(0xffffffff);
		mBtnTags.setButtonImage(R.drawable.main_menu_icon_tags,R.drawable.main_menu_icon_tags);
		mBtnTags.setOnClickListener(mOnClickListener);
		popupMenu.addView(mBtnTags, lparams);

		lparams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		line = new ImageView(getContext());
		line.setBackgroundResource(R.drawable.framework_line3);
		popupMenu.addView(line, lparams);


		lparams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, Utils.getRealPixel(80));
		mCloudBtn = new IconButton(getContext());
		mCloudBtn.setPadding(Utils.getRealPixel(18), 0, Utils.getRealPixel(40), 0);
		mCloudBtn.setText("云相册");
		mCloudBtn.setTextSize(16);
		mCloudBtn.setTextColor(0xffffffff);
		mCloudBtn.setButtonImage(R.drawable.cloud_portal_icon,R.drawable.cloud_portal_icon);
		mCloudBtn.setOnClickListener(mOnClickListener);
		popupMenu.addView(mCloudBtn, lparams);
	}

	/**
	 * Builds the operate popup: a strip 538 real pixels wide, centred under the top bar, with two
	 * buttons side by side. Like the other overlays, its container takes clicks so tapping it
	 * dismisses the menu.
	 */
	private void addOperateMenu(Context context)
	{
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(Utils.getRealPixel(538), LayoutParams.MATCH_PARENT);
		params.addRule(RelativeLayout.BELOW, 6);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		mOperatePopupMenu = new RelativeLayout(context);
		addView(mOperatePopupMenu, params);
		mOperatePopupMenu.setOnClickListener(mOnClickListener);
		mOperatePopupMenu.setVisibility(View.GONE);

		params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		LinearLayout operatePopupMenu = new LinearLayout(context);
		operatePopupMenu.setOrientation(LinearLayout.HORIZONTAL);
		mOperatePopupMenu.addView(operatePopupMenu, params);
		operatePopupMenu.setId(1);

		LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// Both buttons get weight 1 and MATCH_PARENT width, so they split the strip evenly.
		lparams.weight = 1f;
		mPuzzlesBtn = new ImageButton(context);
		mPuzzlesBtn.setButtonImage(R.drawable.main_puzzlesbtn_normal, R.drawable.main_puzzlesbtn_press);
		mPuzzlesBtn.setScaleType(ImageView.ScaleType.CENTER_CROP);
		mPuzzlesBtn.setOnClickListener(mOnClickListener);
		operatePopupMenu.addView(mPuzzlesBtn, lparams);

		lparams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		lparams.weight = 1f;
		mMultiOpBtn = new ImageButton(context);
		mMultiOpBtn.setButtonImage(R.drawable.main_mulitbtn_normal, R.drawable.main_mulitbtn_press);
		mMultiOpBtn.setScaleType(ImageView.ScaleType.CENTER_CROP);
		mMultiOpBtn.setOnClickListener(mOnClickListener);
		operatePopupMenu.addView(mMultiOpBtn, lparams);
	}

	/**
	 * Builds the batch-action popup, a 360-real-pixel-tall panel split into three weighted rows of
	 * three cells each. Separator lines are painted by a custom Shape on a view laid over the
	 * panel instead of being added as separate views.
	 */
	private void addMultiOpPopupMenu()
	{
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		params.addRule(RelativeLayout.BELOW, 6);
		mMultiOpPopupMenu = new RelativeLayout(getContext());
		addView(mMultiOpPopupMenu, params);
		mMultiOpPopupMenu.setOnClickListener(mOnClickListener);
		mMultiOpPopupMenu.setVisibility(View.GONE);

		params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, Utils.getRealPixel(360));
		params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		LinearLayout multiOpPopupMenu = new LinearLayout(getContext());
		multiOpPopupMenu.setOrientation(LinearLayout.VERTICAL);
		multiOpPopupMenu.setBackgroundResource(R.drawable.main_multiop_menu_bg);
		mMultiOpPopupMenu.addView(multiOpPopupMenu, params);
		multiOpPopupMenu.setId(1);

		params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_LEFT, 1);
		params.addRule(RelativeLayout.ALIGN_TOP, 1);
		params.addRule(RelativeLayout.ALIGN_RIGHT, 1);
		params.addRule(RelativeLayout.ALIGN_BOTTOM, 1);
		// Aligned to the four edges of the panel (id 1) and added after it, so the drawn lines sit
		// on top of the buttons at the same size.
		View lines = new View(getContext());
		// Draws the separator lines of the 3x3 button grid
		Shape shape = new Shape() {
			// Decoded on the first draw and kept for later draws; if decoding returns null,
			// nothing is drawn and the next draw tries again.
			private Bitmap bmpLine;
			@Override
			public void draw(Canvas canvas, Paint paint)
			{
				if(bmpLine == null) {
					bmpLine = BitmapFactory.decodeResource(getResources(), R.drawable.framework_line2);
				}
				if(bmpLine != null) {
					// Each line is a one-pixel-thick rectangle at a third or two-thirds of the
					// size. For a 600 by 360 shape, the horizontal lines fill y 119..120 and
					// 239..240 and the vertical ones fill x 199..200 and 399..400, matching the
					// borders of the equal-weight rows and cells.
					int w = (int)getWidth();
					int h = (int)getHeight();
					canvas.drawBitmap(bmpLine, null, new Rect(0, h / 3 - 1, w, h / 3), paint);
					canvas.drawBitmap(bmpLine, null, new Rect(0, h * 2 / 3 - 1, w, h * 2 / 3), paint);
					canvas.drawBitmap(bmpLine, null, new Rect(w / 3 - 1, 0, w / 3, h), paint);
					canvas.drawBitmap(bmpLine, null, new Rect(w * 2 / 3 - 1, 0, w * 2 / 3, h), paint);
				}
			}
		};
		ShapeDrawable drawable = new ShapeDrawable(shape);
		lines.setBackgroundDrawable(drawable);
		mMultiOpPopupMenu.addView(lines, params);

		LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// Every row and every cell uses weight 1 over MATCH_PARENT, so the grid divides into equal
		// thirds and lines up with the lines drawn at w/3 and h/3.
		lparams.weight = 1;

		LinearLayout group1 = new LinearLayout(getContext());
		group1.setOrientation(LinearLayout.HORIZONTAL);
		multiOpPopupMenu.addView(group1, lparams);

		lparams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		lparams.gravity = Gravity.CENTER_VERTICAL;
		lparams.weight = 1;
		mAddTagsBtn = new IconButton(getContext());
		mAddTagsBtn.setOrientation(LinearLayout.VERTICAL);
		mAddTagsBtn.setText("添加标签");
		mAddTagsBtn.setOnTouchColor(0xff151a1d, 0);
		mAddTagsBtn.setTextSize(14);
		mAddTagsBtn.setTextColor(0xffffffff);
		mAddTagsBtn.setButtonImage(R.drawable.framework_tagsbtn_normal, R.drawable.framework_tagsbtn_normal);
		mAddTagsBtn.setOnClickListener(mOnClickListener);
		group1.addView(mAddTagsBtn, lparams);

		lparams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		lparams.gravity = Gravity.CENTER_VERTICAL;
		lparams.weight = 1;
		mEncryptBtn = new IconButton(getContext());
		mEncryptBtn.setOrientation(LinearLayout.VERTICAL);
		mEncryptBtn.setText("设为私密");
		mEncryptBtn.setOnTouchColor(0xff151a1d, 0);
		mEncryptBtn.setTextSize(14);
		mEncryptBtn.setTextColor(0xffffffff);
		mEncryptBtn.setButtonImage(R.drawable.framework_encryptbtn_normal, R.drawable.framework_encryptbtn_normal);
		mEncryptBtn.setOnClickListener(mOnClickListener);
		group1.addView(mEncryptBtn, lparams);

		lparams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		lparams.gravity = Gravity.CENTER_VERTICAL;
		lparams.weight = 1;
		mLikeBtn = new IconButton(getContext());
		mLikeBtn.setOrientation(LinearLayout.VERTICAL);
		mLikeBtn.setOnTouchColor(0xff151a1d, 0);
		mLikeBtn.setText("设为喜欢");
		mLikeBtn.setTextSize(14);
		mLikeBtn.setTextColor(0xffffffff);
		mLikeBtn.setButtonImage(R.drawable.framework_linkbtn_normal, R.drawable.framework_linkbtn_normal);
		mLikeBtn.setOnClickListener(mOnClickListener);
		group1.addView(mLikeBtn, lparams);

		lparams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		lparams.weight = 1;

		LinearLayout group2 = new LinearLayout(getContext());
		group2.setOrientation(LinearLayout.HORIZONTAL);
		multiOpPopupMenu.addView(group2, lparams);

		lparams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		lparams.gravity = Gravity.CENTER_VERTICAL;
		lparams.weight = 1;
		mMoveToBtn = new IconButton(getContext());
		mMoveToBtn.setOrientation(LinearLayout.VERTICAL);
		mMoveToBtn.setOnTouchColor(0xff151a1d, 0);
		mMoveToBtn.setText("移动到");
		mMoveToBtn.setTextSize(14);
		mMoveToBtn.setTextColor(0xffffffff);
		mMoveToBtn.setButtonImage(R.drawable.framework_movebtn_normal, R.drawable.framework_movebtn_normal);
		mMoveToBtn.setOnClickListener(mOnClickListener);
		group2.addView(mMoveToBtn, lparams);

		lparams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		lparams.gravity = Gravity.CENTER_VERTICAL;
		lparams.weight = 1;
		mCopyToBtn = new IconButton(getContext());
		mCopyToBtn.setOrientation(LinearLayout.VERTICAL);
		mCopyToBtn.setText("复制到");
		mCopyToBtn.setTextSize(14);
		mCopyToBtn.setOnTouchColor(0xff151a1d, 0);
		mCopyToBtn.setTextColor(0xffffffff);
		mCopyToBtn.setButtonImage(R.drawable.framework_copybtn_normal, R.drawable.framework_copybtn_normal);
		mCopyToBtn.setOnClickListener(mOnClickListener);
		group2.addView(mCopyToBtn, lparams);

		lparams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		lparams.gravity = Gravity.CENTER_VERTICAL;
		lparams.weight = 1;
		mShareBtn = new IconButton(getContext());
		mShareBtn.setOrientation(LinearLayout.VERTICAL);
		mShareBtn.setText("分享");
		mShareBtn.setTextSize(14);
		mShareBtn.setOnTouchColor(0xff151a1d, 0);
		mShareBtn.setTextColor(0xffffffff);
		mShareBtn.setButtonImage(R.drawable.framework_main_share_btn2, R.drawable.framework_main_share_btn2);
		mShareBtn.setOnClickListener(mOnClickListener);
		group2.addView(mShareBtn, lparams);

		lparams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		lparams.weight = 1;

		LinearLayout group3 = new LinearLayout(getContext());
		group3.setOrientation(LinearLayout.HORIZONTAL);
		multiOpPopupMenu.addView(group3, lparams);

		lparams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		lparams.gravity = Gravity.CENTER_VERTICAL;
		lparams.weight = 1;
		mBackupBtn = new IconButton(getContext());
		mBackupBtn.setOrientation(LinearLayout.VERTICAL);
		mBackupBtn.setText("备份至云");
		mBackupBtn.setOnTouchColor(0xff151a1d, 0);
		mBackupBtn.setTextSize(14);
		mBackupBtn.setTextColor(0xffffffff);
		mBackupBtn.setButtonImage(R.drawable.framework_backup_btn_normal, R.drawable.framework_backup_btn_normal);
		mBackupBtn.setOnClickListener(mOnClickListener);
		group3.addView(mBackupBtn, lparams);

		lparams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		lparams.gravity = Gravity.CENTER_VERTICAL;
		lparams.weight = 1;
		// This cell and the one after it have no text or image; they keep the third row at three
		// equal columns so the backup button lines up with the drawn separators.
		mEmpyt = new IconButton(getContext());
		mEmpyt.setOrientation(LinearLayout.VERTICAL);
		mEmpyt.setTextSize(14);
		mEmpyt.setTextColor(0xffffffff);
		mEmpyt.setOnClickListener(mOnClickListener);
		group3.addView(mEmpyt, lparams);

		lparams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		lparams.gravity = Gravity.CENTER_VERTICAL;
		lparams.weight = 1;
		mEmpyt = new IconButton(getContext());
		mEmpyt.setOrientation(LinearLayout.VERTICAL);
		mEmpyt.setTextSize(14);
		mEmpyt.setTextColor(0xffffffff);
		mEmpyt.setOnClickListener(mOnClickListener);
		group3.addView(mEmpyt, lparams);
	}

	/**
	 * When set, the camera button calls this listener instead of opening the built-in camera
	 * chooser dialog.
	 */
	public void setAlbumEventListener(AlbumEventListener l)
	{
		mAlbumEventListener = l;
	}


	public void setFolders(String[] folders)
	{
		mFolders = folders;
	}

	/**
	 * Returns null instead of an empty array when nothing has been stored, so callers must check
	 * for null.
	 */
	public ImageStore.ImageInfo[] getSelImgs()
	{
		return mChoosedImages.size() > 0 ? mChoosedImages.toArray(new ImageStore.ImageInfo[mChoosedImages.size()]) : null;
	}

	/**
	 * Marks each given image as selected and appends it; null input is ignored, and images already
	 * in the list are added again.
	 */
	public void setSelImgs(ImageStore.ImageInfo[] selImgs)
	{
		if(selImgs != null) {
			for (int i = 0; i < selImgs.length; i++) {
				ImageStore.ImageInfo img = selImgs[i];
				img.selected = true;
				mChoosedImages.add(img);
			}
		}
	}

	/**
	 * Videos go to any external player through an ACTION_VIEW intent; if none is installed,
	 * startActivity throws and the user sees a short toast. Photos open in the app's own browser
	 * with the full current list, so the user can swipe to neighbouring images.
	 */
	private void openImageBrowser(ImageStore.ImageInfo img)
	{
		if(img.isVideo) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.fromFile(new File(img.image)), "video/*");
			try {
				getContext().startActivity(intent);
			}catch(Exception e) {
				Toast.makeText(getContext(), "没有找到播放器", Toast.LENGTH_SHORT).show();
			}
		}
		else {
			ArrayList<ImageStore.ImageInfo> imgs = mImagePage.getImages();
			if(imgs != null && imgs.size() > 0) {
				int sel = 0;
				if(img != null) {
					// The browser gets the tapped image's position in the list; for example,
					// tapping the third image passes 2.
					sel = imgs.indexOf(img);
				}
				PocoAlbum.main.openImageBrowser(imgs.toArray(new ImageStore.ImageInfo[imgs.size()]), sel);
				// Runs only after the browser has been handed its own array, so ImagePage can drop
				// its state without affecting what the browser shows.
				mImagePage.clear();
			}
		}
	}

	/**
	 * Hands ImageStore's current selection to the upload call, then clears that selection and
	 * leaves edit mode, so the grid no longer shows checked images.
	 */
	private void uploadImage()
	{
		PocoAlbum.main.uploadImage(ImageStore.getSelImgs());
		ImageStore.clearSel();
		setEditMode(false);
	}

	/**
	 * Chooses how to apply tags by selection size. With 6 or more images, tagging runs on a worker
	 * thread behind a spinner, and the UI updates are posted back to the main looper. With 1 to 5,
	 * it runs directly on the calling thread. With 0, nothing happens, no toast appears and edit
	 * mode stays on.
	 */
	private void setTags(final String[] tags)
	{
		int selCount = ImageStore.getSelCount();
		if (selCount > 5) {
			// Any spinner still open from an earlier update is dismissed first, so at most one is
			// on screen and the field holds the live one.
			if(mProgressDialog != null) {
				mProgressDialog.dismiss();
				mProgressDialog = null;
			}

			mProgressDialog = ProgressDialog.show(getContext(), "", "正在更新数据...");
			mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			mProgressDialog.show();

			new Thread(new Runnable() {
				@Override
				public void run()
				{
					addTags(tags);
					Handler handler = new Handler(Looper.getMainLooper());
					// setEditMode, the dialog and the toast touch views, so they are posted to the
					// main looper instead of running on the worker thread.
					handler.post(new Runnable() {
						@Override
						public void run()
						{
							setEditMode(false);
							if(mProgressDialog != null) {
								mProgressDialog.dismiss();
								mProgressDialog = null;
							}
							Toast t = Toast.makeText(getContext(), "标记成功！", Toast.LENGTH_LONG);
							t.setGravity(Gravity.CENTER, 0, 0);
							t.show();
						}
					});
				}
			}).start();
		}
		else if (selCount > 0) {
			addTags(tags);
			setEditMode(false);
			Toast t = Toast.makeText(getContext(), "标记成功！", Toast.LENGTH_LONG);
			t.setGravity(Gravity.CENTER, 0, 0);
			t.show();
		}

	}

	/**
	 * Writes the same tag array to ExtraInfoDatabase once per selected image; an empty or null
	 * selection writes nothing.
	 */
	private void addTags(String[] tags)
	{
		ImageStore.ImageInfo[] imgs = ImageStore.getSelImgs();
		if (imgs != null) {
			for (int i = 0; i < imgs.length; i++) {
				ExtraInfoDatabase.addTags(imgs[i], tags);
			}
		}
	}

	/**
	 * Stops at the first video and returns true; the encrypt action uses this to refuse a
	 * selection that holds any video.
	 */
	private boolean containsVideoOnSel()
	{
		ImageStore.ImageInfo[] imgs = ImageStore.getSelImgs();
		if(imgs != null) {
			for(int i = 0; i < imgs.length; i++) {
				if(imgs[i].isVideo) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * ImagePage does the encryption and runs the callback when it finishes; only then does the
	 * completion toast appear and edit mode end.
	 */
	private void encryptImages()
	{
		mImagePage.encryptImages(new Runnable() {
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
	 * Sets the favorite flag on each selected image's extra info and writes it back with
	 * ExtraInfoDatabase.update, one record per image. The like handler may run this on a worker
	 * thread.
	 */
	private void setImagesFavorite()
	{
		ImageStore.ImageInfo[] imgs = ImageStore.getSelImgs();
		if(imgs != null) {
			for (int i = 0; i < imgs.length; i++) {
				ImageStore.ImageInfo imgInfo = imgs[i];
				imgInfo.extraInfo.favorite = true;
				ExtraInfoDatabase.update(imgInfo);
			}
		}
	}

	/**
	 * Deletion itself is left to ImagePage; edit mode ends only from its completion callback.
	 */
	private void delImgs()
	{
		mImagePage.delSelImgs(new Runnable() {
			@Override
			public void run()
			{
				setEditMode(false);
			}
		});
	}

	/**
	 * Creates the menu the first time any caller needs it, even to hide it. Showing it also
	 * switches the title to the highlight colour and icon, and hiding it restores white, so the
	 * title always shows whether the menu is open.
	 */
	private void popupGroupByMenu(boolean show)
	{
		if(mGroupByPopupMenu == null) {
			addGroupByPopupMenu();
		}

		if(mGroupByPopupMenu != null) {
			if (show) {
				mBtnTitle.setTextColor(0xff21cba5);
				mBtnTitle.setButtonImage(R.drawable.main_menu_icon_all_folder_title, R.drawable.main_menu_icon_all_folder_title);
				mGroupByPopupMenu.setVisibility(View.VISIBLE);
			} else {
				mBtnTitle.setTextColor(0xffffffff);
				mBtnTitle.setButtonImage(R.drawable.main_menu_icon_all_folder, R.drawable.main_menu_icon_all_folder);
				mGroupByPopupMenu.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Built on first use like the group-by menu; the operate button's image switches between its
	 * pressed and normal resources to match the popup's visibility.
	 */
	private void popupOperateMenu(boolean show)
	{
		if(mOperatePopupMenu == null) {
			addOperateMenu(getContext());
		}

		if(mOperatePopupMenu != null) {
			if (show) {
				mOperateBtn.setImageResource(R.drawable.main_operatebtn_press);
				mOperatePopupMenu.setVisibility(View.VISIBLE);
			} else {
				mOperateBtn.setImageResource(R.drawable.main_operatebtn_normal);
				mOperatePopupMenu.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Plays the scale-in or scale-out animation and swaps the more-button image only when the
	 * visibility actually changes. onClick calls this with false on almost every tap, so without
	 * the check the hide animation would play again each time.
	 */
	private void popupMultiOpMenu(boolean show)
	{
		if(mMultiOpPopupMenu == null) {
			addMultiOpPopupMenu();
		}

		if(mMultiOpPopupMenu != null) {
			if (show) {
				if(mMultiOpPopupMenu.getVisibility() != View.VISIBLE) {
					mMultiOpPopupMenu.setAnimation(AnimationUtils.loadAnimation(getContext(), R.drawable.multimenu_animation_scale_in));
					mBtnTopMore.setImageResource(R.drawable.main_morebtn_press);
					mMultiOpPopupMenu.setVisibility(View.VISIBLE);
				}
			} else {
				if (mMultiOpPopupMenu.getVisibility() == View.VISIBLE) {
					mMultiOpPopupMenu.setAnimation(AnimationUtils.loadAnimation(getContext(), R.drawable.multimenu_animation_scale_out));
					mBtnTopMore.setImageResource(R.drawable.main_morebtn_normal);
					mMultiOpPopupMenu.setVisibility(View.GONE);
				}
			}
		}
	}

	/**
	 * Moves the page into or out of multi-select and clears the selected flag on every image
	 * ImageStore returns, in both directions, so each session starts with nothing checked. Leaving
	 * also clears ImagePage's own selection and brings back the caption bar.
	 */
	private void setEditMode(boolean editMode)
	{
		if(editMode) {
			// 2: selection grid mode
			mImagePage.setMode(2);
			mMultiOperationBar.setVisibility(View.VISIBLE);
			mCaptionBar.setVisibility(View.GONE);
			mIsEditMode = true;
			ArrayList<ImageStore.ImageInfo> list  = ImageStore.getImages(getContext());
			if(list != null) {
				ImageStore.ImageInfo[] imgs = list.toArray(new ImageStore.ImageInfo[list.size()]);
				for (int i = 0; i < imgs.length; i++) {
					ImageStore.ImageInfo img = imgs[i];
					img.selected = false;
				}
			}
		}
		else {
			// 1: normal grid mode
			mImagePage.setMode(1);
			ArrayList<ImageStore.ImageInfo> list  = ImageStore.getImages(getContext());
			if(list != null) {
				ImageStore.ImageInfo[] imgs = list.toArray(new ImageStore.ImageInfo[list.size()]);
				for (int i = 0; i < imgs.length; i++) {
					ImageStore.ImageInfo img = imgs[i];
					img.selected = false;
				}
			}
			mImagePage.clearSelected();
			mMultiOperationBar.setVisibility(View.GONE);
			mCaptionBar.setVisibility(View.VISIBLE);
			mIsEditMode = false;
		}
	}

	/**
	 * Set by leave() and cleared by enter(); while set, the next onStart rebuilds the file list
	 * instead of only calling reload.
	 */
	private boolean mLeaved = false;

	/**
	 * Drops ImageStore's cache, so the page must load its files again the next time it is shown;
	 * mLeaved records that need.
	 */
	private void leave()
	{
		ImageStore.clearCache();
		mLeaved = true;
	}

	/**
	 * Does nothing unless leave() ran first; the reload uses the same loadFiles arguments as
	 * loadFiles().
	 */
	private void enter()
	{
		if(mLeaved) {
			mImagePage.loadFiles(null, false, 10240, true);
			mLeaved = false;
		}
	}

	/**
	 * Back closes things in a fixed order: the operate popup, then the batch popup, then edit
	 * mode, each taking one press, and returns true. Only when none apply does ImagePage decide,
	 * and its result is returned. The group-by popup is not checked here.
	 */
	@Override
	public boolean onBack()
	{
		if((mOperatePopupMenu != null && mOperatePopupMenu.getVisibility() == View.VISIBLE)) {
			popupOperateMenu(false);
		}
		else if((mMultiOpPopupMenu != null && mMultiOpPopupMenu.getVisibility() == View.VISIBLE)) {
			popupMultiOpMenu(false);
		}
		else if(mIsEditMode) {
			setEditMode(false);
		}
		else {
			return mImagePage.onBack();
		}

		return true;
	}

	/**
	 * onStop, onPause and onResume only pass the call on to ImagePage when it exists and always
	 * return false.
	 */
	@Override
	public boolean onStop()
	{
		if(mImagePage != null) {
			mImagePage.onStop();
		}
		return false;
	}

	@Override
	public boolean onPause()
	{
		if(mImagePage != null) {
			mImagePage.onPause();
		}
		return false;
	}

	/**
	 * Clears ImageStore and the albums page's global cache, destroys ImagePage, then closes
	 * ExtraInfoDatabase. onClose performs the same cleanup in a different order, with ImagePage
	 * closed first.
	 */
	@Override
	public boolean onDestroy()
	{
		ImageStore.clear(true);
		AlbumsPage.clearGlobalCache();
		if(mImagePage != null) {
			mImagePage.onDestroy();
		}
		ExtraInfoDatabase.close();
		return false;
	}

	/**
	 * After a leave() the full file load runs through enter(); otherwise ImagePage only reloads.
	 * In both cases ImagePage.onStart runs afterwards.
	 */
	@Override
	public boolean onStart()
	{
		if(mLeaved) {
			enter();
		}
		else {
			if(mImagePage != null) {
				mImagePage.reload();

			}
		}

		if(mImagePage != null) {
			mImagePage.onStart();
		}
		return false;
	}

	@Override
	public boolean onResume()
	{
		if(mImagePage != null) {
			mImagePage.onResume();
		}
		return false;
	}

	/**
	 * Passes the result straight to ImagePage and returns false when it does not exist.
	 */
	@Override
	public boolean onActivityResult_2(int requestCode, int resultCode, Intent data)
	{
		return mImagePage != null	? mImagePage.onActivityResult_2(requestCode, resultCode, data) : false;
	}

	/**
	 * ImagePage is closed before the shared caches and the database are released.
	 */
	@Override
	public void onClose()
	{
		if(mImagePage != null) {
			mImagePage.onClose();
		}
		AlbumsPage.clearGlobalCache();
		ImageStore.clear(true);
		ExtraInfoDatabase.close();
	}

	@Override
	public void onRestore()
	{
		if(mImagePage != null) {
			mImagePage.onRestore();
		}
	}

	/**
	 * A Home press outside edit mode marks the page as left, so returning reloads the file list. A
	 * Home press during multi-select skips this, keeping the store cache and the current
	 * selection. The key then always goes to ImagePage.
	 */
	@Override
	public boolean onActivityKeyDown(int keyCode, KeyEvent event)
	{
		if(keyCode == KeyEvent.KEYCODE_HOME && !mIsEditMode) {
			leave();
		}
		return mImagePage != null ? mImagePage.onActivityKeyDown(keyCode, event) : false;
	}

	/**
	 * Only passes the key-up event on to ImagePage.
	 */
	@Override
	public boolean onActivityKeyUp(int keyCode, KeyEvent event)
	{
		return mImagePage != null ? mImagePage.onActivityKeyUp(keyCode, event) : false;
	}

	/**
	 * Returns true when the tap should not go on to selection. Outside edit mode, a non-empty
	 * array opens the first image and returns true, and an empty array also returns true. In edit
	 * mode, or for a null array, it returns false.
	 */
	private ImagePage.OnPreChooseImageListener mOnPreChooseImageListener = new ImagePage.OnPreChooseImageListener() {
		@Override
		public boolean onPreChoose(ImageStore.ImageInfo[] imgs)
		{
			boolean flag = false;
			if(imgs != null) {
				if(imgs.length > 0) {
					if(!mIsEditMode) {
						openImageBrowser(imgs[0]);
						flag = true;
					}
				}
				else if(!mIsEditMode) {
					flag = true;
				}
			}

			return flag;
		}
	};

	/**
	 * Refreshes the title from ImageStore's global selection count, not from the passed array, so
	 * it shows the total across all taps. For example, after three selections it reads "多选，已选择3张".
	 * Outside edit mode the call is ignored.
	 */
	private ImagePage.OnImageSelectListener mImageChooseListener = new ImagePage.OnImageSelectListener() {
		@Override
		public void onSelected(ImageStore.ImageInfo[] imgs)
		{
			if(mIsEditMode) {
				if (mIsEditMode) {
					int count = ImageStore.getSelCount();
					String strText = "多选，已选择" + count + "张";
					mEditModeTitle.setText(strText);
				}
			}
		}
	};

	/**
	 * One handler serves every button and popup backdrop on the page, comparing the clicked view
	 * by identity against each field. Fields for popups not yet built are null, so comparisons
	 * with them simply fail.
	 */
	private OnClickListener mOnClickListener = new OnClickListener() {
		@Override
		public void onClick(View v)
		{
			// Closes every popup except the one whose own toggle was tapped, so that toggle can
			// flip its state below. Because each popup method builds its menu when null, the first
			// click anywhere creates all three overlays, hidden.
			if(v != mOperateBtn) {
				popupOperateMenu(false);
			}
			if(v != mBtnTopMore) {
				popupMultiOpMenu(false);
			}
			if(v != mBtnSwitch) {
				popupGroupByMenu(false);
			}

			// Casts the context to Activity, so the page must be created with an Activity context
			// or this cast throws.
			if(v == mCancelBtn) {
				Activity act = (Activity)getContext();
				act.onBackPressed();
			}
			else if(v == mBtnMore) {
				TongJi.add_using_count("列表-文件夹");
				PocoAlbum.main.openAlbumsPage();
			}
			else if(v == mBtnSite) {
				TongJi.add_using_count("列表-位置");
				PocoAlbum.main.openSitePage();
			}
			else if(v == mBtnFavorite) {
				TongJi.add_using_count("列表-喜欢");
				PocoAlbum.main.openFavoritePage();
			}
			else if(v == mBtnAll) {
				TongJi.add_using_count("列表-所有照片");
				PocoAlbum.main.openPhotosPage();
			}
			else if(v == mBtnTags) {
				TongJi.add_using_count("列表-标签");
				PocoAlbum.main.openTagsGroupPage();
			}
			else if(v == mBtnSecurity) {
				TongJi.add_using_count("列表-私密相册");
				PocoAlbum.main.openEncryptPage();
			}else if(v == mCloudBtn) {
				TongJi.add_using_count("列表-云相册");
				Log.i("Portal", "cloud onClick");
				PocoAlbum.main.openCloudPage();
			}
			else if(v == mBtnSwitch || v == mMenuArrow) {
				popupGroupByMenu(mGroupByPopupMenu == null || mGroupByPopupMenu.getVisibility() == View.GONE);
			}
			else if(v == mOperateBtn) {
				TongJi.add_using_count("“操作”按钮");
				popupOperateMenu(mOperatePopupMenu == null || mOperatePopupMenu.getVisibility() == View.GONE);
			}
			else if(v == mBtnTopMore) {
				if(ImageStore.getSelCount() == 0) {
					Toast.makeText(getContext(), "请先选择照片！", Toast.LENGTH_SHORT).show();
				}
				else {
					popupMultiOpMenu(mMultiOpPopupMenu == null || mMultiOpPopupMenu.getVisibility() == View.GONE);
				}
			}
			else if(v == mMultiOpBtn) {
				setEditMode(true);
				String strText = "多选，已选择0张";
				mEditModeTitle.setText(strText);
			}
			else if(v == mPuzzlesBtn) {
				TongJi.add_using_count("批量操作/拼图按钮");
				PocoAlbum.main.puzzles();
			}
			else if(v == mDeleteBtn) {
				TongJi.add_using_count("批量操作/批量删除");
				delImgs();
			}
			else if(v == mEncryptBtn) {
				TongJi.add_using_count("批量操作/批量设为私密");
				if(!containsVideoOnSel()) {
					if (!ImageEncrypt.isPasswordEmpty()) {
						if (!ImageEncrypt.isVerified()) {
							PocoAlbum.main.checkPassword(new IBaseActivity.CheckPasswordCallback() {
								@Override
								public void onVerifyOK(String password)
								{
									encryptImages();
								}
							}, "请先输入密码", false);
						}
						else {
							encryptImages();
						}
					}
					else {
						PocoAlbum.main.setPassword(null, "请先设置隐私相册密码", new Runnable() {
							@Override
							public void run()
							{
								encryptImages();
							}
						}, false);
					}
				}
				else {
					Toast t = Toast.makeText(getContext(), "无法加密视频，请取消已选中的视频！", Toast.LENGTH_SHORT);
					t.setGravity(Gravity.CENTER, 0, 0);
					t.show();
				}
			}
			else if(v == mLikeBtn) {
				TongJi.add_using_count("批量操作/ 批量设为喜欢");
				// Uses the same split as setTags: 6 or more images are updated on a worker thread
				// behind a spinner, 1 to 5 run inline, and 0 does nothing.
				final int selCount = ImageStore.getSelCount();
				if(selCount > 5) {
					if(mProgressDialog != null) {
						mProgressDialog.dismiss();
						mProgressDialog = null;
					}

					mProgressDialog = ProgressDialog.show(getContext(), "", "正在更新数据...");
					mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
					mProgressDialog.show();

					new Thread(new Runnable() {
						@Override
						public void run()
						{
							setImagesFavorite();
							Handler handler = new Handler(Looper.getMainLooper());
							handler.post(new Runnable() {
								@Override
								public void run()
								{
									setEditMode(false);
									if (mProgressDialog != null) {
										mProgressDialog.dismiss();
										mProgressDialog = null;
									}
									Toast t = Toast.makeText(getContext(), "已标记为“喜欢”,请在照片收藏夹中查看", Toast.LENGTH_LONG);
									t.setGravity(Gravity.CENTER, 0, 0);
									t.show();
								}
							});
						}
					}).start();
				}
				else if(selCount > 0) {
					setImagesFavorite();
					setEditMode(false);
					Toast t = Toast.makeText(getContext(), "已标记为“喜欢”,请在照片收藏夹中查看", Toast.LENGTH_LONG);
					t.setGravity(Gravity.CENTER, 0, 0);
					t.show();
				}
			}
			else if(v == mAddTagsBtn) {
				TongJi.add_using_count("批量操作/批量添加标签");
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, Utils.getRealPixel(445));
				params.addRule(RelativeLayout.CENTER_IN_PARENT);
				mAddTagsDialog = new Dialog(getContext(), R.style.dialog);

				tagsListDialog = new TagsListDialog(getContext());
				tagsListDialog.setDefaultTags(null);
				tagsListDialog.setOnGetTagsListener(mTagsListener);
				mAddTagsDialog.setContentView(tagsListDialog, params);
				mAddTagsDialog.show();
			}
			else if(v == mCameraBtn) {
				TongJi.add_using_count("“拍照”按钮");
				if(mAlbumEventListener != null) {
					mAlbumEventListener.onCamera();
				}
				else {
					if(mCameraListDialog == null) {
						mCameraListDialog = new ShareOperationListDialog(getContext());
						mCameraListDialog.setTitle("选择拍照工具");
						RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(Utils.getScreenW() * 9 / 10, LayoutParams.WRAP_CONTENT);
						params.addRule(RelativeLayout.CENTER_HORIZONTAL);
						CallCamerarDialog = new Dialog(getContext(), R.style.dialog);
						CallCamerarDialog.setContentView(mCameraListDialog, params);
						CallCamerarDialog.setCanceledOnTouchOutside(true);
						mCameraListDialog.setOnDialogChooseListener(new ShareOperationListDialog.OnDialogChooseListener() {
							@Override
							public void OnDialogChoose() {
								leave();
								if (CallCamerarDialog != null) {
									CallCamerarDialog.dismiss();
								}
							}
						});
					}
					mCameraListDialog.showCallCamera();
					CallCamerarDialog.show();
				}
			}
			else if(v == mMoveToBtn) {
				TongJi.add_using_count("批量操作/批量移动");
				mImagePage.moveImages(false, new Runnable() {
					@Override
					public void run()
					{
						mImagePage.loadFiles(null, false, 10240, true);
						setEditMode(false);
					}
				});
			}
			else if(v == mCopyToBtn) {
				TongJi.add_using_count("批量操作/批量复制");
				mImagePage.copyImages(new Runnable() {
					@Override
					public void run()
					{
						mImagePage.loadFiles(null, false, 10240, true);
						setEditMode(false);
					}
				});
			}
			else if(v == mShareBtn) {
				TongJi.add_using_count("批量操作/批量分享");
				ImageStore.ImageInfo[] imgs = ImageStore.getSelImgs();
				ShareOperationListDialog shareOperationListDialog = new ShareOperationListDialog(getContext());
				shareOperationListDialog.setTitle("分享到");
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(Utils.getScreenW() * 9 / 10, LayoutParams.WRAP_CONTENT);
				params.addRule(RelativeLayout.CENTER_HORIZONTAL);
				ShareImgDialog = new Dialog(getContext(), R.style.dialog);
				ShareImgDialog.setContentView(shareOperationListDialog, params);
				ShareImgDialog.setCanceledOnTouchOutside(true);
				shareOperationListDialog.setOnDialogChooseListener(new ShareOperationListDialog.OnDialogChooseListener() {
					@Override
					public void OnDialogChoose() {
						if (ShareImgDialog != null) {
							ImageStore.clearSel();
						}
						setEditMode(false);
						ShareImgDialog.dismiss();
					}
				});
				if(imgs != null) {
					shareOperationListDialog.showMultipleShare(imgs);
					ShareImgDialog.show();
				}
			}
			else if(v == mBackupBtn) {
				if(Utils.isNetworkAvailable(getContext())) {
					if(!Utils.isWifi(getContext())) {
						AlertDialog dlg = new AlertDialog.Builder(getContext()).create();
						dlg.setTitle("提示");
						dlg.setMessage("您当前处于非WIFI网络，是否使用2G/3G流量继续操作？");
						dlg.setButton(DialogInterface.BUTTON_POSITIVE, "继续", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialogInterface, int i)
							{
								uploadImage();
							}
						});
						dlg.setButton(DialogInterface.BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialogInterface, int i)
							{

							}
						});
						dlg.show();
					}
					else {
						uploadImage();
					}
				}
				else {
					Toast.makeText(getContext(), "网络连接不可用，请检查网络设置后重试", Toast.LENGTH_SHORT).show();
				}
			}
		}
	};

	/**
	 * Receives results from the tag list dialog. Each path dismisses mAddTagsDialog, so this
	 * listener depends on the dialog being built first in the add-tags click branch.
	 */
	private TagsListDialog.OnGetTagsListener mTagsListener = new TagsListDialog.OnGetTagsListener() {
		@Override
		public void onGetTags(String[] tags, boolean showtips)
		{
			setTags(tags);
			mAddTagsDialog.dismiss();
		}

		@Override
		public void onDefineLable() {
			// The custom-tag input dialog is built once and reused; the tag list closes as the
			// input dialog opens.
			if(mInputTagDialog == null){
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				params.addRule(RelativeLayout.CENTER_IN_PARENT);
				mInputTagDialog = new Dialog(getContext(), R.style.dialog);
				InputTagsDialog inputTagsDialog = new InputTagsDialog(getContext());
				inputTagsDialog.setOnInputTagsListener(mInputTagListener);
				inputTagsDialog.setMessage("请输入自定义标签名");
				mInputTagDialog.setContentView(inputTagsDialog, params);
			}
			mInputTagDialog.show();
			mAddTagsDialog.dismiss();
		}

		@Override
		public void onCloseDialog() {
			mAddTagsDialog.dismiss();
		}
	};

	/**
	 * A typed tag is applied to the selection as a one-element array and then added to TagsReader.
	 * The input dialog closes after setTags returns, and with 6 or more images that is while the
	 * worker thread is still running.
	 */
	private InputTagsDialog.OnInputTagsListener mInputTagListener = new InputTagsDialog.OnInputTagsListener() {
		@Override
		public void onGetInputTags(String tag) {
			setTags(new String[]{tag});
			TagsReader.add(tag);
			mInputTagDialog.dismiss();
		}

		@Override
		public void onCloseDialog() {
			mInputTagDialog.dismiss();
		}
	};


	/**
	 * A long press outside edit mode vibrates for 30 ms when a vibrator service exists, then
	 * switches to multi-select with the title showing one selected. In edit mode the press is
	 * ignored.
	 */
	public ImagePage.OnItemLongClickListener mItemLongClickListener = new ImagePage.OnItemLongClickListener() {
		@Override
		public void onLongClick(View v)
		{
			if (!mIsEditMode) {
				Vibrator vib = (Vibrator)getContext().getSystemService(Context.VIBRATOR_SERVICE);
				if(vib != null) {
					vib.vibrate(30);
				}
				setEditMode(true);
				String strText = "多选，已选择1张";
				mEditModeTitle.setText(strText);
			}
		}
	};

    /**
     * Callbacks for the host; in this class only onCamera is called, when the camera button is
     * tapped and a listener has been set.
     */
    public interface AlbumEventListener
    {
        void onCamera();
        void onShare(String[] uris);
        void onBeautify(String uri);
        void onPuzzles(String[] uris);
    }

	/**
	 * Callback that receives an array of image paths.
	 */
	public interface OnChooseImageListener
	{
		void onChoose(String[] path);
	}

}
