/*
 * Adapter for dropdown text items that builds every row in code: a dark gray TextView, 15 sp text,
 * 50 px high, left-aligned and vertically centred, placed in a new LinearLayout with a 10 px left
 * margin.
 */
package cn.sybedor.android.openapi.ui;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 文字条目适配器
 */
public final class TextItemAdapter extends ArrayAdapter<String> {

	public TextItemAdapter(Activity activity, String[] objects) {
		// The layout passed here serves only ArrayAdapter's own getDropDownView; getView below
		// builds its rows itself.
		super(activity, android.R.layout.simple_dropdown_item_1line, objects);
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		String text = getItem(position);
		LinearLayout layout = new LinearLayout(getContext());
		TextView editText = new TextView(getContext());
		editText.setText(text);
		editText.setTextColor(Color.DKGRAY);
		editText.setTextSize(15.0f);
		editText.setHeight(50);
		editText.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		params.leftMargin = 10;
		params.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
		layout.addView(editText, params);
		return layout;
	}

}
