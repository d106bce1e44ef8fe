/*
 * Builds a full-screen pattern-lock page that either records a new pattern in two steps or checks
 * a drawn pattern. It also has a top bar with a drop-down menu for jumping to other album pages.
 * Each constructor runs initialize, which lays out views chained by ids (top bar 6, message 2,
 * drawing view 1, indicators below it) and routes PasswordView's output into the create or verify
 * logic. Callers then call setMode, and optionally setPassword, setPageModel and the listener
 * setters. The password, rePassword and isSettingPassword fields are shared by the draw callback,
 * validate and the step indicators, and the drop-down menu is built the first time it is needed.
 */
package cn.garmevio.PswSetting;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.text.Html;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.garmevio.Album.ImageBrowserActivity;
import cn.garmevio.ImageEncrypt.ImageEncrypt;
import cn.garmevio.PocoAlbumS.IBaseActivity;
import cn.garmevio.PocoAlbumS.IPage;
import cn.garmevio.PocoAlbumS.IconButton;
import cn.garmevio.PocoAlbumS.PocoAlbum;
import cn.garmevio.PocoAlbumS.TongJi;
import cn.garmevio.PocoAlbumS.Utils;
import cn.garmevio.tjkt.R;

/**
 * Implements IPage so the hosting activity can forward back presses and lifecycle calls to it;
 * only onBack does any work.
 */
public class PasswordPage extends RelativeLayout implements IPage
{
	private static final String TAG = "PasswordPage";
	
	private ImageView mSettingIndicator;
	private ImageView mRessttingIndicator;
	/**
	 * Values for setMode. Until setMode runs, mode keeps its default 0, which matches neither
	 * value, so the draw callback ignores every pattern.
	 */
	public static final int CREATE = 0x100; 
	public static final int VERIFY = 0x101;
	public int mode;
	
	private RelativeLayout mCaptionBar;
	private IconButton mCloudBtn;
	private TextView mMsg;
	/**
	 * The two indicator images are swapped between the two indicator views to mark the active
	 * step: drawingIndicateBmp on the current step, idleIndicateBmp on the other.
	 */
	private Bitmap drawingIndicateBmp;
	private Bitmap idleIndicateBmp;
	private RelativeLayout indicatorsLayout;

	public interface OnSkipThisStepListener
	{
		public void onSkipThisStep();
	}

	private Paint paint;
	/**
	 * Stays true until setPassword is called. It decides whether validate reports a matching pair
	 * to outputListener (new pattern) or to vcListener (successful check).
	 */
	private boolean isSettingPassword = true;
	/**
	 * Holds the first pattern of a create run, or the stored pattern given by setPassword; null
	 * means no first step has been taken yet.
	 */
	private String password;
	/**
	 * Holds the second drawing, which validate compares against password.
	 */
	private String rePassword;
	private ImageView iv;
	private TextView mPagetitle;
	private RelativeLayout mTopBar;
	private PasswordView passwordView;
	private TextView mFindPassword;
	private IconButton mBtnTitle;
	private IconButton mBtnAll;
	private IconButton mBtnFavorite;
	private IconButton mBtnMore;
	private IconButton mBtnSite;
	private IconButton mBtnTags;
	private RelativeLayout mBtnSwitch;
	private IconButton mBtnSecurity;

	private RelativeLayout mGroupByPopupMenu;
	

	public PasswordPage(Context context)
	{
		super(context);
		initialize(context);
	}
	
	public PasswordPage(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initialize(context);
	}

	public PasswordPage(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		initialize(context);
		
	}
	
	private void initialize(Context context)
	{
		RelativeLayout.LayoutParams params;
		
		setBackgroundColor(0xff000000);
		
		//====================================top bar
		params = new RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, Utils.getRealPixel(80));
		// When the status bar is hidden, the bar is pushed down by the status bar height. If the
		// reported height is 0 or less, a fixed scaled margin is used instead.
		if(ImageBrowserActivity.mHideStatusBar) {
			if(Utils.getStatusBarH() > 0) params.topMargin = Utils.getStatusBarH();
			else params.topMargin = Utils.getRealPixel(35);
		}
		params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		mTopBar = new RelativeLayout(context);
		addView(mTopBar, params);
		// Id 6 is the anchor that the message and the drop-down menu are placed BELOW.
		mTopBar.setId(6);
		
		//bg
		params = new RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, Utils.getRealPixel(80));
		View v = new View(context);
		v.setBackgroundResource(R.drawable.framework_topbar_bg);
		mTopBar.addView(v, params);
		
		//caption bar
		params = new RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, Utils.getRealPixel(80));
		mCaptionBar = new RelativeLayout(context);
		mTopBar.addView(mCaptionBar,  params);
		// Stays hidden until setPageModel(true) is called; until then the centered page title is
		// shown instead.
		mCaptionBar.setVisibility(GONE);
		
		//mBtnSwitch
		params = new RelativeLayout.LayoutParams(Utils.getRealPixel(210), Utils.getRealPixel(70));
		params.addRule(RelativeLayout.CENTER_VERTICAL);
		mBtnSwitch = new RelativeLayout(context);
		mCaptionBar.addView(mBtnSwitch, params);
		// Uses the same listener as every other control here; for this view, a click toggles the
		// drop-down menu.
		mBtnSwitch.setOnClickListener(mOnClickListener);
		
		//mBtnTitle
		params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		params.addRule(RelativeLayout.CENTER_VERTICAL);
		params.leftMargin = Utils.getRealPixel(18);
		mBtnTitle = new IconButton(context);
		mBtnTitle.setText("私密相册");
		mBtnTitle.setTextSize(17);
		mBtnTitle.setTextColor(0xffffffff);
		mBtnTitle.setButtonImage(R.drawable.main_menu_icon_lock, R.drawable.main_menu_icon_lock);
		mBtnSwitch.addView(mBtnTitle, params);
		mBtnTitle.setId(1);
		
		//iv
		params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		iv = new ImageView(context);
		// The arrow gets its own click handler, which goes to the same menu branch as the switch.
		iv.setOnClickListener(mOnClickListener);
		iv.setImageResource(R.drawable.main_menu_arrow);
		mBtnSwitch.addView(iv, params);
		
		//page title
		params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		mPagetitle = new TextView(context);
		mPagetitle.setTextSize(18.0f);
		mPagetitle.setText("输入密码");
		mPagetitle.setTextColor(0xffffffff);
		mTopBar.addView(mPagetitle, params);
		
		//====================================msg
		
		if(Utils.getScreenH() < 500)
			params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		else 
			params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, Utils.getRealPixel(90));
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params.addRule(RelativeLayout.BELOW, 6);
		params.topMargin = Utils.getRealPixel2(30);
		// Landscape uses a smaller top margin.
		if(PocoAlbum.main != null && PocoAlbum.main.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
			params.topMargin = Utils.getRealPixel2(10);
		}
		mMsg = new TextView(context);
		mMsg.setGravity(Gravity.CENTER_HORIZONTAL);
		mMsg.setTextSize(16.0f);
		mMsg.setTextColor(0xffffffff);
		mMsg.setText(R.string.draw);
		mMsg.setPadding(Utils.getRealPixel2(40), 0, Utils.getRealPixel2(40), 0);
		addView(mMsg, params);
		// Id 2 anchors the drawing view, which is placed below it.
		mMsg.setId(2);
		
		/********************************draw */
		if(PocoAlbum.main != null){
			// In landscape, the drawing view gets the full screen height; in portrait it gets
			// three fifths. For a screen height of 1280 that is 1280 * 3 / 5 = 768. When
			// PocoAlbum.main is null, the portrait size is used.
			if(PocoAlbum.main.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
				params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, Utils.getScreenH());
				params.topMargin = Utils.getRealPixel2(1);
			}else{
				params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, Utils.getScreenH() * 3 / 5);
				params.topMargin = Utils.getRealPixel2(10);
			}
		}else{
			params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, Utils.getScreenH() * 3 / 5);
			params.topMargin = Utils.getRealPixel2(10); 
		}
		params.addRule(RelativeLayout.BELOW,2);
		params.bottomMargin=Utils.getRealPixel2(25);
		
		passwordView = new PasswordView(context);
		// Id 1 is reused inside child layouts, but within this layout it tags the drawing view,
		// which the indicator row is placed below.
		passwordView.setId(1);
		addView(passwordView, params);
		
		//====================================assis_area
		params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);//固定
		params.addRule(RelativeLayout.BELOW,1);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params.bottomMargin = Utils.getRealPixel2(20);
		indicatorsLayout = new RelativeLayout(context);
		addView(indicatorsLayout, params);
		// During construction mode is still 0, so setMode is what actually sets the visibility of
		// the indicators.
		if(mode == VERIFY){
			indicatorsLayout.setVisibility(GONE);
		}
		
		//====================================find_password
		params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_RIGHT);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		params.rightMargin=Utils.getRealPixel2(50);
		// Small screens use a fixed bottom margin of 10 instead of a scaled one.
		if(Utils.getScreenH() < 500){
			params.bottomMargin = 10;
		}else{
			params.bottomMargin = Utils.getRealPixel(100);
		}
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		mFindPassword = new TextView(context);
		mFindPassword.setText(Html.fromHtml("<u> 忘记密码 ? </u>"));
		addView(mFindPassword,params);
		mFindPassword.setOnClickListener(mOnClickListener);

	
		mSettingIndicator = new ImageView(context);
		drawingIndicateBmp = BitmapFactory.decodeResource(this.getResources(), R.drawable.indicate_1);
		mSettingIndicator.setImageBitmap(drawingIndicateBmp);
		params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		indicatorsLayout.addView(mSettingIndicator,params);
		// This id lets the second indicator sit RIGHT_OF the first one inside indicatorsLayout.
		mSettingIndicator.setId(1);
		
		// Tapping the first indicator restarts creation. Both patterns are dropped, the first-step
		// prompt comes back and step one is marked active again.
		mSettingIndicator.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				password = null;
				rePassword = null;
				mMsg.setText(R.string.draw);
				mSettingIndicator.setImageBitmap(drawingIndicateBmp);
				mRessttingIndicator.setImageBitmap(idleIndicateBmp);
			}
		});
		
		mRessttingIndicator = new ImageView(context);
		idleIndicateBmp = BitmapFactory.decodeResource(this.getResources(), R.drawable.indicate_2);
		mRessttingIndicator.setImageBitmap(idleIndicateBmp);
		params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.RIGHT_OF, 1);
		params.leftMargin = Utils.getRealPixel2(20);
		indicatorsLayout.addView(mRessttingIndicator, params);
		
		// The stroke paint is shared with the drawing view; a too-short first pattern turns it
		// red.
		paint = new Paint();
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(0xffcccccc);
		paint.setAntiAlias(true);
		passwordView.setPaint(paint);
		// Receives each finished drawing from PasswordView and branches on mode; any other mode
		// value does nothing.
		passwordView.setOutputPasswordListener(new PasswordView.OutputPasswordListener()
		{
			@Override
			public void outputPassword(String passwordString)
			{
				
				// In VERIFY without a stored pattern, the drawing goes to outputListener for an
				// outside check and the view is cleared. With a stored pattern from setPassword,
				// the drawing is compared in validate.
				if(mode == VERIFY){
					if(password == null){
						if(outputListener != null)
							outputListener.outputPass(passwordString);
						passwordView.clear();
					}else{
						rePassword = passwordString;
						if(rePassword != null)
							validate();
					}
				}else if(mode == CREATE){
					if(password == null)
					{
						// Patterns shorter than 4 characters are rejected. A 3-character string
						// shows the invalidate message, turns the stroke red and clears the view,
						// leaving password null so the next drawing is again a first attempt.
						if (passwordString.length() < 4)
						{
							mMsg.setText(R.string.invalidate);
							paint.setColor(0xffff0066);
							passwordView.setInvalidate(true);
							passwordView.clear();
						}
						else
						{
							
							// Accepting the first pattern moves the active mark to the second
							// indicator and asks for confirmation. rePassword is not touched here.
							password = passwordString;
							mSettingIndicator.setImageBitmap(idleIndicateBmp);
							mRessttingIndicator.setImageBitmap(drawingIndicateBmp);
							mMsg.setText("请确认密码图案");
							passwordView.clear();
						}
					}
					else
					{
						// Each confirmation drawing overwrites rePassword, so after a mismatch the
						// user can redraw against the same first pattern.
						rePassword = passwordString;
					}
					// After a reset both fields are null, so an accepted first drawing does not
					// reach validate; confirmation drawings do.
					if(rePassword != null)
						validate();
				}
			}
		});
		// Hides the message in landscape, where the drawing view takes the full screen height.
		checkScreenOrientation();
	}

	/**
	 * Builds the drop-down album menu: a full-size layer below the top bar, hidden at first.
	 * Clicking the layer itself hides it again through the shared listener. The items are stacked
	 * in a vertical LinearLayout with divider images between them.
	 */
	private void addGroupByPopupMenu(Context context){
		RelativeLayout.LayoutParams params;
		params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		params.addRule(RelativeLayout.BELOW, 6);
		mGroupByPopupMenu= new RelativeLayout(context);
		addView(mGroupByPopupMenu, params);
		mGroupByPopupMenu.setOnClickListener(mOnClickListener);
		mGroupByPopupMenu.setVisibility(View.GONE);
		
		{
			params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			LinearLayout llv = new LinearLayout(context);
			llv.setOrientation(LinearLayout.VERTICAL);
			mGroupByPopupMenu.addView(llv, params);
			llv.setId(1);

			//bg
			params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.ALIGN_LEFT, 1);
			params.addRule(RelativeLayout.ALIGN_RIGHT, 1);
			params.addRule(RelativeLayout.ALIGN_TOP, 1);
			params.addRule(RelativeLayout.ALIGN_BOTTOM, 1);
			View bg = new View(context);
			bg.setBackgroundResource(R.drawable.main_popmenu_groupby_bg);
			// Inserted at index 0 so the background, stretched to the item column by the four
			// ALIGN rules, draws behind the items.
			mGroupByPopupMenu.addView(bg, 0, params);
			
			//mBtnAll
			LinearLayout.LayoutParams llParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, Utils.getRealPixel(80));
			mBtnAll = new IconButton(context);
			mBtnAll.setPadding(Utils.getRealPixel(18), 0, Utils.getRealPixel(40), 0);
			mBtnAll.setText("所有照片");
			mBtnAll.setTextSize(16);
			mBtnAll.setTextColor(0xffffffff);
			mBtnAll.setButtonImage(R.drawable.main_menu_icon_all_folder, R.drawable.main_menu_icon_all_folder);
			mBtnAll.setOnClickListener(mOnClickListener);
			llv.addView(mBtnAll, llParams);
			//分割线
			llParams = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
			ImageView temp = new ImageView(context);
			temp.setBackgroundResource(R.drawable.framework_line3);
			llv.addView(temp, llParams);
			
			//mBtnMore
			llParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, Utils.getRealPixel(80));
			mBtnMore = new IconButton(context);
			mBtnMore.setPadding(Utils.getRealPixel(18), 0, Utils.getRealPixel(40), 0);
			mBtnMore.setText("文件夹");
			mBtnMore.setTextSize(16);
			mBtnMore.setTextColor(0xffffffff);
			mBtnMore.setButtonImage(R.drawable.main_menu_icon_folder, R.drawable.main_menu_icon_folder);
			mBtnMore.setOnClickListener(mOnClickListener);
			llv.addView(mBtnMore, llParams);
			//分割线
			llParams = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
			temp = new ImageView(context);
			temp.setBackgroundResource(R.drawable.framework_line3);
			llv.addView(temp, llParams);
			
			//mBtnSecurity
			llParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, Utils.getRealPixel(80));
			mBtnSecurity = new IconButton(context);
			mBtnSecurity.setPadding(Utils.getRealPixel(18), 0, Utils.getRealPixel(40), 0);
			mBtnSecurity.setText("私密相册");
			mBtnSecurity.setTextSize(16);
			// Grey text and the selected lock icon mark the private album as the current page.
			mBtnSecurity.setTextColor(0xff808386);
			mBtnSecurity.setButtonImage(R.drawable.main_menu_icon_lock_sel, R.drawable.main_menu_icon_lock_sel);
			mBtnSecurity.setOnClickListener(mOnClickListener);
			llv.addView(mBtnSecurity, llParams);
			//分割线
			llParams = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
			temp = new ImageView(context);
			temp.setBackgroundResource(R.drawable.framework_line3);
			llv.addView(temp, llParams);
			
			//mBtnFavorite
			llParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, Utils.getRealPixel(80));
			mBtnFavorite = new IconButton(context);
			mBtnFavorite.setPadding(Utils.getRealPixel(18), 0, Utils.getRealPixel(40), 0);
			mBtnFavorite.setText("喜欢");
			mBtnFavorite.setTextSize(16);
			mBtnFavorite.setTextColor(0xffffffff);
			mBtnFavorite.setButtonImage(R.drawable.main_menu_icon_favorite, R.drawable.main_menu_icon_favorite);
			mBtnFavorite.setOnClickListener(mOnClickListener);
			llv.addView(mBtnFavorite, llParams);
			//分割线
			llParams = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
			temp = new ImageView(context);
			temp.setBackgroundResource(R.drawable.framework_line3);
			llv.addView(temp, llParams);
			
			//mBtnSite
			llParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, Utils.getRealPixel(80));
			mBtnSite = new IconButton(context);
			mBtnSite.setPadding(Utils.getRealPixel(18), 0, Utils.getRealPixel(40), 0);
			mBtnSite.setText("位置");
			mBtnSite.setTextSize(16);
			mBtnSite.setTextColor(0xffffffff);
			mBtnSite.setButtonImage(R.drawable.main_menu_icon_gps, R.drawable.main_menu_icon_gps);
			mBtnSite.setOnClickListener(mOnClickListener);
			llv.addView(mBtnSite, llParams);
			mBtnSite.setVisibility(View.VISIBLE);
			//分割线
			llParams = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
			temp = new ImageView(context);
			temp.setBackgroundResource(R.drawable.framework_line3);
			llv.addView(temp, llParams);

			//mBtnTags
			llParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, Utils.getRealPixel(80));
			mBtnTags = new IconButton(context);
			mBtnTags.setPadding(Utils.getRealPixel(18), 0, Utils.getRealPixel(40), 0);
			mBtnTags.setText("标签");
			mBtnTags.setTextSize(16);
			mBtnTags.setTextColor(0xffffffff);
			mBtnTags.setButtonImage(R.drawable.main_menu_icon_tags, R.drawable.main_menu_icon_tags);
			mBtnTags.setOnClickListener(mOnClickListener);
			llv.addView(mBtnTags, llParams);
			//分割线
			llParams = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
			temp = new ImageView(context);
			temp.setBackgroundResource(R.drawable.framework_line3);
			llv.addView(temp, llParams);
			//云相册
			llParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, Utils.getRealPixel(80));
			mCloudBtn = new IconButton(context);
			mCloudBtn.setPadding(Utils.getRealPixel(18), 0, Utils.getRealPixel(40), 0);
			mCloudBtn.setText("云相册");
			mCloudBtn.setTextSize(16);
			mCloudBtn.setTextColor(0xffffffff);
			mCloudBtn.setButtonImage(R.drawable.cloud_portal_icon, R.drawable.cloud_portal_icon);
			mCloudBtn.setOnClickListener(mOnClickListener);
			llv.addView(mCloudBtn, llParams);
		}
	}


	/**
	 * Reads the orientation from PocoAlbum.main; when that is null, the message keeps its current
	 * visibility.
	 */
	private void checkScreenOrientation()
	{
		if(PocoAlbum.main != null){
			if(PocoAlbum.main.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
				mMsg.setVisibility(GONE);
			}else{
				mMsg.setVisibility(VISIBLE);
			}
		}
	}
	
	
	/**
	 * Replaces any open popup pages with a FindAndResetPasswordPage in model 1, passing
	 * justSetMailBox through. getContext must be an IBaseActivity, or the cast throws
	 * ClassCastException.
	 */
	public void setMailBox(boolean justSetMailBox)
	{
		((IBaseActivity)getContext()).closeAllPopupPage();
		FindAndResetPasswordPage page = new FindAndResetPasswordPage(getContext());
		page.setModel(1, justSetMailBox);
		((IBaseActivity)getContext()).popupPage(page);
	}
	
	/**
	 * Builds the menu on first use. To show it, the title turns green with the title lock icon; to
	 * hide it, the white title and the plain lock icon are restored.
	 */
	private void popupGroupByMenu(boolean show){
		if(mGroupByPopupMenu == null)
			addGroupByPopupMenu(getContext());
		
		if(show){
			
			mBtnTitle.setTextColor(0xff21cba5);
			mBtnTitle.setButtonImage(R.drawable.main_menu_icon_lock_title, R.drawable.main_menu_icon_lock_title);
			mGroupByPopupMenu.setVisibility(View.VISIBLE);
		}else{
			
			mBtnTitle.setTextColor(0xffffffff);
			mBtnTitle.setButtonImage(R.drawable.main_menu_icon_lock, R.drawable.main_menu_icon_lock);
			mGroupByPopupMenu.setVisibility(View.GONE);
		}
	}
	

	/**
	 * Handles clicks from the menu switch, the arrow, the find-password link, the menu layer and
	 * every menu item.
	 */
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		
		public void onClick(View v) {
			// Any click other than the switch closes an open menu first, so tapping an item or the
			// menu's empty area dismisses the menu before the action runs.
			if(v != mBtnSwitch && mGroupByPopupMenu != null)
			{
				popupGroupByMenu(false);
			}
			
			if(v == mFindPassword)
			{
				TongJi.add_using_count("列表/私密相册/点击找回密码");
				// Recovery needs a stored security email. With one, the page content is hidden and
				// FindAndResetPasswordPage opens in model 2; without one, a short toast says the
				// password cannot be recovered.
				if(ImageEncrypt.getEmail() != null){
					mMsg.setVisibility(GONE);
					indicatorsLayout.setVisibility(GONE);
					mFindPassword.setVisibility(GONE);
					passwordView.setVisibility(GONE);
					((IBaseActivity)getContext()).closeAllPopupPage();
					FindAndResetPasswordPage page = new FindAndResetPasswordPage(getContext());
					page.setModel(2, false);
					((IBaseActivity)getContext()).popupPage(page);
				}else{
					
					Toast.makeText(getContext(), "未检测到密保邮箱，密码无法找回", Toast.LENGTH_SHORT).show();
				}
			}
			else if(v == mBtnSwitch || v == iv)
			{
				if(mGroupByPopupMenu == null)
					addGroupByPopupMenu(getContext());
				// The menu is built if needed, then shown when it is hidden and hidden when it is
				// shown.
				popupGroupByMenu(mGroupByPopupMenu.getVisibility() == View.GONE);
			}
			else if(v == mBtnMore)
			{
				TongJi.add_using_count("列表-文件夹");
				// Each menu item records a usage count through TongJi, closes popup pages and
				// opens its page through PocoAlbum.main.
				PocoAlbum.main.closeAllPopupPage();
				PocoAlbum.main.openAlbumsPage();
			}
			else if(v == mBtnSite)
			{
				TongJi.add_using_count("列表-位置");
				PocoAlbum.main.closeAllPopupPage();
				PocoAlbum.main.openSitePage();
			}
			else if(v == mBtnFavorite)
			{
				TongJi.add_using_count("列表-喜欢");
				PocoAlbum.main.closeAllPopupPage();
				PocoAlbum.main.openFavoritePage();
			}
			else if(v == mBtnAll)
			{
				TongJi.add_using_count("列表-所有照片");
				PocoAlbum.main.closeAllPopupPage();
				PocoAlbum.main.openPhotosPage();
			}
			else if(v == mBtnTags)
			{
					PocoAlbum.main.closeAllPopupPage();
					TongJi.add_using_count("列表-标签");
					PocoAlbum.main.openTagsGroupPage();
			}
			else if( v == mCloudBtn) {
				PocoAlbum.main.closeAllPopupPage();
				TongJi.add_using_count("列表-云相册");
				PocoAlbum.main.openCloudPage();
			}
			else if(v == mBtnSecurity) {
				// Because this page is already the private album, this item only closes popup
				// pages and the menu.
				PocoAlbum.main.closeAllPopupPage();
				TongJi.add_using_count("列表-私密相册");
				popupGroupByMenu(false);
			}
		}
	};
	/**
	 * Rechecks the orientation before setting the text, so in landscape the text is updated but
	 * stays hidden.
	 */
	public void setMsg(String msg)
	{
		checkScreenOrientation();
		
		mMsg.setText(msg);
	}


	/**
	 * Passing true shows the caption bar with the menu switch in place of the plain title; passing
	 * false shows the title.
	 */
	public void setPageModel(boolean isEncryptPage){
		 if(isEncryptPage){
			 mCaptionBar.setVisibility(VISIBLE);
			 mPagetitle.setVisibility(GONE);
		 }else{
			 mCaptionBar.setVisibility(GONE);
			 mPagetitle.setVisibility(VISIBLE);
		 }
	 }
	


	/**
	 * Receives the new pattern after a matching confirmation. In VERIFY without a stored pattern,
	 * it receives every drawing.
	 */
	private PassOutputListener outputListener;
	public void setPassOutputListener(PassOutputListener ls){
		outputListener = ls;
	}

	/**
	 * Called when a drawing matches the pattern given by setPassword.
	 */
	private ValidateCorrectListener vcListener;
	public void setValidateCorrectListener(ValidateCorrectListener ls){
		vcListener = ls;
	}
	
	private OnCancelListener mOnCancelListener;
	public void setOnCancelListener(OnCancelListener l){
		mOnCancelListener = l;
	}
	/**
	 * Compares the two patterns; password must be non-null here because equals is called on it. A
	 * match goes to outputListener while setting a pattern, or to vcListener while checking one. A
	 * mismatch shows the drawing view's invalid state, clears it and shows no_consistence or
	 * wrong.
	 */
	private void validate(){
		
		if(password.equals(rePassword)){
			if(isSettingPassword){
				if(outputListener != null)
					outputListener.outputPass(rePassword);
			}else
			{
				if(vcListener != null)
					vcListener.onFinishValidate();
			}
		}else{
			invalidateWarming();
			
			if(isSettingPassword){
				mMsg.setText(R.string.no_consistence);
			}else{
				mMsg.setText(R.string.wrong);
			}
		}
	}
	/**
	 * Marks the drawing view invalid, requests a redraw and clears the pattern. validate calls it
	 * on every mismatch, and it is public so other callers can use it too.
	 */
	public void invalidateWarming()
	{
		passwordView.setInvalidate(true);
		passwordView.invalidate();
		passwordView.clear();
	}

	/**
	 * Switches to checking against a known pattern. Later VERIFY drawings are compared with it in
	 * validate, and a match goes to vcListener.
	 */
	public void setPassword(String password)
	{
		isSettingPassword = false;
		this.password = password;
		mMsg.setText(R.string.draw_password);
	}
	
	/**
	 * Shows the step indicators only in CREATE and the find-password link only in VERIFY, and
	 * picks the matching prompt. Passing onPage as true hides the top bar.
	 */
	public void setMode(int mode, boolean onPage)
	{
		this.mode = mode;
		indicatorsLayout.setVisibility(mode == VERIFY ? GONE : VISIBLE);
		mMsg.setText(mode == VERIFY ? R.string.draw_password : R.string.draw);
		
		if(!onPage)
			mTopBar.setVisibility(VISIBLE);
		else 
			mTopBar.setVisibility(GONE);
		if(mode == VERIFY)
			mFindPassword.setVisibility(VISIBLE);
		else
			mFindPassword.setVisibility(GONE);
	}

	public interface PassOutputListener{
		void outputPass(String password);
	}
	
	public interface ValidateCorrectListener{
		void onFinishValidate();
	}
	public interface OnCancelListener{
		void onCancel();
	}
	public interface ArrowsOnClickListener{
		void arrowsOnClick();
	}
	
	/**
	 * Only notifies the cancel listener, if one is set; it returns false either way.
	 */
	@Override
	public boolean onBack()
	{
		if(mOnCancelListener != null)
			mOnCancelListener.onCancel();
		return false;
	}

	/**
	 * The remaining IPage callbacks do nothing, and the ones that return a boolean return false.
	 */
	@Override
	public void onClose() {
		
	}

	@Override
	public void onRestore()
	{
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
		//activity destroy的时候调用
		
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
	public boolean onActivityKeyDown(int keyCode, KeyEvent event) {
		return false;
	}

	@Override
	public boolean onActivityKeyUp(int keyCode, KeyEvent event) {
		return false;
	}
}
