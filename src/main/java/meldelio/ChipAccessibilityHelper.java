/*
 * Exposes a chip's virtual accessibility views to the platform by forwarding node lookups, focus
 * queries and actions to a VirtualViewHelper. Node requests come back as LogTags holding a copy of
 * the helper's node info. Actions on id -1 go to the host view itself; focus actions update the
 * helper's focus ids and send accessibility events; click actions reach the Chip through the
 * ChipVirtualViewHelper the helper is cast to.
 */
package meldelio;

import app.adapter.TaggedAdapter;

import chiptouch.ChipVirtualViewHelper;

import bririnia.WindowCompat;

import nodeinfo.LogTags;

import android.os.Bundle;
import android.view.View;
import android.view.accessibility.AccessibilityManager;
import android.view.accessibility.AccessibilityNodeInfo;

import com.google.android.material.chip.Chip;

import java.util.WeakHashMap;

public final class ChipAccessibilityHelper extends TaggedAdapter {
  public final VirtualViewHelper host;

  public ChipAccessibilityHelper(VirtualViewHelper helper) {
    this.host = helper;
  }

  @Override // app.adapter.TaggedAdapter
  public final LogTags getHolderAt(int virtualViewId) {
    // AccessibilityNodeInfo.obtain makes a copy, so the returned holder does not share the
    // helper's own node object.
    return new LogTags(AccessibilityNodeInfo.obtain(this.host.obtainNodeInfo(virtualViewId).nodeInfo));
  }

  @Override // app.adapter.TaggedAdapter
  public final LogTags getHolderOrNull(int focusType) {
    int focusedId;
    VirtualViewHelper helper = this.host;
    // focus type 2 asks for accessibility focus, anything else for input focus
    if (focusType != 2) {
      focusedId = helper.keyboardFocusedId;
    } else {
      focusedId = helper.accessibilityFocusedId;
    }
    // Integer.MIN_VALUE means no virtual view holds that kind of focus, and then null is returned.
    if (focusedId != Integer.MIN_VALUE) {
      return getHolderAt(focusedId);
    }
    return null;
  }

  @Override // app.adapter.TaggedAdapter
  public final boolean onBundleRequest(int virtualViewId, int action, Bundle arguments) {
    boolean handled;
    VirtualViewHelper helper = this.host;
    View view = helper.hostView;
    // -1 addresses the host view itself
    if (virtualViewId != -1) {
      // actions: 1 focus, 2 clear focus, 64 accessibility focus, 128 clear accessibility focus, 16 click
      if (action != 1) {
        if (action != 2) {
          if (action != 64) {
            if (action != 128) {
              // The cast assumes the helper is a ChipVirtualViewHelper; any other helper type
              // throws ClassCastException for actions other than 1, 2, 64 and 128.
              ChipVirtualViewHelper chipHelper = (ChipVirtualViewHelper) helper;
              if (action == 16) {
                Chip chip = chipHelper.chip;
                // Virtual view 0 is the chip body, so the click is routed through the chip's own
                // performClick.
                if (virtualViewId == 0) {
                  return chip.performClick();
                }
                // Virtual view ids other than 0 and 1 are not clickable and report the action as
                // unhandled.
                if (virtualViewId != 1) {
                  return false;
                }
                chip.playSoundEffect(0);
                View.OnClickListener onClickListener = chip.v;
                // For view 1 the click sound always plays, but the action counts as handled only
                // when a click listener is set.
                handled = onClickListener != null;
                if (onClickListener != null) {
                  onClickListener.onClick(chip);
                }
                if (chip.L) {
                  chip.K.sendEvent(1, 1);
                }
              } else {
                return false;
              }
            } else if (helper.accessibilityFocusedId != virtualViewId) {
              return false;
            } else {
              helper.accessibilityFocusedId = Integer.MIN_VALUE;
              view.invalidate();
              // 65536 is the accessibility event type for focus cleared, sent for the view that
              // lost focus.
              helper.sendEvent(virtualViewId, 65536);
              return true;
            }
          } else {
            AccessibilityManager accessibilityManager = helper.accessibilityManager;
            // Accessibility focus is granted only while accessibility and touch exploration are
            // both enabled.
            if (accessibilityManager.isEnabled() && accessibilityManager.isTouchExplorationEnabled()) {
              int previousId = helper.accessibilityFocusedId;
              // Asking again for the view that already has focus returns false and sends no
              // events.
              if (previousId == virtualViewId) {
                return false;
              }
              // The old holder is cleared first so one virtual view at most has focus: moving from
              // view 0 to view 1 sends a cleared event for 0, then a focused event (32768) for 1.
              if (previousId != Integer.MIN_VALUE) {
                helper.accessibilityFocusedId = Integer.MIN_VALUE;
                helper.hostView.invalidate();
                helper.sendEvent(previousId, 65536);
              }
              helper.accessibilityFocusedId = virtualViewId;
              view.invalidate();
              helper.sendEvent(virtualViewId, 32768);
              return true;
            }
            return false;
          }
        } else {
          // Clearing input focus is left to the helper, whose result is returned as is.
          return helper.clearKeyboardFocus(virtualViewId);
        }
      } else {
        // Requesting input focus is left to the helper, whose result is returned as is.
        return helper.requestKeyboardFocus(virtualViewId);
      }
    } else {
      WeakHashMap weakHashMap = WindowCompat.viewMap;
      // For the host view the action is handed to the view's own accessibility handling with its
      // arguments.
      handled = view.performAccessibilityAction(action, arguments);
    }
    return handled;
  }
}
