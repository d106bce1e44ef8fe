/*
 * Horizontal tab bar that builds one button per data item, either text or image, with divider
 * images between them. Clicks are mapped back to their position and reported through
 * Callback.Select. SetSelect changes the visual selection separately: it returns the previous
 * button to its normal look, then gives the new one its highlight colour or image and a repeating
 * background. m_data and m_btnList are parallel, so an index into either refers to the same item.
 */
package cn.garmevio.puzzles;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.garmevio.tjkt.R;

import java.util.ArrayList;

public class MyBtnList2 extends LinearLayout {
    public int res_separator;
    public int res_over;

    /**
     * Holds either TextData or ImageData items, depending on which setter ran last; SetSelect
     * casts them according to the button's view type.
     */
    public ArrayList<?> m_data;
    public ArrayList<View> m_btnList;
    /**
     * -1 means nothing is highlighted.
     */
    public int m_currentSel;
    public Callback m_cb;

    public MyBtnList2(Context context) {
        super(context);
        Init();
    }

    public MyBtnList2(Context context, AttributeSet attrs) {
        super(context, attrs);
        Init();
    }

    private void Init() {
        setOrientation(HORIZONTAL);
        res_separator = R.drawable.framework_bottom_bar_separator;
        res_over = R.drawable.framework_bottom_bar_bk_over;
    }

    private OnClickListener m_click = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Matches by identity against m_btnList only, so separators, which have no listener,
            // never reach this. The index found is passed to the callback without changing the
            // highlight.
            int len = m_btnList.size();
            for (int i = 0; i < len; i++) {
                if (v == m_btnList.get(i)) {
                    m_cb.Select(i);
                    break;
                }
            }
        }
    };

    /**
     * The defaults are opaque ARGB values for the normal and the highlighted text.
     */
    public static class TextData {
        public String m_text;
        public int m_outColor = 0xFFBEBEBE;
        public int m_overColor = 0xFFFFFFFF;

        public TextData(String text) {
            m_text = text;
        }

        public TextData(String text, int outColor, int overColor) {
            m_text = text;
            m_outColor = outColor;
            m_overColor = overColor;
        }
    }

    public static class ImageData {
        public int m_outRes;
        public int m_overRes;

        public ImageData(int outRes, int overRes) {
            m_outRes = outRes;
            m_overRes = overRes;
        }
    }

    //文字
    public void SetTextData(ArrayList<TextData> data, Callback cb) {
        // Starts a new button list and clears the selection, then adds a separator before each
        // button and one after the last. Three items give sep, b0, sep, b1, sep, b2, sep. Only the
        // buttons enter m_btnList, which keeps its indexes aligned with m_data.
        m_data = data;
        m_cb = cb;

        m_btnList = new ArrayList<View>();
        m_currentSel = -1;

        int len = m_data.size();
        if (len > 0) {
            for (int i = 0; i < len; i++) {
                TextData tempData = (TextData) m_data.get(i);

                ImageView image = new ImageView(getContext());
                LayoutParams ll = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
                image.setLayoutParams(ll);
                image.setImageResource(res_separator);
                this.addView(image);

                TextView temp = new TextView(getContext());
                ll = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
                // Weight 1 makes the buttons share equally the width left over after the
                // wrap-content separators.
                ll.weight = 1;
                temp.setLayoutParams(ll);
                temp.setTextColor(tempData.m_outColor);
                temp.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
                temp.setGravity(Gravity.CENTER);
                temp.setText(tempData.m_text);

                m_btnList.add(temp);
                // The shared listener finds this button's position by searching m_btnList.
                temp.setOnClickListener(m_click);

                this.addView(temp);
            }

            // A trailing separator closes the bar; it is added only when there is at least one
            // item.
            ImageView image = new ImageView(getContext());
            LayoutParams ll = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            image.setLayoutParams(ll);
            image.setImageResource(res_separator);
            this.addView(image);
        }
    }

    //图片
    public void SetImageData(ArrayList<ImageData> data, Callback cb) {
        m_data = data;
        m_cb = cb;

        m_btnList = new ArrayList<View>();
        // Same layout as the text version, but the buttons are ImageViews showing m_outRes, scaled
        // with CENTER_INSIDE to fit without cropping.
        m_currentSel = -1;

        int len = m_data.size();
        if (len > 0) {
            for (int i = 0; i < len; i++) {
                ImageData tempData = (ImageData) m_data.get(i);

                ImageView image = new ImageView(getContext());
                LayoutParams ll = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
                image.setLayoutParams(ll);
                image.setImageResource(res_separator);
                this.addView(image);

                ImageView temp = new ImageView(getContext());
                ll = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
                ll.weight = 1;
                temp.setLayoutParams(ll);
                temp.setImageResource(tempData.m_outRes);
                temp.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

                m_btnList.add(temp);
                temp.setOnClickListener(m_click);

                this.addView(temp);
            }

            ImageView image = new ImageView(getContext());
            LayoutParams ll = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            image.setLayoutParams(ll);
            image.setImageResource(res_separator);
            this.addView(image);
        }
    }

    public boolean SetSelect(int index) {
        boolean result = false;

        // An out-of-range index returns false and leaves the current highlight unchanged.
        if (index >= 0 && index < m_btnList.size()) {
            if (m_currentSel >= 0) {
                View temp = m_btnList.get(m_currentSel);
                // Colour 0 is fully transparent, which removes the previous button's highlight
                // background.
                temp.setBackgroundColor(0);
                if (temp instanceof ImageView) {
                    ((ImageView) temp).setImageResource(((ImageData) m_data.get(m_currentSel)).m_outRes);
                } else if (temp instanceof TextView) {
                    ((TextView) temp).setTextColor(((TextData) m_data.get(m_currentSel)).m_outColor);
                }
            }

            View temp = m_btnList.get(index);
            if (temp instanceof ImageView) {
                ((ImageView) temp).setImageResource(((ImageData) m_data.get(index)).m_overRes);
            } else if (temp instanceof TextView) {
                ((TextView) temp).setTextColor(((TextData) m_data.get(index)).m_overColor);
            }
            // The highlight bitmap is decoded from resources on each call and repeated
            // horizontally so it spans the whole button width.
            Bitmap bmp = BitmapFactory.decodeResource(getResources(), res_over);
            BitmapDrawable bmpDraw = new BitmapDrawable(getResources(), bmp);
            bmpDraw.setTileModeX(Shader.TileMode.REPEAT);
            temp.setBackgroundDrawable(bmpDraw);

            // Recorded only after the new highlight is applied, so the next call restores this
            // button.
            m_currentSel = index;
            result = true;
        }

        return result;
    }

    public void ClearAll() {
        // Detaches the click listeners and empties the list; m_data, m_currentSel and the child
        // views are left as they are.
        if (m_btnList != null) {
            int len = m_btnList.size();
            for (int i = 0; i < len; i++) {
                m_btnList.get(i).setOnClickListener(null);
            }
            m_btnList.clear();
        }
    }

    public interface Callback {
        void Select(int index);
    }
}
