/*
 * Dashboard row that shows a challenge's name and the user's percent completion, or a prompt to
 * join a challenge when there is nothing to show. Each constructor inflates the row layout into
 * the view before any text is set, and setChallenge then fills the title and description views
 * found in that layout.
 */
package com.syterel.com.android.migym.galaxy.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syterel.com.android.migym.galaxy.models.Challenge;
import com.syterel.com.migym.VillageHealthClubs.R;

public class DashChallengeItem extends RelativeLayout {

  /**
   * Used when the row is inflated from XML; the row stays empty until setChallenge is called.
   */
  public DashChallengeItem(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  public DashChallengeItem(Context context, AttributeSet attrs, Challenge c) {
    super(context, attrs);
    // Inflation must come first, since setChallenge looks up the title and description views in
    // the inflated layout.
    init();
    setChallenge(c);
  }

  private void init() {
    LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    inflater.inflate(R.layout.galaxy_dash_item, this);
    setBackgroundResource(R.drawable.g_dash_list_item_selector);
    setClickable(true);
  }

  public void setChallenge(Challenge c) {
    TextView title = (TextView) findViewById(R.id.goal_item_title);
    TextView desc = (TextView) findViewById(R.id.goal_item_desc);

    // If the challenge passed in is null or has no stats
    if ((c == null) || (c.myStats == null)) {
      title.setText("Touch \"Challenges\" to join a challenge!");
      title.setTextSize(16);
      LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
              LayoutParams.FILL_PARENT,
              LayoutParams.WRAP_CONTENT);
      title.setLayoutParams(layoutParams);
      title.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
      desc.setVisibility(View.GONE);
    } else {
      title.setText(c.name);

      // Float division keeps fractions: a value of 45 with a goal of 60 gives 0.75, so 75; 90 with
      // a goal of 60 gives 150, which the cap below turns into 100.
      int percentComplete = (int) (((float) c.myStats.value / c.goal) * 100);
      if (percentComplete > 100) {
        percentComplete = 100;
      }
      desc.setText(String.valueOf(percentComplete) + "%");
    }
  }
}
