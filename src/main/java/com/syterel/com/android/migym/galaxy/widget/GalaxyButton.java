/*
 * Button that draws its own pressed and normal looks by swapping background drawables and text
 * color on touch and on selection, so a selected button keeps the pressed look after the finger
 * lifts.
 */
package com.syterel.com.android.migym.galaxy.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Button;

import com.syterel.com.migym.VillageHealthClubs.R;

public class GalaxyButton extends Button {

  /**
   * Drawable resource ids for the two looks, which setCustomDrawableStates replaces.
   */
  private int mPressed;
  private int mNotPressed;
  private boolean selected;

  public GalaxyButton(Context context, AttributeSet attrs) {
    super(context, attrs);
    setBackgroundResource(R.drawable.g_button);
    mPressed = R.drawable.g_button_down;
    mNotPressed = R.drawable.g_button;
    setSelected(false);
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    int action = event.getAction();
    if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
      setTextColor(Color.parseColor("#FFFFFFFF"));
      setBackgroundResource(mPressed);
    } else {
      if (!selected) {
        setTextColor(Color.parseColor("#FF333333"));
        setBackgroundResource(mNotPressed);
      }
    }
    return super.onTouchEvent(event);
  }

  public void setCustomDrawableStates(int notPressed, int pressed) {
    mNotPressed = notPressed;
    mPressed = pressed;
    // Re-applies the current selection so the new drawables show at once.
    setSelected(selected);
  }

  @Override
  public void setSelected(boolean selected) {
    if (selected) {
      this.setTextColor(Color.parseColor("#FFFFFFFF"));
      setBackgroundResource(mPressed);
    } else {
      this.setTextColor(Color.parseColor("#FF333333"));
      setBackgroundResource(mNotPressed);
    }
    this.selected = selected;
  }
}
