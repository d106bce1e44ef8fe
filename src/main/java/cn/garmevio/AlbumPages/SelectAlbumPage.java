/*
 * Shows a two-column grid of image folders so the user can pick a destination for copying or
 * moving photos, or create a new folder under DCIM, and passes the chosen absolute path to an
 * OnSelClickListener. loadFolders reads the folder list on a worker thread and hands it to the
 * main thread, where ImageAdapter binds each folder to a ListItem with up to four thumbnails.
 * Thumbnails come from mCacheImages, which getItemBitmap fills on demand. Background runnables
 * load those bitmaps and post them through mHandler to updateItemBitmap. When scrolling stops and
 * no loader is running, idleProcess starts a pass that pre-builds cache bitmaps for folders past
 * the visible range. mExited, set by onClose or onDestroy, ends the loader loops and drops pending
 * view updates, while the static folder list and saved scroll position let onRestore redisplay the
 * grid.
 */
package cn.garmevio.AlbumPages;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.garmevio.Album.ImageStore;
import cn.garmevio.PocoAlbumS.IBaseActivity;
import cn.garmevio.PocoAlbumS.IPage;
import cn.garmevio.PocoAlbumS.ImageButton;
import cn.garmevio.PocoAlbumS.PLog;
import cn.garmevio.PocoAlbumS.Utils;
import cn.garmevio.tjkt.R;

import java.io.File;
import java.util.ArrayList;

public class SelectAlbumPage extends RelativeLayout implements IPage
{
	/**
	 * Mode values for loadFolders. MOVE_IMG switches the caption and the toast to the move
	 * wording. COPY_IMG gives the copy toast. On item click, every mode other than MOVE_IMG gets
	 * the copy caption.
	 */
	public static final String COPY_IMG = "COPY_IMG";
	public static final String MOVE_IMG = "MOVE_IMG";
	/**
	 * First visible grid position, recorded each time scrolling goes idle and restored by
	 * onRestore. It is static, so it outlives this page instance, and a fresh folder load resets
	 * it to 0.
	 */
	private static int sLastFirstSelection = 0;
	private boolean mExited = false;
	/**
	 * Folder list shared by every instance. A finished load replaces the whole list rather than
	 * editing it, and clearGlobalCache empties it.
	 */
	private static ArrayList<ListItemInfo> sListItemInfos = new ArrayList<ListItemInfo>();

	/**
	 * Maximum number of entries in mCacheImages. When getItemBitmap needs room, it evicts the
	 * oldest entry first.
	 */
	private int mCacheSize = 16;
	/**
	 * Set by any scroll-state change and cleared only when the state returns to idle. While it is
	 * set, idleProcess does nothing.
	 */
	private boolean mIsScrolling = false;
	/**
	 * True only after idleProcess has started caching. Scrolling or a starting loader clears it,
	 * and the cache pass checks it after each folder to know when to stop.
	 */
	private boolean mIdle = false;

	/**
	 * Side length of each square thumbnail block, recomputed in initialize. getItemCount also uses
	 * it to estimate how many rows fit on screen.
	 */
	private int mItemSize = 200;
	private GridView mListView;
	private ImageAdapter mAdapter;
	private OnSelClickListener mSelClickListener;

	private RelativeLayout mTopBar;
	private RelativeLayout mCaptionBar;
	private RelativeLayout mTopBarBtnGroup;
	private ImageButton mBtnBack;
	private ImageButton mBtnSelect;
	private RelativeLayout mBottomContainer;
	/**
	 * Self reference handed to closePopupPage when the back button is pressed.
	 */
	private SelectAlbumPage page;
	private RelativeLayout mBottomBar;
	private Button mBtnCreateAlbum;
	private RelativeLayout mPopupInputLableLayout;
	private Dialog InputDialog;

	private ImageButton mBtnInputLableOk;

	private ImageButton mBtnInputLableCancel;
	private ProgressDialog mProgressDialog;

	private EditText edtext;
	private TextView text;
	/**
	 * Directory of the tapped folder's first image. It stays null until a grid item is tapped, and
	 * the select button refuses to report a path while it is null.
	 */
	private String FolderPath;
	private String MODLE;
	/**
	 * Grid position drawn with the selected background. The value -1 means no cell is highlighted.
	 */
	private int selectedPosition = -1;

	public SelectAlbumPage(Context context, AttributeSet attrs, int defStyle,boolean TopStatusBar)
	{
		super(context, attrs, defStyle);
		initialize(context,TopStatusBar);
	}

	public SelectAlbumPage(Context context, AttributeSet attrs,boolean TopStatusBar)
	{
		super(context, attrs);
		initialize(context,TopStatusBar);
	}

	public SelectAlbumPage(Context context,boolean TopStatusBar)
	{
		super(context);
		initialize(context,TopStatusBar);
	}

	/**
	 * Builds the whole view tree in code: a top bar with back, caption and select buttons, a
	 * bottom bar with the create-album button, a reusable name-input dialog, and the grid placed
	 * between the two bars. The ids 6 and 11 given to the bars are the anchors of the grid's BELOW
	 * and ABOVE rules, so changing either id moves the grid.
	 */
	private void initialize(Context context,boolean TopStatusBar)
	{
		this.page = this;
		this.setBackgroundColor(0xFF000000);
		LayoutParams lp = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		{
			mTopBar = new RelativeLayout(context);
			// Pushes the top bar below the status bar when asked. If the reported status bar
			// height is zero or less, it falls back to 35 scaled pixels.
			if(TopStatusBar)
			{
				if(Utils.getStatusBarH()>0)
				{
					lp.topMargin = Utils.getStatusBarH();
				}else
				{
					lp.topMargin = Utils.getRealPixel(35);
				}
			}
			addView(mTopBar, lp);
			mTopBar.setId(6);
			lp = new LayoutParams(LayoutParams.FILL_PARENT, Utils.getRealPixel(80));
			View bg = new View(context);
			bg.setBackgroundResource(R.drawable.framework_topbar_bg);
			mTopBar.addView(bg, lp);
			lp = new LayoutParams(LayoutParams.FILL_PARENT, Utils.getRealPixel(80));
			{
				mCaptionBar = new RelativeLayout(context);
				mTopBar.addView(mCaptionBar, lp);
				lp = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
				{
					mTopBarBtnGroup = new RelativeLayout(context);
					mCaptionBar.addView(mTopBarBtnGroup, lp);
					LayoutParams lp1 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
					lp1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
					lp1.leftMargin = 20;
					lp1.addRule(RelativeLayout.CENTER_VERTICAL);
					{
						mBtnBack = new ImageButton(context);
						mBtnBack.setButtonImage(R.drawable.framework_backbtn_normal, R.drawable.framework_backbtn_press);
						mBtnBack.setOnClickListener(mOnClickListener);
						mTopBarBtnGroup.addView(mBtnBack, lp1);
					}
					lp1 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
					lp1.addRule(RelativeLayout.CENTER_IN_PARENT);
					{
						this.text = new TextView(context);
						this.text.setTextSize(16);
						this.text.setTextColor(0xffffffff);
						// Placeholder caption. The item click listener replaces it with the
						// destination folder text.
						this.text.setText("请选相册:");
						mTopBarBtnGroup.addView(this.text, lp1);
					}
					lp1 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
					lp1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
					lp1.addRule(RelativeLayout.CENTER_VERTICAL);
					lp1.rightMargin = 30;
					{
						mBtnSelect = new ImageButton(context);
						mBtnSelect.setButtonImage(R.drawable.framework_okbtn_normal, R.drawable.framework_okbtn_press);
						mTopBarBtnGroup.addView(mBtnSelect, lp1);
						mBtnSelect.setOnClickListener(mOnClickListener);
					}
				}
			}
		}

		lp = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		{
			mBottomContainer = new RelativeLayout(context);
			addView(mBottomContainer, lp);
			// Both bottom containers align to the parent bottom. mBottomBar is added later, so it
			// is drawn over this one.
			mBottomContainer.setId(7);
		}

		lp = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		{
			mBottomBar = new RelativeLayout(context);
			addView(mBottomBar, lp);
			mBottomBar.setId(11);
		}
		lp = new LayoutParams(LayoutParams.FILL_PARENT, Utils.getRealPixel(80));
		{
			mBtnCreateAlbum = new Button(context);
			mBtnCreateAlbum.setBackgroundColor(Color.argb(100, 0, 0, 0));
			mBtnCreateAlbum.setText("新建相册");
			// This resource replaces the translucent color set just above. The touch listener
			// below then swaps between the normal and hover drawables.
			mBtnCreateAlbum.setBackgroundResource(R.drawable.framework_reset_passwort_okbtn_bg_hover);
			mBtnCreateAlbum.setTextColor(0xffffffff);
			mBottomBar.addView(mBtnCreateAlbum, lp);
			mBtnCreateAlbum.setOnClickListener(mOnClickListener);
		}
		// Dialog width is 90% of the screen, and the widths below use integer division. For
		// example, with a 720-pixel screen, w is 648. The edit box is then 648/10*9 = 576 wide,
		// each button is 648/20*9-10 = 278 wide, and each outer margin is 32.
		int w = Utils.getScreenW() * 9 / 10;
		RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(w, Utils.getRealPixel(250));
		lp1.addRule(RelativeLayout.CENTER_IN_PARENT);
		{
			mPopupInputLableLayout = new RelativeLayout(context);
			mPopupInputLableLayout.setBackgroundResource(R.drawable.framework_dialog_bg);
			// Created once and reused. The create-album button shows it, and both of its buttons
			// dismiss it.
			InputDialog = new Dialog(getContext(), R.style.dialog);
			InputDialog.setContentView(mPopupInputLableLayout, lp1);
			LayoutParams lp0 = new LayoutParams(LayoutParams.FILL_PARENT, Utils.getRealPixel(96));
			TextView text = new TextView(context);
			text.setText("请输入相册名\n位置:" + Utils.getSdcardPath() + "/DCIM");
			text.setGravity(17);
			text.setTextSize(18);
			// Id 5 anchors the edit box's BELOW rule inside the dialog layout.
			text.setId(5);
			text.setTextColor(0xFFC6C6CC);
			mPopupInputLableLayout.addView(text, lp0);
			RelativeLayout.LayoutParams lp01 = new RelativeLayout.LayoutParams(w / 10 * 9, LayoutParams.WRAP_CONTENT);
			lp01.addRule(RelativeLayout.BELOW, 5);
			lp01.addRule(RelativeLayout.CENTER_HORIZONTAL);
			edtext = new EditText(context);
			edtext.setSingleLine();
			edtext.setBackgroundResource(R.drawable.edittext_bg);
			edtext.setFocusable(true);
			// Caps a typed folder name at 50 characters.
			edtext.setFilters(new InputFilter[]
				{new InputFilter.LengthFilter(50)});
			mPopupInputLableLayout.addView(edtext, lp01);
			lp1 = new RelativeLayout.LayoutParams(w / 20 * 9 - 10, LayoutParams.WRAP_CONTENT);
			lp1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			lp1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			lp1.bottomMargin = 20;
			lp1.leftMargin = w / 20;
			{
				mBtnInputLableOk = new ImageButton(context);
				mBtnInputLableOk.setOnClickListener(mOnClickListener);
				mBtnInputLableOk.setButtonImage(R.drawable.framework_confirmbtn_normal, R.drawable.framework_confirmbtn_press);
				mPopupInputLableLayout.addView(mBtnInputLableOk, lp1);
			}
			lp1 = new RelativeLayout.LayoutParams(w / 20 * 9 - 10, LayoutParams.WRAP_CONTENT);
			lp1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			lp1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			lp1.bottomMargin = 20;
			lp1.rightMargin = w / 20;
			{
				mBtnInputLableCancel = new ImageButton(context);
				mBtnInputLableCancel.setOnClickListener(mOnClickListener);
				mBtnInputLableCancel.setButtonImage(R.drawable.framework_cancelbtn_normal, R.drawable.framework_cancelbtn_press);
				mPopupInputLableLayout.addView(mBtnInputLableCancel, lp1);
			}
		}

		mAdapter = new ImageAdapter();
		// Half the screen width after subtracting the scaled spacing, matching the two grid
		// columns set below.
		mItemSize = (Utils.getScreenW() - Utils.getRealPixel(30)) / 2;
		lp = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		lp.addRule(RelativeLayout.BELOW, 6);
		lp.addRule(RelativeLayout.ABOVE, 11);
		mListView = new GridView(context);
		mListView.setVerticalFadingEdgeEnabled(false);
		mListView.setAdapter(mAdapter);
		mListView.setNumColumns(2);
		// 设置 每个item的 纵向间距
		mListView.setVerticalSpacing(Utils.getRealPixel(30));
		// A zero cache color hint keeps the grid background transparent while it scrolls.
		mListView.setCacheColorHint(0);
		mListView.setSelector(R.drawable.listitem_selector_transparent_bg);
		addView(mListView, lp);
		mListView.setOnItemClickListener(mOnItemClickListener);

		// Any state change marks scrolling and clears mIdle, which stops a running cache pass. On
		// reaching idle, the listener saves the first visible position and then lets idleProcess
		// decide whether to start caching.
		mListView.setOnScrollListener(new AbsListView.OnScrollListener()
			{
				@Override
				public void onScrollStateChanged(AbsListView view, int scrollState)
				{
					mIsScrolling = true;
					mIdle = false;
					if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE)
					{
						sLastFirstSelection = mListView.getFirstVisiblePosition();
						if(sLastFirstSelection >= 0 && sLastFirstSelection < sListItemInfos.size())
						{
							ListItemInfo info = sListItemInfos.get(sLastFirstSelection);
							int count = mListView.getChildCount();
							for(int i = 0; i < count; i++)
							{
								// The cast holds because the adapter only ever creates ListItem
								// children.
								ListItem listItem = (ListItem)mListView.getChildAt(i);
								if(listItem.getItemInfo() == info)
								{
									// If more than 40% of the first row is scrolled off, the saved
									// position advances by one, but never past the last index. For
									// example, with a row height of 300, a top of -130 is below
									// -120 and advances, while a top of -100 does not.
									if(listItem.getTop() < -(listItem.getHeight() * 0.4))
									{
										if(sLastFirstSelection < sListItemInfos.size() - 1) sLastFirstSelection++;
									}
									break;
								}
							}
						}
						mIsScrolling = false;
						// mIsScrolling was cleared just above, so idleProcess may now start the
						// cache pass if no loader is running.
						idleProcess();
					}
				}

				@Override
				public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
				{
				}
			});

		// Returns false so the touch still reaches the click listener. Only the button background
		// is swapped while it is pressed.
		mBtnCreateAlbum.setOnTouchListener(new OnTouchListener()
			{

				@Override
				public boolean onTouch(View v, MotionEvent event)
				{
					switch(event.getAction())
					{
					case MotionEvent.ACTION_DOWN:
						mBtnCreateAlbum.setBackgroundResource(R.drawable.framework_reset_passwort_okbtn_bg_normal);
						break;
					case MotionEvent.ACTION_UP:
						mBtnCreateAlbum.setBackgroundResource(R.drawable.framework_reset_passwort_okbtn_bg_hover);
						break;
					}
					return false;
				}
			});
	}

	/**
	 * After this, the adapter reports zero items on its next refresh.
	 */
	public static void clearGlobalCache()
	{
		if(sListItemInfos != null)
		{
			sListItemInfos.clear();
		}
	}

	/**
	 * Stores the mode for later caption and toast choices, replaces any progress dialog already
	 * showing, and loads the folder list on a new thread. The grid refreshes only when the result
	 * is posted back.
	 */
	public void loadFolders(String MODLE)
	{
		this.MODLE = MODLE;
		if(mProgressDialog != null)
		{
			mProgressDialog.dismiss();
			mProgressDialog = null;
		}
		mProgressDialog = ProgressDialog.show(getContext(), "", "正在加载图片列表...");
		mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mProgressDialog.show();

		new Thread(new Runnable()
			{
				@Override
				public void run()
				{
					final ArrayList<ListItemInfo> items = loadFolderListProc();
					// The result is posted to the main looper because the dialog and the adapter
					// must be touched on the UI thread.
					Handler handler = new android.os.Handler(Looper.getMainLooper());
					handler.post(new Runnable()
						{
							@Override
							public void run()
							{
								if(mProgressDialog != null)
								{
									mProgressDialog.dismiss();
									mProgressDialog = null;
								}
								// The dialog is dismissed before this check, so it closes even
								// when the page exited during the load.
								if(mExited == true) return;
								// A null result, which happens when the store returned no list,
								// keeps whatever list was shown before.
								if(items != null)
								{
									sListItemInfos = items;
									sLastFirstSelection = 0;
									mAdapter.notifyDataSetChanged();
								}
							}
						});
				}
			}).start();

	}

	/**
	 * 加载相册列表数据
	 */
	private ArrayList<ListItemInfo> loadFolderListProc()
	{
		// Runs on the worker thread. Folders with no images are dropped, so every grid entry has
		// at least one image.
		ArrayList<ImageStore.FolderInfo> rst = ImageStore.getFolders(getContext());
		if(rst == null)
		{
			return null;
		}
		else
		{
			ArrayList<ListItemInfo> infos = new ArrayList<ListItemInfo>();
			int count = rst.size();
			for(int i = 0; i < count; i++)
			{
				ImageStore.FolderInfo folderInfo = rst.get(i);
				ListItemInfo itemInfo = new ListItemInfo();
				itemInfo.folderInfo = folderInfo;
				if(itemInfo.folderInfo.imgs.size() > 0)
				{
					infos.add(itemInfo);
				}
			}
			return infos;
		}
	}

	/**
	 * Receives an absolute directory path, either the tapped folder's directory or a folder just
	 * created under DCIM.
	 */
	public static interface OnSelClickListener
	{
		public void onItemClick(String path);
	}

	public void setOnSelClickListener(OnSelClickListener listener)
	{
		mSelClickListener = listener;
	}

	/**
	 * One listener serves every button and tells them apart by object identity.
	 */
	private OnClickListener mOnClickListener = new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if(v == mBtnInputLableOk)
				{
					// A null path or one of length 1 or less is treated as no memory card, which
					// shows a toast instead.
					String SdCardPath = Utils.getSdcardPath();
					if(SdCardPath != null && SdCardPath.length() > 1)
					{
						// The hint only shows once the field is cleared below, so it appears the
						// next time the dialog opens.
						edtext.setHint("默认:新建文件夹");
						String inputName = edtext.getText().toString();
						// An empty name falls back to the default folder name.
						if(inputName.equals("") || inputName.length() < 1)
						{
							inputName = "新建文件夹";
						}
						// For example, an sdcard path of /sdcard and the name Trip give
						// /sdcard/DCIM/Trip.
						String savePath = SdCardPath + File.separator + "DCIM" + File.separator + inputName;
						File destDir = new File(savePath);
						boolean mkDirSuccess = false;
						if(!destDir.exists())
						{
							mkDirSuccess = destDir.mkdirs();
						}
						if(mkDirSuccess)
						{
							// Registers the new folder with ImageStore if it does not know the
							// folder yet, before the path is reported.
							if(!ImageStore.existFolder(inputName))
							{
								ImageStore.addFolder(inputName);
							}
							mSelClickListener.onItemClick(savePath);
						}
						else
						{
							Toast.makeText(getContext(), "创建文件夹失败，请检查文件夹名称是否存在非法字符！", Toast.LENGTH_SHORT).show();
						}
					}
					else
					{
						Toast.makeText(getContext(), "请检查内存卡.", Toast.LENGTH_SHORT).show();
					}
					// Every outcome of the OK button clears the field and closes the dialog.
					edtext.setText("");
					InputDialog.dismiss();
				}
				else if(v == mBtnInputLableCancel)
				{
					edtext.setText("");
					InputDialog.dismiss();
				}
				else if(mSelClickListener != null && v == mBtnSelect)
				{
					// FolderPath is still null when no grid item has been tapped.
					if(FolderPath == null)
					{
						// If another string is passed to loadFolders, neither toast is shown.
						if(COPY_IMG.equals(MODLE))
						{
							Toast.makeText(getContext(), "请选择复制文件夹", Toast.LENGTH_SHORT).show();
						}
						else if(MOVE_IMG.equals(MODLE))
						{
							Toast.makeText(getContext(), "请选择移动文件夹", Toast.LENGTH_SHORT).show();
						}
					}
					else
					{
						mSelClickListener.onItemClick(FolderPath);
					}
				}
				else if(v == mBtnCreateAlbum)
				{
					InputDialog.show();
				}
				else if(v == mBtnBack)
				{
					// The cast requires the hosting context to implement IBaseActivity.
					if(page != null)
					{
						((IBaseActivity)getContext()).closePopupPage(page);
					}
				}
			}
		};
	/**
	 * Derives the destination from the first image's path, up to its last slash. For example,
	 * /sdcard/DCIM/Camera/a.jpg gives /sdcard/DCIM/Camera. The caption then names the folder using
	 * move or copy wording, and the tapped cell becomes the highlighted one.
	 */
	private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				ListItem item = (ListItem)view;
				ListItemInfo info = item.getItemInfo();
				if(info != null)
				{
					if(info.folderInfo.imgs.size() > 0)
					{
						int end = info.folderInfo.imgs.get(0).image.lastIndexOf("/");
						FolderPath = info.folderInfo.imgs.get(0).image.substring(0, end);
					}
					if(MOVE_IMG.equals(MODLE))
					{
						text.setText("照片将移动至:" + info.folderInfo.folder);
					}
					else
					{
						text.setText("照片将复制至:" + info.folderInfo.folder);
					}
				}
				// The id equals the position because getItemId returns the position. Invalidating
				// rebinds the visible cells, so the highlight moves.
				mAdapter.setSelectedPosition((int)id);
				mAdapter.notifyDataSetInvalidated();
			}
		};

	/**
	 * Wraps one folder. Views, cache entries and posted updates are matched to it by reference, so
	 * a new instance is never treated as the same folder.
	 */
	static class ListItemInfo
	{
		public ImageStore.FolderInfo folderInfo;
	}

	/**
	 * One grid cell: a square block of 2x2 thumbnails of mItemSize per side, with the folder name
	 * and image count beneath it.
	 */
	private class ListItem extends RelativeLayout
	{		
		private RelativeLayout mTitleBar;
		private LinearLayout[] mLines = new LinearLayout[2];
		private ImageView[] mIcons = new ImageView[4];
		private LinearLayout mIconHolder;
		private TextView mTxTitle;
		private TextView mTxNumber;

		public ListItem(Context context, AttributeSet attrs)
		{
			super(context, attrs);
			initialize(context);
		}

		public ListItem(Context context)
		{
			super(context);
			initialize(context);
		}

		public ListItem(Context context, AttributeSet attrs, int defStyle)
		{
			super(context, attrs, defStyle);
			initialize(context);
		}

		public void initialize(Context context)
		{
			LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			lp.topMargin = Utils.getRealPixel(5);
			lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
			RelativeLayout container = new RelativeLayout(context);
			addView(container, lp);
			lp = new LayoutParams(mItemSize, mItemSize);
			{
				mIconHolder = new LinearLayout(context);
				mIconHolder.setOrientation(LinearLayout.VERTICAL);
				mIconHolder.setBackgroundResource(R.drawable.album_foldericon_bg);
				mIconHolder.setPadding(Utils.getRealPixel(5), Utils.getRealPixel(5), Utils.getRealPixel(5), Utils.getRealPixel(5));
				container.addView(mIconHolder, lp);
				// Id 1 anchors the title bar's BELOW rule. mTxTitle reuses id 1, but inside
				// mTitleBar, where the RIGHT_OF rule resolves among that layout's own children.
				mIconHolder.setId(1);
				LinearLayout.LayoutParams lp1;
				LinearLayout.LayoutParams lp2;
				// Builds two equally weighted rows of two equally weighted images. The index i*2+j
				// puts slots 0 and 1 in the top row and slots 2 and 3 in the bottom row.
				for(int i = 0; i < 2; i++)
				{
					lp1 = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
					lp1.weight = 1;
					if(i > 0) lp1.topMargin = Utils.getRealPixel(5);
					mLines[i] = new LinearLayout(context);
					mLines[i].setOrientation(LinearLayout.HORIZONTAL);
					mIconHolder.addView(mLines[i], lp1);
					for(int j = 0; j < 2; j++)
					{
						lp2 = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
						lp2.weight = 1;
						if(j > 0) lp2.leftMargin = Utils.getRealPixel(5);
						ImageView imgv = new ImageView(context);
						imgv.setScaleType(ImageView.ScaleType.CENTER_CROP);
						mLines[i].addView(imgv, lp2);
						mIcons[i * 2 + j] = imgv;
					}
				}
			}
			lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			lp.addRule(RelativeLayout.BELOW, 1);
			{
				mTitleBar = new RelativeLayout(context);
				container.addView(mTitleBar, lp);
				lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				{
					mTxTitle = new TextView(context);
					mTitleBar.addView(mTxTitle, lp);
					mTxTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
					mTxTitle.setTextColor(0xffffffff);
					mTxTitle.setId(1);
					lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
					lp.addRule(RelativeLayout.CENTER_VERTICAL);
					lp.addRule(RelativeLayout.RIGHT_OF, 1);
					{
						mTxNumber = new TextView(context);
						mTitleBar.addView(mTxNumber, lp);
						mTxNumber.setTextColor(0xFF808080);
						mTxNumber.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
						mTxNumber.setText("(0)");
						mTxNumber.setId(2);
					}
				}
			}
		}

		/**
		 * Returns the folder last bound by setItemInfo, or null before the first bind.
		 */
		public ListItemInfo getItemInfo()
		{
			return mItemInfo;
		}

		private ListItemInfo mItemInfo;

		/**
		 * Out-of-range indexes are ignored. A null bitmap clears the slot.
		 */
		public void setImageBitmap(Bitmap bmp, int index)
		{
			if(index >= 0 && index < mIcons.length)
			{
				if(mItemInfo != null && mItemInfo.folderInfo.imgs.size() == 2)
				{
					mIcons[index].setImageBitmap(bmp);
				}
				else
				{
					mIcons[index].setImageBitmap(bmp);
				}
			}
		}

		/**
		 * Ignores null. Colors, count text and visibility are reset on every bind because the
		 * adapter recycles cells across folders.
		 */
		public void setItemInfo(ListItemInfo info)
		{
			if(info != null)
			{
				mItemInfo = info;
				mTxTitle.setText(info.folderInfo.folder);
				mTxNumber.setText("(" + info.folderInfo.imgs.size() + ")");
				// A folder with this name, compared ignoring case, gets its own colors and a
				// different count label.
				if(info.folderInfo.folder != null && info.folderInfo.folder.equalsIgnoreCase("EZShare"))
				{
					mTxTitle.setTextColor(0xFFC90000);
					mTxNumber.setTextColor(0xFFD3B172);
					mTxNumber.setText("(已导入" + info.folderInfo.imgs.size() + ")");
				}
				else
				{
					mTxTitle.setTextColor(0xffffffff);
					mTxNumber.setTextColor(0xFF808080);
				}
				mLines[0].setVisibility(View.VISIBLE);
				mLines[1].setVisibility(View.VISIBLE);
				mIcons[0].setVisibility(View.VISIBLE);
				mIcons[1].setVisibility(View.VISIBLE);
				mIcons[2].setVisibility(View.VISIBLE);
				mIcons[3].setVisibility(View.VISIBLE);

				// Layout depends on the image count. A count of 1 hides the bottom row and the
				// top-right slot, leaving one image. A count of 2 hides the bottom row, leaving
				// two side by side. A count of 3 hides the bottom-right slot. A count of 4 or more
				// shows all slots.
				int size = info.folderInfo.imgs.size();
				if(size < 4)
				{
					switch(size)
					{
					case 1:
						mLines[1].setVisibility(View.GONE);
						mIcons[1].setVisibility(View.GONE);
						break;
					case 2:
						mLines[1].setVisibility(View.GONE);
						break;
					case 3:
						mIcons[3].setVisibility(View.GONE);
						break;
					}
				}

				// getItemBitmap returns a cached bitmap or null. The first request for a folder
				// queues it for loading, and its bitmaps arrive later through updateItemBitmap.
				for(int i = 0; i < mIcons.length; i++)
				{
					Bitmap bmp = getItemBitmap(info, i);
					setImageBitmap(bmp, i);
				}
			}
		}
	}
	

	/**
	 * Reads the static folder list directly, so a new list takes effect once the adapter is
	 * notified. getItem and getItemId both return the position.
	 */
	class ImageAdapter extends BaseAdapter
	{
		@Override
		public int getCount()
		{
			return(sListItemInfos.size());
		}

		public void setSelectedPosition(int id)
		{
			selectedPosition = id;
		}

		@Override
		public Object getItem(int position)
		{
			return position;
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			View view;
			if(convertView == null)
			{
				convertView = new ListItem(getContext());
			}
			ListItem item = (ListItem)convertView;
			// Recycled views are rebound in full, so no state from the previous folder survives.
			ListItemInfo info = sListItemInfos.get(position);
			item.setItemInfo(info);
			if(position == selectedPosition)
			{
				item.setBackgroundResource(R.drawable.selectalbumpage_selected_bg);
			}
			else
			{
				item.setBackgroundColor(Color.TRANSPARENT);
			}
			view = convertView;
			return(view);
		}
	}
	

	/**
	 * Bitmaps for one folder's four slots. The loaded flag is set when a loader starts on the
	 * entry, before any bitmap exists, so the other loader and later passes skip it.
	 */
	private class CacheImage
	{
		public ListItemInfo info;
		public Bitmap[] bmps = new Bitmap[4];
		public boolean loaded = false;
	}
	/**
	 * Accessed from the UI thread and the loader threads, so scans and changes happen inside
	 * synchronized blocks. It holds at most mCacheSize entries.
	 */
	ArrayList<CacheImage> mCacheImages = new ArrayList<CacheImage>();
	
	/**
	 * Bound to the looper of the thread that constructs the page, so the posted bitmap updates run
	 * on that thread.
	 */
	private Handler mHandler = new Handler();

	private boolean mStarted = false;

	/**
	 * Round-robin index used by the thumbnail loader. getItemBitmap repositions it whenever a new
	 * entry is added.
	 */
	private int mCounter = 0;

	/**
	 * Holds whether the last image the thumbnail loader handled had no bytes. getItemBitmap reads
	 * it to decide whether to start the fast loader.
	 */
	private boolean mNeedFastLoad = false;
	/**
	 * Each pass checks, under the lock, whether any entry is still unloaded, and the loop exits
	 * when none is. Otherwise it advances mCounter and takes that entry, which may already be
	 * loaded, in which case nothing happens until the next pass. An unloaded entry gets a
	 * thumbnail for each slot, and each thumbnail is posted to the view.
	 */
	private Runnable mLoadThumbRunnable = new Runnable()
		{
			@Override
			public void run()
			{
				boolean finished;
				mIdle = false;
				do
				{
					CacheImage img;
					synchronized(mCacheImages)
					{
						finished = true;
						int count = mCacheImages.size();
						for(int i = 0; i < count; i++)
						{
							img = mCacheImages.get(i);
							if(img.loaded == false)
							{
								finished = false;
								break;
							}
						}
						if(finished == true){ break;}
						// The index wraps. For example, with 5 entries, a counter of 4 becomes 0.
						mCounter = (mCounter + 1) % mCacheImages.size();
						img = mCacheImages.get(mCounter);
					}
					if(img.loaded == false)
					{
						img.loaded = true;
						final ListItemInfo info = img.info;
						if(info.folderInfo == null || info.folderInfo.imgs.size() <= 0)
						{
							// An entry with no images stays marked loaded. The continue jumps to
							// the loop condition, so the next pass starts.
							continue;
						}
						int imgSize = info.folderInfo.imgs.size();
						int imgIndex = 0;
						for(int i = 0; i < img.bmps.length; i++)
						{
							// skip encrypted images, wrapping around the folder's list
							ImageStore.ImageInfo imageInfo;
							do
							{
								// The modulo reuses images when a folder has fewer than four. For
								// example, two unencrypted images fill the slots as 0, 1, 0, 1.
								// Skipping stops once imgIndex reaches the folder size.
								imageInfo = info.folderInfo.imgs.get(imgIndex % imgSize);
								{
									imgIndex++;
								}
							}
							while(imageInfo.isEncrypted && imgIndex < imgSize);
							if(imageInfo.bytes == null)
							{
								mNeedFastLoad = true;
							}
							else
							{
								mNeedFastLoad = false;
							}
							img.bmps[i] = ImageStore.getThumbnail(getContext(), imageInfo);
							final int index = i;
							final Bitmap bmp = img.bmps[i];
							// The bitmap is applied on the handler's thread, and the update is
							// dropped if the page has exited by then.
							mHandler.post(new Runnable()
								{
									@Override
									public void run()
									{
										if(mExited) return;
										updateItemBitmap(info, bmp, index);
									}
								}); 
							try
							{
								Thread.sleep(10);
							}
							catch(InterruptedException e)
							{
	
							}
						}
					}
				}
				while(mExited == false);
				// Cleared only after the loop ends, so startLoader can start a new thread when the
				// next entry is added. idleProcess then checks whether caching can start.
				mStarted = false;
				idleProcess();
			}
		};
	private boolean mFastLoadStarted = false;
	/**
	 * Each pass looks for the first unloaded entry whose first image already has bytes, and loads
	 * that folder's first images in order, without skipping encrypted ones. It ends when no such
	 * entry is left or the page exits.
	 */
	private Runnable mFastLoadRunnable = new Runnable()
		{
			@Override
			public void run()
			{
				boolean finished;
				mIdle = false;
				CacheImage img = null;
				do
				{
					synchronized(mCacheImages)
					{
						finished = true;
						int count = mCacheImages.size();
						for(int i = 0; i < count; i++)
						{
							img = mCacheImages.get(i);
							ImageStore.ImageInfo imgInfo = null;
							if(img.info.folderInfo != null && img.info.folderInfo.imgs.size() > 0)
							{
								imgInfo = img.info.folderInfo.imgs.get(0);
							}
							if(img.loaded == false && imgInfo != null && imgInfo.bytes != null)
							{
								finished = false;
								break;
							}
						}
						if(finished == true){ break;}
						// img is still null only when mCacheImages is empty.
						if(img == null) break;
					}
					if(img.loaded == false)
					{
						img.loaded = true;
						final ListItemInfo info = img.info;
						for(int i = 0; i < img.bmps.length; i++)
						{
							// Folders with fewer than four images leave the later slots without a
							// bitmap.
							if(i >= info.folderInfo.imgs.size()) break;
							img.bmps[i] = ImageStore.getThumbnail(getContext(), info.folderInfo.imgs.get(i));
							final int index = i;
							final Bitmap bmp = img.bmps[index];
							mHandler.post(new Runnable()
								{
									@Override
									public void run()
									{
										if(mExited) return;
										updateItemBitmap(info, bmp, index);
									}
								});
							try
							{
								Thread.sleep(10);
							}
							catch(InterruptedException e)
							{
								
							}
						}
					}
				}
				while(mExited == false);
				// Clearing the flag lets startFastLoader start a new thread later.
				mFastLoadStarted = false;
				idleProcess();
			}
		};

	/**
	 * Last visible grid position, saved by idleProcess as the starting point for the cache pass.
	 */
	private int mLastVisiblePosition = 0;
	/**
	 * Set once a pass has visited every folder. After that, startCacheProc never starts another
	 * pass on this page.
	 */
	private boolean mCachedAll = false;
	private boolean mCacheStarted = false;

	// while idle, pre-builds cache bitmaps for all folders starting after the last visible one
	private Runnable mLoadCacheRunnable = new Runnable()
		{
			@Override
			public void run()
			{
				// Walks forward from the last visible folder and wraps around. For each of a
				// folder's first four images that has no bytes, it calls makeCacheBitmap. For
				// example, with 10 folders and a start of 7, it visits 7, 8, 9, then 0 through 6.
				int startIndex = mLastVisiblePosition;

				int counter = 0;
				do
				{
					if(startIndex >= 0 && startIndex < sListItemInfos.size())
					{
						ListItemInfo info = sListItemInfos.get(startIndex);
						if(info.folderInfo != null && info.folderInfo.imgs.size() > 0)
						{
							for(int i = 0; i < 4 && i < info.folderInfo.imgs.size(); i++)
							{
								ImageStore.ImageInfo imgInfo = info.folderInfo.imgs.get(i);
								if(imgInfo.bytes == null)
								{
									ImageStore.makeCacheBitmap(getContext(), imgInfo);
								}
							}
						}
					}
					counter++;
					// The pass ends after visiting as many folders as the list holds. With an
					// empty list, this check ends it before the modulo below could divide by zero.
					if(counter >= sListItemInfos.size())
					{
						mCachedAll = true;
						break;
					}
					startIndex = (startIndex + 1) % sListItemInfos.size();
					// A scroll or a starting loader clears mIdle, which stops the pass after the
					// current folder without setting mCachedAll.
					if(mExited || mIdle == false)
					{
						break;
					}
					try
					{
						Thread.sleep(1);
					}
					catch(InterruptedException e)
					{
						
					}
				}
				while(true);
				mCacheStarted = false;
			}
		};
	
	/**
	 * Called on the UI thread while cells are bound, and matches entries by folder reference. A
	 * known folder returns its slot bitmap, or null while that slot is not loaded yet. An unknown
	 * folder may first evict the oldest entry, then gets a new entry, starts the loaders, and
	 * returns null.
	 */
	private Bitmap getItemBitmap(ListItemInfo info, int index)
	{
		synchronized(mCacheImages)
		{
			CacheImage cache;
			int count = mCacheImages.size();
			for(int i = 0; i < count; i++)
			{
				cache = mCacheImages.get(i);
				if(cache.info == info)
				{
					if(index >= 0 && index < cache.bmps.length && cache.bmps[index] != null)
					{
						return(cache.bmps[index]);
					}
					return(null);
				}
			}
			PLog.out("getItemBitmap");
			if(mCacheImages.size() >= mCacheSize)
			{
				int remove = 0;
				cache = mCacheImages.get(remove);
				for(int i = 0; i < cache.bmps.length; i++)
				{
					cache.bmps[i] = null;
				}
				mCacheImages.remove(remove);
			}
			// Uses the entry count before adding, clamped at 0, so the loader, which advances
			// before picking, starts near the newest entries. For example, 10 entries and 3 rows
			// give 7, so the loader next picks entry 8.
			mCounter = mCacheImages.size() - getItemCount();
			if(mCounter < 0) mCounter = 0;
			cache = new CacheImage();
			cache.info = info;
			mCacheImages.add(cache);
			startLoader();
			// The fast loader starts only when the last image the thumbnail loader handled lacked
			// bytes and this folder's first image has them.
			if(mNeedFastLoad)
			{
				if(info.folderInfo != null && info.folderInfo.imgs.size() > 0 && info.folderInfo.imgs.get(0).bytes != null)
				{
					startFastLoader();
				}
			}
			return(null);
		}
	}

	/**
	 * Estimates the rows that fit on screen. For example, a screen height of 1280 with a 345-pixel
	 * item gives 3.
	 */
	private int getItemCount()
	{
		int rowNumber;

		rowNumber = Utils.getScreenH() / mItemSize;
		return(rowNumber);
	}

	/**
	 * The mStarted flag keeps at most one thumbnail loader thread running at a time.
	 */
	private void startLoader()
	{
		if(mStarted == false)
		{
			mStarted = true;
			new Thread(mLoadThumbRunnable).start();
		}
	}

	/**
	 * Runs on the handler's thread and updates only a visible cell showing the same folder
	 * reference. If that cell has scrolled away, the bitmap stays in the cache and is applied on
	 * the next bind.
	 */
	private void updateItemBitmap(ListItemInfo itemInfo, Bitmap bmp, int index)
	{
		int count = mListView.getChildCount();
		for(int i = 0; i < count; i++)
		{
			ListItem listItem = (ListItem)mListView.getChildAt(i);
			if(listItem.getItemInfo() == itemInfo)
			{
				listItem.setImageBitmap(bmp, index);
				break;
			}
		}
	}

	private void startFastLoader()
	{
		if(mFastLoadStarted == false)
		{
			mFastLoadStarted = true;
			new Thread(mFastLoadRunnable).start();
		}
	}

	/**
	 * Called when scrolling goes idle and at the end of each loader thread. It starts the cache
	 * pass only when neither loader is running, the page has not exited, and scrolling has
	 * stopped.
	 */
	private void idleProcess()
	{
		if(mStarted || mFastLoadStarted || mExited || mIsScrolling)
		{
			return;
		}
		mIdle = true;
		mLastVisiblePosition = mListView.getLastVisiblePosition();
		startCacheProc();
	}

	private void startCacheProc()
	{
		if(mCacheStarted == false && mCachedAll == false)
		{
			mCacheStarted = true;
			new Thread(mLoadCacheRunnable).start();
		}
	}
	
	/**
	 * This and the other IPage hooks return false. Only onDestroy and onClose change state, by
	 * setting mExited.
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
		mExited = true;
	}

	/**
	 * Rebinds the grid from the static list and scrolls back to the saved first position.
	 */
	@Override
	public void onRestore()
	{
		mAdapter.notifyDataSetChanged();
		mListView.setSelection(sLastFirstSelection);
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
