/*
 * Toggle button drawn as the left or right half of a pair, changing its background and text color
 * while it is touched. The plain button background set at construction stays until the first touch
 * swaps in the drawable for the button's side.
 */
package com.syterel.com.android.migym.galaxy.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ToggleButton;

import com.syterel.com.migym.VillageHealthClubs.R;

public class GalaxyToggleButton extends ToggleButton {

  /**
   * False by default, so the right-side drawables are used unless setIsLeftButton(true) is called.
   */
  private boolean isLeft;

  public GalaxyToggleButton(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.setBackgroundResource(R.drawable.g_button);    
  }

  public void setIsLeftButton(boolean isLeft) {
    this.isLeft = isLeft;
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    toggleAnimation(event);   
    return super.onTouchEvent(event);
  }

  private void toggleAnimation(MotionEvent event) {
    int action = event.getAction();
    if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
      this.setTextColor(Color.parseColor("#FFFFFFFF"));
      if (isLeft) {
        setBackgroundResource(R.drawable.g_togbutton_left_down);
      } else {
        setBackgroundResource(R.drawable.g_togbutton_right_down);
      }
    } else {
      // Resets on every other action, whether or not the button is checked.
      this.setTextColor(Color.parseColor("#FF333333"));
      if (isLeft) {
        setBackgroundResource(R.drawable.g_togbutton_left);
      } else {
        setBackgroundResource(R.drawable.g_togbutton_right);
      }
    }
  }
}
