/*
 * Runs a multi-step page that either sets a recovery mailbox or recovers a password through a
 * verification code sent by email. setModel and coercivenessSetMailbox store the current step in
 * the static MODEL and post that step number to mhandler, which rebuilds the title, message, input
 * field and buttons on the main thread. The shared click listener reads MODEL to decide what
 * OKOrNextStep does, and the order is SET_MAILBOX, GET_CODE, VERIFY_CODE, ON_VERIFY_CODE. The back
 * button and onBack move MODEL down one step until it reaches FirstModel, the first step shown.
 * Sending the code is a blocking HTTP GET run on a worker thread, which reports back only by
 * posting handler messages.
 */
package cn.garmevio.PswSetting;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Html;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.garmevio.Album.ImageBrowserActivity;
import cn.garmevio.ImageEncrypt.ImageEncrypt;
import cn.garmevio.PocoAlbumS.IBaseActivity;
import cn.garmevio.PocoAlbumS.IPage;
import cn.garmevio.PocoAlbumS.IconButton;
import cn.garmevio.PocoAlbumS.PLog;
import cn.garmevio.PocoAlbumS.PocoAlbum;
import cn.garmevio.PocoAlbumS.TongJi;
import cn.garmevio.PocoAlbumS.Utils;
import cn.garmevio.tjkt.R;

import java.io.IOException;
import java.net.URLEncoder;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * A RelativeLayout page hosted through IPage; apart from onBack, its IPage callbacks do nothing
 * and return false.
 */
@SuppressLint({ "ResourceAsColor", "DefaultLocale" })
public class FindAndResetPasswordPage extends RelativeLayout implements
		IPage {
	private InputMethodManager imm;
	private Context context;
	// The verify request is built by appending the email and code parameters straight onto this
	// string, so it must end where a query may begin; the mail.url system property replaces the
	// default.
	public static String sendEmailURL = System.getProperty("mail.url", "http://img-wifi.garmevio.cn/mypoco/mtmpfile/API/poco_camera/send_mail.php?");
	private Button OKOrNextStep;
	private TextView SkipThisStep;
	private TextView ResendVerifuCode;
	private EditText inputE_mail;
	private RelativeLayout mMsgLayout;
	private RelativeLayout mTopBar;
	private RelativeLayout mFindAndResetPasswordLableLayout;
	private IconButton mBackbtn;
	private ImageView mWarningMsgImg;
	private TextView mPagetitle;
	private TextView mchangePasswaorTitle;
	private TextView mchangePasswaorMsg;
	// Trimmed code typed in the VERIFY_CODE step, kept so ON_VERIFY_CODE can hand it to
	// resetPassword.
	private String inputVerifyCode;
	// Result of the last checkVCode call, read both by handler case 4 and by OKOrNextStep in
	// ON_VERIFY_CODE.
	private boolean VerifyState = false;
	// When true, a successful SET_MAILBOX ends the page instead of advancing to GET_CODE.
	private boolean justSetMailbox = false;
	private boolean coercivenessSetMailbox = false;
	// 0 means no step set yet; the first step set becomes the floor for back navigation.
	private int FirstModel = 0;
	private ProgressBar mProgressBar;
	// These values double as handler message codes; 7 is used separately for the "code sent"
	// toast.
	public final static int SET_MAILBOX = 1;
	public final static int GET_CODE = 2;
	public final static int VERIFY_CODE = 3;
	public final static int ON_VERIFY_CODE = 4;
	public final static int NET_fault = 5;
	// Static, so every instance of this page shares it; the click listener and onBack both branch
	// on it.
	public static int MODEL;
	private OnsetMailBoxfinishListener mOnsetMailBoxfinishListener;

	public FindAndResetPasswordPage(Context context) {
		super(context);
		this.context = context;
		init();
	}

	// Bound to the main looper so worker threads can change the UI by posting a message; msg.what
	// selects which step layout to apply.
	private Handler mhandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 7:
				Toast.makeText(getContext(), "验证码已发送", Toast.LENGTH_SHORT)
						.show();
				break;
			// With coercivenessSetMailbox set, the skip link is hidden so the mailbox cannot be
			// bypassed.
			case 1:
				mPagetitle.setText("设置密保");
				if (coercivenessSetMailbox) {
					mchangePasswaorTitle.setText("您已有8张私密照片了！");
					mchangePasswaorTitle.setVisibility(View.VISIBLE);
					mchangePasswaorMsg.setText("为防密码丢失，请先设置密码邮箱");
					SkipThisStep.setVisibility(View.GONE);
				} else {
					mchangePasswaorTitle.setText("设置密码保护邮箱");
					mchangePasswaorTitle.setVisibility(View.VISIBLE);
					SkipThisStep.setVisibility(View.VISIBLE);
					mchangePasswaorMsg
							.setText("温馨提示:账号一经确定，将无法修改，当您忘记密码时，可通过设置的邮箱找回！");
				}

				inputE_mail.setVisibility(VISIBLE);
				inputE_mail
						.setBackgroundResource(R.drawable.framework_set_mailbox_bg);
				inputE_mail.setEnabled(true);
				inputE_mail.setHint("请输入邮箱账号");
				OKOrNextStep.setText("确定");
				ResendVerifuCode.setVisibility(View.GONE);
				break;
			// The field is disabled here and only displays the masked stored address as a hint;
			// nothing is typed in this step.
			case 2:
				mPagetitle.setText("忘记密码");
				mchangePasswaorTitle.setVisibility(View.GONE);
				inputE_mail.setVisibility(VISIBLE);
				mchangePasswaorMsg
						.setText("系统将自动发送重置密码帐号验证码至如下绑定账号，请按指示操作重置密码。");
				inputE_mail
						.setBackgroundResource(R.drawable.framework_set_mailbox_bg);
				inputE_mail.setEnabled(false);
				inputE_mail.setHint(getTipsEmail(ImageEncrypt.getEmail()));
				OKOrNextStep.setText("验证账号");
				SkipThisStep.setVisibility(View.GONE);
				ResendVerifuCode.setVisibility(View.GONE);
				break;
			// This also hides the spinner shown when the send thread started, and it clears the
			// field so the code can be typed.
			case 3:
				mWarningMsgImg.setVisibility(View.GONE);
				mProgressBar.setVisibility(View.GONE);
				inputE_mail.setVisibility(VISIBLE);
				inputE_mail.setEnabled(true);
				inputE_mail.setText("");
				inputE_mail
						.setBackgroundResource(R.drawable.framework_set_mailbox_getcode_bg);
				inputE_mail.setHint("请输入邮箱收到的验证码");
				OKOrNextStep.setText("继续");
				SkipThisStep.setVisibility(View.GONE);
				ResendVerifuCode.setVisibility(View.VISIBLE);
				mchangePasswaorMsg.setText("验证码已发送至："
						+ getTipsEmail(ImageEncrypt.getEmail()));
				break;
			// The field becomes INVISIBLE rather than GONE, so it keeps its space and the button
			// stays in place; the button text depends on VerifyState, which is set before this
			// message is posted.
			case 4:
				mProgressBar.setVisibility(View.GONE);
				inputE_mail.setVisibility(View.INVISIBLE);
				inputE_mail.setText("");
				if (VerifyState) {
					mWarningMsgImg.setVisibility(View.VISIBLE);
					mWarningMsgImg.setImageResource(R.drawable.verify_pass_icon);
					mchangePasswaorMsg.setText("恭喜你！验证信息正确，现在可以重置密码了。");
					OKOrNextStep.setText("开始重置密码");
				} else {
					mWarningMsgImg.setVisibility(View.VISIBLE);
					mWarningMsgImg.setImageResource(R.drawable.verify_fail_icon);
					mchangePasswaorMsg.setText("sorry! 验证信息错误，请重新验证。");
					OKOrNextStep.setText("返回上一步");
				}
				SkipThisStep.setVisibility(View.GONE);
				ResendVerifuCode.setVisibility(View.GONE);
				break;

			// The null check lets this case run even if it arrives before the spinner exists.
			case NET_fault:
				if (mProgressBar != null) {
					mProgressBar.setVisibility(View.GONE);
				}
				Toast.makeText(getContext(), "请检查网络", Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	};

	// Builds the whole view tree once; later step changes only alter the text and visibility of
	// these views.
	private void init() {
		imm = (InputMethodManager) getContext().getSystemService(
				Context.INPUT_METHOD_SERVICE);
		setBackgroundColor(Color.BLACK);
		// temp is the width basis: the input, message and button are temp / 10 * 9 wide. It comes
		// from getScreenH in landscape and from getScreenW otherwise, or when PocoAlbum.main is
		// null. With temp 725, integer division gives 72 * 9 = 648.
		int temp;
		if (PocoAlbum.main != null) {
			if (PocoAlbum.main.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				temp = Utils.getScreenH();
			} else {
				temp = Utils.getScreenW();
			}
		} else {
			temp = Utils.getScreenW();
		}
		RelativeLayout.LayoutParams params = new LayoutParams(
				LayoutParams.MATCH_PARENT, Utils.getRealPixel(80));

		params.addRule(RelativeLayout.ALIGN_PARENT_TOP);

		// Pushes the top bar below the status bar; when the measured height is 0, a fixed 35 real
		// pixels is used instead.
		if (ImageBrowserActivity.mHideStatusBar) {
			if (Utils.getStatusBarH() > 0) {
				params.topMargin = Utils.getStatusBarH();
			} else {
				params.topMargin = Utils.getRealPixel(35);
			}
		}

		mTopBar = new RelativeLayout(context);
		addView(mTopBar, params);
		// The id lets the title below anchor itself with BELOW.
		mTopBar.setId(6);

		// init top bar
		params = new LayoutParams(LayoutParams.MATCH_PARENT,
				Utils.getRealPixel(80));
		View bg = new View(context);
		bg.setBackgroundResource(R.drawable.framework_topbar_bg);
		mTopBar.addView(bg, params);

		params = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		mPagetitle = new TextView(context);
		mPagetitle.setTextSize(18.0F);
		mPagetitle.setText("忘记密码");
		mPagetitle.setTextColor(Color.WHITE);
		mTopBar.addView(mPagetitle, params);

		params = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		params.addRule(RelativeLayout.CENTER_VERTICAL);
		params.leftMargin = Utils.getRealPixel(20);
		mBackbtn = new IconButton(context);
		mBackbtn.setOnClickListener(mOnClickListener);
		mBackbtn.setButtonImage(R.drawable.framework_backbtn_normal,
				R.drawable.framework_backbtn_press);

		mTopBar.addView(mBackbtn, params);
		// end top bar

		params = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params.addRule(RelativeLayout.BELOW, mTopBar.getId());
		params.topMargin = Utils.getRealPixel(20);

		mchangePasswaorTitle = new TextView(context);
		mchangePasswaorTitle.setTextSize(24.0F);
		mchangePasswaorTitle.setId(11);
		mchangePasswaorTitle.setTextColor(Color.WHITE);
		mchangePasswaorTitle.setVisibility(View.GONE);
		addView(mchangePasswaorTitle, params);

		params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params.addRule(RelativeLayout.BELOW, mchangePasswaorTitle.getId());
		params.topMargin = Utils.getRealPixel(35);
		params.bottomMargin = Utils.getRealPixel(20);
		params.rightMargin = Utils.getRealPixel(40);
		params.leftMargin = Utils.getRealPixel(40);

		mMsgLayout = new RelativeLayout(context);
		mMsgLayout.setId(7);
		addView(mMsgLayout, params);

		params = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		params.rightMargin = Utils.getRealPixel(15);
		params.addRule(RelativeLayout.CENTER_VERTICAL);

		mWarningMsgImg = new ImageView(context);
		// Id 1 anchors the message RIGHT_OF this image. RelativeLayout resolves ids among its own
		// children, so reusing 1 for inputE_mail in another layout does not clash.
		mWarningMsgImg.setId(1);
		mMsgLayout.addView(mWarningMsgImg, params);
		mWarningMsgImg.setVisibility(View.GONE);

		params = new LayoutParams(temp / 10 * 9, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_VERTICAL);
		params.addRule(RelativeLayout.RIGHT_OF, 1);

		mchangePasswaorMsg = new TextView(context);
		mchangePasswaorMsg.setTextColor(Color.WHITE);
		mchangePasswaorMsg.setTextSize(16.0F);
		mMsgLayout.addView(mchangePasswaorMsg, params);

		params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		mFindAndResetPasswordLableLayout = new RelativeLayout(context);
		params.addRule(RelativeLayout.BELOW, mMsgLayout.getId());
		addView(mFindAndResetPasswordLableLayout, params);
		// 输入框
		params = new RelativeLayout.LayoutParams(temp / 10 * 9,
				LayoutParams.WRAP_CONTENT);
		params.topMargin = Utils.getRealPixel(15);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);

		inputE_mail = new EditText(context);
		// Id 1 anchors OKOrNextStep below the field, and id 2 on the button anchors the resend and
		// skip links.
		inputE_mail.setId(1);
		inputE_mail.setSingleLine(true);
		inputE_mail.setPadding(Utils.getRealPixel(70), 5, 5, 5);
		// Starts hidden until a step message shows it; INVISIBLE still reserves space for the
		// button placed below it.
		inputE_mail.setVisibility(INVISIBLE);
		mFindAndResetPasswordLableLayout.addView(inputE_mail, params);
		// 完成/下一步按钮
		params = new RelativeLayout.LayoutParams(temp / 10 * 9,
				LayoutParams.WRAP_CONTENT);
		params.topMargin = Utils.getRealPixel(15);
		params.addRule(RelativeLayout.BELOW, 1);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);

		OKOrNextStep = new Button(context);
		OKOrNextStep.setId(2);
		OKOrNextStep.setGravity(Gravity.CENTER);
		OKOrNextStep.setTextColor(Color.WHITE);
		OKOrNextStep.setPadding(5, 5, 5, 5);
		OKOrNextStep.setTextSize(16.0F);
		OKOrNextStep
				.setBackgroundResource(R.drawable.framework_reset_passwort_okbtn_bg_normal);
		OKOrNextStep.setOnClickListener(mOnClickListener);
		mFindAndResetPasswordLableLayout.addView(OKOrNextStep, params);
		// 重发验证码button
		params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		params.topMargin = Utils.getRealPixel(15);
		// temp / 20 is the side gap left by a centered 9/10-wide input when the row is temp wide;
		// for example, 720 gives 36.
		params.leftMargin = temp / 20;
		params.addRule(RelativeLayout.BELOW, 2);
		params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

		ResendVerifuCode = new TextView(context);
		ResendVerifuCode.setTextColor(0xff229f88);
		ResendVerifuCode.setTextSize(16.0F);
		ResendVerifuCode.setText(Html.fromHtml("<u>重发验证码</u>"));
		ResendVerifuCode.setVisibility(View.GONE);
		ResendVerifuCode.setOnClickListener(mOnClickListener);
		mFindAndResetPasswordLableLayout.addView(ResendVerifuCode, params);

		// 暂时不设置button
		params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		params.topMargin = Utils.getRealPixel(15);
		// Unlike the resend link, this uses temp / 10 for its margin; 720 gives 72.
		params.rightMargin = temp / 10;
		params.addRule(RelativeLayout.BELOW, 2);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

		SkipThisStep = new TextView(context);
		SkipThisStep.setTextColor(0xff229f88);
		SkipThisStep.setTextSize(16.0F);
		SkipThisStep.setText(Html.fromHtml("<u>跳过此步 > </u>"));
		SkipThisStep.setVisibility(View.GONE);
		SkipThisStep.setOnClickListener(mOnClickListener);
		mFindAndResetPasswordLableLayout.addView(SkipThisStep, params);

		params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);

		// Shown while a code is sent or checked, and hidden again by handler cases 3, 4 and
		// NET_fault.
		mProgressBar = new ProgressBar(context);
		addView(mProgressBar, params);
		mProgressBar.setVisibility(View.GONE);

		// Swaps the pressed and normal backgrounds; returning false lets the click listener still
		// receive the tap.
		OKOrNextStep.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					OKOrNextStep
							.setBackgroundResource(R.drawable.framework_reset_passwort_okbtn_bg_hover);
					break;
				case MotionEvent.ACTION_UP:
					OKOrNextStep
							.setBackgroundResource(R.drawable.framework_reset_passwort_okbtn_bg_normal);
					break;
				}
				return false;
			}
		});
	}

	// These setters let a host override the button text, field editability and hint; the next step
	// message overwrites them.
	public void setButtonMessage(String s) {
		if (OKOrNextStep != null) {
			OKOrNextStep.setText(s);
		}
	}

	public void setEditTextAble(boolean type) {
		if (inputE_mail != null) {
			inputE_mail.setEnabled(type);
		}
	}

	public void setEditTextHintext(String s) {
		if (inputE_mail != null) {
			inputE_mail.setHint(s);
		}
	}

	// FirstModel is fixed only on the first call. The layout change is posted rather than applied
	// directly, so it runs on the main thread after the current callback returns.
	public void setModel(int model, boolean isSetmailbox) {
		if (FirstModel == 0) {
			FirstModel = model;
		}
		MODEL = model;
		justSetMailbox = isSetmailbox;
		mhandler.sendEmptyMessage(MODEL);
	}

	// Forces SET_MAILBOX with justSetMailbox true, so a successful save is reported to the
	// listener when the flag passed here is true.
	public void coercivenessSetMailbox(boolean coercivenessSetMailbox) {
		if (FirstModel == 0) {
			FirstModel = SET_MAILBOX;
		}
		MODEL = SET_MAILBOX;
		justSetMailbox = true;
		this.coercivenessSetMailbox = coercivenessSetMailbox;
		mhandler.sendEmptyMessage(MODEL);
	}

	// Leaves justSetMailbox untouched; it is also called from the send threads, which is safe
	// because only the posted message touches views.
	private void setModel(int model) {
		if (FirstModel == 0) {
			FirstModel = model;
		}
		MODEL = model;
		mhandler.sendEmptyMessage(MODEL);
	}

	public void setOnsetMailBoxfinish(OnsetMailBoxfinishListener l) {
		mOnsetMailBoxfinishListener = l;
	}

	private OnClickListener mOnClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// OKOrNextStep's meaning comes entirely from MODEL, so MODEL must match the layout
			// shown.
			if (v == OKOrNextStep) {
				switch (MODEL) {
				case SET_MAILBOX:
					// An empty field, a field failing checkEmail, and a valid address each lead to
					// a different outcome; only the valid case stores the address.
					if (inputE_mail != null
							&& inputE_mail.getText().toString().length() > 0) {
						if (checkEmail(inputE_mail.getText().toString())) {
							if (ImageEncrypt.setEmail(inputE_mail.getText()
									.toString())) {
								Toast.makeText(getContext(), "密保设置成功，已生效",
										Toast.LENGTH_SHORT).show();
							}

							// Three exits follow a save: a forced setup notifies the listener, a
							// plain setup closes all popups, and otherwise the flow advances to
							// GET_CODE.
							if (justSetMailbox && coercivenessSetMailbox) {
								if (mOnsetMailBoxfinishListener != null) {
									mOnsetMailBoxfinishListener
											.setMailBoxfinish(true);
								}
							} else if (justSetMailbox) {
								((IBaseActivity) getContext())
										.closeAllPopupPage();
							} else {
								setModel(GET_CODE);
							}
							// Hides the soft keyboard through the window token of the currently
							// focused view.
							imm.hideSoftInputFromWindow((((Activity) getContext())
									.getCurrentFocus()).getWindowToken(),
									InputMethodManager.HIDE_NOT_ALWAYS);
						} else {
							Toast.makeText(getContext(), "请输入正确邮箱地址",
									Toast.LENGTH_SHORT).show();
						}
					} else {
						Toast.makeText(getContext(), "请输入邮箱地址",
								Toast.LENGTH_SHORT).show();
					}
					break;
				case GET_CODE:
					// The spinner is shown before the thread starts; handler case 3 or NET_fault
					// hides it again.
					mProgressBar.setVisibility(View.VISIBLE);
					// The blocking HTTP call runs off the main thread because Android does not
					// allow network access there.
					new Thread(new Runnable() {

						@Override
						public void run() {
							if (sendEmailVerify()) {
								setModel(VERIFY_CODE);
							} else {
								mhandler.sendEmptyMessage(NET_fault);
							}
						}
					}).start();
					break;
				// The code is checked locally by ImageEncrypt.checkVCode, and the result is shown
				// by posting ON_VERIFY_CODE.
				case VERIFY_CODE:
					if (inputE_mail != null
							&& inputE_mail.getText().toString().length() > 0) {
						mProgressBar.setVisibility(View.VISIBLE);
						inputVerifyCode = inputE_mail.getText().toString()
								.trim();
						if (ImageEncrypt.checkVCode(inputVerifyCode)) {
							VerifyState = true;
						} else {
							VerifyState = false;
						}
						setModel(ON_VERIFY_CODE);
						imm.hideSoftInputFromWindow((((Activity) getContext())
								.getCurrentFocus()).getWindowToken(),
								InputMethodManager.HIDE_NOT_ALWAYS);
					} else {
						Toast.makeText(getContext(), "请输入验证码",
								Toast.LENGTH_SHORT).show();
					}
					break;
				case ON_VERIFY_CODE:
					// On success, all popups close before resetPassword receives the typed code;
					// on failure, the flow returns to VERIFY_CODE so the code can be entered
					// again.
					if (VerifyState) {
						((IBaseActivity) getContext()).closeAllPopupPage();
						((IBaseActivity) getContext()).resetPassword(
								inputVerifyCode, new Runnable() {

									@Override
									public void run() {
										Toast.makeText(getContext(), "密码修改完成，已生效",
												Toast.LENGTH_SHORT).show();
									}
								});
					} else {
						setModel(VERIFY_CODE);
					}
					break;
				default:
					break;
				}
			} else if (v == ResendVerifuCode) {
				// Resending posts message 7 before VERIFY_CODE, so the toast appears and the field
				// is cleared for the new code.
				mProgressBar.setVisibility(View.VISIBLE);
				new Thread(new Runnable() {

					@Override
					public void run() {
						if (sendEmailVerify()) {
							mhandler.sendEmptyMessage(7);
							setModel(VERIFY_CODE);
						} else {
							mhandler.sendEmptyMessage(NET_fault);
						}
					}
				}).start();
			} else if (v == SkipThisStep) {
				// In a forced setup, skipping closes the popups and still opens the encrypt page.
				if (coercivenessSetMailbox) {
					((IBaseActivity) getContext()).closeAllPopupPage();
					PocoAlbum.main.openEncryptPage();
				} else {
					((IBaseActivity) getContext()).closeAllPopupPage();
				}
			} else if (v == mBackbtn) {
				// Steps back one at a time; for example, with FirstModel GET_CODE (2) and MODEL
				// ON_VERIFY_CODE (4), one press shows VERIFY_CODE (3). At the first step it
				// closes, and it opens the encrypt page only in a forced setup.
				if (MODEL > FirstModel) {
					setModel(MODEL - 1);
				} else {
					if (coercivenessSetMailbox) {
						((IBaseActivity) getContext()).closeAllPopupPage();
						PocoAlbum.main.openEncryptPage();
					} else {
						((IBaseActivity) getContext()).closeAllPopupPage();
					}
				}
			}
		}
	};

	// Called with true after a forced mailbox setup saves a valid address.
	public static interface OnsetMailBoxfinishListener {
		public void setMailBoxfinish(boolean b);
	}

	// The local part allows letters, digits and ._%+-. Each domain label, which ends in a dot, may
	// hold at most one hyphen group, and the last part needs two or more letters. So a label like
	// b-c passes, but b-c-d fails because every repeat must end with a dot.
	public boolean checkEmail(String email) {
		boolean result;
		String format = "^[a-z0-9A-Z._%+-]+@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$";
		result = email.matches(format);
		return result;

	}

	// 提示邮箱不可以整个显示
	private String getTipsEmail(String email) {

		// Masks the stored address for display: a local part of 2 or 3 characters keeps 1, and 4
		// or more keeps 3. For example, abcdef becomes abc****@ followed by the domain. A
		// 1-character local part, or no '@', falls back to a fixed label, and text after a second
		// '@' is dropped.
		String result = null;
		String ss[] = email.split("@");
		if (ss.length > 1) {
			if (ss[0].length() < 4 && ss[0].length() > 1) {
				result = ss[0].substring(0, 1) + "****" + "@" + ss[1];

			} else if (ss[0].length() >= 4) {
				result = ss[0].substring(0, 3) + "****" + "@" + ss[1];
			}
		}
		if (result == null) {
			result = "不规则邮箱";
		}
		return result;
	}

	// Blocking GET of the form email=<encoded encrypted email>&code=<encoded code>, and only
	// status 200 counts as success. An exception posts NET_fault here and returns false, so it
	// must run on a worker thread.
	private boolean sendEmailVerify() {
		boolean result = false;
		String E_mail = "email=" + getEncryptParameter(ImageEncrypt.getEncryptedEmail());
		String Code = ImageEncrypt.getVCode();
		String verifyCode = "&code=" + getEncryptParameter(Code);
		DefaultHttpClient httpClient = new DefaultHttpClient();
		HttpGet request = new HttpGet(sendEmailURL + E_mail + verifyCode);
		try {
			HttpResponse response = httpClient.execute(request);
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				// The usage counter is bumped only for a successful send.
				TongJi.add_using_count("列表/私密相册/点击找回密码/发出邮件");
				PLog.out("send email succeed");
				result = true;
			} else {
				PLog.out("send email fail");
			}
		} catch (ClientProtocolException e) {
			PLog.out("send email error Exception");
			mhandler.sendEmptyMessage(NET_fault);
		} catch (IOException e) {
			mhandler.sendEmptyMessage(NET_fault);
			PLog.out("send email error Exception");
		}
		return result;
	}

	// URL-encodes the value so characters such as '&' or '=' cannot break the query string. The
	// single-argument encode uses the platform default charset.
	private String getEncryptParameter(String parameter) {
		String encryptParameter;
		encryptParameter = parameter;

		encryptParameter = URLEncoder.encode(encryptParameter).trim();
		encryptParameter = encryptParameter.replaceAll("\n", "");

		return encryptParameter;
	}

	// Always consumes the key by returning true. At the first step it opens the encrypt page
	// whether or not the setup was forced, unlike the top-bar back button.
	@Override
	public boolean onBack() {
		if (MODEL > FirstModel) {
			setModel(MODEL - 1);
		} else {
			((IBaseActivity) getContext()).closeAllPopupPage();
			PocoAlbum.main.openEncryptPage();
		}
		return true;
	}

	@Override
	public boolean onStop() {
		return false;
	}

	@Override
	public void onClose() {

	}

	@Override
	public void onRestore() {

	}

	@Override
	public boolean onPause() {
		return false;
	}

	@Override
	public boolean onDestroy() {
		return false;
	}

	@Override
	public boolean onStart() {
		return false;
	}

	@Override
	public boolean onResume() {
		return false;
	}

	@Override
	public boolean onActivityResult_2(int requestCode, int resultCode,
			Intent data) {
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
