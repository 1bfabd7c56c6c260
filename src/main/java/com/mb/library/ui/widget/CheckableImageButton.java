/*
 * Image button implementing Checkable. The checked flag is merged into its drawable state as
 * state_checked, so state-list drawables can reflect it. An accessibility delegate reports the
 * button as checkable, with its current state.
 */
package com.mb.library.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.widget.Checkable;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import com.yalantis.ucrop.R;

public class CheckableImageButton extends AppCompatImageButton implements Checkable {
  private static final int[] CHECKED_STATE_SET = {android.R.attr.state_checked};
  private boolean checked;

  public CheckableImageButton(Context context) {
    this(context, null);
  }

  @Override
  public boolean isChecked() {
    return checked;
  }

  @Override
  public int[] onCreateDrawableState(int extraSpace) {
    if (checked) {
      return mergeDrawableStates(super.onCreateDrawableState(extraSpace +
              CHECKED_STATE_SET.length),
          CHECKED_STATE_SET);
    }
    return super.onCreateDrawableState(extraSpace);
  }

  @Override
  public void setChecked(boolean checked) {
    if (this.checked != checked) {
      this.checked = checked;
      refreshDrawableState();
      sendAccessibilityEvent(AccessibilityEvent.TYPE_WINDOW_CONTENT_CHANGED);
    }
  }

  @Override
  public void toggle() {
    setChecked(!checked);
  }

  public CheckableImageButton(Context context, AttributeSet attrs) {
    // Defaults to the theme's imageButtonStyle attribute.
    this(context, attrs, R.attr.imageButtonStyle);
  }

  public CheckableImageButton(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    ViewCompat.setAccessibilityDelegate(this, new AccessibilityDelegateCompat() {

      @Override
      public void onInitializeAccessibilityEvent(View host, AccessibilityEvent event) {
        super.onInitializeAccessibilityEvent(host, event);
        event.setChecked(isChecked());
      }

      @Override
      public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
        super.onInitializeAccessibilityNodeInfo(host, info);
        info.setCheckable(true);
        info.setChecked(isChecked());
      }
    });
  }
}
