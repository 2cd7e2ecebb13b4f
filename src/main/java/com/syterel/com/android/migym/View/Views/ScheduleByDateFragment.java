package com.syterel.com.android.migym.View.Views;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import com.syterel.com.android.migym.Data.Info.Event;

/**
 * The classes of one day (argument DAY, "yyyy-MM-dd") of the selected gym.
 */
public class ScheduleByDateFragment extends BaseScheduleFragment {

	public static final String DAY = "day";

	@Override
	protected List<Event> readEvents() {
		List<Event> dayEvents = new ArrayList<Event>();
		for (Event event : SchedulesActivity.upcomingEvents(getActivity())) {
			// Prefix match on the day, so a start such as "yyyy-MM-dd HH:mm" of that day is kept
			// while other days are skipped.
			if (event.getStartDateInDb().startsWith(getArguments().getString(DAY))) {
				dayEvents.add(event);
			}
		}
		return dayEvents;
	}

	/** Lists the selected gym's classes anew on every day page on screen (whichever instance is asked). */
	public void refreshSchedules() {
		// Works on a copy, so pages added to or dropped from shown during the pass don't break the
		// loop.
		for (BaseScheduleFragment page : new ArrayList<BaseScheduleFragment>(shown)) {
			page.showEvents(page.readEvents());
		}
	}

	public void scrollToCurrentDate() {
		smoothScrollToDate(new Date());
	}

	/** Scrolls to the first listed class that has not ended by the given time. */
	public void smoothScrollToDate(Date date) {
		String time = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(date);
		int position = 0;
		// Zero-padded "yyyy-MM-dd HH:mm" strings compare in time order. The loop stops at the last
		// row, so a day that has fully ended selects its last class, and an empty list selects 0.
		while (position < list.getCount() - 1 && ((Event) list.getItemAtPosition(position)).getEndDateInDb().compareTo(time) < 0) {
			position++;
		}
		list.setSelection(position);
	}
}
