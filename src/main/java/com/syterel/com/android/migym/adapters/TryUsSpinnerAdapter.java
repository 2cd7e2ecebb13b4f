/*
 * Supplies the rows of a spinner that lists gyms, drawing the closed header and each dropdown
 * entry with the same row: a fixed prefix string followed by the gym's name in bold. Rows are
 * recycled through a holder stored in each row's tag. setInflater must be called before the first
 * row is built, because new rows are inflated with that inflater.
 */
package com.syterel.com.android.migym.adapters;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.syterel.com.android.migym.Data.Info.Gym;
import com.syterel.com.migym.VillageHealthClubs.R;

import java.util.ArrayList;

public class TryUsSpinnerAdapter extends ArrayAdapter<Gym> {

	private ArrayList<Gym> gymList;
	private Context context;
	private LayoutInflater minflater;

	public TryUsSpinnerAdapter(Context context, int textViewResourceId, ArrayList<Gym> gyms) {
		super(context, textViewResourceId, gyms);
		this.context = context;
		this.gymList = gyms;
	}

	/**
	 * Must be set before getCustomView first receives a null convertView.
	 */
	public void setInflater(LayoutInflater inflater) {
		this.minflater = inflater;
	}

	// View for the dropdown items
	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		return getCustomView(position, convertView, parent);
	}

	// View for the Header
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return getCustomView(position, convertView, parent);
	}

	// Gets the View
	public View getCustomView(int position, View convertView, ViewGroup parent) {

		ViewDataHolder holder;

		Gym gym = getItem(position);

		View row = convertView;
		// A recycled row already carries its holder in its tag, so only new rows are inflated and
		// looked up.
		if (row == null) {
			holder = new ViewDataHolder();
			// inflate the layout
			row = minflater.inflate(R.layout.try_us_spinner_list_item, parent, false);
			holder.gymName = (TextView) row.findViewById(R.id.spinnerGymName);
			row.setTag(holder);
		} else {
			holder = (ViewDataHolder) row.getTag();
		}

		// concatenate as CharSequence so the bold styling of the gym name is kept
		holder.gymName.setText(TextUtils.concat(context.getResources().getString(R.string.try_us_location_spinner), Html.fromHtml("<b>" + gym.getName() + "</b>")));
		// Tags the label with its Gym so code holding the view can get the gym back.
		holder.gymName.setTag(gym);
		return row;
	}

	@Override
	public int getCount() {
		// Counts the list passed in at construction, the same list handed to the base adapter.
		return gymList.size();
	}

	@Override
	public Gym getItem(int position) {
		return gymList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id; rows have no other key.
		return position;
	}

	public static class ViewDataHolder {
		private TextView gymName;
	}
}
