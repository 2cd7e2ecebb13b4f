package com.syterel.com.android.migym.galaxy.adapters;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Pager adapter with one page per message, each page a centred text; used where a pager has no
 * real content to show (e.g. "no challenges").
 */
public class EmptyViewPagerAdapter extends PagerAdapter {

	private Context context;
	private String[] values;

	/**
	 * values must be non-null. There is one page per entry, so an empty array gives a pager with
	 * no pages.
	 */
	public EmptyViewPagerAdapter(Context context, String[] values) {
		this.context = context;
		this.values = values;
	}

	@Override
	public int getCount() {
		return values.length;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		TextView text = new TextView(context);
		text.setText(values[position]);
		// Opaque dark grey; setTextSize(18) is in sp.
		text.setTextColor(Color.parseColor("#FF333333"));
		text.setTextSize(18);
		text.setGravity(Gravity.CENTER);
		container.addView(text, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		return text;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Each page object is its own TextView, so identity is the whole test.
		return view == object;
	}
}
