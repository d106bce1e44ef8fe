/*
 * Hosts the polygon puzzle editor: a PolygonPuzzlesFrame that arranges two or more photos in a
 * PolygonTemplate, a bottom row of buttons (random template, template chooser, re-pick the photo
 * set), and a floating toolbar for swapping, rotating and zooming the selected cell. SetImages is
 * the entry point. It either shows an embedded template chooser first or goes straight to
 * initialize followed by loadImages. initialize must run before loadImages because it creates
 * mPolygonView, which loadImages and every listener use. The chosen template id and simple flag
 * are kept in the "polygon" SharedPreferences and read back in loadImages, while store scans and
 * bitmap rendering run on worker threads that post their UI work to the main looper.
 */
package cn.garmevio.puzzles;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.garmevio.Album.ImageStore;
import cn.garmevio.Album.ImageStore.ImageInfo;
import cn.garmevio.AlbumPages.PhotoPickerPage;
import cn.garmevio.AlbumPages.PhotoPickerPage.OnChooseImageListener;
import cn.garmevio.PocoAlbumS.Configure;
import cn.garmevio.PocoAlbumS.ImageButton;
import cn.garmevio.PocoAlbumS.PLog;
import cn.garmevio.PocoAlbumS.PageStack;
import cn.garmevio.PocoAlbumS.PocoAlbum;
import cn.garmevio.PocoAlbumS.RotationImg;
import cn.garmevio.PocoAlbumS.TongJi;
import cn.garmevio.PocoAlbumS.Utils;
import cn.garmevio.tjkt.R;

import java.util.ArrayList;

public class PolygonPage extends BasePage
{
	private ImageButton mBtnRandom;
	private ImageButton mBtnChangeTemplate;
	private ImageButton mBtnChangePicture;
	/**
	 * Current photos with their rotations; replaced as a whole by loadImages and patched one slot
	 * at a time when a single cell's picture is swapped.
	 */
	private RotationImg[] mImgs = null;
	private PolygonPuzzlesFrame mPolygonView;
	private PolygonTemplate mTemplate;
	/**
	 * Wait dialog owned by SetWaitUI; separate from mProgressDialog, which only covers the
	 * image-store scan before re-picking photos.
	 */
	private ProgressDialog m_loading;
	/**
	 * Photo count, set to the length of the last array given to SetImages or loadImages; it
	 * selects which template set is offered or drawn from.
	 */
	private int mPicNumber = 2;
	/**
	 * Whether templates come from the simple set; overwritten from preferences in loadImages and
	 * by each template selection.
	 */
	private boolean mIsSimple = true;
	private ProgressDialog mProgressDialog = null;
	
	public PolygonPage(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	public PolygonPage(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public PolygonPage(Context context)
	{
		super(context);
	}

	/**
	 * Builds the whole editing UI and creates mPolygonView; it adds new views each time it runs,
	 * and it is reached from SetImages or from the embedded chooser's callback before loadImages.
	 */
	protected void initialize()
	{
		final int CONTROL_ID = 1;
		FrameLayout.LayoutParams fparams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		RelativeLayout container = new RelativeLayout(getContext());
		addView(container, fparams);
		//Button holder
		RelativeLayout.LayoutParams rparams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		rparams.bottomMargin = Utils.getRealPixel(20);
		rparams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		rparams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		LinearLayout btnHolder = new LinearLayout(getContext());
		btnHolder.setOrientation(LinearLayout.HORIZONTAL);
		container.addView(btnHolder, rparams);
		// The puzzle view is laid out ABOVE this id, so the button row sets where the puzzle area
		// ends.
		btnHolder.setId(CONTROL_ID);
		LinearLayout.LayoutParams lparams;
		
		//Random Button		
		lparams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		mBtnRandom = new ImageButton(getContext());
		mBtnRandom.setButtonImage(R.drawable.polygon_randombtn_out, R.drawable.polygon_randombtn_over);
		mBtnRandom.setOnClickListener(mOnClickListener);
		btnHolder.addView(mBtnRandom, lparams);
		
		//Choose Button
		lparams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lparams.leftMargin = Utils.getRealPixel(28);
		mBtnChangeTemplate = new ImageButton(getContext());
		mBtnChangeTemplate.setButtonImage(R.drawable.polygon_choosebtn_normal, R.drawable.polygon_choosebtn_press);
		mBtnChangeTemplate.setOnClickListener(mOnClickListener);
		btnHolder.addView(mBtnChangeTemplate, lparams);
		mBtnChangeTemplate.setId(CONTROL_ID);
		
		//Change pictures button
		lparams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lparams.leftMargin = Utils.getRealPixel(28);
		mBtnChangePicture = new ImageButton(getContext());
		mBtnChangePicture.setButtonImage(R.drawable.polygon_deletebtn_normal, R.drawable.polygon_deletebtn_press);
		mBtnChangePicture.setOnClickListener(mOnClickListener);
		btnHolder.addView(mBtnChangePicture, lparams);
		
		
		//PolygonView
		RelativeLayout.LayoutParams rparams1 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		rparams1.addRule(RelativeLayout.ABOVE, CONTROL_ID);
		rparams1.topMargin = Utils.getRealPixel(30);
		rparams1.bottomMargin = Utils.getRealPixel(20);
		mPolygonView = new PolygonPuzzlesFrame(getContext());
		container.addView(mPolygonView, rparams1);
		mPolygonView.setOutputSize(Configure.getPhotoSize(true));
		// Taps toggle the floating toolbar: index -1 means no cell and hides it, a new index moves
		// it under that cell, and tapping the selected cell again hides it and clears the view's
		// selection.
		mPolygonView.setOnItemClickListener(new PolygonPuzzlesView.OnItemClickListener()
		{
			@Override
			public void onClick(int index)
			{
				if(index == -1)
				{
					mToolBar.setVisibility(View.GONE);
					mLastSelected = -1;
				}
				else
				{
					if(index != mLastSelected)
					{
						RelativeLayout.LayoutParams rp = (RelativeLayout.LayoutParams) mToolBar.getLayoutParams();
						Rect rect = mPolygonView.getBound(index);
						if(rect != null)
						{
							mToolBar.setVisibility(View.VISIBLE);
							// Centres the 234-wide toolbar under the cell and drops it to 90% of
							// the cell height; e.g. view left 0, cell left 100 and width 300 give
							// 0 + 100 + (300 - 234) / 2 = 133, taking getRealPixel as returning
							// its argument.
							rp.leftMargin = mPolygonView.getLeft() + rect.left + (rect.width() - Utils.getRealPixel(234)) / 2;
							rp.topMargin = mPolygonView.getTop() + rect.top + (int) (rect.height() * 0.9);
							// Clamps the toolbar to the horizontal span of the puzzle view, from
							// its left edge to its right edge minus the toolbar width.
							if(rp.leftMargin < mPolygonView.getLeft())
							{
								rp.leftMargin = mPolygonView.getLeft();
							}
							if(rp.leftMargin > mPolygonView.getLeft() + mPolygonView.getWidth() - Utils.getRealPixel(234))
							{
								rp.leftMargin = mPolygonView.getLeft() + mPolygonView.getWidth() - Utils.getRealPixel(234);
							}
							mToolBar.setLayoutParams(rp);
						}
						// Recorded even when getBound returns null, so the next tap on the same
						// cell takes the hide branch.
						mLastSelected = index;
					} else
					{
						mToolBar.setVisibility(View.GONE);
						mLastSelected = -1;
						mPolygonView.setSelected(-1);
					}
				}
			}
		});

		// Toolbar width matches the 234 used in the positioning math above; it stays hidden until
		// a cell is tapped.
		RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(Utils.getRealPixel(234), Utils.getRealPixel(68));
		mToolBar = new RelativeLayout(getContext());
		mToolBar.setBackgroundResource(R.drawable.polygon_bg_template_menu);
		container.addView(mToolBar, rp);
		mToolBar.setVisibility(View.GONE);
		mToolBar.setClickable(true);
	
		
		RelativeLayout.LayoutParams rp1 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		rp1.topMargin = Utils.getRealPixel(16);	
		rp1.addRule(RelativeLayout.CENTER_HORIZONTAL);
		LinearLayout bar = new LinearLayout(getContext());
		bar.setOrientation(LinearLayout.HORIZONTAL);
		mToolBar.addView(bar, rp1);
		
		RelativeLayout.LayoutParams rp2;
		
		//交换图片
		rp2 = new RelativeLayout.LayoutParams(Utils.getRealPixel(55), Utils.getRealPixel(44));
		rp2.leftMargin = Utils.getRealPixel(20);
		// Each toolbar action is a container holding a button with an icon ImageView centred over
		// it; the same pattern repeats for rotate, zoom in and zoom out.
		RelativeLayout c = new RelativeLayout(getContext());
		bar.addView(c, rp2);
		
		rp2 = new RelativeLayout.LayoutParams(Utils.getRealPixel(55), Utils.getRealPixel(44));
		mBtnReplacePic = new ImageButton(getContext());
		mBtnReplacePic.setButtonImage(null, BitmapFactory.decodeResource(getResources(), R.drawable.polygon_btn_template_menu_item_b));
		c.addView(mBtnReplacePic, rp2);
		mBtnReplacePic.setOnClickListener(mOnClickListener);
		rp2 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		rp2.addRule(RelativeLayout.CENTER_IN_PARENT);
		ImageView img = new ImageView(getContext());
		img.setScaleType(ScaleType.CENTER_INSIDE);
		img.setImageResource(R.drawable.puzzles_menu_btn);
		c.addView(img, rp2);
		
		
		//旋转
		rp2 = new RelativeLayout.LayoutParams(Utils.getRealPixel(55), Utils.getRealPixel(44));
		rp2.leftMargin = Utils.getRealPixel(10);
		RelativeLayout c1 = new RelativeLayout(getContext());
		bar.addView(c1, rp2);
		
		rp2 = new RelativeLayout.LayoutParams(Utils.getRealPixel(55), Utils.getRealPixel(44));
		mBtnRotatePic = new ImageButton(getContext());
		mBtnRotatePic.setButtonImage(null, BitmapFactory.decodeResource(getResources(), R.drawable.polygon_btn_template_menu_item_b));
		c1.addView(mBtnRotatePic, rp2);
		mBtnRotatePic.setOnClickListener(mOnClickListener);
		rp2 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		rp2.addRule(RelativeLayout.CENTER_IN_PARENT);
		ImageView img1 = new ImageView(getContext());
		img1.setScaleType(ScaleType.CENTER_INSIDE);
		img1.setImageResource(R.drawable.puzzles_rotate_btn);
		c1.addView(img1, rp2);
		
		
		//放大
		rp2 = new RelativeLayout.LayoutParams(Utils.getRealPixel(55), Utils.getRealPixel(44));
		rp2.leftMargin = Utils.getRealPixel(20);
		RelativeLayout c2 = new RelativeLayout(getContext());
		bar.addView(c2, rp2);
		
		rp2 = new RelativeLayout.LayoutParams(Utils.getRealPixel(55), Utils.getRealPixel(44));
		mBtnZoomIn = new ImageButton(getContext());
		mBtnZoomIn.setButtonImage(null, BitmapFactory.decodeResource(getResources(), R.drawable.polygon_btn_template_menu_item_b));
		c2.addView(mBtnZoomIn, rp2);
		mBtnZoomIn.setOnClickListener(mOnClickListener);
		rp2 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		rp2.addRule(RelativeLayout.CENTER_IN_PARENT);
		ImageView img2 = new ImageView(getContext());
		img2.setScaleType(ScaleType.CENTER_INSIDE);
		img2.setImageResource(R.drawable.puzzles_zoomin_btn);
		c2.addView(img2, rp2);
		
		
		//缩小
		rp2 = new RelativeLayout.LayoutParams(Utils.getRealPixel(55), Utils.getRealPixel(44));
		rp2.leftMargin = Utils.getRealPixel(20);
		RelativeLayout c3 = new RelativeLayout(getContext());
		bar.addView(c3, rp2);
		
		rp2 = new RelativeLayout.LayoutParams(Utils.getRealPixel(55), Utils.getRealPixel(44));
		mBtnZoomOut = new ImageButton(getContext());
		mBtnZoomOut.setButtonImage(null, BitmapFactory.decodeResource(getResources(), R.drawable.polygon_btn_template_menu_item_b));
		c3.addView(mBtnZoomOut, rp2);
		mBtnZoomOut.setOnClickListener(mOnClickListener);
		rp2 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		rp2.addRule(RelativeLayout.CENTER_IN_PARENT);
		ImageView img3 = new ImageView(getContext());
		img3.setScaleType(ScaleType.CENTER_INSIDE);
		img3.setImageResource(R.drawable.puzzles_zoomout_btn);
		c3.addView(img3, rp2);
		

	}
	/**
	 * One listener serves every button, dispatched by identity; rotate and zoom act only while a
	 * cell is selected, meaning getSelected is not -1.
	 */
	private OnClickListener mOnClickListener = new OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			if(v == mBtnRotatePic)
			{
				int index = mPolygonView.getSelected();
				if(index != -1)
				{
					mPolygonView.rotateImage(index);
				}
			} else if(v == mBtnReplacePic)
			{
				replaceImage();
			} else if(v == mBtnZoomIn)
			{
				int index = mPolygonView.getSelected();
				if(index != -1)
				{
					mPolygonView.zoomIn(index);
				}
			} else if(v == mBtnZoomOut)
			{
				int index = mPolygonView.getSelected();
				if(index != -1)
				{
					mPolygonView.zoomOut(index);
				}
			} else if(v == mBtnChangeTemplate)
			{
				// Opens the template chooser as a popup, preselected on the current template and
				// loaded for the current photo count; the result arrives in
				// mTemplateSelectListener.
				PolygonTemplateSelectPage page = new PolygonTemplateSelectPage(getContext());
				page.setSelected(mTemplate, true);
				page.loadSimpleTemplates(mPicNumber, mPolygonView.getImages());
				page.setOnTemplateSelectListener(mTemplateSelectListener);
				PocoAlbum.main.popupPage(page);
			} else if(v == mBtnChangePicture)
			{
				// Reuses the selection stored on the page stack under id 11 when that was the last
				// page shown; otherwise the selection is rebuilt from the image store on a worker
				// thread.
				Object[] info = PageStack.getStackInfo(11);
				
				if(PocoAlbum.main.getLastPage() == 11 && info != null && info.length > 0 && info[0] != null)
				{
					ImageInfo[] selImgs = (ImageInfo[]) info[0];
					PhotoPickerPage page = new PhotoPickerPage(getContext());
					// Both branches configure the picker the same way: mode 2, between 2 and 8
					// photos, results to mOnPuzzlesSelected; mPhotoPicker is kept so onChoose can
					// read back its selection.
					page.setMode(2);
					page.setChooseMaxNumber(8);
					page.setChooseMinNumber(2);
					page.setOnChooseListener(mOnPuzzlesSelected);
					page.setSelImgs(selImgs);
					PocoAlbum.main.popupPage(page);
					mPhotoPicker = page;
				} else
				{
					// A non-cancelable dialog covers the store scan and is dismissed on the main
					// thread just before the picker opens.
					mProgressDialog = new ProgressDialog(getContext());
					mProgressDialog.setCancelable(false);
					mProgressDialog.show();
					new Thread(new Runnable()
					{	
						@Override
						public void run()
						{
							//refresh selimgs
							String imgs = "";
							// Joins all current photo paths into one string, then keeps each store
							// image whose path occurs inside it, so matching is by substring
							// rather than exact equality.
							if(mImgs != null)
							{
								for(int i = 0; i < mImgs.length; i++)
								{
									imgs += mImgs[i].pic;
								}
							}
							final ArrayList<ImageInfo> mSelImgs = new ArrayList<ImageStore.ImageInfo>();
							ArrayList<ImageInfo> allImages = ImageStore.getImages(getContext());
							if(allImages != null)
							{
								ImageInfo[] images = allImages.toArray(new ImageInfo[allImages.size()]);
								for(int i = 0; i < images.length; i++)
								{
									ImageInfo img = images[i];
									if(imgs.contains(img.image))
									{
										mSelImgs.add(img);
									}
								}
							}
							final ImageInfo[] selImgs = mSelImgs.toArray(new ImageInfo[mSelImgs.size()]);
							
							// The picker is a view, so it is built in a runnable posted to the
							// main looper rather than on this worker thread.
							Handler handler = new Handler(Looper.getMainLooper());
							handler.post(new Runnable() {
								
								@Override
								public void run()
								{
									if(mProgressDialog != null)
									{
										mProgressDialog.dismiss();
										mProgressDialog = null;
									}
									PhotoPickerPage page = new PhotoPickerPage(getContext());
									page.setMode(2);
									page.setChooseMaxNumber(8);
									page.setChooseMinNumber(2);
									page.setOnChooseListener(mOnPuzzlesSelected);
									page.setSelImgs(selImgs);
									PocoAlbum.main.popupPage(page);
									mPhotoPicker = page;
								}
							});
						}
					}).start();
				}
			} else if(v == mBtnRandom)
			{
				// Ignored while a template load is in progress; mLoading is cleared by the view's
				// onFinish callback.
				if(!mLoading)
				{
					randomTemplate(mIsSimple);
				}
			}
		}
	};
	
	/**
	 * Picks a random template for mPicNumber photos, either from the simple set or from the full
	 * set filtered to available, non-null entries, and avoids repeating the last index. mLoading
	 * is set before setTemplate and stays set until onFinish; nothing happens when the resulting
	 * list is null or empty.
	 */
	private void randomTemplate(boolean simple)
	{
		ArrayList<PolygonTemplate> templates = null;
		if(simple)
		{
			templates = PolygonTemplateResource.getSimpleTemplates(mPicNumber);
		} else
		{
			templates = PolygonTemplateResource.getTemplates(mPicNumber);
			ArrayList<PolygonTemplate> tps = new ArrayList<PolygonTemplate>();
			
			if(templates != null)
			{
				int size = templates.size();
				for(int i=0;i<size;i++)
				{
					PolygonTemplate template = templates.get(i);
					if(template != null)
					{
						if(template.isAvailable())
						{
							tps.add(template);
						}
					}
				}
			// Only reached when getTemplates returned non-null; otherwise templates stays null and
			// the method does nothing.
			templates = tps;
			}
		}
		if(templates != null && templates.size() > 0)
		{
			// Math.random() * 100 gives 0 to 99; e.g. with 3 templates a draw of 47 gives 47 % 3 =
			// 2, and if 2 was the last pick it becomes (2 + 1) % 3 = 0. With one template the bump
			// wraps back to 0, so the same one repeats.
			int random = (int) (Math.random() * 100);
			random = random % templates.size();
			if(random == mLastRandomIndex)
			{
				random = (random + 1) % templates.size();
			} 
			mLastRandomIndex = random;
			mTemplate = templates.get(random);
			mLoading = true;
			mPolygonView.setTemplate(mTemplate, true);
		}
	}
	/**
	 * Result of re-picking the photo set. It writes the picker's selection into slot 0 of stack id
	 * 11 when that entry exists, then turns each path into a RotationImg with its JPEG rotation.
	 * It pushes the result to the enclosing PuzzlesPage, closes popups and reloads; a null array
	 * is ignored.
	 */
	private OnChooseImageListener mOnPuzzlesSelected = new OnChooseImageListener()
	{	
		@Override
		public void onChoose(String[] imgs)
		{
			if(imgs != null)
			{
				if(mPhotoPicker != null)
				{
					ImageInfo[] selImgs = mPhotoPicker.getSelImgs();
					Object[] objs = PageStack.getStackInfo(11);
					if(objs != null && objs.length > 0)
					{
						objs[0] = selImgs;
						PageStack.setStackInfo(11, objs);
					}
					mPhotoPicker = null;
				}
				RotationImg[] rimgs = new RotationImg[imgs.length];
				for(int i = 0; i < rimgs.length; i++)
				{
					rimgs[i] = new RotationImg();
					rimgs[i].pic = imgs[i];
					rimgs[i].rotation = Utils.getJpgRotation(imgs[i]);
				}
				// Requires this page to sit two levels below a PuzzlesPage; the cast throws
				// otherwise.
				PuzzlesPage page = (PuzzlesPage) getParent().getParent();
				page.SetImgInfos(rimgs);
				PocoAlbum.main.closeAllPopupPage();
				loadImages(rimgs);
			}
		}
	};
	/**
	 * Index of the cell whose toolbar is showing, or -1; each tap is compared with it to decide
	 * between moving and hiding the toolbar.
	 */
	private int mLastSelected = -1;
	/**
	 * Popup chooser result: the id and simple flag are persisted only for a non-null template, but
	 * the template, even null, is always applied with the true flag before popups close.
	 */
	private PolygonTemplateSelectPage.OnTemplateSelectListener mTemplateSelectListener = new PolygonTemplateSelectPage.OnTemplateSelectListener()
	{	
		@Override
		public void onSelected(PolygonTemplate template, boolean isSimple)
		{
			mIsSimple = isSimple;
			if(template != null)
			{
				SharedPreferences sp = getContext().getSharedPreferences("polygon", 0);
				Editor editor = sp.edit();
				PLog.out("template id = "+ template.id);
				editor.putBoolean("polygon_is_simple", mIsSimple);
				editor.putInt("polygon_template_id", template.id);
				editor.commit();
			}
			mTemplate = template;
			mPolygonView.setTemplate(mTemplate, true);
			PocoAlbum.main.closeAllPopupPage();
		}
	};
	/**
	 * Rejects null or fewer than two photos with false. On the first polygon visit the top bar is
	 * hidden and the embedded chooser runs, with initialize and loadImages deferred to its
	 * callback; otherwise the UI is built and the images loaded at once.
	 */
	@Override
	public boolean SetImages(RotationImg[] infos, Callback cb)
	{
		if(infos == null || infos.length < 2)
		{
			return false;
		}
		
		mSaveCb = cb;
		
		mImgs = infos;
		
		mPicNumber = infos.length;
		
		PuzzlesPage page = (PuzzlesPage) getParent().getParent();
		if(page.m_isFirstPolygon)
		{
			page.ShowTopBar(false);
			chooseTemplate();
		} else
		{
			page.ShowTopBar(true);
			initialize();
			loadImages(mImgs);
		}
		return true;
	}
	private PolygonTemplateSelectPage mTempatePage = null;
	/**
	 * Embeds a full-size PolygonTemplateSelectPage once; a call while it is already open does
	 * nothing. mIsSimple ends up as the stored preference, or false if none is stored.
	 */
	private void chooseTemplate()
	{
		if(mTempatePage == null)
		{
			if(mImgs != null)
			{
				if(mImgs.length > 6)
				{
					mIsSimple = true;
				}
			}
			SharedPreferences sp = getContext().getSharedPreferences("polygon", 0);
			if(sp != null)
			{
				mIsSimple = sp.getBoolean("polygon_is_simple", false);
			}
			FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			mTempatePage = new PolygonTemplateSelectPage(getContext());
			addView(mTempatePage, flp);
			
			mTempatePage.setSelected(mTemplate, true);
			
			mTempatePage.loadSimpleTemplates(mPicNumber, mImgs);
			
			// On selection the chooser is removed, closed and unhooked before initialize and
			// loadImages build the editor. The parent's first-visit flag is cleared, so later
			// SetImages calls skip the chooser.
			mTempatePage.setOnTemplateSelectListener(new PolygonTemplateSelectPage.OnTemplateSelectListener() {
				
				@Override
				public void onSelected(PolygonTemplate template, boolean isSimple)
				{
					mIsSimple = isSimple;
					if(template != null)
					{
						SharedPreferences sp = getContext().getSharedPreferences("polygon", 0);
						Editor editor = sp.edit();
						PLog.out("template id = "+ template.id);
						editor.putBoolean("polygon_is_simple", mIsSimple);
						editor.putInt("polygon_template_id", template.id);
						editor.commit();
					}
					
					mTemplate = template;
					PuzzlesPage parent = (PuzzlesPage) getParent().getParent();
					if(parent != null)
					{
						parent.m_isFirstPolygon = false;
						parent.ShowTopBar(true);
					}
					removeView(mTempatePage);
					mTempatePage.onClose();
					mTempatePage.setOnTemplateSelectListener(null);
					mTempatePage = null;
					initialize();
					loadImages(mImgs);
				}
			});
		}
	}
	/**
	 * Set by randomTemplate before a template load and cleared in onFinish; blocks the random
	 * button in between.
	 */
	private boolean mLoading = false;
	/**
	 * Resolves the template from preferences: the stored id is looked up in the simple or full set
	 * according to the stored flag. When the lookup yields null, it falls back to the first simple
	 * template for this count. The template is set with false before the images, and the
	 * initialize listener shows and hides the wait dialog around loading.
	 */
	private void loadImages(RotationImg[] imgs)
	{
		mImgs = imgs;
		mPicNumber = imgs.length;		
		SharedPreferences sp = getContext().getSharedPreferences("polygon", 0);
		if(sp != null)
		{
			int id = sp.getInt("polygon_template_id", 0);
			mIsSimple = sp.getBoolean("polygon_is_simple", false);
			PLog.out("template id = "+ id);
			PLog.out("is simple = "+ mIsSimple);
			if(!mIsSimple)
			{
				mTemplate = PolygonTemplateResource.getTemplate(imgs.length, id);
			} else
			{
				mTemplate = PolygonTemplateResource.getSimpleTemplate(imgs.length, id);
			}	
		}
		if(mTemplate == null)
		{
			// Requires a non-empty simple template list for imgs.length; get(0) throws on an empty
			// list.
			mTemplate = PolygonTemplateResource.getSimpleTemplates(imgs.length).get(0);
		}
		mPolygonView.setTemplate(mTemplate, false);
		mPolygonView.setImages(imgs);	
		mPolygonView.setInitializeListener(new PolygonPuzzlesView.OnInitializeListener() {
			
			@Override
			public void onStart()
			{
				SetWaitUI(true, "加载图片中");
				
				
			}
			@Override
			public void onFinish()
			{
				mLoading = false;
				SetWaitUI(false, null);
			}
		});
	}
	/**
	 * Counts usage through TongJi for template ids above 10000 when not in simple mode. It then
	 * renders a bitmap of the requested size on a worker thread and hands it to the stored
	 * callback on the main thread, where the wait dialog is closed. Returns true at once; the
	 * bitmap arrives later.
	 */
	@Override
	public boolean SaveImage(final int size)
	{
		if(mTemplate != null)
		{
			if(mTemplate.id > 10000 && !mIsSimple)
			{
				PLog.out("id:" + mTemplate.id);
				TongJi.add_using_id_count(mTemplate.id + "");	
			}
		}
		final int outSize = size;
		SetWaitUI(true, "保存图片中");
		new Thread(new Runnable()
		{
			
			@Override
			public void run()
			{
				if(mSaveCb != null)
				{
					final Bitmap bmp = mPolygonView.createBitmap(outSize, true);
					Handler handler = new Handler(Looper.getMainLooper());
					handler.post(new Runnable()
					{
						
						@Override
						public void run()
						{
							mSaveCb.OnSave(bmp);
							SetWaitUI(false, null);
						}
					});
				}
			}
		}).start();

		
		return true;
	}
	/**
	 * Tears down the embedded chooser in the same order as its selection callback, then clears the
	 * puzzle view; each step is skipped when its object is null.
	 */
	@Override
	public boolean ClearAll()
	{
		if(mTempatePage != null)
		{
			removeView(mTempatePage);
			mTempatePage.onClose();
			mTempatePage.setOnTemplateSelectListener(null);
			mTempatePage = null;
		}
		
		if(mPolygonView != null)
		{
			mPolygonView.clear();
		}
		return true;
	}
	/**
	 * Keeps at most one wait dialog: showing one dismisses any previous dialog first, and a null
	 * text becomes an empty message. Hiding when none is open does nothing.
	 */
	private void SetWaitUI(boolean flag, String text)
	{
		if(flag)
		{
			if(m_loading != null)
			{
				m_loading.dismiss();
			}
			if(text == null)
			{
				text = "";
			}
			m_loading = new ProgressDialog(getContext());
			m_loading.setMessage(text);
			m_loading.setCancelable(false);
			m_loading.setCanceledOnTouchOutside(false);
			m_loading.show();
		}
		else
		{
			if(m_loading != null)
			{
				m_loading.dismiss();
				m_loading = null;
			}
		}
	}
	
	private ImageButton mBtnReplacePic;
	private ImageButton mBtnRotatePic;
	private ImageButton mBtnZoomIn;
	private ImageButton mBtnZoomOut;
	private RelativeLayout mToolBar;
	private PhotoPickerPage mPhotoPicker;
	/**
	 * Opens a single-image picker, mode 0, for the selected cell; the choice is applied by
	 * mChooseListener.
	 */
	public void replaceImage()
	{
		PhotoPickerPage page = new PhotoPickerPage(getContext());
		page.setOnChooseListener(mChooseListener);
		page.setMode(0);
		PocoAlbum.main.popupPage(page);
	}
	/**
	 * Applies a picked image to the selected cell, using only the first path. When that path
	 * matches a store image and stack id 11 holds a selection, the entry at the selected index is
	 * replaced. mImgs and the parent page are updated only for an index inside mImgs.
	 */
	private PhotoPickerPage.OnChooseImageListener mChooseListener = new PhotoPickerPage.OnChooseImageListener()
	{
		@Override
		public void onChoose(String[] imgs)
		{
			if(imgs != null && imgs.length > 0)
			{
				if(imgs != null && imgs.length > 0)
				{
					ImageInfo imgInfo = null;
					ArrayList<ImageInfo> allImages = ImageStore.getImages(getContext());
					if(allImages != null)
					{
						ImageInfo[] images = allImages.toArray(new ImageInfo[allImages.size()]);
						for(int i = 0; i < images.length; i++)
						{
							ImageInfo img = images[i];
							if(TextUtils.equals(img.image, imgs[0]))
							{
								imgInfo = img;
								break;
							}
						}
					}
					// Read before replaceImage so mImgs is updated at the same slot the view
					// replaced.
					int sel = mPolygonView.getSelected();
					if(imgInfo != null)
					{
						Object[] info = PageStack.getStackInfo(11);
						
						if(info != null && info.length > 0 && info[0] != null)
						{
							ImageInfo[] selImgs = (ImageInfo[]) info[0];
							int index = mPolygonView.getSelected();
							if(selImgs != null && index >= 0 && index < selImgs.length)
							{
								selImgs[index] = imgInfo;
							}
						}
					}	
					RotationImg img = new RotationImg();
					img.pic = imgs[0];
					img.rotation = Utils.getJpgRotation(imgs[0]);
					mPolygonView.replaceImage(mPolygonView.getSelected(), img);
					if(mImgs != null)
					{
						if(sel >= 0 && sel < mImgs.length)
						{
							mImgs[sel] = img;
						}
						PuzzlesPage page = (PuzzlesPage) getParent().getParent();
						page.SetImgInfos(mImgs);
					}
				}
				PocoAlbum.main.closeAllPopupPage();
			}
		}
	};
	/**
	 * Last random template index; -1 before any pick, so the first draw is never bumped.
	 */
	private int mLastRandomIndex = -1;
	private Callback mSaveCb;
}
