package com.syterel.com.android.migym.View.Views;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.syterel.com.android.migym.Data.Info.Event;
import com.syterel.com.migym.VillageHealthClubs.R;

/**
 * A schedule page: a list of classes that TabsAdapter filters by a query (search) or by what the
 * class name must not hold (the free-class filter, "($)").
 */
public class BaseScheduleFragment extends Fragment {

	/** Arguments: the page's position and the number of pages, for the page indicator. */
	public static final String PAGE = "page";
	/**
	 * PAGE is a 0-based position. The indicator shows it 1-based, so page 0 of 3 reads "1 / 3".
	 */
	public static final String PAGES = "pages";

	/** The pages whose lists are on screen, so a refresh asked of any instance reaches them. */
	protected static final List<BaseScheduleFragment> shown = new ArrayList<BaseScheduleFragment>();
	protected ListView list;
	private TextView pageIndicator;
	private List<Event> events = new ArrayList<Event>();
	/**
	 * This list is the adapter's backing list. It is changed in place, followed by
	 * notifyDataSetChanged, and never replaced.
	 */
	private final List<Event> visibleEvents = new ArrayList<Event>();
	private ArrayAdapter<Event> adapter;
	/** The filter in force, applied again when the page gets new classes; null when none. */
	private String filterText;
	/**
	 * Only meaningful while filterText is not null.
	 */
	private boolean excluding;
	/**
	 * clearFilterText leaves this true, so isFiltered still reports the filtered list on screen
	 * until unfilterEvents runs.
	 */
	private boolean filtered;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.schedule_day, container, false);
		pageIndicator = (TextView) view.findViewById(R.id.schedule_page_indicator);
		// Missing arguments read as 0, which shows "1 / 0".
		updatePageIndicator(getArguments().getInt(PAGE), getArguments().getInt(PAGES));
		list = (ListView) view.findViewById(R.id.schedule_list);
		list.setEmptyView(view.findViewById(R.id.schedule_empty));
		adapter = new ArrayAdapter<Event>(getActivity(), R.layout.schedule_event_row, R.id.schedule_event_name, visibleEvents) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// super.getView first sets the name from toString(). The line below replaces it.
				View row = super.getView(position, convertView, parent);
				Event event = getItem(position);
				((TextView) row.findViewById(R.id.schedule_event_time)).setText(event.getStartTime() + " - " + event.getEndTime());
				((TextView) row.findViewById(R.id.schedule_event_name)).setText(event.getClassName());
				((TextView) row.findViewById(R.id.schedule_event_details)).setText(event.getInstructorName() + "  " + event.getLocation());
				return row;
			}
		};
		list.setAdapter(adapter);
		// The page is registered before its classes are loaded, so refreshes sent through shown
		// reach it from now on.
		shown.add(this);
		showEvents(readEvents());
		return view;
	}

	@Override
	public void onDestroyView() {
		shown.remove(this);
		super.onDestroyView();
	}

	/** The classes this page lists. */
	protected List<Event> readEvents() {
		return new ArrayList<Event>();
	}

	/** Lists new classes, keeping the filter in force. */
	protected void showEvents(List<Event> newEvents) {
		// Keeps the given list itself. The visible list is rebuilt from it below.
		events = newEvents;
		if (filterText == null) {
			unfilterEvents();
		} else if (excluding) {
			filterEventsExcludingQuery(filterText);
		} else {
			filterEventsForQuery(filterText);
		}
	}

	/** Keeps the classes whose name, instructor, category or room holds the query (any case). */
	public void filterEventsForQuery(String query) {
		filter(query, false);
	}

	/** Keeps the classes whose name does not hold the query (any case). */
	public void filterEventsExcludingQuery(String query) {
		filter(query, true);
	}

	private void filter(String query, boolean exclude) {
		// Both sides are lowercased with the same locale, so the comparison ignores case.
		String lowerQuery = query.toLowerCase(Locale.getDefault());
		visibleEvents.clear();
		for (Event event : events) {
			// Excluding checks only the class name. For example, "($)" hides every class whose
			// name contains "($)".
			String text = exclude ? event.getClassName()
					: event.getClassName() + " " + event.getInstructorName() + " " + event.getCategoryName() + " " + event.getLocation();
			// Null fields become "null" in the text, so the query "null" matches them. An empty
			// query keeps every class when including and none when excluding.
			if (String.valueOf(text).toLowerCase(Locale.getDefault()).contains(lowerQuery) != exclude) {
				visibleEvents.add(event);
			}
		}
		adapter.notifyDataSetChanged();
		filterText = query;
		excluding = exclude;
		filtered = true;
	}

	public void unfilterEvents() {
		visibleEvents.clear();
		visibleEvents.addAll(events);
		adapter.notifyDataSetChanged();
		filterText = null;
		// excluding is left as it is. It is ignored while filterText is null.
		filtered = false;
	}

	public boolean isFiltered() {
		return filtered;
	}

	/** Forgets the filter text, so new classes for this page come unfiltered. */
	public void clearFilterText() {
		filterText = null;
	}

	public void updatePageIndicator(int position, int count) {
		pageIndicator.setText((position + 1) + " / " + count);
	}
}
