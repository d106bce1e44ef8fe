/*
 * Displays the photos grouped by tag under a top bar with a title switch and a camera button. A
 * GroupItemView subclass builds the groups in loadGroupsProc by reading every image's extra info.
 * It collects non-encrypted images into one group per non-empty tag, plus one fixed group at the
 * top for images with a sound or description. When no group results, updateView is posted to the
 * main looper to swap the list for an empty hint. The title switch lazily builds a popup menu
 * whose buttons hand navigation to PocoAlbum.main. The lifecycle hooks only close the group view
 * on onDestroy and onClose.
 */
package cn.garmevio.AlbumPages;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.garmevio.Album.ExtraInfoDatabase;
import cn.garmevio.Album.GroupItemView;
import cn.garmevio.Album.ImageStore;
import cn.garmevio.Album.ShareOperationListDialog;
import cn.garmevio.PocoAlbumS.IPage;
import cn.garmevio.PocoAlbumS.IconButton;
import cn.garmevio.PocoAlbumS.ImageButton;
import cn.garmevio.PocoAlbumS.PocoAlbum;
import cn.garmevio.PocoAlbumS.TongJi;
import cn.garmevio.PocoAlbumS.Utils;
import cn.garmevio.cloudalbum.CloudDisk;
import cn.garmevio.tjkt.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Builds its whole view tree in code from the constructors, so every constructor must go through
 * initialize before the page is shown.
 */
public class TagsGroupPage extends RelativeLayout implements IPage {

	private RelativeLayout mTopBar;
	private RelativeLayout mBtnSwitch;
	private IconButton mBtnTitle;
	private RelativeLayout mCaptionBar;
	private ImageButton mCameraBtn;

	/**
	 * Stays null until the title switch or arrow is first tapped, so code touching it or the menu
	 * buttons must create it first.
	 */
	private RelativeLayout mGroupByPopupMenu;
	private ImageView mMenuArrow;
	private IconButton mBtnMore;
	private IconButton mBtnSite;
	private IconButton mBtnFavorite;
	private IconButton mBtnAll;
	private IconButton mBtnTags;
	private IconButton mBtnSecurity;
	private IconButton mCloudBtn;

	private ImageView mEmpImgTips;
	private TextView mEmpTxtTips;

	/**
	 * When set, camera taps go to this listener instead of the built-in chooser dialog.
	 */
	private PhotosPage.AlbumEventListener mAlbumEventListener;
	private ShareOperationListDialog shareOperationListDialog;
	/**
	 * Hosts shareOperationListDialog as its content; both are created together in initialize.
	 */
	private Dialog CallCamerarDialog;

	public interface OnItemClickListener
	{
		void onItemClick(ImageStore.FolderInfo item);
	}

	/**
	 * One listener shared by every button on the page, dispatching on the clicked view; most
	 * navigation branches pass a label to TongJi.add_using_count before opening the target page.
	 */
	private OnClickListener mOnClickListener = new OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			if(v == mBtnMore)
			{
				TongJi.add_using_count("列表-文件夹");
				PocoAlbum.main.openAlbumsPage();
			}
			else if(v == mBtnSite)
			{
				TongJi.add_using_count("列表-位置");
				PocoAlbum.main.openSitePage();
			}
			else if(v == mBtnFavorite)
			{
				TongJi.add_using_count("列表-喜欢");
				PocoAlbum.main.openFavoritePage();
			}
			else if(v == mBtnAll)
			{
				TongJi.add_using_count("列表-所有照片");
				PocoAlbum.main.openPhotosPage();
			}
			else if(v == mBtnTags)
			{
				TongJi.add_using_count("列表-标签");
				popupGroupByMenu(false);
			}
			else if(v == mBtnSecurity)
			{
				TongJi.add_using_count("列表-私密相册");
				PocoAlbum.main.openEncryptPage();
			}
			else if(v == mCloudBtn){
				TongJi.add_using_count("列表-云相册");
				PocoAlbum.main.openCloudPage();

			}
			else if(v == mBtnSwitch || v == mMenuArrow)
			{
				// The null check must come here because the argument below reads the menu's
				// visibility before popupGroupByMenu gets to create it.
				if(mGroupByPopupMenu == null) addGroupByPopupMenu(getContext());
				// Toggles the menu: it opens when currently GONE and closes otherwise.
				popupGroupByMenu(mGroupByPopupMenu.getVisibility() == GONE);
			}
			else if(v == mGroupByPopupMenu){
				popupGroupByMenu(false);
			}
			else if(v == mCameraBtn)
			{
				TongJi.add_using_count("“拍照”按钮");
				// Without a listener, the chooser's contents are prepared with showCallCamera and
				// then the wrapping dialog is shown.
				if(mAlbumEventListener != null)
				{
					mAlbumEventListener.onCamera();
				}
				else {
					shareOperationListDialog.showCallCamera();
					CallCamerarDialog.show();
				}
			}
		}
	};

	/**
	 * Opens the cloud page once CloudDisk reports that authorization has finished.
	 */
	CloudDisk.OauthFinishListener oauthFinishListener = new CloudDisk.OauthFinishListener() {
		@Override
		public void onOauthFinish() {
			PocoAlbum.main.openCloudPage();
		}
	};

	/**
	 * Built in a field initializer; this runs after the RelativeLayout super constructor, so
	 * getContext already returns the page's context here.
	 */
	private GroupItemView mTagsGroupView = new GroupItemView(getContext())
	{
		@Override
		public ArrayList<GroupInfo> loadGroupsProc()
		{
			ArrayList<GroupInfo> groups = new ArrayList<GroupInfo>();

			// If getImages returns null, an empty list is returned and no empty hint is posted.
			ArrayList<ImageStore.ImageInfo> imgs = ImageStore.getImages(getContext());
			if(imgs != null)
			{
				// Maps each group name to its group, so every image carrying the same tag lands in
				// one shared group.
				HashMap<String, GroupInfo> mapTags = new HashMap<String, GroupInfo>();
				ImageStore.ImageInfo[] images = imgs.toArray(new ImageStore.ImageInfo[imgs.size()]);
				// Extras are read into the array copy before the loop reads tags, sound and
				// describe from each image.
				ExtraInfoDatabase.readExtras(images);

				String[] tags;
				for(int i = 0; i < images.length; i ++){
					ImageStore.ImageInfo img = images[i];
					// Encrypted images are left out of every group.
					if(img != null && img.extraInfo.tags != null && !img.isEncrypted){
						tags = img.extraInfo.tags;
						for(int j= 0; j < tags.length; j++){
							// Empty tag strings are skipped; a tag repeated within one image's
							// array adds that image to the group once per repeat.
							if(tags[j].length() > 0){
								GroupInfo group = mapTags.get(tags[j]);
								// Groups appear in the order their tag is first met. For example,
								// image A tagged x and y, then image B tagged x with a
								// description, gives the text/voice group first holding B, then x
								// holding A and B, then y holding A.
								if(group == null){
									group = new GroupInfo();
									group.name = tags[j];
									groups.add(group);
									mapTags.put(group.name, group);
								}
								group.imgs.add(img);
							}
						}
					}
					// Images with a voice note or description go into a group kept at the top
					if(img != null && !img.isEncrypted && (img.extraInfo.sound != null || (img.extraInfo.describe != null && img.extraInfo.describe.length() > 0))){
						GroupInfo group = mapTags.get("已添加文字/语音");
						if(group == null){
							group = new GroupInfo();
							group.name = "已添加文字/语音";
							groups.add(0, group);
							mapTags.put(group.name, group);
						}
						group.imgs.add(img);
					}
				}
				// Posting to the main looper makes updateView run on the UI thread, whichever
				// thread ran loadGroupsProc.
				if(groups.size() < 1){
					Handler handler = new Handler(Looper.getMainLooper());
					handler.post(new Runnable() {
						@Override
						public void run() {
							updateView();
						}
					});
				}
			}
			return groups;
		}
	};

	public TagsGroupPage(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initialize(context);
	}

	public TagsGroupPage(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialize(context);
	}

	public TagsGroupPage(Context context) {
		super(context);
		initialize(context);
	}

	/**
	 * Lays out the page in child order: the top bar first, then the empty-hint image and text,
	 * then the group list inserted at index 0. The camera chooser dialog is created last.
	 */
	private void initialize(Context context)
	{
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		mTopBar = new RelativeLayout(context);
		addView(mTopBar, params);
		// Id 6 is what the group list and popup menu refer to with their BELOW rules to sit under
		// the top bar.
		mTopBar.setId(6);

		params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, Utils.getRealPixel(80));
		View bg = new View(context);
		bg.setBackgroundResource(R.drawable.framework_topbar_bg);
		mTopBar.addView(bg, params);

		params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, Utils.getRealPixel(80));
		mCaptionBar = new RelativeLayout(context);
		mTopBar.addView(mCaptionBar, params);

		params = new RelativeLayout.LayoutParams(Utils.getRealPixel(210), Utils.getRealPixel(70));
		params.addRule(RelativeLayout.CENTER_VERTICAL);
		mBtnSwitch = new RelativeLayout(context);
		mCaptionBar.addView(mBtnSwitch, params);
		mBtnSwitch.setOnClickListener(mOnClickListener);

		params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		params.addRule(RelativeLayout.CENTER_VERTICAL);
		params.leftMargin = Utils.getRealPixel(18);
		mBtnTitle = new IconButton(context);
		mBtnTitle.setText("标签");
		mBtnTitle.setTextSize(17);
		mBtnTitle.setTextColor(Color.WHITE);
		mBtnTitle.setButtonImage(R.drawable.main_menu_icon_tags, R.drawable.main_menu_icon_tags);
		mBtnSwitch.addView(mBtnTitle, params);
		// This id is scoped to mBtnSwitch's children; the popup menu reuses 1 among its own
		// children without clashing.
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
		mCameraBtn = new ImageButton(context);
		mCameraBtn.setPadding(Utils.getRealPixel(8), Utils.getRealPixel(4), Utils.getRealPixel(16), Utils.getRealPixel(4));
		mCameraBtn.setButtonImage(R.drawable.main_camerabtn_normal, R.drawable.main_camerabtn_press);
		mCaptionBar.addView(mCameraBtn, params);
		mCameraBtn.setOnClickListener(mOnClickListener);

		params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		mEmpImgTips = new ImageView(getContext());
		mEmpImgTips.setImageResource(R.drawable.tips_tags_bg);
		// Id 10 lets the hint text below be placed under this image with a BELOW rule.
		mEmpImgTips.setId(10);
		mEmpImgTips.setVisibility(GONE);
		addView(mEmpImgTips, params);

		params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.BELOW, 10);
		params.topMargin = 30;
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		mEmpTxtTips = new TextView(getContext());
		mEmpTxtTips.setText("为你的照片贴上标签，更方便查找");
		mEmpTxtTips.setTextSize(16);
		mEmpTxtTips.setVisibility(GONE);
		addView(mEmpTxtTips, params);

		params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		params.addRule(RelativeLayout.BELOW, 6);
		// Inserted at index 0 so it is drawn beneath the top bar, the empty hints and the popup
		// menu added later.
		addView(mTagsGroupView, 0, params);
		// Starts loading groups as soon as the page is built; an empty result triggers updateView
		// through loadGroupsProc.
		mTagsGroupView.load();
		mTagsGroupView.setOnItemClickListener(new GroupItemView.OnItemClickListener()
		{
			@Override
			public void onItemClick(GroupItemView.GroupInfo info)
			{
				// Opens the group's images as an album page titled with the group name.
				if(info != null && info.imgs != null)
				{
					PocoAlbum.main.openAlbumPhotosPage(info.imgs, info.name, false);
				}
			}
		});

		shareOperationListDialog = new ShareOperationListDialog(getContext());
		shareOperationListDialog.setTitle("选择拍照工具");
		// The chooser is 9/10 of the screen width, for example 972 pixels on a 1080-pixel-wide
		// screen, centred horizontally.
		params = new RelativeLayout.LayoutParams(Utils.getScreenW() * 9 / 10, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		CallCamerarDialog = new Dialog(getContext(), R.style.dialog);
		CallCamerarDialog.setCanceledOnTouchOutside(true);
		CallCamerarDialog.setContentView(shareOperationListDialog, params);
		// Picking a camera tool clears the ImageStore cache, then dismisses the wrapping dialog.
		shareOperationListDialog.setOnDialogChooseListener(new ShareOperationListDialog.OnDialogChooseListener() {
			@Override
			public void OnDialogChoose(){
				ImageStore.clearCache();

				if(CallCamerarDialog != null)
					CallCamerarDialog.dismiss();
			}
		});
	}

	/**
	 * Builds the popup menu as a hidden full-size overlay under the top bar, holding a vertical
	 * list of destination buttons separated by line images.
	 */
	private void addGroupByPopupMenu(Context context)
	{
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		params.addRule(RelativeLayout.BELOW, 6);
		mGroupByPopupMenu = new RelativeLayout(context);
		addView(mGroupByPopupMenu, params);
		mGroupByPopupMenu.setOnClickListener(mOnClickListener);
		mGroupByPopupMenu.setVisibility(GONE);

		LinearLayout popupMenu = null;

		params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		popupMenu = new LinearLayout(context);
		popupMenu.setOrientation(LinearLayout.VERTICAL);
		mGroupByPopupMenu.addView(popupMenu, params);
		popupMenu.setId(1);

		params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_LEFT, 1);
		params.addRule(RelativeLayout.ALIGN_RIGHT, 1);
		params.addRule(RelativeLayout.ALIGN_TOP, 1);
		params.addRule(RelativeLayout.ALIGN_BOTTOM, 1);
		View bgView = new View(context);
		bgView.setBackgroundResource(R.drawable.main_popmenu_groupby_bg);
		// Added at index 0 and aligned on all four edges to the button list (id 1), so the
		// background matches the list's size and draws behind it.
		mGroupByPopupMenu.addView(bgView, 0, params);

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
		mBtnFavorite.setTextColor(Color.WHITE);
		mBtnFavorite.setButtonImage(R.drawable.main_menu_icon_favorite, R.drawable.main_menu_icon_favorite);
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

		mBtnSite.setVisibility(VISIBLE);

		lparams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		line = new ImageView(context);
		line.setBackgroundResource(R.drawable.framework_line3);
		popupMenu.addView(line, lparams);


		lparams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, Utils.getRealPixel(80));
		mBtnTags = new IconButton(context);
		mBtnTags.setPadding(Utils.getRealPixel(18), 0, Utils.getRealPixel(40), 0);
		mBtnTags.setText("标签");
		mBtnTags.setTextSize(16);
		// The grey text and the selected-state icon mark tags as the current view among the menu
		// entries.
		mBtnTags.setTextColor(0xff808386);
		mBtnTags.setButtonImage(R.drawable.main_menu_icon_tags_sel, R.drawable.main_menu_icon_tags_sel);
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

	public void setAlbumEventListener(PhotosPage.AlbumEventListener listener)
	{
		mAlbumEventListener = listener;
	}

	/**
	 * Creates the menu on first use, then shows or hides it. Showing tints the title text with an
	 * accent colour and swaps its icon; hiding restores white text and the plain tags icon.
	 */
	private void popupGroupByMenu(boolean bShow)
	{
		if(mGroupByPopupMenu == null) addGroupByPopupMenu(getContext());
		if(bShow)
		{
			mBtnTitle.setTextColor(0xff21cba5);
			mBtnTitle.setButtonImage(R.drawable.main_menu_icon_tags_title, R.drawable.main_menu_icon_tags_title);
			mGroupByPopupMenu.setVisibility(VISIBLE);
		}
		else
		{
			mBtnTitle.setTextColor(0xffffffff);
			mBtnTitle.setButtonImage(R.drawable.main_menu_icon_tags, R.drawable.main_menu_icon_tags);
			mGroupByPopupMenu.setVisibility(GONE);
		}
	}

	// No tags found: hide the group list and show the empty hint
	private void updateView()
	{
		// The list is only ever hidden here; no shown path makes it visible again.
		mTagsGroupView.setVisibility(GONE);
		mEmpTxtTips.setVisibility(VISIBLE);
		mEmpImgTips.setVisibility(VISIBLE);
	}

	/**
	 * Each lifecycle and key hook below returns false; only onDestroy and onClose do anything
	 * else.
	 */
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
		// Closes the group view, as onClose also does, before returning false.
		mTagsGroupView.close();
		return false;
	}

	@Override
	public void onRestore()
	{
	}

	@Override
	public void onClose()
	{
		// Releases the group view when the page is closed.
		mTagsGroupView.close();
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
	{ // Activity返回
		return false;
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

}
