/*
 * Dashboard row that shows a goal's name and its target amount, with a unit word picked from
 * string resources by goal type and quantity. Both constructors inflate the row layout first, and
 * the four-argument one then fills it through setGoal and attaches the tap listener. Goals of the
 * no-goal type show only a plain, full-width title.
 */
package com.syterel.com.android.migym.galaxy.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syterel.com.android.migym.galaxy.models.Goal;
import com.syterel.com.migym.VillageHealthClubs.R;

public class DashGoalItem extends LinearLayout {

  public DashGoalItem(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  /**
   * The listener handles taps on the row.
   */
  public DashGoalItem(Context context, AttributeSet attrs, Goal goal, OnClickListener listener) {
    super(context, attrs);
    init();
    setGoal(goal);
    setOnClickListener(listener);
  }

  private void init() {
    LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    inflater.inflate(R.layout.galaxy_dash_item, this);
    setBackgroundResource(R.drawable.g_dash_list_item_selector);
    setClickable(true);
  }

  /**
   * A null goal leaves the row as it is, and a goal whose type matches none of the branches gets
   * its title but keeps the description's previous text.
   */
  public void setGoal(Goal g) {
    if (g != null) {
      TextView title = (TextView) findViewById(R.id.goal_item_title);
      TextView desc = (TextView) findViewById(R.id.goal_item_desc);

      title.setText(g.name);
      // The number shown is truncated to an int, while the singular or plural choice uses the
      // float: 1.7 shows as 1 with the singular label, and 2.0 shows as 2 with the plural one.
      String units = String.valueOf((int) g.totalWorkoutUnit);
      float unit = g.totalWorkoutUnit;

      if (g.type.equals(Goal.TYPE_CALORIES)) {
        if (unit < 2) {
          desc.setText(units + ' ' + getResources().getString(R.string.g_dash_goal_calorie));
        } else {
          desc.setText(units + ' ' + getResources().getString(R.string.g_dash_goal_calories));
        }
      } else if (g.type.equals(Goal.TYPE_DISTANCE)) {
        if (unit < 2) {
          desc.setText(units + ' ' + getResources().getString(R.string.g_dash_goal_distance_mi_single));
        } else {
          desc.setText(units + ' ' + getResources().getString(R.string.g_dash_goal_distance_mi));
        }
      } else if (g.type.equals(Goal.TYPE_WORKOUT)) {
        if (unit < 2) {
          desc.setText(units + ' ' + getResources().getString(R.string.g_dash_goal_workouts_single));
        } else {
          desc.setText(units + ' ' + getResources().getString(R.string.g_dash_goal_workouts));
        }
      } else if (g.type.equals(Goal.TYPE_TIME)) {
        if (unit < 2) {
          desc.setText(units + ' ' + getResources().getString(R.string.g_dash_goal_time_single));
        } else {
          desc.setText(units + ' ' + getResources().getString(R.string.g_dash_goal_time));
        }
      } else if (g.type.equals(Goal.TYPE_NO_GOAL)) {
        title.setText(g.name);
        title.setTextSize(16);
        // Full width and normal weight give the title the same look as the empty challenge row.
        LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LayoutParams.FILL_PARENT,
                LayoutParams.WRAP_CONTENT);
        title.setLayoutParams(layoutParams);
        title.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
        desc.setVisibility(View.GONE);
      }
    }
  }
}
