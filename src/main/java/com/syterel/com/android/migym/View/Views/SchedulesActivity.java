/*
 * Builds one pager page per distinct day in the selected gym's upcoming events and keeps search,
 * free filter, arrows and titles in step through TabsAdapter. The static field shown is set in
 * onCreate and onResume and cleared in onDestroy. refreshActivity, clearFilterText and setHeader
 * act on shown instead of on this, so a caller holding any instance reaches the visible screen.
 * setUpPages can run again after the days change, and it keeps the day that was on show when that
 * day still exists. Typing text unchecks the free box, and checking the box empties the text, so
 * only one filter applies at a time.
 */
package com.syterel.com.android.migym.View.Views;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.syterel.com.android.migym.Business.GymManager;
import com.syterel.com.android.migym.Data.Info.Event;
import com.syterel.com.android.migym.Data.Info.Gym;
import com.syterel.com.android.migym.Data.Info.GymConfig;
import com.syterel.com.android.migym.adapters.TabsAdapter;
import com.syterel.com.migym.VillageHealthClubs.R;

/**
 * The class schedule of the selected gym: one page (ScheduleByDateFragment) per day with classes,
 * a search field, a free-class filter and a jump to a date. With subcategories enabled the pages
 * are stepped through a header with arrows, otherwise through action bar tabs.
 */
public class SchedulesActivity extends BaseSherlockActivity {

	/** The schedule screen on display: the calls TabsAdapter and the database refresh make on any instance act on it. */
	private static SchedulesActivity shown;
	/**
	 * Parses day keys in dayTitle and formats the current day in jumpToDate.
	 */
	private static final SimpleDateFormat DAY_FORMAT = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
	private ViewPager pager;
	private TabsAdapter tabsAdapter;
	/**
	 * Day keys (yyyy-MM-dd), one per page in page order, so a pager index reads its day here; the
	 * list stays empty until setUpPages runs.
	 */
	private List<String> days = new ArrayList<String>();
	private EditText searchText;
	private CheckBox freeOnly;
	private View header;
	private TextView pageTitle;
	private ImageView previous;
	private ImageView next;
	private View noClasses;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		secondTitle = getString(R.string.title_activity_schedules);
		super.init(this);
		// A club screen: a gym chosen from here on opens the schedule, not a fitness screen seen before.
		GymManager.getInstance(this).setRunningActivity(null);
		View content = getLayoutInflater().inflate(R.layout.schedule_activity, mDrawerLayout, false);
		mDrawerLayout.addView(content, 0);
		pager = (ViewPager) content.findViewById(R.id.schedule_pager);
		searchText = (EditText) content.findViewById(R.id.schedule_search);
		freeOnly = (CheckBox) content.findViewById(R.id.schedule_free_only);
		header = content.findViewById(R.id.schedule_header);
		pageTitle = (TextView) content.findViewById(R.id.schedule_page_title);
		previous = (ImageView) content.findViewById(R.id.schedule_previous);
		next = (ImageView) content.findViewById(R.id.schedule_next);
		noClasses = content.findViewById(R.id.schedule_no_classes);
		View jumpToDate = content.findViewById(R.id.schedule_jump_to_date);
		GymConfig config = GymConfig.getInstance();
		searchText.setVisibility(config.isToolbar_filter_enabled() ? View.VISIBLE : View.GONE);
		freeOnly.setVisibility(config.isToolbar_free_events_enabled() ? View.VISIBLE : View.GONE);
		jumpToDate.setVisibility(config.isToolbar_day_select_enabled() ? View.VISIBLE : View.GONE);
		searchText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Any text unchecks the free box so the filters never combine; unchecking runs the
				// box listener, which searches as well.
				if (s.length() > 0) {
					freeOnly.setChecked(false);
				}
				tabsAdapter.search(s.toString());
			}
		});
		freeOnly.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton button, boolean checked) {
				if (checked) {
					clearFilterText();
					// clearFilterText empties the field first, which runs the watcher with an
					// empty search; the free-only search then replaces it.
					tabsAdapter.searchExcluding("($)");
				} else {
					// Unchecking reapplies whatever is in the search field.
					tabsAdapter.search(searchText.getText().toString());
				}
			}
		});
		jumpToDate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Calendar today = Calendar.getInstance();
				new DatePickerDialog(SchedulesActivity.this, new DatePickerDialog.OnDateSetListener() {
					@Override
					public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
						// month arrives zero-based from the picker.
						jumpToDate(year, month, dayOfMonth);
					}
				}, today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH)).show();
			}
		});
		previous.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// setHeader hides the arrow at each end, and ViewPager keeps the index within its
				// pages.
				pager.setCurrentItem(pager.getCurrentItem() - 1);
			}
		});
		next.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pager.setCurrentItem(pager.getCurrentItem() + 1);
			}
		});
		// Set before setUpPages so calls routed through the static field during the build reach
		// this instance.
		shown = this;
		setUpPages();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Takes the static field back when this screen returns over another schedule instance.
		shown = this;
	}

	@Override
	protected void onDestroy() {
		// Cleared only if it still points here, so a newer schedule screen stays registered.
		if (shown == this) {
			shown = null;
		}
		super.onDestroy();
	}

	/** The selected gym's upcoming classes, in start order, read when not loaded yet; none without a gym. */
	static List<Event> upcomingEvents(Context context) {
		Gym gym = GymManager.getInstance(context).getSelectedGym();
		// A named gym whose events are null is read once; if they are still null afterwards, an
		// empty list is returned.
		if (gym != null && gym.getName() != null && gym.getEvents() == null) {
			GymManager.getInstance(context).setSelectedGymAndRead(gym);
		}
		return gym == null || gym.getEvents() == null ? new ArrayList<Event>() : gym.getEvents();
	}

	private List<String> readDays() {
		List<String> eventDays = new ArrayList<String>();
		for (Event event : upcomingEvents(this)) {
			// Start dates are text beginning with yyyy-MM-dd, so the first ten characters give the
			// day key; days keep the events' order, and repeats are skipped.
			String day = event.getStartDateInDb().substring(0, 10);
			if (!eventDays.contains(day)) {
				eventDays.add(day);
			}
		}
		return eventDays;
	}

	/** One page per day with classes, staying on the day that was shown. */
	private void setUpPages() {
		// Captured before days is replaced so the same day can stay in view; on the first build
		// days is empty and shownDay is null.
		String shownDay = days.isEmpty() ? null : days.get(pager.getCurrentItem());
		days = readDays();
		boolean tabs = !GymConfig.getInstance().isSubcategoriesEnabled();
		ActionBar actionBar = getSupportActionBar();
		// Tabs from an earlier build are removed before the new adapter adds its own.
		actionBar.removeAllTabs();
		actionBar.setNavigationMode(tabs ? ActionBar.NAVIGATION_MODE_TABS : ActionBar.NAVIGATION_MODE_STANDARD);
		header.setVisibility(tabs || days.isEmpty() ? View.GONE : View.VISIBLE);
		noClasses.setVisibility(days.isEmpty() ? View.VISIBLE : View.GONE);
		tabsAdapter = new TabsAdapter(this, pager, next, previous);
		tabsAdapter.setPageChangeListener(new ViewPager.SimpleOnPageChangeListener());
		ArrayList<String> titles = new ArrayList<String>();
		for (String day : days) {
			titles.add(dayTitle(day));
			Bundle args = new Bundle();
			args.putString(ScheduleByDateFragment.DAY, day);
			// Each page gets its day key, its index and the page count; indexOf gives the loop
			// position because days has no repeats.
			args.putInt(ScheduleByDateFragment.PAGE, days.indexOf(day));
			args.putInt(ScheduleByDateFragment.PAGES, days.size());
			if (tabs) {
				tabsAdapter.addTab(actionBar.newTab().setText(dayTitle(day)), ScheduleByDateFragment.class, args);
			} else {
				tabsAdapter.addTab(ScheduleByDateFragment.class, args);
			}
		}
		tabsAdapter.setTitle(titles);
		// Example: a shown day now at index 2 is restored without animation. A vanished day gives
		// -1, which is clamped to 0, and like a real first page it goes through setFirstPage when
		// pages exist.
		int page = Math.max(0, days.indexOf(shownDay));
		if (page > 0) {
			pager.setCurrentItem(page, false);
		} else if (!days.isEmpty()) {
			tabsAdapter.setFirstPage();
		}
	}

	private static String dayTitle(String day) {
		try {
			return new SimpleDateFormat("EEE, MMM d", Locale.getDefault()).format(DAY_FORMAT.parse(day));
		} catch (ParseException e) {
			return day;
		}
	}

	/** Shows the page of that day, at the next class when it is today. */
	private void jumpToDate(int year, int month, int dayOfMonth) {
		Calendar date = Calendar.getInstance();
		// Builds the key with a one-based, zero-padded month to match the day keys; a day without
		// classes only shows a toast.
		int page = days.indexOf(String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, dayOfMonth));
		if (page < 0) {
			Toast.makeText(this, R.string.schedule_no_classes_on_day, Toast.LENGTH_SHORT).show();
			return;
		}
		pager.setCurrentItem(page, false);
		// For today the current time is kept, so scrollToDate gets the present moment; any other
		// day is set to 00:00 of that day.
		if (!DAY_FORMAT.format(date.getTime()).equals(days.get(page))) {
			date.set(year, month, dayOfMonth, 0, 0);
		}
		tabsAdapter.scrollToDate(date.getTime());
	}

	/** Builds the pages of the schedule on screen again when its days have changed. */
	public void refreshActivity() {
		// Rebuilds only when the day list differs, so an unchanged schedule keeps its pages and
		// position.
		if (shown != null && !shown.days.equals(shown.readDays())) {
			shown.setUpPages();
		}
	}

	/** Empties the search field of the schedule on screen. */
	public void clearFilterText() {
		if (shown != null && shown.searchText.length() > 0) {
			shown.searchText.setText("");
		}
	}

	public void setPageTitle(String title, SchedulesActivity activity) {
		// Acts on the activity passed in, not on the static field.
		activity.pageTitle.setText(title);
	}

	/** Hides the arrow of the header on screen that leads past the first or last page. */
	public void setHeader(int position, int count) {
		if (shown != null) {
			// Example: with 5 pages, position 0 shows only next and position 4 only previous;
			// INVISIBLE keeps each arrow's space in the layout.
			shown.previous.setVisibility(position > 0 ? View.VISIBLE : View.INVISIBLE);
			shown.next.setVisibility(position < count - 1 ? View.VISIBLE : View.INVISIBLE);
		}
	}

	public void setTitleSchedules() {
		setScreenTitle(getString(R.string.title_activity_schedules));
	}

	public void setTitleOnMySchedule() {
		setScreenTitle(getString(R.string.title_my_schedule));
	}

	private void setScreenTitle(String title) {
		// Stored in mTitle as well, so closing the drawer restores this title rather than the
		// earlier one.
		mTitle = title;
		getSupportActionBar().setTitle(title);
	}
}
