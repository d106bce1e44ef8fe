/*
 * Builds a popup panel inside a RelativeLayout for typing one tag: a title, a single-line text
 * field capped by an inner InputFilter, and confirm and cancel image buttons. The constructor
 * calls init once, and every size derives from the single panel width computed there. Both buttons
 * share one click listener that reports to an optional OnInputTagsListener, so the host learns the
 * entered text or the close request only through that listener.
 */
package cn.garmevio.Album;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.garmevio.PocoAlbumS.ImageButton;
import cn.garmevio.PocoAlbumS.Utils;
import cn.garmevio.tjkt.R;

public class InputTagsDialog extends RelativeLayout {
	private Context context;
	private EditText edtext;
	private RelativeLayout mPopupInputLableLayout;
	private ImageButton mBtnInputLableOk;
	private ImageButton mBtnInputLableCancel;
	private TextView text;
	private OnInputTagsListener mOnInputTagsListener;

	public void setOnInputTagsListener(OnInputTagsListener l) {
		this.mOnInputTagsListener = l;
	}

	public interface OnInputTagsListener {
		public void onGetInputTags(String arg);

		public void onCloseDialog();
	}

	/**
	 * Buttons are told apart by reference. Confirm with an empty field shows a toast and returns
	 * without notifying. Otherwise the text goes to the listener, if set, and the field is then
	 * cleared. Cancel only calls onCloseDialog and leaves the view in place, so hiding or removing
	 * the dialog is up to the host.
	 */
	private OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v == mBtnInputLableOk) {
				String tags = edtext.getText().toString();
				if (tags.length() < 1) {
					Toast.makeText(getContext(), "请输入标签", Toast.LENGTH_SHORT)
							.show();
					return;
				} else {
					if (mOnInputTagsListener != null) {
						mOnInputTagsListener.onGetInputTags(tags);
					}
					edtext.setText("");
				}
			} else if (v == mBtnInputLableCancel) {
				if (mOnInputTagsListener != null) {
					mOnInputTagsListener.onCloseDialog();
				}
			}
		}
	};

	public InputTagsDialog(Context context) {
		super(context);
		this.context = context;
		init();
	}

	private void init() {
		int w;
		// The panel takes nine tenths of the smaller of the screen width and 540 scaled by
		// getRealPixel; for example, a screen width of 480 gives w = 480 * 9 / 10 = 432.
		if (Utils.getScreenW() > 540) {
			w = Utils.getRealPixel(540) * 9 / 10;
		} else {
			w = Utils.getScreenW() * 9 / 10;
		}
		LayoutParams params = new LayoutParams(w, Utils.getRealPixel(250));
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		mPopupInputLableLayout = new RelativeLayout(context);
		mPopupInputLableLayout
				.setBackgroundResource(R.drawable.framework_dialog_bg);
		addView(mPopupInputLableLayout, params);
		params = new LayoutParams(LayoutParams.MATCH_PARENT,
				Utils.getRealPixel(96));
		text = new TextView(context);
		text.setGravity(Gravity.CENTER);
		text.setTextSize(18);
		// The fixed id 5 is the anchor that the edit field's BELOW rule points at, so the two must
		// change together.
		text.setId(5);
		text.setText("请输入自定义标签名");
		text.setTextColor(0xffc6c6cc);
		mPopupInputLableLayout.addView(text, params);
		// Integer division runs first: with w = 432 this is 43 * 9 = 387, and the buttons' side
		// margins (432 - 387) / 2 = 22 roughly line them up with the field's edges.
		params = new LayoutParams(w / 10 * 9, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.BELOW, 5);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		edtext = new EditText(context);
		edtext.setHint("最长4个汉字或8个英文字母");
		InputFilter[] filters = { new AdnNameLengthFilter() };
		edtext.setFilters(filters);
		edtext.setBackgroundResource(R.drawable.edittext_bg);
		edtext.setSingleLine();
		edtext.setFocusable(true);

		mPopupInputLableLayout.addView(edtext, params);
		// 取消确认
		params = new LayoutParams(w / 20 * 9 - Utils.getRealPixel(15),
				LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		params.bottomMargin = 20;
		params.leftMargin = (w - w / 10 * 9) / 2;

		mBtnInputLableOk = new ImageButton(context);
		mBtnInputLableOk.setOnClickListener(mOnClickListener);
		mBtnInputLableOk.setButtonImage(R.drawable.framework_confirmbtn_normal,
				R.drawable.framework_confirmbtn_press);
		mPopupInputLableLayout.addView(mBtnInputLableOk, params);

		params = new LayoutParams(w / 20 * 9 - Utils.getRealPixel(15),
				LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		params.bottomMargin = 20;
		params.rightMargin = (w - w / 10 * 9) / 2;

		mBtnInputLableCancel = new ImageButton(context);
		mBtnInputLableCancel.setOnClickListener(mOnClickListener);
		mBtnInputLableCancel.setButtonImage(
				R.drawable.framework_cancelbtn_normal,
				R.drawable.framework_cancelbtn_press);

		mPopupInputLableLayout.addView(mBtnInputLableCancel, params);
	}

	public void setMessage(String msg) {
		if (text != null) {
			text.setText(msg);
		}
	}

	public class AdnNameLengthFilter implements InputFilter {

		private int nMax;

		/**
		 * Android calls this for each edit, with source[start, end) replacing dest[dstart, dend).
		 * Returning null accepts the edit, an empty string rejects it, and a subsequence truncates
		 * it. The cap is 4 when the current or incoming text starts with a CJK-block character and
		 * 8 otherwise, and it is recomputed on every call.
		 */
		public CharSequence filter(CharSequence source, int start, int end,
				Spanned dest, int dstart, int dend) {
			if (isChinese(dest.toString()) || isChinese(source.toString())) {
				nMax = 4;
			} else {
				nMax = 8;
			}
			// keep is the room left once the replaced span is removed: dest "abcdef" with "xyz"
			// appended gives 8 - (6 - 0) = 2, so only "xy" is kept.
			int keep = nMax - (dest.length() - (dend - dstart));
			if (keep <= 0) {
				return "";
			} else if (keep >= end - start) {
				return null;
			} else {
				return source.subSequence(start, start + keep);
			}

		}
	}

	/**
	 * Only the first character's Unicode block is examined; null or empty input yields false, and
	 * general punctuation and half- or full-width forms also count.
	 */
	private boolean isChinese(String string) {
		boolean isChinese = false;
		if (string != null) {
			char[] s = string.toCharArray();
			if (s.length > 0) {
				Character.UnicodeBlock ub = Character.UnicodeBlock.of(string
						.charAt(0));
				if (ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
						|| ub == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
						|| ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
						|| ub == Character.UnicodeBlock.GENERAL_PUNCTUATION
						|| ub == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION
						|| ub == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS) {
					isChinese = true;
				}
			}
		}
		return isChinese;
	}
}
