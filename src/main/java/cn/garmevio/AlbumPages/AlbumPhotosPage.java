/*
 * Shows the photos and videos of one folder as a grid and runs batch operations on the photos the
 * user selects. The grid is an embedded ImagePage. Its callbacks, for taps, long presses,
 * selection changes and size reports, come back to listeners here that switch between normal mode
 * and multi-select "edit" mode. A single click listener routes every button to its action.
 * Selection state lives in static ImageStore methods shared with ImagePage, not in this view. Two
 * popup menus are built lazily on first use. IPage lifecycle calls are forwarded to ImagePage, and
 * a HOME press in normal mode marks the page so the next onStart reloads the folder.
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
import android.text.TextUtils;
import android.util.AttributeSet;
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
import cn.garmevio.Album.ImagePage.OnPreChooseImageListener;
import cn.garmevio.Album.ImageStore;
import cn.garmevio.Album.ImageStore.FolderInfo;
import cn.garmevio.Album.ImageStore.ImageInfo;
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

/**
 * 相册内图所有图片的列表
 *
 */
public class AlbumPhotosPage extends RelativeLayout implements IPage {
	public interface AlbumEventListener {
		public void onBeautify(String path);

		public void onCamera();

		public void onPuzzles(String[] paths);

		public void onShare(String[] paths);
	}

	public interface OnChooseImageListener {
		public void onChoose(String[] paths);
	}

	/**
	 * Filled only by setSelImgs and read only by getSelImgs. It is separate from the ImageStore
	 * selection that every batch action uses, and setEditMode(false) does not empty it.
	 */
	private ArrayList<ImageStore.ImageInfo> mChoosedImages = new ArrayList<ImageStore.ImageInfo>();
	
	private ImageButton mBackBtn;
	private ImagePage mImagePage;
	private ImageButton mPuzzlesBtn;			//批量拼图
	private IconButton mLikeBtn;				//添加到收藏夹
	private IconButton mAddTagsBtn;				//添加标签的按钮
	private IconButton mEncryptBtn;				//进行加密	
	private RelativeLayout mTopBar;
	private ImageView mOperateBtn;
	private RelativeLayout mContainer;
	private RelativeLayout mOperatePopupMenu;	//批量操作菜单(批量拼图和多选菜单)
	private ImageButton mMultiOpBtn;			//多选菜单的按钮
	private RelativeLayout mMultiOpPopupMenu;	//多选菜单
	private IconButton mBackupBtn;				//批量备份到云的按钮
	private ImageButton mBtnTopMore;			//编辑模式下topbar上的“更多”按钮
	private RelativeLayout mCaptionBar;			//普通模式下的bar
	private RelativeLayout mMultiOperationBar;	//编辑模式下的bar
	private ImageButton mCancelBtn;				//triggle multi select mode
	private ImageButton mDeleteBtn;				//multi delete
	private IconButton mMoveToBtn;
	private IconButton mCopyToBtn;
	private IconButton mShareBtn;
	private Dialog mInputTagDialog;
	private TagsListDialog tagsListDialog;
	private IconButton mEmpyt;
	private Dialog ShareImgDialog;
	private TextView mEditModeTitle;
	/**
	 * True while the multi-select bar is showing; only setEditMode changes it. It decides whether
	 * a tap opens the viewer, whether a long press enters edit mode, how back is handled, and
	 * whether HOME calls leave().
	 */
	private boolean mIsEditMode;
	/**
	 * Caption text with any "(count)" suffix removed by setTitle. The size listener appends the
	 * fresh count to it.
	 */
	private String title;
	private Dialog mAddTagsDialog;
	private ProgressDialog mProgressDialog;
	/**
	 * Folder paths passed to ImagePage.loadFiles. It starts as the main folder, setFolders
	 * replaces it, and enter() reuses it to reload after the page was left.
	 */
	private String[] mFolders = null;
	/**
	 * Passed to ImagePage.moveImages on a batch move; true unless setRemoveThumbModel changes it.
	 */
	private boolean needToremoveThumb = true;
	private TextView mTitle;

	/**
	 * Returns true to claim a tap. In normal mode with at least one image it opens the first one
	 * and returns true. An empty array in normal mode returns true with no action. In edit mode,
	 * or when imgs is null, it returns false.
	 */
	private OnPreChooseImageListener mOnPreChooseImageListener = new OnPreChooseImageListener() {
		@Override
		public boolean onPreChoose(ImageInfo[] imgs) {
			boolean ret = false;
			if (imgs != null) {
				if (imgs.length > 0) {
					if (!mIsEditMode) {
						openImageBrowser(imgs[0]);
						ret = true;
					}
				} else {
					if (!mIsEditMode) {
						ret = true;
					}
				}
			}

			return ret;
		}
	};

	private ImagePage.OnImageSelectListener mImageChooseListener = new ImagePage.OnImageSelectListener() {
		@Override
		public void onSelected(ImageInfo[] imgs) {
			// The count shown comes from ImageStore.getSelCount, not from imgs. With 3 photos
			// selected, for example, the title becomes "多选，已选择3张".
			if (mIsEditMode) {
				if (mIsEditMode) {
					int count = ImageStore.getSelCount();
					String strText = "多选，" + "已选择" + count + "张";
					mEditModeTitle.setText(strText);
				}
			}
		}

	};
	/**
	 * Handles every button and popup overlay in this page, so each new button must be matched by
	 * reference in the chain below.
	 */
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Any click other than the button that toggles a popup closes that popup first.
			// Opening one menu or tapping any action therefore dismisses the other. The popup
			// calls build a menu if it does not exist yet.
			if (v != mOperateBtn) {
				popupOperateMenu(false);
			}
			if (v != mBtnTopMore) {
				popupMultiOpMenu(false);
			}
			if (v == mCancelBtn || v == mBackBtn) {
				// The cast assumes the page was created with an Activity context. Both back-style
				// buttons go through the Activity's back handling.
				Activity act = (Activity) getContext();
				act.onBackPressed();
			} else if (v == mOperateBtn) {
				// This check matters only for mOperateBtn. For every other view the
				// popupOperateMenu(false) call above has already built the menu.
				if (mOperatePopupMenu == null)
					addOperatePopupMenu(getContext());
				// Toggles the menu: a GONE menu opens, a VISIBLE one closes.
				popupOperateMenu(mOperatePopupMenu.getVisibility() == View.GONE);
			} else if (v == mOperatePopupMenu) {
				popupOperateMenu(false);
			} else if (v == mBtnTopMore) {
				if (mMultiOpPopupMenu == null)
					addMultiOpPopupMenu(getContext());
				// The more menu opens only when something is selected; with zero selected a toast
				// is shown instead.
				if (ImageStore.getSelCount() == 0) {
					Toast.makeText(getContext(), "请先选择照片！",
							Toast.LENGTH_SHORT).show();
				} else {
					popupMultiOpMenu(mMultiOpPopupMenu.getVisibility() == View.GONE);
				}

			} else if (v == mMultiOpPopupMenu) {
				popupMultiOpMenu(false);
			} else if (v == mMultiOpBtn) {
				// Chosen from the operate menu, this enters edit mode with nothing selected yet,
				// so the count text starts at 0.
				popupOperateMenu(false);
				setEditMode(true);
				String strText = "多选，" + "已选择0张";
				mEditModeTitle.setText(strText);
			} else if (v == mDeleteBtn) {
				TongJi.add_using_count("批量操作/批量删除");
				delImgs();
			} else if (v == mPuzzlesBtn) {
				TongJi.add_using_count("批量操作/拼图按钮");
				PocoAlbum.main.puzzles();
			} else if (v == mAddTagsBtn) {
				TongJi.add_using_count("批量操作/批量添加标签");
				// addTagsDialog builds new dialogs on every click, so mAddTagsDialog exists before
				// show() and the tag listeners act on the newest instances.
				addTagsDialog();
				mAddTagsDialog.show();
			} else if (v == mEncryptBtn) {
				TongJi.add_using_count("批量操作/批量设为私密");
				// Videos cannot be encrypted, so any selected video blocks the batch. Otherwise
				// there are three password cases: no password set means the user sets one and
				// encryption follows; a password set but not verified this session means
				// checkPassword runs and encryption follows onVerifyOK; already verified means
				// encryption runs at once.
				if (!containsVideoOnSel()) {
					if (!ImageEncrypt.isPasswordEmpty()) {
						if (!ImageEncrypt.isVerified()) {

							PocoAlbum.main.checkPassword(
									new IBaseActivity.CheckPasswordCallback() {
										@Override
										public void onVerifyOK(String pswd) {
											encryptImages();
										}
									}, "请先输入密码", false);
						} else {
							encryptImages();
						}
					} else {
						PocoAlbum.main.setPassword(null, "请先设置隐私相册密码",
								new Runnable() {
									@Override
									public void run() {
										encryptImages();
									}
								}, false);
					}
				} else {
					Toast t = Toast.makeText(getContext(),
							"无法加密视频，请取消已选中的视频！",
							Toast.LENGTH_SHORT);
					t.setGravity(Gravity.CENTER, 0, 0);
					t.show();
				}
			} else if (v == mLikeBtn) {
				TongJi.add_using_count("批量操作/ 批量设为喜欢");
				// Work size picks the path. More than 5 selected runs on a worker thread behind a
				// spinner. From 1 to 5 runs inline on the UI thread. With 0 nothing happens. For
				// example, 6 selected goes to the thread.
				final int selCount = ImageStore.getSelCount();
				if (selCount > 5) {
					// Any older progress dialog is closed first, so the field only ever refers to
					// the one on screen.
					if (mProgressDialog != null) {
						mProgressDialog.dismiss();
						mProgressDialog = null;
					}
					mProgressDialog = ProgressDialog.show(getContext(), "",
							"正在更新数据...");
					mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
					mProgressDialog.show();
					new Thread(new Runnable() {
						public void run() {
							// The database writes run off the UI thread. The results go back
							// through the main looper, because setEditMode, dismiss and Toast all
							// touch views.
							setImagesFavorite();
							Handler handler = new Handler(Looper.getMainLooper());
							handler.post(new Runnable() {
								@Override
								public void run() {
									setEditMode(false);
									if (mProgressDialog != null) {
										mProgressDialog.dismiss();
										mProgressDialog = null;
									}
									Toast t = Toast.makeText(
											getContext(),
											"已将图片标记为“喜欢”,请在照片收藏夹中查看",
											Toast.LENGTH_LONG);
									t.setGravity(Gravity.CENTER, 0, 0);
									t.show();
								}
							});
						}
					}).start();
				} else if (selCount > 0) {
					setImagesFavorite();
					setEditMode(false);
					Toast t = Toast.makeText(getContext(),
							"已将图片标记为“喜欢”,请在照片收藏夹中查看",
							Toast.LENGTH_LONG);
					t.setGravity(Gravity.CENTER, 0, 0);
					t.show();
				}
			} else if (v == mMoveToBtn) {
				TongJi.add_using_count("批量操作/批量移动");
				// ImagePage runs the callback when the move ends, which returns the page to normal
				// mode. needToremoveThumb is passed through unchanged.
				mImagePage.moveImages(needToremoveThumb, new Runnable() {
					@Override
					public void run() {
						setEditMode(false);
					}
				});
			} else if (v == mCopyToBtn) {
				TongJi.add_using_count("批量操作/批量复制");
				mImagePage.copyImages(new Runnable() {
					@Override
					public void run() {
						setEditMode(false);
					}
				});

			} else if (v == mShareBtn) {
				TongJi.add_using_count("批量操作/批量分享");
				// Sharing uses the global ImageStore selection. The dialog is 9/10 of the screen
				// width, so a 720 px screen gives 648 px.
				final ImageStore.ImageInfo[] imgs = ImageStore.getSelImgs();
				if (imgs != null) {
					ShareOperationListDialog shareOperationListDialog = new ShareOperationListDialog(
							getContext());
					shareOperationListDialog.setTitle("发送到");
					shareOperationListDialog.showMultipleShare(imgs);
					RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
							Utils.getScreenW() * 9 / 10,
							LayoutParams.WRAP_CONTENT);
					params.addRule(RelativeLayout.CENTER_HORIZONTAL);
					ShareImgDialog = new Dialog(getContext(), R.style.dialog);
					ShareImgDialog.setContentView(shareOperationListDialog,
								params);
					ShareImgDialog.setCanceledOnTouchOutside(true);
					ShareImgDialog.show();
					shareOperationListDialog
							.setOnDialogChooseListener(new ShareOperationListDialog.OnDialogChooseListener() {
								@Override
								public void OnDialogChoose() {
									// Choosing a share target clears the selection, leaves edit
									// mode and closes the dialog.
									if (ShareImgDialog != null) {
										ImageStore.clearSel();
									}
									setEditMode(false);
									ShareImgDialog.dismiss();
								}
							});
				}
			} else if (v == mBackupBtn) {
				// With no network only a toast is shown. On a non-WIFI network the user must
				// confirm mobile data first, and the cancel button does nothing beyond the dialog
				// closing. On WIFI the upload starts directly.
				if (Utils.isNetworkAvailable(getContext())) {
					if (!Utils.isWifi(getContext())) {
						AlertDialog dlg = new AlertDialog.Builder(getContext())
								.create();
						dlg.setTitle("提示");
						dlg.setMessage("您当前处于非WIFI网络，是否使用2G/3G流量继续操作？");
						dlg.setButton(DialogInterface.BUTTON_POSITIVE,
								"继续", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(
											DialogInterface dialog, int which) {
										uploadImage();
									}
								});
						dlg.setButton(DialogInterface.BUTTON_NEGATIVE,
								"取消", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(
											DialogInterface dialog, int which) {
									}
								});
						dlg.show();
					} else {
						uploadImage();
					}

				} else {
					Toast.makeText(getContext(), "网络连接不可用，请检查网络设置后重试",
							Toast.LENGTH_SHORT).show();
				}
			}
		}
	};
	
	/**
	 * Picking tags applies them to the selection. "Define label" swaps the list dialog for the
	 * free-text input dialog built alongside it in addTagsDialog.
	 */
	private TagsListDialog.OnGetTagsListener mTagsListener = new TagsListDialog.OnGetTagsListener() {

		@Override
		public void onGetTags(String[] tags, boolean showtips) {
			setTags(tags);
			mAddTagsDialog.dismiss();
		}

		@Override
		public void onDefineLable() {
			mInputTagDialog.show();
			mAddTagsDialog.dismiss();
		}

		@Override
		public void onCloseDialog() {
			mAddTagsDialog.dismiss();
		}
		
	};
	
	private InputTagsDialog.OnInputTagsListener mInputTagListener = new InputTagsDialog.OnInputTagsListener() {
		
		@Override
		public void onGetInputTags(String tags) {
			// A typed tag is applied as a one-element array and also passed to TagsReader.add.
			setTags(new String[]{tags});
			TagsReader.add(tags);
			mInputTagDialog.dismiss();
		}

		@Override
		public void onCloseDialog() {
			mInputTagDialog.dismiss();
		}
	};

	/**
	 * A long press works only in normal mode: a 30 ms vibration if a vibrator exists, then edit
	 * mode with the count text set to 1.
	 */
	public ImagePage.OnItemLongClickListener mItemLongClickListener = new ImagePage.OnItemLongClickListener() {

		@Override
		public void onLongClick(View v) {
			if (!mIsEditMode) {
				Vibrator vib = (Vibrator) getContext().getSystemService(
						Context.VIBRATOR_SERVICE);
				if (vib != null) {
					vib.vibrate(30);
				}
				setEditMode(true);
				String strText = "多选，" + "已选择1张";
				mEditModeTitle.setText(strText);
			}
		}
	};

	/**
	 * The count may be reported off the UI thread, so the title is updated through the main
	 * looper. The stored base title is reused: "Camera" with 120 items becomes "Camera(120)".
	 * Nothing changes until setTitle has stored a title.
	 */
	public ImagePage.OnGetImageSizeListener mOnGetImageSizeListener = new ImagePage.OnGetImageSizeListener() {
		@Override
		public void onGetImageSize(int totleSize) {
			final int size = totleSize;
			Handler handler = new Handler(Looper.getMainLooper());
			handler.post(new Runnable() {
				@Override
				public void run() {
					if (title != null) {
						setTitle(title + "(" + size + ")");
					}
				}
			});

		}
	};

	/**
	 * Every constructor ends in initialize, so the view tree exists no matter how the page is
	 * created.
	 */
	public AlbumPhotosPage(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initialize(context);
	}

	public AlbumPhotosPage(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialize(context);
	}

	public AlbumPhotosPage(Context context) {
		super(context);
		initialize(context);
	}

	/**
	 * Builds the whole view tree in code. RelativeLayout rules use numeric ids that only resolve
	 * among siblings. Id 6 is the top bar, which the container and both popups sit BELOW. Ids 3
	 * and 1 are the back and operate buttons that bound the caption title. Inside the multi-select
	 * bar, 1 is the more button, 2 the divider and 4 the delete button. Reusing 1 in different
	 * parents therefore does not collide.
	 */
	private void initialize(Context context) {
		mFolders = new String[1];
		mFolders[0] = Configure.getMainFolder();
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		mTopBar = new RelativeLayout(context);
		addView(mTopBar, params);
		// Referenced by the BELOW rules of mContainer and both popup overlays.
		mTopBar.setId(6);

		RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, Utils.getRealPixel(80));
		View bg = new View(context);
		bg.setBackgroundResource(R.drawable.framework_topbar_bg);
		mTopBar.addView(bg, params1);

		RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		params2.addRule(CENTER_VERTICAL);
		mCaptionBar = new RelativeLayout(context);
		mTopBar.addView(mCaptionBar, params2);

		RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params3.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		params3.addRule(RelativeLayout.CENTER_VERTICAL);
		mOperateBtn = new ImageView(context);
		mOperateBtn.setImageResource(R.drawable.main_operatebtn_normal);
		mCaptionBar.addView(mOperateBtn, params3);
		mOperateBtn.setOnClickListener(mOnClickListener);
		mOperateBtn.setId(1);

		RelativeLayout.LayoutParams params4 = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params4.addRule(RelativeLayout.CENTER_VERTICAL);
		mBackBtn = new ImageButton(context);
		mBackBtn.setPadding(Utils.getRealPixel(10), Utils.getRealPixel(10),
				Utils.getRealPixel(30), Utils.getRealPixel(10));
		mBackBtn.setButtonImage(R.drawable.framework_backbtn_normal,
				R.drawable.framework_backbtn_press);
		mCaptionBar.addView(mBackBtn, params4);
		mBackBtn.setOnClickListener(mOnClickListener);
		mBackBtn.setId(3);

		RelativeLayout.LayoutParams params5 = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// The title stretches between the back button (id 3) and the operate button (id 1) and
		// ends in an ellipsis if it is too long.
		params5.addRule(RelativeLayout.RIGHT_OF, 3);
		params5.addRule(RelativeLayout.LEFT_OF, 1);
		params5.addRule(RelativeLayout.CENTER_VERTICAL);
		mTitle = new TextView(context);
		mTitle.setGravity(Gravity.CENTER);
		mTitle.setTextColor(0xffffffff);
		mTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
		mTitle.setSingleLine();
		mTitle.setEllipsize(TextUtils.TruncateAt.END);
		mTitle.setText("选择相册");
		mCaptionBar.addView(mTitle, params5);

		RelativeLayout.LayoutParams params6 = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		params6.addRule(RelativeLayout.BELOW, 6);
		mContainer = new RelativeLayout(context);
		// Added at index 0 so the photo grid draws beneath the top bar and any popup added later.
		addView(mContainer, 0, params6);

		RelativeLayout.LayoutParams params7 = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		params7.addRule(CENTER_VERTICAL);
		mMultiOperationBar = new RelativeLayout(context);
		mTopBar.addView(mMultiOperationBar, params7);
		// The caption bar and this bar are stacked in the same top bar. setEditMode shows exactly
		// one of them.
		mMultiOperationBar.setVisibility(View.GONE);

		RelativeLayout.LayoutParams params8 = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params8.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		params8.addRule(RelativeLayout.CENTER_VERTICAL);
		mBtnTopMore = new ImageButton(context);
		mBtnTopMore.setButtonImage(R.drawable.main_morebtn_normal,
				R.drawable.main_morebtn_press);
		mMultiOperationBar.addView(mBtnTopMore, params8);
		mBtnTopMore.setOnClickListener(mOnClickListener);
		// Id 1 here is local to mMultiOperationBar; the divider below is placed LEFT_OF it.
		mBtnTopMore.setId(1);

		RelativeLayout.LayoutParams params9 = new RelativeLayout.LayoutParams(
				Utils.getRealPixel(1), Utils.getRealPixel(80));
		params9.addRule(RelativeLayout.LEFT_OF, 1);
		ImageView iv = new ImageView(context);
		iv.setId(2);
		iv.setBackgroundColor(0x77000000);
		mMultiOperationBar.addView(iv, params9);

		RelativeLayout.LayoutParams params10 = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params10.addRule(RelativeLayout.CENTER_VERTICAL);
		params10.addRule(RelativeLayout.LEFT_OF, 2);
		mDeleteBtn = new ImageButton(context);
		mDeleteBtn.setButtonImage(R.drawable.framework_deletebtn_normal,
				R.drawable.framework_deletebtn_press);
		mMultiOperationBar.addView(mDeleteBtn, params10);
		mDeleteBtn.setId(4);
		mDeleteBtn.setOnClickListener(mOnClickListener);

		RelativeLayout.LayoutParams params11 = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params11.addRule(RelativeLayout.CENTER_IN_PARENT);
		mEditModeTitle = new TextView(context);
		mEditModeTitle.setTextColor(0xffffffff);
		mEditModeTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
		// Placeholder; the count text is rewritten each time edit mode starts or the selection
		// changes.
		mEditModeTitle.setText("多选，已选0张");
		mMultiOperationBar.addView(mEditModeTitle, params11);

		RelativeLayout.LayoutParams params12 = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params12.addRule(RelativeLayout.CENTER_VERTICAL);
		mCancelBtn = new ImageButton(context);
		mCancelBtn.setPadding(Utils.getRealPixel(10), Utils.getRealPixel(10),
				Utils.getRealPixel(30), Utils.getRealPixel(10));
		mCancelBtn.setButtonImage(R.drawable.framework_backbtn_normal,
				R.drawable.framework_backbtn_press);
		mMultiOperationBar.addView(mCancelBtn, params12);
		mCancelBtn.setId(5);
		mCancelBtn.setOnClickListener(mOnClickListener);

		RelativeLayout.LayoutParams params13 = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		// ImagePage fills the container and reports back through the four listeners set on it.
		mImagePage = new ImagePage(context);
		mContainer.addView(mImagePage, params13);
		mImagePage.setOnImageSelectListener(mImageChooseListener);
		mImagePage.setOnPreChooseImageListener(mOnPreChooseImageListener);
		mImagePage.setOnItemLongClickListener(mItemLongClickListener);
		mImagePage.setOnGetImageSizeListener(mOnGetImageSizeListener);
	}

	/**
	 * Builds the "more" popup: a full-area clickable overlay below the top bar, hidden at first,
	 * holding a 360 px tall panel. Three equally weighted rows of three equally weighted cells
	 * form a 3x3 grid. A separate view aligned to the panel (id 1) draws the grid lines over it.
	 */
	private void addMultiOpPopupMenu(Context context) {
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		params.addRule(RelativeLayout.BELOW, 6);
		mMultiOpPopupMenu = new RelativeLayout(getContext());
		addView(mMultiOpPopupMenu, params);
		mMultiOpPopupMenu.setOnClickListener(mOnClickListener);
		mMultiOpPopupMenu.setVisibility(GONE);

		RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, Utils.getRealPixel(360));
		params1.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		LinearLayout multiOpPopupMenu = new LinearLayout(getContext());
		multiOpPopupMenu.setOrientation(LinearLayout.VERTICAL);
		multiOpPopupMenu.setBackgroundResource(R.drawable.main_multiop_menu_bg);
		mMultiOpPopupMenu.addView(multiOpPopupMenu, params1);
		multiOpPopupMenu.setId(1);

		RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		params2.addRule(RelativeLayout.ALIGN_LEFT, 1);
		params2.addRule(RelativeLayout.ALIGN_TOP, 1);
		params2.addRule(RelativeLayout.ALIGN_RIGHT, 1);
		params2.addRule(RelativeLayout.ALIGN_BOTTOM, 1);

		View lines = new View(getContext());

		// 画出3x3菜单格之间的分隔线
		Shape shape = new Shape() {
			// Decoded on the first draw and kept, so the resource is read once per popup.
			private Bitmap bmpLine;

			@Override
			public void draw(Canvas canvas, Paint paint) {
				if (bmpLine == null) {
					bmpLine = BitmapFactory.decodeResource(getResources(),
							R.drawable.framework_line2);
				}
				if (bmpLine != null) {
					// These are the Shape's own width and height, which ShapeDrawable sets from
					// its bounds. Each line is 1 px thick at a third. For w=720 and h=360 the
					// horizontal lines span y 119–120 and 239–240, and the vertical ones x 239–240
					// and 479–480.
					int w = (int) getWidth();
					int h = (int) getHeight();

					canvas.drawBitmap(bmpLine, null, new Rect(0, h / 3 - 1, w,
							h / 3), paint);
					canvas.drawBitmap(bmpLine, null, new Rect(0, h * 2 / 3 - 1,
							w, h * 2 / 3), paint);
					canvas.drawBitmap(bmpLine, null, new Rect(w / 3 - 1, 0,
							w / 3, h), paint);
					canvas.drawBitmap(bmpLine, null, new Rect(w * 2 / 3 - 1, 0,
							w * 2 / 3, h), paint);
				}
			}
		};

		ShapeDrawable drawable = new ShapeDrawable(shape);
		lines.setBackgroundDrawable(drawable);
		mMultiOpPopupMenu.addView(lines, params2);

		LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		// Equal weights split the 360 px panel into three rows of equal height.
		lparams.weight = 1;

		LinearLayout group1 = new LinearLayout(getContext());
		group1.setOrientation(LinearLayout.HORIZONTAL);

		multiOpPopupMenu.addView(group1, lparams);
		LinearLayout.LayoutParams lparams1 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		lparams1.gravity = Gravity.CENTER_VERTICAL;
		lparams1.weight = 1;
		// Row one: add tags, set private, set favorite. Row two: move, copy, share. Row three:
		// cloud backup.
		mAddTagsBtn = new IconButton(getContext());
		mAddTagsBtn.setOrientation(LinearLayout.VERTICAL);
		mAddTagsBtn.setText("添加标签");
		mAddTagsBtn.setOnTouchColor(0xff151a1d, 0);
		mAddTagsBtn.setTextSize(14);
		mAddTagsBtn.setTextColor(-1);
		mAddTagsBtn.setButtonImage(R.drawable.framework_tagsbtn_normal,
				R.drawable.framework_tagsbtn_normal);
		mAddTagsBtn.setOnClickListener(mOnClickListener);
		group1.addView(mAddTagsBtn, lparams1);

		LinearLayout.LayoutParams lparams2 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		lparams2.gravity = Gravity.CENTER_VERTICAL;
		lparams2.weight = 1;
		mEncryptBtn = new IconButton(getContext());
		mEncryptBtn.setOrientation(LinearLayout.VERTICAL);
		mEncryptBtn.setText("设为私密");
		mEncryptBtn.setOnTouchColor(0xff151a1d, 0);
		mEncryptBtn.setTextSize(14);
		mEncryptBtn.setTextColor(-1);
		mEncryptBtn.setButtonImage(R.drawable.framework_encryptbtn_normal,
				R.drawable.framework_encryptbtn_normal);
		mEncryptBtn.setOnClickListener(mOnClickListener);
		group1.addView(mEncryptBtn, lparams2);

		LinearLayout.LayoutParams lparams3 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		lparams3.gravity = Gravity.CENTER_VERTICAL;
		lparams3.weight = 1;
		mLikeBtn = new IconButton(getContext());
		mLikeBtn.setOrientation(LinearLayout.VERTICAL);
		mLikeBtn.setOnTouchColor(0xff151a1d, 0);
		mLikeBtn.setText("设为喜欢");
		mLikeBtn.setTextSize(14);
		mLikeBtn.setTextColor(-1);
		mLikeBtn.setButtonImage(R.drawable.framework_linkbtn_normal,
				R.drawable.framework_linkbtn_normal);
		mLikeBtn.setOnClickListener(mOnClickListener);
		group1.addView(mLikeBtn, lparams3);

		LinearLayout.LayoutParams lparams4 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		lparams4.weight = 1;

		LinearLayout group2 = new LinearLayout(getContext());
		group2.setOrientation(LinearLayout.HORIZONTAL);

		multiOpPopupMenu.addView(group2, lparams4);
		LinearLayout.LayoutParams lparams5 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		lparams5.gravity = Gravity.CENTER_VERTICAL;
		lparams5.weight = 1;
		mMoveToBtn = new IconButton(getContext());
		mMoveToBtn.setOrientation(LinearLayout.VERTICAL);
		mMoveToBtn.setOnTouchColor(0xff151a1d, 0);
		mMoveToBtn.setText("移动到");
		mMoveToBtn.setTextSize(14);
		mMoveToBtn.setTextColor(-1);
		mMoveToBtn.setButtonImage(R.drawable.framework_movebtn_normal,
				R.drawable.framework_movebtn_normal);
		mMoveToBtn.setOnClickListener(mOnClickListener);
		group2.addView(mMoveToBtn, lparams5);

		LinearLayout.LayoutParams lparams6 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		lparams6.gravity = Gravity.CENTER_VERTICAL;
		lparams6.weight = 1;
		mCopyToBtn = new IconButton(getContext());
		mCopyToBtn.setOrientation(LinearLayout.VERTICAL);
		mCopyToBtn.setText("复制到");
		mCopyToBtn.setTextSize(14);
		mCopyToBtn.setOnTouchColor(0xff151a1d, 0);
		mCopyToBtn.setTextColor(-1);
		mCopyToBtn.setButtonImage(R.drawable.framework_copybtn_normal,
				R.drawable.framework_copybtn_normal);
		mCopyToBtn.setOnClickListener(mOnClickListener);
		group2.addView(mCopyToBtn, lparams6);

		LinearLayout.LayoutParams lparams7 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		lparams7.gravity = Gravity.CENTER_VERTICAL;
		lparams7.weight = 1;
		mShareBtn = new IconButton(getContext());
		mShareBtn.setOrientation(LinearLayout.VERTICAL);
		mShareBtn.setText("分享");
		mShareBtn.setTextSize(14);
		mShareBtn.setOnTouchColor(0xff151a1d, 0);
		mShareBtn.setTextColor(-1);
		mShareBtn.setButtonImage(R.drawable.framework_main_share_btn2,
				R.drawable.framework_main_share_btn2);
		mShareBtn.setOnClickListener(mOnClickListener);
		group2.addView(mShareBtn, lparams7);

		LinearLayout.LayoutParams lparams8 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		lparams8.weight = 1;
		LinearLayout group3 = new LinearLayout(getContext());
		group3.setOrientation(LinearLayout.HORIZONTAL);

		multiOpPopupMenu.addView(group3, lparams8);
		LinearLayout.LayoutParams lparams9 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		lparams9.gravity = Gravity.CENTER_VERTICAL;
		lparams9.weight = 1;
		mBackupBtn = new IconButton(getContext());
		mBackupBtn.setOrientation(LinearLayout.VERTICAL);
		mBackupBtn.setText("备份至云");
		mBackupBtn.setOnTouchColor(0xff151a1d, 0);
		mBackupBtn.setTextSize(14);
		mBackupBtn.setTextColor(-1);
		mBackupBtn.setButtonImage(R.drawable.framework_backup_btn_normal,
				R.drawable.framework_backup_btn_normal);
		mBackupBtn.setOnClickListener(mOnClickListener);
		group3.addView(mBackupBtn, lparams9);

		LinearLayout.LayoutParams lparams10 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		lparams10.gravity = Gravity.CENTER_VERTICAL;
		lparams10.weight = 1;
		// Two blank cells fill out the third row so the backup button keeps a one-third width in
		// the first column; the field ends up holding the second blank cell.
		mEmpyt = new IconButton(getContext());
		mEmpyt.setOrientation(LinearLayout.VERTICAL);
		mEmpyt.setTextSize(14);
		mEmpyt.setTextColor(-1);
		mEmpyt.setOnClickListener(mOnClickListener);
		group3.addView(mEmpyt, lparams10);

		LinearLayout.LayoutParams lparams11 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		lparams11.gravity = Gravity.CENTER_VERTICAL;
		lparams11.weight = 1;
		mEmpyt = new IconButton(getContext());
		mEmpyt.setOrientation(LinearLayout.VERTICAL);
		mEmpyt.setTextSize(14);
		mEmpyt.setTextColor(-1);
		mEmpyt.setOnClickListener(mOnClickListener);
		group3.addView(mEmpyt, lparams11);
	}

	/**
	 * Builds new tag dialogs on each call: the list dialog, 445 px tall, and the input dialog for
	 * a custom tag. It must run before mAddTagsDialog is shown or either tag listener dismisses a
	 * dialog.
	 */
	private void addTagsDialog() {
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, Utils.getRealPixel(445));
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		mAddTagsDialog = new Dialog(getContext(), R.style.dialog);
		tagsListDialog = new TagsListDialog(getContext());
		tagsListDialog.setDefaultTags(null);
		tagsListDialog.setOnGetTagsListener(mTagsListener);
		mAddTagsDialog.setContentView(tagsListDialog, params);
		
		RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params1.addRule(RelativeLayout.CENTER_IN_PARENT);
		mInputTagDialog = new Dialog(getContext(), R.style.dialog);
		InputTagsDialog inputTagsDialog = new InputTagsDialog(getContext());
		inputTagsDialog.setOnInputTagsListener(mInputTagListener);
		inputTagsDialog.setMessage("请输入自定义标签名");
		mInputTagDialog.setContentView(inputTagsDialog, params1);
	}

	/**
	 * Builds the operate popup: a 538 px wide overlay centered below the top bar. It holds one row
	 * with the puzzles button and the multi-select entry button, each taking half the width.
	 */
	private void addOperatePopupMenu(Context context) {
		LayoutParams params = new LayoutParams(Utils.getRealPixel(538), LayoutParams.MATCH_PARENT);
		params.addRule(RelativeLayout.BELOW, 6);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		mOperatePopupMenu = new RelativeLayout(context);
		addView(mOperatePopupMenu, params);
		mOperatePopupMenu.setOnClickListener(mOnClickListener);
		mOperatePopupMenu.setVisibility(GONE);

		RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		params1.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		LinearLayout operatePopupMenu = new LinearLayout(context);
		operatePopupMenu.setOrientation(LinearLayout.HORIZONTAL);
		mOperatePopupMenu.addView(operatePopupMenu, params1);
		operatePopupMenu.setId(1);

		LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		lparams.weight = 1;
		mPuzzlesBtn = new ImageButton(context);
		mPuzzlesBtn.setButtonImage(R.drawable.main_puzzlesbtn_normal,
				R.drawable.main_puzzlesbtn_press);
		mPuzzlesBtn.setScaleType(ImageView.ScaleType.CENTER_CROP);
		mPuzzlesBtn.setOnClickListener(mOnClickListener);
		operatePopupMenu.addView(mPuzzlesBtn, lparams);

		LinearLayout.LayoutParams lparams1 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		lparams1.weight = 1;
		mMultiOpBtn = new ImageButton(context);
		mMultiOpBtn.setButtonImage(R.drawable.main_mulitbtn_normal,
				R.drawable.main_mulitbtn_press);
		mMultiOpBtn.setScaleType(ImageView.ScaleType.CENTER_CROP);
		mMultiOpBtn.setOnClickListener(mOnClickListener);
		operatePopupMenu.addView(mMultiOpBtn, lparams1);
	}

	public void setFolders(FolderInfo folders) {		
		// Shows a single folder. The title becomes "folder(totalImg)" before ImagePage reports its
		// own count, and the files are then loaded.
		mFolders = new String[]{folders.folder};
		if (folders != null && mFolders.length == 1) {
			setTitle(folders.folder + "(" + folders.totalImg + ")");
		}
		mImagePage.loadFiles(mFolders, false);
	}

	public void setRemoveThumbModel(boolean b) {
		needToremoveThumb = b;
	}

	/**
	 * 获取被选中的照片
	 */
	public ImageStore.ImageInfo[] getSelImgs() {
		// Returns null rather than an empty array when nothing has been recorded.
		return (mChoosedImages.size() > 0) ? mChoosedImages
				.toArray(new ImageStore.ImageInfo[mChoosedImages.size()])
				: null;
	}

	/**
	 * 把传入的照片标记为选中并记录下来
	 * 
	 * @param selImgs
	 */
	public void setSelImgs(ImageStore.ImageInfo[] selImgs) {
		// Each image is flagged selected and appended; passing the same image twice appends it
		// twice.
		if (selImgs != null) {
			for (int i = 0; i < selImgs.length; i++) {
				ImageInfo img = selImgs[i];
				img.selected = true;
				mChoosedImages.add(img);
			}
		}
	}
	
	public void setTitle(String mtitle){
		mTitle.setText(mtitle);
		// Keeps only the text before the first "(": "Camera(120)" gives "Camera", and text without
		// "(" is kept whole.
		title = mtitle.split("[(]")[0];
	}

	public void setImages(ArrayList<ImageInfo> imgs) {
		mImagePage.loadImages(imgs, false);
	}

	private void openImageBrowser(ImageInfo img) {
		if (img.isVideo) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			Uri data = Uri.fromFile(new File(img.image));
			intent.setDataAndType(data, "video/*");

			try {
				getContext().startActivity(intent);
			} catch (Exception e) {
				Toast.makeText(getContext(), "没有找到播放器",
						Toast.LENGTH_SHORT).show();
			}
		} else {
			ArrayList<ImageStore.ImageInfo> imgs = mImagePage.getImages();
			if (imgs != null && imgs.size() > 0) {
				int sel = 0;
				if (img != null) {
					// indexOf uses equals on the list, so the tapped object must come from that
					// same list to get a real index; otherwise it is -1.
					sel = imgs.indexOf(img);
				}
				PocoAlbum.main.openImageBrowser(
					imgs.toArray(new ImageStore.ImageInfo[imgs.size()]), sel);
				mImagePage.clear();
			}
		}
		
	}

	private void uploadImage() {
		// The selection is read before clearSel empties it; swapping these lines would upload
		// nothing.
		PocoAlbum.main.uploadImage(ImageStore.getSelImgs());
		ImageStore.clearSel();
		setEditMode(false);
	}
	
	/**
	 * Same size split as "set favorite": more than 5 selected runs addTags on a worker thread
	 * behind a spinner and reports on the main looper, 1 to 5 runs inline, and 0 does nothing.
	 */
	private void setTags(final String[] tags){
		int selCount = ImageStore.getSelCount();
		if (selCount > 5) {
			if (mProgressDialog != null) {
				mProgressDialog.dismiss();
				mProgressDialog = null;
			}
			mProgressDialog = ProgressDialog.show(getContext(), "",
					"正在更新数据...");
			mProgressDialog
					.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			mProgressDialog.show();
			Thread thread = new Thread(new Runnable() {
				public void run() {
					addTags(tags);
					Handler handler = new Handler(Looper.getMainLooper());
					handler.post(new Runnable() {
						@Override
						public void run() {
							setEditMode(false);
							if (mProgressDialog != null) {
								mProgressDialog.dismiss();
								mProgressDialog = null;
							}
							Toast t = Toast.makeText(getContext(),
									"标记成功！", Toast.LENGTH_LONG);
							t.setGravity(Gravity.CENTER, 0, 0);
							t.show();
						}
					});
				}
			});
			thread.start();
		} else if (selCount > 0) {
			addTags(tags);
			setEditMode(false);
			Toast t = Toast.makeText(getContext(), "标记成功！",
					Toast.LENGTH_LONG);
			t.setGravity(Gravity.CENTER, 0, 0);
			t.show();
		}
	}
	
	/**
	 * Writes the tags for each selected image through ExtraInfoDatabase; with no selection it does
	 * nothing.
	 */
	private void addTags(String[] tags){
		ImageInfo[] imgs = ImageStore.getSelImgs();
		if(imgs != null){
			for(int i=0; i<imgs.length; i++){
				ExtraInfoDatabase.addTags(imgs[i], tags);
			}
		}
	}

	/**
	 * Returns true on the first selected video found.
	 */
	private boolean containsVideoOnSel() {
		ImageInfo[] imgs = ImageStore.getSelImgs();

		for (int i = 0; i < imgs.length; i++) {
			if (imgs[i].isVideo) {
				return true;
			}
		}
		return false;
	}

	/**
	 * ImagePage runs the callback when encryption completes; it shows a toast and leaves edit
	 * mode.
	 */
	private void encryptImages() {
		mImagePage.encryptImages(new Runnable() {
			@Override
			public void run() {
				Toast t = Toast.makeText(getContext(),
						"图片加密完成!请在私密相册中查看", Toast.LENGTH_LONG);
				t.setGravity(Gravity.CENTER, 0, 0);
				t.show();
				setEditMode(false);
			}
		});
	}

	/**
	 * Marks each selected image as favorite in memory and persists it. It runs on a worker thread
	 * when more than 5 are selected.
	 */
	private void setImagesFavorite() {
		ImageInfo[] imgs = ImageStore.getSelImgs();

		if (imgs != null) {
			for (int i = 0; i < imgs.length; i++) {
				ImageInfo imgInfo = imgs[i];
				imgInfo.extraInfo.favorite = true;
				ExtraInfoDatabase.update(imgInfo);
			}
		}
	}

	private void delImgs() {
		mImagePage.delSelImgs(new Runnable() {
			@Override
			public void run() {
				setEditMode(false);
			}
		});
	}

	/**
	 * Swaps the operate icon between its pressed and normal look and shows or hides the popup,
	 * building it first if needed.
	 */
	private void popupOperateMenu(boolean show) {
		if (mOperatePopupMenu == null) {
			addOperatePopupMenu(getContext());
		}
		if (show) {
			mOperateBtn.setImageResource(R.drawable.main_operatebtn_press);
			mOperatePopupMenu.setVisibility(VISIBLE);

		} else {
			mOperateBtn.setImageResource(R.drawable.main_operatebtn_normal);
			mOperatePopupMenu.setVisibility(GONE);
		}
	}

	private void popupMultiOpMenu(boolean show) {
		if (mMultiOpPopupMenu == null) {
			addMultiOpPopupMenu(getContext());
		}
		if (show) {
			// The animation plays only when visibility really changes. The many hide calls from
			// onClick therefore never replay it on an already hidden menu.
			if (mMultiOpPopupMenu.getVisibility() != View.VISIBLE) {
				mMultiOpPopupMenu.setAnimation(AnimationUtils.loadAnimation(
						getContext(),
						R.drawable.multimenu_animation_scale_in));
				mBtnTopMore.setImageResource(R.drawable.main_morebtn_press);
				mMultiOpPopupMenu.setVisibility(View.VISIBLE);
			}
		} else {
			if (mMultiOpPopupMenu.getVisibility() == View.VISIBLE) {
				mMultiOpPopupMenu.setAnimation(AnimationUtils.loadAnimation(
						getContext(),
						R.drawable.multimenu_animation_scale_out));
				mBtnTopMore.setImageResource(R.drawable.main_morebtn_normal);
				mMultiOpPopupMenu.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Mode 2 is multi-select and mode 1 single-select. Leaving edit mode clears the selected flag
	 * on every image ImageStore.getImages returns, then asks ImagePage to clear its own selection,
	 * and only then restores the caption bar.
	 */
	private void setEditMode(boolean editMode) {
		if (editMode) {
			// 多选模式
			mImagePage.setMode(2);
			mMultiOperationBar.setVisibility(View.VISIBLE);
			mCaptionBar.setVisibility(View.GONE);
			mIsEditMode = true;

		} else {
			// 单选模式
			mImagePage.setMode(1);

			ArrayList<ImageInfo> images = ImageStore.getImages(getContext());
			if (images != null) {
				ImageInfo[] imgs = images.toArray(new ImageInfo[images.size()]);
				for (int i = 0; i < imgs.length; i++) {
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

	/**
	 * Set by leave() when HOME is pressed in normal mode. onStart checks it to reload the folder
	 * list instead of calling reload().
	 */
	private boolean mLeaved = false;

	private void leave() {
		// Dropping the ImageStore cache is why the next onStart must reload the folder.
		ImageStore.clearCache();
		mLeaved = true;
	}

	private void enter() {
		if (mLeaved) {
			mImagePage.loadFiles(mFolders, false);
			mLeaved = false;
		}
	}

	@Override
	public boolean onBack() {
		// Back is consumed in this order: the open operate popup, then the open more popup, then
		// edit mode. Only in normal mode with no popup open does ImagePage decide the result.
		boolean ret = true;
		if (mOperatePopupMenu != null
				&& mOperatePopupMenu.getVisibility() == View.VISIBLE) {
			popupOperateMenu(false);
		} else if (mMultiOpPopupMenu != null
				&& mMultiOpPopupMenu.getVisibility() == View.VISIBLE) {
			popupMultiOpMenu(false);
		} else {
			if (mIsEditMode) {
				setEditMode(false);
			} else {
				ret = mImagePage.onBack();
			}
		}
		return ret;
	}

	@Override
	public boolean onStop() {
		if (mImagePage != null)
			mImagePage.onStop();
		return false;
	}

	@Override
	public boolean onPause() {
		if (mImagePage != null)
			mImagePage.onPause();
		return false;
	}

	@Override
	public boolean onDestroy() {
		// These clears act on shared static state (ImageStore, the AlbumsPage cache, the
		// database), so they affect every page using it, not just this one.
		ImageStore.clear(true);
		AlbumsPage.clearGlobalCache();
		if (mImagePage != null)
			mImagePage.onDestroy();
		ExtraInfoDatabase.close();

		return false;
	}

	@Override
	public boolean onStart() {
		// After leave() the folder list is loaded again from mFolders; otherwise ImagePage reloads
		// what it has. Either way, ImagePage.onStart runs afterwards.
		if (mLeaved) {
			enter();
		} else {
			mImagePage.reload();
		}
		if (mImagePage != null)
			mImagePage.onStart();
		return false;
	}

	@Override
	public boolean onResume() {
		if (mImagePage != null)
			mImagePage.onResume();
		return false;
	}

	@Override
	public boolean onActivityResult_2(int requestCode, int resultCode,
			Intent data) {
		return mImagePage != null ? mImagePage.onActivityResult_2(requestCode,
				resultCode, data) : false;
	}

	@Override
	public void onClose() {
		// Releases the same shared state as onDestroy, but lets ImagePage close first.
		if (mImagePage != null)
			mImagePage.onClose();
		AlbumsPage.clearGlobalCache();
		ImageStore.clear(true);
		ExtraInfoDatabase.close();
	}

	@Override
	public void onRestore() {
		if (mImagePage != null)
			mImagePage.onRestore();
	}

	@Override
	public boolean onActivityKeyDown(int keyCode, KeyEvent event) {
		// HOME in edit mode does not mark the page for reload; the key is always passed on to
		// ImagePage.
		if (keyCode == KeyEvent.KEYCODE_HOME) {
			if (!mIsEditMode)
				leave();
		}
		return mImagePage != null ? mImagePage.onActivityKeyDown(keyCode,
				event) : false;
	}

	@Override
	public boolean onActivityKeyUp(int keyCode, KeyEvent event) {
		return mImagePage != null ? mImagePage.onActivityKeyUp(keyCode, event)
				: false;
	}
}
