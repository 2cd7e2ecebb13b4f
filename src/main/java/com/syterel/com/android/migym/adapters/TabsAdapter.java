/*
 * Backs a ViewPager of schedule pages with one registered entry per page, holding a fragment class
 * and its arguments, and keeps the action bar tabs, the arrow buttons and the activity's titles in
 * step with the page on screen. Pages the pager has attached are tracked by position in a sparse
 * array, and search, date scrolling and page selection use it to reach the visible fragment. Page
 * events are passed on to an external listener, which must be set before the pager reports any,
 * because the callbacks call it without a check. A free-events filter flag set by searchExcluding
 * is reapplied to each newly selected page.
 */
package com.syterel.com.android.migym.adapters;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.syterel.com.android.migym.Config.Utilities;
import com.syterel.com.android.migym.Data.DAO.DatabaseService.Preferences;
import com.syterel.com.android.migym.Data.Info.GymConfig;
import com.syterel.com.android.migym.View.Views.BaseScheduleFragment;
import com.syterel.com.android.migym.View.Views.ScheduleByDateFragment;
import com.syterel.com.android.migym.View.Views.SchedulesActivity;
import com.syterel.com.migym.VillageHealthClubs.R;

import java.util.ArrayList;
import java.util.Date;

/**
 * This is a helper class that connects a ViewPager with the associated ActionBar.Tab instances.
 * It listens to changes in tabs, and takes care of switch to the correct paged in the ViewPager whenever the selected tab changes.
 * 
 */
public class TabsAdapter extends FragmentStatePagerAdapter implements ActionBar.TabListener, ViewPager.OnPageChangeListener {
	/**
	 * Sub-class representing a tab (not a view!)
	 * 
	 */
	static final class TabInfo {
		/**
		 * Name of the fragment class that getItem instantiates; args is handed to that fragment
		 * unchanged.
		 */
		private final Class<?> clss;
		private final Bundle args;

		TabInfo(Class<?> _class, Bundle _args) {
			clss = _class;
			args = _args;
		}
	}

	/**
	 * The order of entries fixes page positions, and onTabSelected finds a tab's page by matching
	 * its tag to an entry by identity.
	 */
	private final ArrayList<TabInfo> mTabs = new ArrayList<TabInfo>();
	/**
	 * Holds only pages currently attached: instantiateItem adds them and destroyItem removes them,
	 * so get returns null for any other position.
	 */
	private SparseArray<Fragment> mFragments = new SparseArray<Fragment>();
	private final ViewPager mViewPager;
	private SchedulesActivity context;
	private ActionBar mActionBar;
	private ViewPager.OnPageChangeListener externalPageChangeListener;
	/**
	 * Set only by searchExcluding("($)") and cleared by search, so the next onPageSelected knows
	 * which filter to reapply.
	 */
	private boolean isFilteredForFreeEvents = false;
	/**
	 * Read by page position when subcategories are enabled, so it needs an entry for every page.
	 */
	private ArrayList<String> titles;
	/**
	 * Colour used for unselected tab indicators, while brandColor marks the selected one.
	 */
	private int actionBarBackground;
	private int brandColor;
	private GymConfig gymConfig;
	private ImageView nextButton;
	private ImageView previousButton;

	public TabsAdapter(SchedulesActivity activity, ViewPager pager, ImageView nextButton, ImageView previousButton) {
		super(activity.getSupportFragmentManager());
		this.context = activity;
		this.mActionBar = activity.getSupportActionBar();
		gymConfig = GymConfig.getInstance();
		actionBarBackground = Utilities.getActionBarBackground();
		brandColor = gymConfig.getBrandColor();

		mViewPager = pager;
		// The adapter registers itself as the pager's only page listener, so other parties get
		// page events through externalPageChangeListener.
		this.mViewPager.setAdapter(this);
		this.mViewPager.setOnPageChangeListener(this);
		titles = new ArrayList<String>();
		this.nextButton = nextButton;
		this.previousButton = previousButton;
	}

	/**
	 * Add a tab to the tab collection
	 * 
	 * @param clss
	 * @param args
	 */
	public void addTab(Class<?> clss, Bundle args) {
		TabInfo info = new TabInfo(clss, args);
		mTabs.add(info);
		// Tells the pager that the count has changed so the new page can be shown.
		notifyDataSetChanged();
	}

	public void setPageChangeListener(ViewPager.OnPageChangeListener pageChangeListener) {
		this.externalPageChangeListener = pageChangeListener;
	}

	public void setTitle(ArrayList<String> titleList) {
		this.titles = titleList;
	}

	/**
	 * Add a tab (instance) with as list of tabs with same token (action bar type is tabs)
	 * 
	 * @param tab
	 * @param clss
	 * @param args
	 */
	public void addTab(ActionBar.Tab tab, Class<?> clss, Bundle args) {
		TabInfo info = new TabInfo(clss, args);
		// The TabInfo tag is what onTabSelected later matches to find this tab's page.
		tab.setTag(info);

		Log.d("addTab", info.clss.getName());

		tab.setTabListener(this);
		mTabs.add(info);
		// onTabSelected and onTabUnselected read this custom view, so it is attached before the
		// tab reaches the action bar.
		stylizeTabWithBrand(tab);
		mActionBar.addTab(tab);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mTabs.size();
	}

	@Override
	public Fragment getItem(int position) {
		TabInfo info = mTabs.get(position);
		// Builds a new fragment each time from the stored class name and arguments.
		return Fragment.instantiate(context, info.clss.getName(), info.args);
	}

	/**
	 * Returns null for a negative position or one not below the number of pages, as well as for
	 * a position whose page is not currently attached.
	 */
	public Fragment getExistingFragmentForPosition(int position) {
		// With three pages, positions -1 and 3 both return null here, while 0 to 2 return whatever
		// page is attached.
		if (this.mTabs.size() > position && position > -1) {
			return this.mFragments.get(position);
		} else {
			return null;
		}
	}

	@Override
	public int getItemPosition(Object object) {
		// Reporting every page as gone makes notifyDataSetChanged destroy and rebuild the attached
		// pages, which refills mFragments through destroyItem and instantiateItem.
		return POSITION_NONE;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		this.externalPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		// Position is the leftmost page in view: with four pages, 0 hides the previous arrow, 3
		// hides the next arrow, and 1 or 2 show both.
		if (gymConfig.isSubcategoriesEnabled()) {
			if (position == 0) {
				previousButton.setVisibility(View.INVISIBLE);
			} else if (position == mTabs.size() - 1) {
				nextButton.setVisibility(View.INVISIBLE);
			} else {
				nextButton.setVisibility(View.VISIBLE);
				previousButton.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void onPageSelected(int position) {
		this.externalPageChangeListener.onPageSelected(position);
		// Without subcategories the action bar tabs are the navigation, so their selection follows
		// the swipe.
		if (!gymConfig.isSubcategoriesEnabled())
			mActionBar.setSelectedNavigationItem(position);

		// Page 0 gets the "my schedule" title only once such settings have been saved.
		if (position == 0 && Preferences.doesMyScheduleSettingsExist(context)) {
			context.setTitleOnMySchedule();
		} else {
			context.setTitleSchedules();
		}
		// Null if the page is not attached yet; the instanceof checks below are then false and
		// those steps are skipped.
		Fragment currentSchedule = mFragments.get(position);
		if (currentSchedule instanceof BaseScheduleFragment) {
			((BaseScheduleFragment) currentSchedule).clearFilterText();
			context.clearFilterText();

			if (((BaseScheduleFragment) currentSchedule).isFiltered()) {
				((BaseScheduleFragment) currentSchedule).unfilterEvents();
			}
			((BaseScheduleFragment) currentSchedule).updatePageIndicator(position, mTabs.size());
		}

		if (currentSchedule instanceof ScheduleByDateFragment) {
			((ScheduleByDateFragment) currentSchedule).scrollToCurrentDate();
		}

		// Carries the free-events filter over to the new page; otherwise search("") removes any
		// text filter.
		if (isFilteredForFreeEvents)
			searchExcluding("($)");
		else
			search("");

		if (gymConfig.isSubcategoriesEnabled()) {
			context.setPageTitle(titles.get(position), context);
			context.setHeader(position, mTabs.size());
		}

		// Hides the soft keyboard if a text field, such as a search box, still has focus after the
		// swipe.
		View focusedView = context.getWindow().getCurrentFocus();

		if (focusedView instanceof EditText) {
			InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
		}

	}

	/**
	 * Works only on the page the pager currently shows; empty or null text removes filtering,
	 * anything else filters by the query.
	 */
	public void search(String text) {
		isFilteredForFreeEvents = false;
		Fragment currentSchedule = mFragments.get(mViewPager.getCurrentItem());
		if (currentSchedule instanceof BaseScheduleFragment) {
			if (TextUtils.isEmpty(text)) {
				((BaseScheduleFragment) currentSchedule).unfilterEvents();
			} else {
				((BaseScheduleFragment) currentSchedule).filterEventsForQuery(text);
			}
		}
	}

	public void searchExcluding(String text) {
		Fragment currentSchedule = mFragments.get(mViewPager.getCurrentItem());
		if (currentSchedule instanceof BaseScheduleFragment) {
			if (TextUtils.isEmpty(text)) {
				((BaseScheduleFragment) currentSchedule).unfilterEvents();
			} else {
				((BaseScheduleFragment) currentSchedule).filterEventsExcludingQuery(text);
				// Only this exact text sets the flag; other exclusions leave it as it was.
				if (text.equals("($)"))
					isFilteredForFreeEvents = true;
			}
		}
	}

	/**
	 * Has an effect only when the current page is a date-based schedule.
	 */
	public void scrollToDate(Date date) {
		Fragment currentSchedule = mFragments.get(mViewPager.getCurrentItem());
		if (currentSchedule instanceof ScheduleByDateFragment) {
			((ScheduleByDateFragment) currentSchedule).smoothScrollToDate(date);
		}
	}

	// Sets the title and header for the first page and updates its page indicator.
	public void setFirstPage() {
		// mFragments.get(0) is null until the pager has attached page 0, and in that case the page
		// indicator is not updated.
		if (gymConfig.isSubcategoriesEnabled()) {
			context.setPageTitle(titles.get(0), context);
			context.setHeader(0, mTabs.size());
		}
		Fragment currentSchedule = mFragments.get(0);
		if (currentSchedule instanceof BaseScheduleFragment) {
			((BaseScheduleFragment) currentSchedule).updatePageIndicator(0, mTabs.size());
		}
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Removing the entry first keeps mFragments limited to attached pages.
		mFragments.remove(position);
		super.destroyItem(container, position, object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		Fragment fragment = (Fragment) super.instantiateItem(container, position);
		// Stores the fragment the base class returns, which may be a restored one rather than a
		// new one from getItem.
		mFragments.put(position, fragment);
		return fragment;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		this.externalPageChangeListener.onPageScrollStateChanged(state);
	}

	@Override
	public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
		// The tag is the TabInfo that addTab set.
		Object tag = tab.getTag();
		RelativeLayout relative = (RelativeLayout) tab.getCustomView();
		// Child 1 of the custom tab view is treated as the indicator strip and gets the brand
		// colour.
		LinearLayout tabIndecator = (LinearLayout) relative.getChildAt(1);
		tabIndecator.setBackgroundColor(brandColor);
		for (int i = 0; i < mTabs.size(); i++) {
			if (mTabs.get(i) == tag) {

				// only switch pages when the tab's page is not already shown
				if (i != mViewPager.getCurrentItem()) {
					// Moving the pager starts onPageSelected, which brings the titles and filters
					// up to date.
					mViewPager.setCurrentItem(i);
				}
			}
		}

	}

	@Override
	public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
		RelativeLayout relative = (RelativeLayout) tab.getCustomView();
		LinearLayout tabIndecator = (LinearLayout) relative.getChildAt(1);
		// Returns the indicator strip to the action bar background colour.
		tabIndecator.setBackgroundColor(actionBarBackground);
	}

	@Override
	public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
	}

	private void stylizeTabWithBrand(ActionBar.Tab tab) {
		// Without an activity, no custom view is set on the tab.
		if (context != null) {
			View view = context.getLayoutInflater().inflate(R.layout.schedule_tab_custom_layout, null);
			TextView title = (TextView) view.findViewById(R.id.text_tab_title);
			title.setTextColor(gymConfig.getTheme_text_color());
			title.setBackgroundColor(actionBarBackground);
			title.setText(tab.getText());
			LinearLayout indicator = (LinearLayout) view.findViewById(R.id.layiut_tab_indecator);
			indicator.setBackgroundColor(actionBarBackground);
			tab.setCustomView(view);
		}
	}
}
