/*
 * Builds a full-screen page over an ImageViewer, with a play button, a progress bar, top and
 * bottom bars, a pop-up menu and an info panel added above it. The viewer, every button and the
 * slideshow overlay share one click listener that branches on which view was clicked. Actions that
 * change a photo write its extras through ExtraInfoDatabase and then call showImageInfo, which
 * also runs on each image switch and bar toggle to match buttons and text to the current photo.
 * Dialogs open one at a time and are kept in mDialog, which their callbacks dismiss. The page
 * casts its context to ImageBrowserActivity, so it must be hosted there, and setImages must follow
 * construction.
 */
package cn.garmevio.Album;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.garmevio.Gif.GifView;
import cn.garmevio.ImageEncrypt.ImageEncrypt;
import cn.garmevio.PocoAlbumS.IPage;
import cn.garmevio.PocoAlbumS.ImageButton;
import cn.garmevio.PocoAlbumS.Utils;
import cn.garmevio.ProGuard.ImageViewer;
import cn.garmevio.imagecore.ProcessorV2;
import cn.garmevio.tjkt.R;

import java.io.File;
import java.io.IOException;

/**
 * Full-screen viewer of local and private photos. A tap shows or hides its bars: on top back,
 * "n/N", slideshow and like; at the bottom share, edit in another app, tags, delete and a menu
 * with text note, voice note and rotate. The tags and notes of the photo show above the bottom bar.
 */
public class ImageBrowser extends RelativeLayout implements IPage
{
	/**
	 * Eight frames for the recording panel, picked by mRecordAnimRunnable from the microphone
	 * amplitude divided by ten and capped at index 7.
	 */
	private static final int[] RECORD_FRAMES = {R.drawable.imagebrowser_record_animation_01, R.drawable.imagebrowser_record_animation_02,
			R.drawable.imagebrowser_record_animation_03, R.drawable.imagebrowser_record_animation_04, R.drawable.imagebrowser_record_animation_05,
			R.drawable.imagebrowser_record_animation_06, R.drawable.imagebrowser_record_animation_07, R.drawable.imagebrowser_record_animation_08};
	
	private ImageViewer mImageViewer;
	private ProgressBar mProgressBar;
	private ImageButton mBtnPlayVideo;
	private GifView mGifView;
	/**
	 * Non-null only while a slideshow covers the page; onBack and onClose end it through
	 * stopSlide.
	 */
	private SlideView mSlideView;
	
	private RelativeLayout mTopBar;
	private ImageButton mBtnBack;
	private TextView mTitle;
	private ImageButton mBtnSlide;
	private ImageButton mBtnLike;
	
	private LinearLayout mBtmBar;
	private ImageButton mBtnShare;
	private ImageButton mBtnBeautify;
	private ImageButton mBtnTags;
	private ImageButton mBtnDel;
	private ImageButton mBtnMore;
	
	private LinearLayout mMoreMenu;
	private ImageButton mBtnText;
	private ImageButton mBtnSound;
	private ImageButton mBtnRotate;
	
	private LinearLayout mInfo;
	private TextView mTagsText;
	private TextView mDescText;
	private ImageButton mBtnVoice;
	
	/**
	 * The one dialog currently open; each showDialog and addText replaces it, and every dialog
	 * callback dismisses through this field.
	 */
	private Dialog mDialog;
	/**
	 * One recorder serves both recording in addSound and playing notes from mBtnVoice, so it is
	 * stopped on switch, pause and close.
	 */
	private SoundRecorder mSoundRecorder = new SoundRecorder();
	/**
	 * Its tag doubles as the recording flag: it holds the sound path while recording and null
	 * otherwise.
	 */
	private ImageView mRecordAnim;
	/**
	 * Bound to the main looper so the rotate worker thread and the record animation can touch
	 * views.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper());
	
	public ImageBrowser(Context context)
	{
		super(context);
		setBackgroundColor(0xff000000);
		
		mImageViewer = new ImageViewer(context);
		mImageViewer.setOnClickListener(mOnClickListener);
		addView(mImageViewer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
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
		// Runs when the viewer moves to another image: stops the previous photo's voice note and
		// replaces any GIF overlay.
		mImageViewer.setSwitchListener(new ImageViewer.OnSwitchListener()
		{
			@Override
			public void onSwitch(ImageStore.ImageInfo img)
			{
				mSoundRecorder.stopPlayer();
				if(mGifView != null)
				{
					mGifView.clear();
					removeView(mGifView);
					mGifView = null;
				}
				// Chosen by extension only; private GIFs stay still images because GifView is
				// given a file path.
				if(!img.isEncrypted && img.image.toLowerCase().endsWith(".gif"))
				{
					mGifView = new GifView(getContext());
					mGifView.setScaleType(GifView.SCALE_TYPE_FIXW);
					mGifView.setShowDimension(Utils.getScreenW(), Utils.getScreenW());
					mGifView.setGifImage(img.image);
					// Index 1 puts the GIF just above the viewer (index 0) and below the play
					// button, progress bar and bars.
					addView(mGifView, 1, centered());
				}
				// Must run after mGifView is set, since showImageInfo hides the rotate button
				// while a GIF is shown.
				showImageInfo();
			}
		});
		
		mBtnPlayVideo = addButton(this, R.drawable.imagebrowser_playbtn, R.drawable.imagebrowser_playbtn, centered());
		mProgressBar = new ProgressBar(context);
		mProgressBar.setVisibility(View.GONE);
		addView(mProgressBar, centered());
		
		//顶部: 返回, 标题, 幻灯片, 喜欢
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, Utils.getRealPixel(80));
		if(ImageBrowserActivity.mHideStatusBar)
		{
			// Falls back to 35 scaled pixels when the reported status bar height is below 1.
			params.topMargin = Utils.getStatusBarH() < 1 ? Utils.getRealPixel(35) : Utils.getStatusBarH();
		}
		mTopBar = new RelativeLayout(context);
		mTopBar.setBackgroundResource(R.drawable.imagebrowser_btm_bar_bg);
		addView(mTopBar, params);
		
		params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.leftMargin = Utils.getRealPixel(20);
		params.addRule(RelativeLayout.CENTER_VERTICAL);
		mBtnBack = addButton(mTopBar, R.drawable.framework_backbtn_normal, R.drawable.framework_backbtn_press, params);
		
		mTitle = new TextView(context);
		mTitle.setTextColor(0xFFFFFFFF);
		mTitle.setTextSize(18);
		mTopBar.addView(mTitle, centered());
		
		params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.rightMargin = Utils.getRealPixel(20);
		params.addRule(RelativeLayout.CENTER_VERTICAL);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		mBtnLike = addButton(mTopBar, R.drawable.imagebrower_like_btn_normal, R.drawable.imagebrower_like_btn_press, params);
		// The id lets the slideshow button sit LEFT_OF the like button; it only has to be unique
		// within mTopBar.
		mBtnLike.setId(1);
		
		params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.rightMargin = Utils.getRealPixel(20);
		params.addRule(RelativeLayout.CENTER_VERTICAL);
		params.addRule(RelativeLayout.LEFT_OF, 1);
		mBtnSlide = addButton(mTopBar, R.drawable.slideshows_out, R.drawable.slideshows_hover, params);
		
		//底部: 分享, 美化, 标签, 删除, 更多
		params = new LayoutParams(LayoutParams.MATCH_PARENT, Utils.getRealPixel(100));
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		mBtmBar = new LinearLayout(context);
		// The more menu and the info panel are placed ABOVE this id, so both sit on top of the
		// bottom bar.
		mBtmBar.setId(2);
		mBtmBar.setBackgroundResource(R.drawable.imagebrowser_btm_bar_bg);
		addView(mBtmBar, params);
		mBtnShare = addButton(mBtmBar, R.drawable.imagebrowser_share_out, R.drawable.imagebrowser_share_hover, cell());
		mBtnBeautify = addButton(mBtmBar, R.drawable.imagebrowser_beautify_out, R.drawable.imagebrowser_beautify_hover, cell());
		mBtnTags = addButton(mBtmBar, R.drawable.imagebrower_tagsbtn_normal, R.drawable.imagebrower_tagsbtn_normal, cell());
		mBtnDel = addButton(mBtmBar, R.drawable.imagebrowser_delete_out, R.drawable.imagebrowser_delete_hover, cell());
		mBtnMore = addButton(mBtmBar, R.drawable.imagebrowser_more_out, R.drawable.imagebrowser_more_hover, cell());
		
		//更多: 文字, 语音, 旋转
		params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ABOVE, 2);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		mMoreMenu = new LinearLayout(context);
		mMoreMenu.setOrientation(LinearLayout.VERTICAL);
		mMoreMenu.setVisibility(View.GONE);
		addView(mMoreMenu, params);
		mBtnText = addButton(mMoreMenu, R.drawable.imagebrowser_add_text_out, R.drawable.imagebrowser_add_text_hover, null);
		mBtnSound = addButton(mMoreMenu, R.drawable.imagebrowser_add_sound_out, R.drawable.imagebrowser_add_sound_hover, null);
		mBtnRotate = addButton(mMoreMenu, R.drawable.imagebrowser_rotate_out, R.drawable.imagebrowser_rotate_hover, null);
		// Gives the three menu items the same background and padding.
		for(int i = 0; i < mMoreMenu.getChildCount(); i++)
		{
			mMoreMenu.getChildAt(i).setBackgroundResource(R.drawable.imagebrowser_more_item_bg);
			mMoreMenu.getChildAt(i).setPadding(Utils.getRealPixel(20), Utils.getRealPixel(10), Utils.getRealPixel(20), Utils.getRealPixel(10));
		}
		
		//标签, 文字和语音
		params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ABOVE, 2);
		mInfo = new LinearLayout(context);
		mInfo.setOrientation(LinearLayout.VERTICAL);
		mInfo.setBackgroundResource(R.drawable.imagebrower_tags_and_video_bg);
		mInfo.setPadding(Utils.getRealPixel(20), Utils.getRealPixel(10), Utils.getRealPixel(20), Utils.getRealPixel(10));
		addView(mInfo, params);
		mTagsText = new TextView(context);
		mTagsText.setTextColor(0xFFFFFFFF);
		mTagsText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.imagebrower_tags_icon, 0, 0, 0);
		mInfo.addView(mTagsText);
		mDescText = new TextView(context);
		mDescText.setTextColor(0xFFFFFFFF);
		mInfo.addView(mDescText);
		mBtnVoice = addButton(mInfo, R.drawable.framework_voicebtn_normal, R.drawable.framework_voicebtn_play, null);
		
		// Drawn over mInfo, which shares the same ABOVE anchor and was added later.
		mMoreMenu.bringToFront();
	}
	
	private LayoutParams centered()
	{
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		return params;
	}
	
	private LinearLayout.LayoutParams cell()
	{
		// Width 0 with weight 1 shares the bar equally; buttons set GONE leave their width to the
		// rest.
		return new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
	}
	
	/**
	 * Every button gets the shared click listener; null params fall back to the parent's default
	 * layout.
	 */
	private ImageButton addButton(ViewGroup parent, int normal, int press, ViewGroup.LayoutParams params)
	{
		ImageButton btn = new ImageButton(getContext());
		btn.setButtonImage(normal, press);
		btn.setOnClickListener(mOnClickListener);
		if(params != null)
		{
			parent.addView(btn, params);
		}
		else
		{
			parent.addView(btn);
		}
		return btn;
	}
	
	/**
	 * Extras are read first so like state, tags and notes are present when the viewer starts
	 * showing the selection.
	 */
	public void setImages(ImageStore.ImageInfo[] imgs, int sel)
	{
		ExtraInfoDatabase.readExtras(imgs);
		mImageViewer.setImages(imgs);
		mImageViewer.setSel(sel);
	}
	
	/**
	 * Brings the bars, the video button and the tags and notes in line with the current photo.
	 */
	private void showImageInfo()
	{
		ImageStore.ImageInfo img = mImageViewer.getCurImage();
		if(img == null)
		{
			return;
		}
		// getCurSel is zero-based and the sum is an int before the string joins, so selection 4 of
		// 12 images reads "5/12".
		mTitle.setText(mImageViewer.getCurSel() + 1 + "/" + mImageViewer.getImages().size());
		mBtnLike.setButtonImage(img.extraInfo.favorite ? R.drawable.imagebrower_like_btn_press : R.drawable.imagebrower_like_btn_normal, R.drawable.imagebrower_like_btn_press);
		mBtnPlayVideo.setVisibility(img.isVideo ? View.VISIBLE : View.GONE);
		// a private photo has no file to hand on; a video and a GIF are not turned
		mBtnShare.setVisibility(img.isEncrypted ? View.GONE : View.VISIBLE);
		mBtnBeautify.setVisibility(img.isVideo || img.isEncrypted ? View.GONE : View.VISIBLE);
		mBtnRotate.setVisibility(img.isVideo || mGifView != null ? View.GONE : View.VISIBLE);
		
		String tags = "";
		if(img.extraInfo.tags != null)
		{
			for(String tag : img.extraInfo.tags)
			{
				// Joins tags with a comma, e.g. {"sea", "trip"} gives "sea, trip"; an empty array
				// leaves an empty string.
				tags += (tags.length() > 0 ? ", " : "") + tag;
			}
		}
		mTagsText.setText(tags);
		mTagsText.setVisibility(tags.length() > 0 ? View.VISIBLE : View.GONE);
		mDescText.setText(img.extraInfo.describe);
		mDescText.setVisibility(img.extraInfo.describe != null && img.extraInfo.describe.length() > 0 ? View.VISIBLE : View.GONE);
		mBtnVoice.setVisibility(img.extraInfo.sound != null && new File(img.extraInfo.sound).exists() ? View.VISIBLE : View.GONE);
		boolean info = mTagsText.getVisibility() == View.VISIBLE || mDescText.getVisibility() == View.VISIBLE || mBtnVoice.getVisibility() == View.VISIBLE;
		// The panel shows only when there is something to show and the bars are visible, so
		// showBars must call this method.
		mInfo.setVisibility(info && mTopBar.getVisibility() == View.VISIBLE ? View.VISIBLE : View.GONE);
	}
	
	private void showBars(boolean show)
	{
		int visibility = show ? View.VISIBLE : View.GONE;
		mTopBar.setVisibility(visibility);
		mBtmBar.setVisibility(visibility);
		mMoreMenu.setVisibility(View.GONE);
		((ImageBrowserActivity)getContext()).setNavigationStatus(!show);
		showImageInfo();
	}
	
	private View.OnClickListener mOnClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			// Tap, back and slideshow stop work without an image; every other action returns early
			// when there is none.
			ImageStore.ImageInfo img = mImageViewer.getCurImage();
			// Any click except More closes the pop-up menu.
			if(v != mBtnMore)
			{
				mMoreMenu.setVisibility(View.GONE);
			}
			if(v == mImageViewer)
			{
				showBars(mTopBar.getVisibility() != View.VISIBLE);
			}
			else if(v == mBtnBack)
			{
				((Activity)getContext()).onBackPressed();
			}
			else if(v == mSlideView)
			{
				stopSlide();
			}
			else if(img == null)
			{
				return;
			}
			else if(v == mBtnMore)
			{
				mMoreMenu.setVisibility(mMoreMenu.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
			}
			else if(v == mBtnLike)
			{
				// Toggled and stored at once; showImageInfo then swaps the like button's image.
				img.extraInfo.favorite = !img.extraInfo.favorite;
				ExtraInfoDatabase.update(img);
				showImageInfo();
				Toast.makeText(getContext(), img.extraInfo.favorite ? "已标记为“喜欢”" : "已取消“喜欢”", Toast.LENGTH_SHORT).show();
			}
			else if(v == mBtnSlide)
			{
				// The slideshow covers the whole page since it is added last; its clicks come back
				// here and end it.
				mSlideView = new SlideView(getContext());
				mSlideView.setBackgroundColor(0xff000000);
				mSlideView.setOnClickListener(mOnClickListener);
				addView(mSlideView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
				mSlideView.setCurIndex(mImageViewer.getCurSel());
				mSlideView.setImages(mImageViewer.getImages());
				((ImageBrowserActivity)getContext()).setNavigationStatus(true);
			}
			else if(v == mBtnShare || v == mBtnBeautify)
			{
				ShareOperationListDialog dlg = new ShareOperationListDialog(getContext());
				dlg.setTitle(v == mBtnShare ? "分享到" : "选择美化工具");
				dlg.setOnDialogChooseListener(new ShareOperationListDialog.OnDialogChooseListener()
				{
					@Override
					public void OnDialogChoose()
					{
						mDialog.dismiss();
					}
				});
				// The share and edit list takes nine tenths of the screen width, e.g. 972 pixels
				// on a 1080-pixel screen.
				LayoutParams params = new LayoutParams(Utils.getScreenW() * 9 / 10, LayoutParams.WRAP_CONTENT);
				params.addRule(RelativeLayout.CENTER_HORIZONTAL);
				showDialog(dlg, params);
				if(v == mBtnShare)
				{
					dlg.showShareImg(img);
				}
				else
				{
					dlg.showBeautifyImg(img);
				}
			}
			else if(v == mBtnTags)
			{
				TagsListDialog dlg = new TagsListDialog(getContext());
				dlg.setDefaultTags(img);
				dlg.setOnGetTagsListener(mTagsListener);
				LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, Utils.getRealPixel(445));
				params.addRule(RelativeLayout.CENTER_IN_PARENT);
				showDialog(dlg, params);
			}
			else if(v == mBtnText)
			{
				addText(img);
			}
			else if(v == mBtnSound)
			{
				addSound(img);
			}
			else if(v == mBtnVoice)
			{
				// The voice button toggles playback of the stored note.
				if(mSoundRecorder.isPlaying())
				{
					mSoundRecorder.stopPlayer();
				}
				else
				{
					mSoundRecorder.setSoundFile(img.extraInfo.sound);
					mSoundRecorder.startPlayer();
				}
			}
			else if(v == mBtnRotate)
			{
				rotate(img);
			}
			else if(v == mBtnDel)
			{
				GeneralAlertDialog dlg = new GeneralAlertDialog(getContext());
				dlg.setMessage("确定要删除这张图吗？");
				dlg.setOnDialogListener(new GeneralAlertDialog.OnDialogListener()
				{
					@Override
					public void onClickOk()
					{
						mDialog.dismiss();
						// The dialog is dismissed first because deleteImage may finish the
						// activity.
						deleteImage();
					}
					
					@Override
					public void onClickCancle()
					{
						mDialog.dismiss();
					}
				});
				LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, Utils.getRealPixel(250));
				params.addRule(RelativeLayout.CENTER_IN_PARENT);
				showDialog(dlg, params);
			}
			else if(v == mBtnPlayVideo)
			{
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.fromFile(new File(img.image)), "video/*");
				// Starting fails when no app takes the video; a toast says so instead.
				try
				{
					getContext().startActivity(intent);
				}
				catch(Exception e)
				{
					Toast.makeText(getContext(), "没有找到播放器", Toast.LENGTH_SHORT).show();
				}
			}
		}
	};
	
	private void showDialog(View content, LayoutParams params)
	{
		// Closes on a touch outside, which for the recording panel runs its dismiss listener.
		mDialog = new Dialog(getContext(), R.style.dialog);
		mDialog.setContentView(content, params);
		mDialog.setCanceledOnTouchOutside(true);
		mDialog.show();
	}
	
	/**
	 * With one photo, TagsListDialog has already emptied its tags; the chosen ones are added back.
	 */
	private TagsListDialog.OnGetTagsListener mTagsListener = new TagsListDialog.OnGetTagsListener()
	{
		@Override
		public void onGetTags(String[] tags, boolean isSave)
		{
			// Adds the chosen tags to the current photo in the extras store.
			ExtraInfoDatabase.addTags(mImageViewer.getCurImage(), tags);
			if(isSave)
			{
				// Without save the tag list stays open so more tags can be picked.
				mDialog.dismiss();
			}
			showImageInfo();
		}
		
		@Override
		public void onDefineLable()
		{
			// The tag list is dismissed before showDialog reassigns mDialog, after which it could
			// no longer be reached.
			mDialog.dismiss();
			InputTagsDialog dlg = new InputTagsDialog(getContext());
			dlg.setMessage("请输入自定义标签名");
			dlg.setOnInputTagsListener(new InputTagsDialog.OnInputTagsListener()
			{
				@Override
				public void onGetInputTags(String tag)
				{
					ExtraInfoDatabase.addTags(mImageViewer.getCurImage(), new String[]{tag});
					// Also passes the new tag to TagsReader.
					TagsReader.add(tag);
					mDialog.dismiss();
					showImageInfo();
				}
				
				@Override
				public void onCloseDialog()
				{
					mDialog.dismiss();
				}
			});
			showDialog(dlg, centered());
		}
		
		@Override
		public void onCloseDialog()
		{
			mDialog.dismiss();
		}
	};
	
	private void addText(final ImageStore.ImageInfo img)
	{
		final EditText edit = new EditText(getContext());
		edit.setText(img.extraInfo.describe);
		AlertDialog dlg = new AlertDialog.Builder(getContext()).setTitle("添加文字").setView(edit).create();
		mDialog = dlg;
		dlg.setButton(DialogInterface.BUTTON_POSITIVE, "确定", new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				// An empty note is stored as empty text, which showImageInfo hides.
				img.extraInfo.describe = edit.getText().toString();
				ExtraInfoDatabase.update(img);
				showImageInfo();
			}
		});
		// A null listener makes Cancel just close the dialog.
		dlg.setButton(DialogInterface.BUTTON_NEGATIVE, "取消", (DialogInterface.OnClickListener)null);
		dlg.show();
	}
	
	/**
	 * A panel with one button: the first tap records from the microphone, the second stops and
	 * keeps the file as the photo's voice note.
	 */
	private void addSound(final ImageStore.ImageInfo img)
	{
		LinearLayout panel = new LinearLayout(getContext());
		panel.setBackgroundResource(R.drawable.imagebrowser_add_text_sound_bg);
		panel.setPadding(Utils.getRealPixel(30), Utils.getRealPixel(30), Utils.getRealPixel(30), Utils.getRealPixel(30));
		mRecordAnim = new ImageView(getContext());
		mRecordAnim.setImageResource(RECORD_FRAMES[0]);
		panel.addView(mRecordAnim);
		final ImageButton btn = new ImageButton(getContext());
		btn.setButtonImage(R.drawable.imagebrowser_get_sound_out, R.drawable.imagebrowser_get_sound_hover);
		panel.addView(btn);
		// One file per photo, named from the md5 of its path, so a new recording for the same
		// photo overwrites the old one.
		final String sound = Utils.getSdcardPath() + "/Poco/Extras/Sounds/" + Utils.md5sum(img.image) + ".3gp";
		btn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// A null tag means idle, so this tap starts recording.
				if(mRecordAnim.getTag() == null)
				{
					new File(sound).getParentFile().mkdirs();
					mSoundRecorder.setSoundFile(sound);
					if(mSoundRecorder.startRecorder())
					{
						mRecordAnim.setTag(sound);
						btn.setButtonImage(R.drawable.imagebrowser_on_get_sound, R.drawable.imagebrowser_on_get_sound);
						// Starts the animation loop, which stops itself once the tag is cleared.
						mHandler.post(mRecordAnimRunnable);
					}
					else
					{
						Toast.makeText(getContext(), "无法录音", Toast.LENGTH_SHORT).show();
					}
				}
				else
				{
					mSoundRecorder.stopRecorder();
					mRecordAnim.setTag(null);
					// The path is saved to the extras only when recording is stopped with the
					// button.
					img.extraInfo.sound = sound;
					ExtraInfoDatabase.update(img);
					// By now the tag is null, so the dismiss listener does not stop the recorder a
					// second time.
					mDialog.dismiss();
					showImageInfo();
				}
			}
		});
		showDialog(panel, centered());
		// Set after showDialog because mDialog only holds the panel then; closing mid-recording
		// stops the recorder without saving the note.
		mDialog.setOnDismissListener(new DialogInterface.OnDismissListener()
		{
			@Override
			public void onDismiss(DialogInterface dialog)
			{
				if(mRecordAnim.getTag() != null)
				{
					mSoundRecorder.stopRecorder();
					mRecordAnim.setTag(null);
				}
			}
		});
	}
	
	/** Shows the loudness while recording, one of eight frames. */
	private Runnable mRecordAnimRunnable = new Runnable()
	{
		@Override
		public void run()
		{
			if(mRecordAnim.getTag() != null)
			{
				// Amplitude 42 gives frame 4 and anything from 70 up gives frame 7; the loop
				// repeats every 150 ms.
				mRecordAnim.setImageResource(RECORD_FRAMES[Math.min(7, mSoundRecorder.getMaxAmplitude() / 10)]);
				mHandler.postDelayed(this, 150);
			}
		}
	};
	
	/**
	 * Turns the photo file a quarter clockwise (a private photo inside its store) on a worker
	 * thread, then the bitmap on screen.
	 */
	private void rotate(final ImageStore.ImageInfo img)
	{
		// Shown on the UI thread before the file work starts on the worker thread.
		mProgressBar.setVisibility(View.VISIBLE);
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				final boolean ok;
				if(img.isEncrypted)
				{
					ok = ImageEncrypt.rotateImage(img);
				}
				else
				{
					ok = rotateFile(img);
				}
				mHandler.post(new Runnable()
				{
					@Override
					public void run()
					{
						mProgressBar.setVisibility(View.GONE);
						Bitmap bmp = mImageViewer.getCurBitmap();
						if(!ok)
						{
							Toast.makeText(getContext(), "旋转失败", Toast.LENGTH_SHORT).show();
						}
						else if(bmp != null && mImageViewer.getCurImage() == img)
						{
							Matrix m = new Matrix();
							// Builds a new bitmap turned 90 degrees clockwise with filtering,
							// leaving the file work to the worker thread.
							m.postRotate(90);
							mImageViewer.setCurBitmap(Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), m, true));
						}
					}
				});
			}
		}).start();
	}
	
	/**
	 * The file's pixels are turned to stand as shown plus a quarter, and lose their EXIF turn.
	 */
	private static boolean rotateFile(ImageStore.ImageInfo img)
	{
		// Adds a quarter to the EXIF turn: EXIF 0 gives 90, 90 gives 180, 270 gives 0.
		int rotation = (Utils.getJpgRotation(img.image) + 90) % 360;
		img.rotation = 0;
		// Cleared so the stored rotation and cached thumbnail bytes do not apply the old turn
		// again.
		img.bytes = null;
		if(rotation != 0)
		{
			// rotation / 90 is the number of quarter turns, 1 to 3; a return of 0 counts as
			// success.
			return ProcessorV2.ConvertImageSafe(img.image, rotation / 90, img.image) == 0;
		}
		// turned 270 by EXIF: the pixels already stand so
		try
		{
			ExifInterface exif = new ExifInterface(img.image);
			// Rewrites only the EXIF tag; the file's pixels are left as they are.
			exif.setAttribute(ExifInterface.TAG_ORIENTATION, "" + ExifInterface.ORIENTATION_NORMAL);
			exif.saveAttributes();
			return true;
		}
		catch(IOException e)
		{
			return false;
		}
	}
	
	/**
	 * Deletes the photo through ImageStore (file, media index, extras), then shows the next one;
	 * after the last one the browser closes.
	 */
	private void deleteImage()
	{
		ImageStore.ImageInfo img = mImageViewer.getCurImage();
		// Only this photo is left selected, so deleteSelImgs removes just it.
		ImageStore.clearSel();
		img.selected = true;
		ImageStore.deleteSelImgs(getContext(), null);
		// The viewer drops the photo at the current index and moves on.
		mImageViewer.delImage(mImageViewer.getCurSel());
		if(mImageViewer.getCurImage() == null)
		{
			Toast.makeText(getContext(), "照片已删完", Toast.LENGTH_SHORT).show();
			((Activity)getContext()).finish();
		}
	}
	
	private void stopSlide()
	{
		// The slideshow is cleared before it is removed and the field nulled.
		mSlideView.clear();
		removeView(mSlideView);
		mSlideView = null;
		((ImageBrowserActivity)getContext()).setNavigationStatus(mTopBar.getVisibility() != View.VISIBLE);
	}

	@Override
	public boolean onBack()
	{
		// Back first ends a slideshow and is consumed; otherwise the activity handles it.
		if(mSlideView != null)
		{
			stopSlide();
			return true;
		}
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
		// Pausing stops playback; a recording in progress is not stopped here.
		mSoundRecorder.stopPlayer();
		return false;
	}

	@Override
	public boolean onDestroy()
	{
		// Destruction does the same clean-up as onClose.
		onClose();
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
		// Ends the slideshow, clears the GIF and stops both recording and playback.
		if(mSlideView != null)
		{
			stopSlide();
		}
		if(mGifView != null)
		{
			mGifView.clear();
		}
		mSoundRecorder.stopRecorder();
		mSoundRecorder.stopPlayer();
	}

	@Override
	public void onRestore()
	{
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
