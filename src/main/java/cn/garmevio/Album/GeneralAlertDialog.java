/*
 * Builds a centred confirm-or-cancel dialog in code: a background panel holding a message line,
 * with two image buttons along its bottom. One shared click listener tells the buttons apart by
 * reference and forwards to the OnDialogListener, if one is set. Panel width follows the screen
 * width, and setGravity swaps the message's layout to add side margins.
 */
package cn.garmevio.Album;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.garmevio.PocoAlbumS.ImageButton;
import cn.garmevio.PocoAlbumS.Utils;
import cn.garmevio.tjkt.R;

public class GeneralAlertDialog extends RelativeLayout {
    private TextView            text;
    private ImageButton         mBtnOk;
    private ImageButton         mBtnCancel;
    private Context             context;

    private RelativeLayout      mPopupInputLableLayout;
    private OnDialogListener    mOnDialogListener;

    public interface OnDialogListener {
        public void onClickOk();
        public void onClickCancle();
    }
    /**
     * Can be set or replaced at any time, because the click handler reads the field when each
     * click happens.
     */
    public void setOnDialogListener(OnDialogListener l) {
        mOnDialogListener = l;
    }
    public GeneralAlertDialog(Context context) {
        super(context);
        this.context = context;
        init();
    }
    private void init() {

        // Screens wider than 540 use 90% of getRealPixel(540), those wider than 480 use 90% of
        // getRealPixel(460), and smaller screens use 90% of the screen width; e.g. a screen
        // exactly 480 wide gives 432.
        int dialogWidth ;
        if(Utils.getScreenW()>540){
            dialogWidth = Utils.getRealPixel(540)*9/10;
        }else if(Utils.getScreenW()>480){
            dialogWidth = Utils.getRealPixel(460)*9/10;
        }else{
            dialogWidth = Utils.getScreenW()*9/10;
        }
        LayoutParams pa = new LayoutParams(dialogWidth, Utils.getRealPixel(180));
        pa.addRule(RelativeLayout.CENTER_IN_PARENT);
        mPopupInputLableLayout = new RelativeLayout(context);
        mPopupInputLableLayout.setBackgroundResource(R.drawable.framework_dialog_bg);
        addView(mPopupInputLableLayout,pa);

        LayoutParams tx = new LayoutParams(LayoutParams.MATCH_PARENT, Utils.getRealPixel(96));
        text = new TextView(context);
        text.setGravity(Gravity.CENTER);
        text.setTextSize(18f);
        text.setId(5);
        text.setTextColor(0xffc6c6cc);
        mPopupInputLableLayout.addView(text,tx);

        // Each button is 9*(dialogWidth/20) minus getRealPixel(15); for 432 that is 9*21 = 189
        // minus that term, so the two fit side by side.
        LayoutParams btnLp = new LayoutParams(9*(dialogWidth/20)-Utils.getRealPixel(15), LayoutParams.WRAP_CONTENT);
        btnLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        btnLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        // A raw 20 pixels, not scaled through getRealPixel like the other sizes.
        btnLp.bottomMargin = 20;
        // Half of what is left after 9 tenths of the width: for 432, (432 - 43*9)/2 = (432 -
        // 387)/2 = 22. The cancel button mirrors this on the right.
        btnLp.leftMargin = (dialogWidth-(dialogWidth/10)*9)/2;

        mBtnOk = new ImageButton(context);
        mBtnOk.setOnClickListener(mOnClickListener);
        mBtnOk.setButtonImage(R.drawable.framework_confirmbtn_normal,R.drawable.framework_confirmbtn_press);
        mPopupInputLableLayout.addView(mBtnOk, btnLp);

        LayoutParams btnLp2 = new LayoutParams(9*(dialogWidth/20)-Utils.getRealPixel(15),LayoutParams.WRAP_CONTENT);
        btnLp2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        btnLp2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        btnLp2.bottomMargin = 20;
        btnLp2.rightMargin = (dialogWidth-(dialogWidth/10)*9)/2;

        mBtnCancel = new ImageButton(context);
        mBtnCancel.setOnClickListener(mOnClickListener);
        mBtnCancel.setButtonImage(R.drawable.framework_cancelbtn_normal,R.drawable.framework_cancelbtn_press);
        mPopupInputLableLayout.addView(mBtnCancel, btnLp2);



    }
    public void setMessage(String str){
        if (text!=null){
            text.setText(str);
        }
    }
    /**
     * Applies the gravity to the message text rather than to this layout. It also replaces the
     * text's layout with one of the same height and left and right margins of getRealPixel(30).
     */
    @Override
    public void setGravity(int gravity) {
        LayoutParams tx = new LayoutParams(LayoutParams.MATCH_PARENT, Utils.getRealPixel(96));
        tx.rightMargin = Utils.getRealPixel(30);
        tx.leftMargin = Utils.getRealPixel(30);
        text.setLayoutParams(tx);
        text.setGravity(gravity);
    }
    /**
     * Instance fields are initialised before the constructor body runs init, so both buttons
     * receive this listener non-null; clicks are ignored while no OnDialogListener is set.
     */
    private OnClickListener     mOnClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == mBtnOk) {
                if (mOnDialogListener!=null){
                    mOnDialogListener.onClickOk();
                }
            }
            else if (v == mBtnCancel) {
                if (mOnDialogListener!=null){
                    mOnDialogListener.onClickCancle();
                }
            }
        }
    };
}
