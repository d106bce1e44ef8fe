/*
 * Builds a set of login screens in code and installs each one as the whole content view of a host
 * Activity: a method-choice screen, an account/password login, a registration form and a screen
 * that offers the account held by XiaomiAccountHelper. Which screen is showing is kept in the
 * `state` field, and handleBackAction uses it to move back one screen or finish the Activity. The
 * choice screen asks getAuthFlags which methods to offer; that answer comes from granted
 * permissions, manifest meta-data and intent resolution. The input fields built by showRegister
 * and showSybedorLogin are kept in fields so the getters can read them later, so the matching
 * screen has to be shown first. Sizes come from one density formula, and there is one shared
 * progress spinner.
 */
package cn.sybedor.android.openapi.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.pm.ResolveInfo;
import android.content.res.AssetManager;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Process;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sybedor.android.XiaomiAccountHelper;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * One instance is kept per Activity through getInstance, and every screen builder writes to that
 * Activity. Each show method throws away the previous view tree and builds a new one. No view from
 * an earlier screen is reused.
 */
public final class LoginDialog {

	/**
	 * These values are used in two ways. They are the codes stored in `state` for each screen
	 * (options, Sybedor login, register, Xiaomi info), and they are also passed as the second
	 * constructor argument of FocusBorderView.
	 */
	private static final int LOGIN_BUTTON_ID = 1000;
	private static final int LOGIN_BOX_LAYOUT_ID = 1001;
	private static final int AUTH_INFO_LAYOUT_ID = 1002;
	private static final int SHOW_INFO_LAYOUT_ID = 1003;

	// 登录方式标志位
	private static final int AUTH_FLAG_TENCENT = 2;
	/**
	 * Each flag is a single bit (2, 4, 8, 16), so getAuthFlags can OR them together and
	 * showLoginOptions can test them with a bitwise AND.
	 */
	private static final int AUTH_FLAG_WEIBO = 4;
	private static final int AUTH_FLAG_XIAOMI = 8;
	private static final int AUTH_FLAG_SYBEDOR = 16;

	/**
	 * These values select how isAuthAppAvailable builds its probe intent. AUTH_TYPE_XIAOMI uses
	 * the constant as an intent action, and any other type turns it into a URI scheme.
	 */
	private static final int AUTH_TYPE_TENCENT = 10001;
	private static final int AUTH_TYPE_XIAOMI = 10002;
	
	/**
	 * Holds one of the four layout ID constants. It is set at the end of each show method and read
	 * only by handleBackAction.
	 */
	int state;

	Activity activity;

	/**
	 * Screen density, read once in the constructor. Every size in this class is computed as
	 * density + N * density / 1.5f and then cast to int. For example, N = 60 at density 2.0 gives
	 * 2 + 80 = 82 px.
	 */
	float density;

	/**
	 * The cached instance. getInstance replaces it whenever it is asked for a different Activity.
	 */
	private static LoginDialog instance;

	/**
	 * Created lazily by showProgress and then reused. hideProgress dismisses it but never clears
	 * the reference.
	 */
	private ProgressDialog progressDialog;
	
	/**
	 * These fields are set only when showRegister (email, register password) or showSybedorLogin
	 * (account, password) builds its screen. Each visit replaces them, so typed text does not
	 * carry over. The getters throw NullPointerException if the matching screen was never shown.
	 */
	AutoCompleteTextView emailField;
	AutoCompleteTextView accountField;
	EditText registerPasswordField;
	EditText passwordField;
	
	/**
	 * Tag used by the verbose log lines in loadAssetDrawable.
	 */
	private static String logTag = "UiHelper";

	/**
	 * Starts in the options-screen state, so a back press before any screen is built makes
	 * handleBackAction finish the Activity.
	 */
	private LoginDialog(Activity activity) {
		this.state = LOGIN_BUTTON_ID;
		this.activity = activity;
		this.density = this.activity.getResources().getDisplayMetrics().density;
	}

	/**
	 * Returns a bit mask of the login methods this process may offer. It is 0 unless INTERNET,
	 * ACCESS_NETWORK_STATE and READ_PHONE_STATE are all granted. Otherwise AUTH_FLAG_SYBEDOR is
	 * always set, and the weibo, tencent and xiaomi bits are added by separate checks. For
	 * example, with all permissions granted, weibo enabled in meta-data and only the tencent probe
	 * resolving, the result is 16 | 4 | 2 = 22.
	 */
	public static int getAuthFlags(Context context) {
		int authFlags = 0;

		boolean authed_by_weibo = false;
		// Reads this package's own manifest meta-data. The weibo option is enabled only by the
		// exact string value "enable" under "third_party_authed_by_weibo".
		try {
			ApplicationInfo info = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(),
							PackageManager.GET_META_DATA);
			if (info != null && info.metaData != null) {
				String enable_tag = info.metaData
						.getString("third_party_authed_by_weibo");
				// The isEmpty test also rejects null, which is what getString returns when the key
				// is missing. In that case authed_by_weibo stays false.
				if (!TextUtils.isEmpty(enable_tag)
						&& TextUtils.equals(enable_tag, "enable")) {
					authed_by_weibo = true;
				}
			}
		} catch (NameNotFoundException e1) {
			// If the package lookup fails, the stack trace is printed and weibo stays disabled.
			// The other flags are still evaluated.
			e1.printStackTrace();
		}

		// INTERNET, ACCESS_NETWORK_STATE and READ_PHONE_STATE must all be granted to this process.
		// Without them no flag is set, not even Sybedor.
		if (context.checkPermission(android.Manifest.permission.INTERNET,
				Process.myPid(), Process.myUid()) == PackageManager.PERMISSION_GRANTED
				&& context.checkPermission(
						android.Manifest.permission.ACCESS_NETWORK_STATE,
						Process.myPid(), Process.myUid()) == PackageManager.PERMISSION_GRANTED
				&& context.checkPermission(
						android.Manifest.permission.READ_PHONE_STATE,
						Process.myPid(), Process.myUid()) == PackageManager.PERMISSION_GRANTED) {
			// Plain assignment rather than OR, so this sets the base value that the optional bits
			// below are added to.
			authFlags = AUTH_FLAG_SYBEDOR;
			// The weibo bit needs both the meta-data switch and the ACCESS_WIFI_STATE check. That
			// check passes for any result other than PERMISSION_DENIED.
			if (authed_by_weibo
					&& context
							.checkPermission(
									android.Manifest.permission.ACCESS_WIFI_STATE,
									Process.myPid(), Process.myUid()) != PackageManager.PERMISSION_DENIED) {
				authFlags |= AUTH_FLAG_WEIBO;
			}
			if (isAuthAppAvailable(context, AUTH_TYPE_TENCENT,
					"tencent100537458"))
				authFlags |= AUTH_FLAG_TENCENT;

			// Probes an intent whose action is "com.xiaomi.openauth.action.AUTH", using the same
			// own-package rule as the tencent probe.
			if (isAuthAppAvailable(context, AUTH_TYPE_XIAOMI,
					"com.xiaomi.openauth.action.AUTH"))
				authFlags |= AUTH_FLAG_XIAOMI;
		}

		// Returns 0 when any of the three required permissions is missing. showLoginOptions still
		// adds its Sybedor button in that case.
		return authFlags;
	}

	/**
	 * Builds a button made of a FrameLayout with two layers. The bottom layer is a clickable
	 * FocusBorderView that carries the click listener. The top layer is a centered row with an
	 * optional asset icon and bold white text. The caller sets the outer size through the
	 * LayoutParams it uses when adding the button.
	 */
	final FrameLayout createIconButton(String iconAsset, String text,
			int textSize, View.OnClickListener clickListener) {
		// Only a non-null, non-empty asset name adds an icon. Both null and "" give a text-only
		// button with no left margin on the text.
		boolean iconed = iconAsset != null && !TextUtils.isEmpty(iconAsset);
		LinearLayout box = new LinearLayout(this.activity);
		// The icon is a 34-unit square. At density 1.5 that is 1.5 + 34 = 35.5, which casts to 35
		// px.
		final float w = this.density + 34 * this.density / 1.5f;
		final float h = this.density + 34 * this.density / 1.5f;
		LinearLayout.LayoutParams paramsIcon = new LinearLayout.LayoutParams(
				(int) w, (int) h);
		if (iconed) {
			ImageView icon = new ImageView(activity);
			icon.setBackgroundDrawable(this.loadAssetDrawable(iconAsset));
			box.addView(icon, paramsIcon);
		}
		TextView txt = new TextView(activity);
		txt.setText(text);
		// Any size of zero or less falls back to 12sp. Every caller in this class passes 15 or 18.
		if (textSize <= 0) {
			textSize = 12;
		}
		txt.setTextSize(textSize);
		txt.setTypeface(Typeface.DEFAULT_BOLD, Typeface.BOLD);
		txt.setTextColor(Color.WHITE);
		LinearLayout.LayoutParams paramsTxt = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// The 5-unit gap separates the text from the icon, so it is applied only when an icon was
		// added.
		if (iconed) {
			paramsTxt.leftMargin = (int) (this.density + 5 * this.density
					/ 1.5f);
		}
		box.addView(txt, paramsTxt);

		// The border view is added before the label row, so it is drawn underneath the row and
		// fills the whole frame.
		FrameLayout bound = new FrameLayout(this.activity);
		FrameLayout.LayoutParams boundLp = new FrameLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		boundLp.gravity = Gravity.CENTER;
		FocusBorderView view = new FocusBorderView(this.activity,
				LoginDialog.LOGIN_BUTTON_ID);
		view.setClickable(true);
		view.disableInnerStrokes();
		// A null listener leaves the border view clickable but with no action.
		if (clickListener != null)
			view.setOnClickListener(clickListener);
		bound.addView(view, boundLp);
		box.setGravity(Gravity.CENTER);
		bound.addView(box, new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT));
		return bound;
	}

	/**
	 * Puts a fixed text label (15sp, black, with 10-unit margins on both sides) to the left of the
	 * input row from createInputField. The caller must supply the label view; it is restyled here.
	 */
	private LinearLayout createLabeledField(TextView label, String hint,
			EditText field) {
		LinearLayout box = new LinearLayout(activity);
		LinearLayout labelBox = new LinearLayout(activity);
		label.setTextSize(15.0f);
		label.setTextColor(Color.BLACK);
		LinearLayout.LayoutParams paramsUserLabelTxt = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		paramsUserLabelTxt.gravity = Gravity.CENTER;
		labelBox.addView(label, paramsUserLabelTxt);
		LinearLayout.LayoutParams paramsUserLabelBox = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		paramsUserLabelBox.gravity = Gravity.CENTER;
		labelBox.setGravity(Gravity.CENTER);
		// At density 2.0 each of these margins is 2 + 13.33, which casts to 15 px.
		paramsUserLabelBox.leftMargin = (int) (this.density + 10 * this.density
				/ 1.5f);
		paramsUserLabelBox.rightMargin = (int) (this.density + 10
				* this.density / 1.5f);
		box.addView(labelBox, paramsUserLabelBox);
		// The input row is given MATCH_PARENT, so it fills whatever width the label leaves.
		box.addView(createInputField(hint, field),
				new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.MATCH_PARENT));
		return box;
	}

	/**
	 * Wraps a field together with a clear icon that starts invisible. ClearIconWatcher, attached
	 * to the field, and ClearTextListener, attached to the icon, link the two. If the caller's
	 * field is null, a plain EditText is created here, but the caller then has no reference to it.
	 */
	private LinearLayout createInputField(String hint, EditText field) {
		LinearLayout box = new LinearLayout(activity);
		if (field == null) {
			field = new EditText(activity);
		}
		// The icon starts hidden so an empty field shows no clear button. The text watcher is the
		// only thing in this class that can change its visibility.
		ImageView clearIcon = new ImageView(activity);
		clearIcon.setVisibility(View.INVISIBLE);
		clearIcon.setBackgroundDrawable(this
				.loadAssetDrawable("clear_text.png"));
		clearIcon.setOnClickListener(new ClearTextListener(field));
		field.addTextChangedListener(new ClearIconWatcher(clearIcon));
		// Zero width with weight 1 makes the field take all the width left after the fixed 36-unit
		// icon and its 8-unit margin. The height is 60 units.
		LinearLayout.LayoutParams paramsUserField = new LinearLayout.LayoutParams(
				0, (int) (this.density + 60 * this.density / 1.5f));
		paramsUserField.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
		paramsUserField.weight = 1.0f;
		field.setHint(hint);
		// The default background and padding are removed so the field blends into the row. The
		// caller's hint is applied just before this.
		field.setBackgroundDrawable(null);
		field.setTextSize(15.0f);
		field.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		field.setPadding(0, 0, 0, 0);
		box.addView(field, paramsUserField);
		LinearLayout.LayoutParams paramsUserClearIcon = new LinearLayout.LayoutParams(
				(int) (this.density + 36 * this.density / 1.5f),
				(int) (this.density + 36 * this.density / 1.5f));
		paramsUserClearIcon.leftMargin = (int) (this.density + 8 * this.density
				/ 1.5f);
		paramsUserClearIcon.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
		box.addView(clearIcon, paramsUserClearIcon);
		return box;
	}

	/**
	 * Same layout as createLabeledField, except the label is a 27-unit square asset icon instead
	 * of text. showSybedorLogin uses it for both of its rows.
	 */
	private LinearLayout createIconInputField(String iconImage, String hint,
			EditText textbox) {
		LinearLayout box = new LinearLayout(activity);
		LinearLayout iconbox = new LinearLayout(activity);
		ImageView icon = new ImageView(activity);
		icon.setBackgroundDrawable(this.loadAssetDrawable(iconImage));
		LinearLayout.LayoutParams paramsIcon = new LinearLayout.LayoutParams(
				(int) (this.density + 27 * this.density / 1.5f),
				(int) (this.density + 27 * this.density / 1.5f));
		paramsIcon.gravity = Gravity.CENTER;
		iconbox.addView(icon, paramsIcon);
		LinearLayout.LayoutParams paramsIconBox = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		paramsIconBox.gravity = Gravity.CENTER;
		iconbox.setGravity(Gravity.CENTER);
		paramsIconBox.leftMargin = (int) (this.density + 10 * this.density
				/ 1.5f);
		paramsIconBox.rightMargin = (int) (this.density + 10 * this.density
				/ 1.5f);
		box.addView(iconbox, paramsIconBox);
		// The caller's field is passed through. That is why showSybedorLogin can keep its own
		// references to the account and password fields.
		box.addView(createInputField(hint, textbox),
				new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.MATCH_PARENT));
		return box;
	}

	/**
	 * Returns the cached instance only when it belongs to the same Activity object. Otherwise a
	 * new instance is built, starting in the options state with no fields set. A repeated call
	 * with the same Activity keeps `state` and the field references from earlier screens.
	 */
	public static LoginDialog getInstance(Activity activity) {
		if (LoginDialog.instance == null
				|| activity != LoginDialog.instance.activity) {
			LoginDialog.instance = new LoginDialog(activity);
		} 
		return LoginDialog.instance;
	}

	/**
	 * Asks the PackageManager for activities that match a probe intent. It returns true only if
	 * one of them belongs to the calling app's own package. An empty result, or matches only in
	 * other packages, gives false.
	 */
	public static boolean isAuthAppAvailable(Context context, int type,
			String constant) {

		boolean isAvailable = false;
		final PackageManager packageManager = context.getPackageManager();
		Intent mIntent = new Intent("android.intent.action.VIEW");

		// The intent starts with ACTION_VIEW. For AUTH_TYPE_XIAOMI that action is replaced by the
		// constant and no data is set.
		if (type == AUTH_TYPE_XIAOMI) {
			mIntent.setAction(constant);
		} else {
			String url = constant + "://";
			mIntent.setData(Uri.parse(url));
		}

		List<ResolveInfo> list = packageManager.queryIntentActivities(
				mIntent, 0);
		if (list.size() > 0) {
			for (int i = 0; i < list.size(); i++) {
				ResolveInfo resolveInfo = list.get(i);
				ActivityInfo ai = resolveInfo.activityInfo;
				String packageName = ai.packageName;
				// Compares the resolving activity's package with getPackageName(), then stops at
				// the first match.
				if (context.getPackageName().equals(packageName)) {
					isAvailable = true;
					break;
				}
			}
		} else {
			// An empty list returns false here without entering the loop.
			return isAvailable;
		}
		return isAvailable;
	}

	/**
	 * Trimmed account text. accountField is set only by showSybedorLogin, so that screen must have
	 * been built first.
	 */
	final String getAccountText() {
		return this.accountField.getText().toString().trim();
	}

	public static boolean isValidEmail(String email) {
		String emailformat = "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";
		// The pattern is compiled again on every call. validateLogin calls this once per attempt.
		Pattern expression = Pattern.compile(emailformat);
		Matcher matcher = expression.matcher(email);
		return matcher.matches();
	}

	/**
	 * Opens and decodes a file from the APK's assets. On IOException it logs at verbose level and
	 * returns null. Callers pass the result straight to setBackgroundDrawable, so a missing asset
	 * just leaves that view without a background.
	 */
	private Drawable loadAssetDrawable(String fileName) {
	    InputStream in = null;
	    AssetManager assetManager = activity.getResources().getAssets();
	    Drawable drawable = null;
	    try {
	    	in = assetManager.open(fileName);
	    	drawable = Drawable.createFromStream(in, fileName);
	    } catch (IOException ex) {
	        // The failure is only logged, so the caller cannot tell a missing asset from one that
	        // decoded to null.
	        Log.v(logTag, "Loading resource files failed..." + ex.toString());
	    } finally {
	        // The stream is closed whether or not decoding succeeded. A failure to close is logged
	        // the same way as an open failure.
	        if (null != in) {
	            try {
	                in.close();
	            } catch (IOException ex) {
	                Log.v(logTag, "Loading resource files failed..." + ex.toString());
	            }
	        }
	    }
	    return drawable;
	}

	/**
	 * Trimmed password text from the Sybedor login screen. passwordField is replaced every time
	 * showSybedorLogin runs.
	 */
	final String getPasswordText() {
		return this.passwordField.getText().toString().trim();
	}

	/**
	 * Builds the shared header bar with a centered bold 18sp title, a 45-unit back button pinned
	 * left with a 20-unit margin, and a background image. Every show method, including
	 * showLoginOptions, puts this bar at the top of its root.
	 */
	final FrameLayout createTopBar(String title) {
		FrameLayout topBarLayout = new FrameLayout(activity);
		Button backButton = new Button(activity);
		// The back button's only behavior is whatever ToggleClickListener does with this instance.
		backButton.setOnClickListener(new ToggleClickListener(this));// 注册回退监听器
		backButton.setBackgroundDrawable(this
				.loadAssetDrawable("action_icon_back.png"));
		FrameLayout.LayoutParams topBarLp = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);

		TextView titleText = new TextView(activity);
		titleText.setText(title);
		titleText.setTextSize(18.0f);// 设置顶部 大小
		titleText.setTypeface(Typeface.DEFAULT_BOLD, Typeface.BOLD);
		titleText.setTextColor(Color.WHITE);// 设置字体颜色
		titleText.setGravity(Gravity.CENTER);// 设置 排列
		// The title uses WRAP_CONTENT with center gravity, so it stays centered in the bar no
		// matter how wide the back button is.
		topBarLp.gravity = Gravity.CENTER;

		topBarLayout.addView(titleText, topBarLp);
		FrameLayout.LayoutParams backBtnLp = new FrameLayout.LayoutParams(
				(int) (this.density + 45 * this.density / 1.5f),
				(int) (this.density + 45 * this.density / 1.5f));
		backButton.setGravity(Gravity.CENTER_VERTICAL);
		backButton.setGravity(Gravity.LEFT);
		backBtnLp.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
		backBtnLp.leftMargin = (int) (this.density + 20 * this.density / 1.5f);

		topBarLayout.addView(backButton, backBtnLp);
		// If "bg_top_bar.png" cannot be loaded, the bar has no background behind the white title
		// text.
		topBarLayout.setBackgroundDrawable(this
				.loadAssetDrawable("bg_top_bar.png"));
		return topBarLayout;
	}

	// 注册界面
	final void showRegister() {
		// Register screen: email and password rows plus a submit button. Back from here returns to
		// the Sybedor login screen.
		LinearLayout root = new LinearLayout(activity);
		// The layout is a vertical root with an 80-unit top bar followed by a beige content column
		// that holds the form card and the submit button.
		root.setOrientation(LinearLayout.VERTICAL);
		root.addView(this.createTopBar("注册"),
				new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						(int) (this.density + 80 * this.density / 1.5f)));

		LinearLayout.LayoutParams rootLp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);

		LinearLayout contentView = new LinearLayout(activity);
		contentView.setOrientation(LinearLayout.VERTICAL);

		// contentWrapper stacks three children in order: a 150-unit-tall non-clickable
		// FocusBorderView, a 6-unit bar, and the two input rows. The later children are drawn on
		// top.
		FrameLayout contentWrapper = new FrameLayout(activity);
		FocusBorderView contentBorder = new FocusBorderView(activity,
				LoginDialog.LOGIN_BUTTON_ID);
		contentBorder.resetStrokeColors();
		contentBorder.setClickable(false);
		contentWrapper.addView(contentBorder, new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,
				(int) (this.density + 150 * this.density / 1.5f)));

		// At density 2.0 the bar sits at 102 to 112 px. The first row ends near 22 + 68 = 90 px
		// and the second row starts near 90 + 28 = 118 px, so the bar lies in the gap between the
		// two rows.
		FocusBorderView registerBar = new FocusBorderView(activity,
				LoginDialog.LOGIN_BOX_LAYOUT_ID);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				(int) (this.density + 6 * this.density / 1.5f));
		params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
		params.topMargin = (int) (this.density + 75 * this.density / 1.5f);
		contentWrapper.addView(registerBar, params);

		LinearLayout registerBox = new LinearLayout(activity);
		registerBox.setOrientation(LinearLayout.VERTICAL);

		LinearLayout registerWrapBox = new LinearLayout(activity);
		registerWrapBox.setOrientation(LinearLayout.VERTICAL);

		LinearLayout.LayoutParams paramsEmailBox = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				(int) (this.density + 50 * this.density / 1.5f));

		//邮箱
		TextView emailLabel = new TextView(activity);
		emailLabel.setText("邮箱");
		// Uses the same username-history input as the Sybedor account field.
		this.emailField = this.createEmailInput();
		LinearLayout emailBox = this.createLabeledField(emailLabel,
				"请输入邮箱地址", this.emailField);
		emailBox.setGravity(Gravity.CENTER);
		registerWrapBox.addView(emailBox, paramsEmailBox);

		LinearLayout.LayoutParams paramsPasswordBox = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				(int) (this.density + 50 * this.density / 1.5f));

		//密码
		this.registerPasswordField = this.createPasswordInput();
		TextView passwordLabel = new TextView(activity);
		passwordLabel.setText("密码");
		LinearLayout passwordBox = this.createLabeledField(passwordLabel,
				"请输入6位以上的密码", this.registerPasswordField);
		// The 20-unit top margin on the password row creates the gap that the divider bar sits in.
		paramsPasswordBox.topMargin = (int) (this.density + 20 * this.density
				/ 1.5f);
		passwordBox.setGravity(Gravity.CENTER);
		registerWrapBox.addView(passwordBox, paramsPasswordBox);

		registerBox.addView(registerWrapBox, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));

		FrameLayout.LayoutParams paramsInputBox = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		paramsInputBox.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
		paramsInputBox.topMargin = (int) (this.density + 15 * this.density
				/ 1.5f);
		paramsInputBox.leftMargin = (int) (this.density + 10 * this.density
				/ 1.5f);
		paramsInputBox.rightMargin = (int) (this.density + 10 * this.density
				/ 1.5f);
		contentWrapper.addView(registerBox, paramsInputBox);

		LinearLayout.LayoutParams paramsContentBox = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// The card gets 40-unit margins on all sides inside the beige column.
		paramsContentBox.topMargin = (int) (this.density + 40 * this.density
				/ 1.5f);
		paramsContentBox.bottomMargin = (int) (this.density + 40 * this.density
				/ 1.5f);
		paramsContentBox.leftMargin = (int) (this.density + 40 * this.density
				/ 1.5f);
		paramsContentBox.rightMargin = (int) (this.density + 40 * this.density
				/ 1.5f);
		contentView.addView(contentWrapper, paramsContentBox);

		// '注册并授权' button
		LinearLayout buttonBox = new LinearLayout(activity);
		buttonBox.setOrientation(LinearLayout.VERTICAL);
		// The submit button fills a 60-unit-tall box with 40-unit side margins and hands
		// SubmitClickListener this instance.
		buttonBox.addView(this.createIconButton(null, "注册并授权", 15,
				new SubmitClickListener(this)),
				new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						(int) (this.density + 60 * this.density / 1.5f)));
		LinearLayout.LayoutParams paramsButtonBox = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				(int) (this.density + 60 * this.density / 1.5f));
		paramsButtonBox.leftMargin = (int) (this.density + 40 * this.density
				/ 1.5f);
		paramsButtonBox.rightMargin = (int) (this.density + 40 * this.density
				/ 1.5f);
		contentView.addView(buttonBox, paramsButtonBox);

		// The beige color is set on the content column only, so the top bar keeps its own image
		// background.
		contentView.setBackgroundColor(Color.parseColor("#F8F1DF"));

		root.addView(contentView, rootLp);

		// This replaces the whole Activity content, discarding whatever screen was showing.
		this.activity.setContentView(root);
		// AUTH_INFO_LAYOUT_ID marks the register screen, which is what lets handleBackAction route
		// back to showSybedorLogin.
		this.state = LoginDialog.AUTH_INFO_LAYOUT_ID;
	}

	/**
	 * Reads the email field created by the last showRegister call. The text is trimmed, so spaces
	 * around it do not count.
	 */
	final String getEmailText() {
		return this.emailField.getText().toString().trim();
	}

	/**
	 * Password typed on the register screen, trimmed. It is kept separate from passwordField, so
	 * going from login to register does not overwrite the login password reference.
	 */
	final String getRegisterPasswordText() {
		return this.registerPasswordField.getText().toString().trim();
	}

	// 返回键处理
	final boolean handleBackAction() {
		// From Sybedor login or the Xiaomi screen, back goes to the options screen. From register,
		// back goes to Sybedor login. Both cases return true.
		if (this.state == LoginDialog.LOGIN_BOX_LAYOUT_ID
				|| this.state == LoginDialog.SHOW_INFO_LAYOUT_ID) {
			// Rebuilding the options screen also runs getAuthFlags again, so permission or package
			// changes since the last visit show up.
			this.showLoginOptions();
		} else if (this.state == LoginDialog.AUTH_INFO_LAYOUT_ID) {
			this.showSybedorLogin();
		} else {
			// The options screen is also the starting state, so a back press there finishes the
			// Activity. Any other unknown state returns false and does nothing.
			if (this.state == LoginDialog.LOGIN_BUTTON_ID) {
				activity.finish();
			}
			// Returning false tells onBackPressed's caller that no screen change was made here.
			return false;
		}
		return true;
	}

	/**
	 * Each call returns a new SecureEditText with masked password input. Nothing is shared between
	 * the register and login password fields.
	 */
	final EditText createPasswordInput() {
		EditText textbox = new SecureEditText(activity);
		// TYPE_CLASS_TEXT combined with TYPE_TEXT_VARIATION_PASSWORD makes the field show masked
		// characters.
		textbox.setInputType(InputType.TYPE_CLASS_TEXT
				| InputType.TYPE_TEXT_VARIATION_PASSWORD);
		// The new field is empty, so the cursor is placed at index 0.
		Editable etable = textbox.getText();
		Selection.setSelection(etable, etable.length());
		return textbox;
	}

	/**
	 * Serves both the register email and the Sybedor account field. The click listener and the
	 * history setup are attached to every instance.
	 */
	final AutoCompleteTextView createEmailInput() {
		// AutoCompleteTextView lets the username history set up below appear as dropdown
		// suggestions. DropdownClickListener is attached for clicks on the field.
		AutoCompleteTextView textbox = new AutoCompleteTextView(activity);
		textbox.setOnClickListener(new DropdownClickListener());
		XiaomiAccountHelper.setupUsernameHistory(activity, textbox);
		return textbox;
	}
	
	/**
	 * Builds the account/password screen. It has an 80-unit top bar and a card with an icon row
	 * for the account and one for the password, separated by a bar. Below the card are the main
	 * action button and a right-aligned text link. Both fields are replaced on every call. The
	 * state becomes LOGIN_BOX_LAYOUT_ID, so back returns to the options screen.
	 */
	public final void showSybedorLogin() {
		LinearLayout root = new LinearLayout(activity); // 最上层布局
		// Despite its name, this value is only the 80-unit top-bar height. At density 2.0 that is
		// 108 px.
		final float progress = this.density + 80 * this.density / 1.5f;
		root.setOrientation(LinearLayout.VERTICAL);
		root.addView(this.createTopBar("金山快盘登录"),
				new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, (int) progress));

		LinearLayout.LayoutParams rootLp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);

		LinearLayout contentView = new LinearLayout(activity);
		contentView.setOrientation(LinearLayout.VERTICAL);

		FrameLayout contentWrapper = new FrameLayout(activity);
		FocusBorderView contentBoder = new FocusBorderView(activity,
				LoginDialog.LOGIN_BUTTON_ID);
		contentBoder.resetStrokeColors();
		contentBoder.setClickable(false);
		// This value is used as the card border's height, not its width: 150 units, or 202 px at
		// density 2.0.
		final float wContent = this.density + 150 * this.density / 1.5f;
		FrameLayout.LayoutParams paramsContainer = new FrameLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, (int) wContent);
		contentWrapper.addView(contentBoder, paramsContainer);

		// Same bar geometry as in showRegister: 6 units tall, 75 units from the top of the card.
		FocusBorderView loginBar = new FocusBorderView(activity,
				LoginDialog.LOGIN_BOX_LAYOUT_ID);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				(int) (this.density + 6 * this.density / 1.5f));
		params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
		params.topMargin = (int) (this.density + 75 * this.density / 1.5f);
		contentWrapper.addView(loginBar, params);

		LinearLayout loginBox = new LinearLayout(activity);
		loginBox.setOrientation(LinearLayout.VERTICAL);

		LinearLayout loginWrapBox = new LinearLayout(activity);
		loginWrapBox.setOrientation(LinearLayout.VERTICAL);

		LinearLayout.LayoutParams paramsUserBox = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				(int) (this.density + 50 * this.density / 1.5f));

		//快盘账号
		this.accountField = this.createEmailInput();
		// The account row pairs the "ico_username.png" icon with the auto-complete field built
		// just above.
		LinearLayout userBox = this.createIconInputField("ico_username.png",
				"快盘账号", this.accountField);
		userBox.setGravity(Gravity.CENTER);
		loginWrapBox.addView(userBox, paramsUserBox);

		LinearLayout.LayoutParams paramsPasswordBox = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				(int) (this.density + 50 * this.density / 1.5f));

		//密码
		this.passwordField = this.createPasswordInput();
		// The password row has a 20-unit top margin, which leaves room for the divider bar above
		// it.
		LinearLayout passwordBox = this.createIconInputField(
				"ico_password.png", "密码", this.passwordField);
		paramsPasswordBox.topMargin = (int) (this.density + 20 * this.density
				/ 1.5f);
		passwordBox.setGravity(Gravity.CENTER);
		loginWrapBox.addView(passwordBox, paramsPasswordBox);

		loginBox.addView(loginWrapBox, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));

		FrameLayout.LayoutParams paramsInputBox = new FrameLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		paramsInputBox.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
		paramsInputBox.topMargin = (int) (this.density + 15 * this.density
				/ 1.5f);
		paramsInputBox.leftMargin = (int) (this.density + 10 * this.density
				/ 1.5f);
		paramsInputBox.rightMargin = (int) (this.density + 10 * this.density
				/ 1.5f);

		contentWrapper.addView(loginBox, paramsInputBox);
		LinearLayout.LayoutParams paramsContentBox = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		paramsContentBox.topMargin = (int) (this.density + 40 * this.density
				/ 1.5f);
		paramsContentBox.bottomMargin = (int) (this.density + 40 * this.density
				/ 1.5f);
		paramsContentBox.leftMargin = (int) (this.density + 40 * this.density
				/ 1.5f);
		paramsContentBox.rightMargin = (int) (this.density + 40 * this.density
				/ 1.5f);

		contentView.addView(contentWrapper, paramsContentBox); 

		LinearLayout classToggleBox = new LinearLayout(activity);
		classToggleBox.setOrientation(LinearLayout.VERTICAL);

		// '登录' button
		FrameLayout enterBtn = this.createIconButton(null, "授权并登录",
				15, new RegisterClickListener(this));
		// The button box is 60 units tall with a 20-unit top margin and 40-unit side margins. The
		// button passes this instance to RegisterClickListener.
		LinearLayout.LayoutParams paramsEnterBtn = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				(int) (this.density + 60 * this.density / 1.5f));
		paramsEnterBtn.topMargin = (int) (this.density + 20 * this.density
				/ 1.5f);
		paramsEnterBtn.leftMargin = (int) (this.density + 40 * this.density
				/ 1.5f);
		paramsEnterBtn.rightMargin = (int) (this.density + 40 * this.density
				/ 1.5f);

		classToggleBox.addView(enterBtn, paramsEnterBtn);
		contentView.addView(classToggleBox, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));

		LinearLayout toggleButtonBox = new LinearLayout(activity);

		// '注册' text
		TextView registerBtn = new TextView(activity);
		// Each state set lines up by index with a color in textStateColor: gray for the first set
		// and black for the other two.
		int[][] textStateStyle = new int[][] {
				new int[] { android.R.attr.state_enabled },
				new int[] { android.R.attr.state_pressed,
						android.R.attr.state_enabled },
				new int[] { android.R.attr.state_focused,
						android.R.attr.state_window_focused } };
		int[] textStateColor = new int[] { Color.GRAY, Color.BLACK, Color.BLACK };
		registerBtn.setTextColor(new ColorStateList(textStateStyle,
				textStateColor));
		registerBtn.setText("注册");
		registerBtn.setTextSize(15.0f);
		registerBtn.setTypeface(Typeface.DEFAULT_BOLD, Typeface.BOLD);
		registerBtn.setClickable(true);
		// Clicking the register text link passes this instance to RetryClickListener.
		registerBtn.setOnClickListener(new RetryClickListener(this));
		LinearLayout.LayoutParams paramsToggleToRegisterBtn = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		registerBtn.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		paramsToggleToRegisterBtn.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
		toggleButtonBox.addView(registerBtn, paramsToggleToRegisterBtn);
		LinearLayout.LayoutParams paramsToggleBox = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// Right gravity on both the box and its params keeps the link flush with the right edge,
		// 40 units in from the side.
		toggleButtonBox.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		paramsToggleBox.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
		paramsToggleBox.leftMargin = (int) (this.density + 40 * this.density
				/ 1.5f);
		paramsToggleBox.rightMargin = (int) (this.density + 40 * this.density
				/ 1.5f);
		paramsToggleBox.topMargin = (int) (this.density + 20 * this.density
				/ 1.5f);
		contentView.addView(toggleButtonBox, paramsToggleBox); 

		contentView.setBackgroundColor(Color.parseColor("#F8F1DF"));

		root.addView(contentView, rootLp);

		// This replaces the current content view. Any text typed on an earlier screen is gone with
		// the old views.
		this.activity.setContentView(root);
		// This state makes the next back press rebuild the options screen.
		this.state = LoginDialog.LOGIN_BOX_LAYOUT_ID;
	}

	/**
	 * Shows a single non-cancelable spinner. The dialog is created on the first call and reused
	 * afterwards. A call while it is already showing returns without doing anything, so repeated
	 * calls never stack dialogs.
	 */
	public final void showProgress(String message) {
		// The style, message and cancelable flag are set only in this creation branch.
		if (this.progressDialog == null) {
			this.progressDialog = new ProgressDialog(this.activity);
			this.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			this.progressDialog.setMessage(message); 
			this.progressDialog.setCancelable(false);
		} else {
			// On the reuse path, the dialog is shown again only when it is not currently visible.
			if (this.progressDialog.isShowing())
				return;
		}
		this.progressDialog.show();
	}

	// 登录信息有效验证
	public final boolean validateLogin(String loginId, String password) {
		if (!LoginDialog.isValidEmail(loginId)) {
			Toast.makeText(this.activity, 
					"请输入有效的邮箱地址", Toast.LENGTH_LONG).show();
			return false;
		} else if (password.length() < 6) {
			// Any password of 6 or more characters is accepted; only its length is checked.
			Toast.makeText(this.activity, 
					"请输入有效的密码", Toast.LENGTH_LONG).show();
			return false;
		}
		return true;
	}

	/**
	 * Safe to call before showProgress has ever run. A null or hidden dialog makes this a no-op.
	 */
	public final void hideProgress() {
		if (this.progressDialog != null && this.progressDialog.isShowing())
			this.progressDialog.dismiss();
	}

	/**
	 * Side length of the logo on the Xiaomi screen: 200 units, which is 2 + 266.67, cast to 268 px
	 * at density 2.0.
	 */
	public final int getImageSize() {
		return (int) (this.density + 200 * this.density / 1.5f);
	}

	/**
	 * Builds the screen that offers an existing Xiaomi account. It shows a tip line, the logo, the
	 * account name from XiaomiAccountHelper, a confirm button and a switch-account button. The
	 * state becomes SHOW_INFO_LAYOUT_ID, so back returns to the options screen.
	 */
	public final void showXiaomiLogin() {
		LinearLayout root = new LinearLayout(this.activity);
		root.setOrientation(LinearLayout.VERTICAL);
		final float innerPadding = this.density + 80 * this.density / 1.5f;
		root.addView(this.createTopBar("小米登录"),
				new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						(int)innerPadding));

		LinearLayout.LayoutParams rootLp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);

		LinearLayout contentBox = new LinearLayout(this.activity);
		contentBox.setOrientation(LinearLayout.VERTICAL);

		TextView infoTip = new TextView(activity);
		infoTip.setTextSize(14.0f);
		infoTip.setTextColor(Color.parseColor("#3a6529"));
		infoTip.setText("检测到您也登录小米账号，可用该账号直接登录快盘！");
		LinearLayout.LayoutParams paramsTipBox = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		paramsTipBox.gravity = Gravity.CENTER;
		paramsTipBox.topMargin = (int)(density + 30 * density / 1.5f);
		paramsTipBox.bottomMargin = (int) (density + 30 * density / 1.5f);
		contentBox.addView(infoTip, paramsTipBox);

		ImageView iconImage = new ImageView(activity);
		iconImage.setBackgroundDrawable(this
				.loadAssetDrawable("xiaomi_logo.png"));
		LinearLayout.LayoutParams paramsIconImage = new LinearLayout.LayoutParams(
				getImageSize(), getImageSize());
		paramsIconImage.gravity = Gravity.CENTER;
		contentBox.addView(iconImage, paramsIconImage);

		TextView authInfo = new TextView(activity);
		authInfo.setTextSize(15.0f);
		authInfo.setTextColor(Color.parseColor("#3a6529"));
		// The account name is read from XiaomiAccountHelper when the screen is built, so it is not
		// refreshed until the screen is built again.
		authInfo.setText("小米ID:"
				+ XiaomiAccountHelper.getInstance(this.activity)
						.getAccountName());
		LinearLayout.LayoutParams paramsAuthBox = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		paramsAuthBox.gravity = Gravity.CENTER;
		paramsAuthBox.topMargin = (int) (density + 20 * density / 1.5f);
		contentBox.addView(authInfo, paramsAuthBox);
		
		// The confirm button is 60 units tall with an 80-unit top margin and hands
		// OpenApiSettingsClickListener this instance.
		FrameLayout expBox = this.createIconButton(null, "授权登录",
				18, new OpenApiSettingsClickListener(this));

		LinearLayout.LayoutParams paramsExpBox = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				(int) (this.density + 60 * this.density / 1.5f));
		paramsExpBox.leftMargin = (int) (this.density + 40 * this.density
				/ 1.5f);
		paramsExpBox.rightMargin = (int) (this.density + 40 * this.density
				/ 1.5f);
		paramsExpBox.topMargin = (int) (this.density + 80 * this.density
				/ 1.5f);

		contentBox.addView(expBox, paramsExpBox);

		// '切换小米账户' button
		FrameLayout signBtn = this.createIconButton(null, "切换小米账户",
				18, new CancelClickListener(this));
		// The second button sits 40 units below the first and hands CancelClickListener this
		// instance.
		LinearLayout.LayoutParams paramsEnterBtn = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				(int) (this.density + 60 * this.density / 1.5f));
		paramsEnterBtn.leftMargin = (int) (this.density + 40 * this.density
				/ 1.5f);
		paramsEnterBtn.rightMargin = (int) (this.density + 40 * this.density
				/ 1.5f);
		paramsEnterBtn.topMargin = (int) (this.density + 40 * this.density
				/ 1.5f);

		contentBox.addView(signBtn, paramsEnterBtn);

		LinearLayout.LayoutParams paramsContentBox = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		paramsContentBox.topMargin = (int) (this.density + 20 * this.density
				/ 1.5f);
		paramsContentBox.leftMargin = (int) (this.density + 40 * this.density
				/ 1.5f);
		paramsContentBox.rightMargin = (int) (this.density + 40 * this.density
				/ 1.5f);

		contentBox.setBackgroundColor(Color.parseColor("#F8F1DF"));

		root.addView(contentBox, rootLp);

		// The content box is added with rootLp, so it fills the rest of the root below the top
		// bar.
		this.activity.setContentView(root);
		// This state sends the next back press to showLoginOptions.
		this.state = LoginDialog.SHOW_INFO_LAYOUT_ID;
	}
	
	/**
	 * Builds the method-choice screen: a logo, a caption with a thin bar on each side, and one
	 * 60-unit button per available login method. Only the Sybedor button is always shown. The
	 * others depend on the bits returned by getAuthFlags. The state is reset to LOGIN_BUTTON_ID,
	 * which makes back finish the Activity.
	 */
	public final void showLoginOptions() {
		LinearLayout root = new LinearLayout(activity);
		root.setOrientation(LinearLayout.VERTICAL);

		final float innerPadding = this.density + 80 * this.density / 1.5f;

		root.addView(this.createTopBar("登录并授权"),
				new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						(int) innerPadding));

		LinearLayout.LayoutParams rootLp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);

		LinearLayout contentBox = new LinearLayout(activity);
		contentBox.setOrientation(LinearLayout.VERTICAL);

		// 金山快盘图标
		ImageView imageLogo = new ImageView(activity);
		imageLogo.setBackgroundDrawable(this
				.loadAssetDrawable("homepage_logo.png"));
		LinearLayout.LayoutParams LogoLp = new LinearLayout.LayoutParams(
				(int) (this.density + 229 * this.density / 1.5f),
				(int) (this.density + 55 * this.density / 1.5f));
		LogoLp.gravity = Gravity.CENTER;
		LogoLp.topMargin = (int) (this.density + 40 * this.density / 1.5f);
		contentBox.addView(imageLogo, LogoLp);

		LinearLayout signInBox = new LinearLayout(activity);
		signInBox.setOrientation(LinearLayout.VERTICAL);

		// Each side bar has zero width and weight 1, so the width left after the caption is split
		// equally between the left and right bars.
		LinearLayout bandBox = new LinearLayout(activity);
		FocusBorderView leftBand = new FocusBorderView(activity,
				LoginDialog.LOGIN_BOX_LAYOUT_ID);
		// The bars are 3 units tall: 2 + 4 = 6 px at density 2.0.
		LinearLayout.LayoutParams bandLp = new LinearLayout.LayoutParams(0,
				(int) (this.density + 3 * this.density / 1.5f));
		bandLp.weight = 1.0f;
		bandLp.gravity = Gravity.CENTER;
		bandBox.addView(leftBand, bandLp);

		TextView information = new TextView(activity);
		information.setText("选择以下方式登录金山快盘");
		information.setTextSize(12.0f);
		information.setTypeface(Typeface.DEFAULT_BOLD, Typeface.BOLD);
		information.setTextColor(Color.BLACK);
		LinearLayout.LayoutParams paramsLabelOptionBox = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		paramsLabelOptionBox.leftMargin = (int) (this.density + 10
				* this.density / 1.5f);
		paramsLabelOptionBox.rightMargin = (int) (this.density + 10
				* this.density / 1.5f);
		bandBox.addView(information, paramsLabelOptionBox);
		FocusBorderView rightBand = new FocusBorderView(activity,
				LoginDialog.LOGIN_BOX_LAYOUT_ID);
		LinearLayout.LayoutParams paramsRightBand = new LinearLayout.LayoutParams(
				0, (int) (this.density + 3 * this.density / 1.5f));
		paramsRightBand.weight = 1.0f;
		paramsRightBand.gravity = Gravity.CENTER;
		bandBox.addView(rightBand, paramsRightBand);
		LinearLayout.LayoutParams paramsBandBox = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		paramsBandBox.topMargin = (int) (this.density + 10 * this.density
				/ 1.5f);
		paramsBandBox.bottomMargin = (int) (this.density + 10 * this.density
				/ 1.5f);
		signInBox.addView(bandBox, paramsBandBox);

		// The flags are computed again on every build of this screen. With all three required
		// permissions missing the value is 0, and only the Sybedor button is added.
		final int authFlags = LoginDialog.getAuthFlags(activity);
		// 供用户选择登录方式的帐号
		LinearLayout loginBox = new LinearLayout(activity);
		loginBox.setOrientation(LinearLayout.VERTICAL);

		LinearLayout.LayoutParams paramsLoginBox = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// The height is set after construction, which overrides WRAP_CONTENT with a fixed 60
		// units. The same params object, with its 20-unit top margin, is reused for every button.
		paramsLoginBox.height = (int) (this.density + 60 * this.density / 1.5f);
		paramsLoginBox.topMargin = (int) (this.density + 20 * this.density
				/ 1.5f);
		// 小米登录
		if ((authFlags & AUTH_FLAG_XIAOMI) != 0)
			loginBox.addView(this.createIconButton("icon_xiaomi.png", "小米登录",
					15, new DetailClickListener(this)), paramsLoginBox);

		// QQ登录
		if ((authFlags & AUTH_FLAG_TENCENT) != 0)
			loginBox.addView(this.createIconButton("icon_qq.png", "QQ登录",
					15, new SignInClickListener(this)), paramsLoginBox);

		// 金山快盘登录
		loginBox.addView(this.createIconButton("icon_sybedor.png", "快盘登录",
				15, new RefreshClickListener(this)), paramsLoginBox);

		// 微博登录
		if ((authFlags & AUTH_FLAG_WEIBO) != 0)
			loginBox.addView(this.createIconButton("icon_weibo.png", "微博登录",
					15, new LogoutClickListener(this)), paramsLoginBox);

		// The buttons are added in a fixed order (AUTH_FLAG_XIAOMI, AUTH_FLAG_TENCENT, Sybedor,
		// AUTH_FLAG_WEIBO), and a skipped flag leaves no gap.
		signInBox.addView(loginBox, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		LinearLayout.LayoutParams paramsSignInBox = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		paramsSignInBox.topMargin = (int) (this.density + 20 * this.density
				/ 1.5f);
		paramsSignInBox.leftMargin = (int) (this.density + 40 * this.density
				/ 1.5f);
		paramsSignInBox.rightMargin = (int) (this.density + 40 * this.density
				/ 1.5f);

		contentBox.addView(signInBox, paramsSignInBox); // 添加第三方登录框

		contentBox.setBackgroundColor(Color.parseColor("#F8F1DF"));

		root.addView(contentBox, rootLp); // 添加第三方登录的界面

		// The options screen replaces whatever screen was showing before, just as the other show
		// methods do.
		this.activity.setContentView(root);

		// This state makes handleBackAction finish the Activity on the next back press.
		this.state = LoginDialog.LOGIN_BUTTON_ID;
	}

	/**
	 * Public entry point for the host Activity's back key. It returns true when a screen change
	 * was made here and false otherwise.
	 */
	public final boolean onBackPressed() {
		return this.handleBackAction();
	}

	/**
	 * Delegates to XiaomiAccountHelper for this instance's Activity. Nothing is cached, so each
	 * call asks again.
	 */
	public final boolean isXiaomiBound() {
		return XiaomiAccountHelper
				.getInstance(this.activity).hasXiaomiAccount();
	}

}
