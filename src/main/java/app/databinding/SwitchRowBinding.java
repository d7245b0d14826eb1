/*
 * Binds the switch_row layout: a ConstraintLayout root holding three text views, an image view,
 * two RelativeLayouts and a CustomSwitch. inflate creates the tree and hands it to bind, which
 * finds the seven children by ID in order. The binding is constructed only if every one is found;
 * otherwise bind throws with the first missing ID.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;
import com.pack.deeply.words.R;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.pack.deeply.words.view.CustomSwitch;

public final class SwitchRowBinding implements ViewBinding {
    @NonNull public final ConstraintLayout root;
    @NonNull public final AppCompatTextView titleView;
    @NonNull public final AppCompatImageView iconView;
    @NonNull public final AppCompatTextView labelView;
    @NonNull public final AppCompatTextView valueView;
    /**
     * Must be a CustomSwitch in the layout under R.id.toggleSwitch; a different class fails with
     * ClassCastException at its lookup in bind.
     */
    @NonNull public final CustomSwitch toggleSwitch;
    /**
     * Two RelativeLayouts, found under R.id.leftPanel and R.id.rightPanel.
     */
    @NonNull public final RelativeLayout leftPanel, rightPanel;


    /**
     * The parameters follow bind's lookup order, which interleaves panels and text views unlike
     * the field order; no null checks are made.
     */
    public SwitchRowBinding(ConstraintLayout root, AppCompatTextView titleView,
                            AppCompatImageView iconView, RelativeLayout leftPanel,
                            AppCompatTextView labelView, CustomSwitch toggleSwitch,
                            RelativeLayout rightPanel, AppCompatTextView valueView) {

        this.root = root;
        this.titleView = titleView;
        this.iconView = iconView;
        this.leftPanel = leftPanel;
        this.labelView = labelView;
        this.toggleSwitch = toggleSwitch;
        this.rightPanel = rightPanel;
        this.valueView = valueView;
    }

    @NonNull
    @Override
    public View getRoot() {
        return root;
    }

  @NonNull
  public static SwitchRowBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root comes back unattached and without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SwitchRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent only shapes layout params. The addView below attaches the root and needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.switch_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SwitchRowBinding bind(@NonNull View rootView) {
    // The body of this method is generated the way AndroidX view binding does it.
    int id;
    // Each step stores its ID before searching, so a null result breaks out with that ID. For
    // example, a missing labelView skips toggleSwitch, rightPanel and valueView.
    missingId: {
      id = R.id.titleView;
      AppCompatTextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }
      id = R.id.iconView;
      AppCompatImageView iconView = ViewBindings.findChildViewById(rootView, id);
      if (iconView == null) {
        break missingId;
      }
      id = R.id.leftPanel;
      RelativeLayout leftPanel = ViewBindings.findChildViewById(rootView, id);
      if (leftPanel == null) {
        break missingId;
      }
      id = R.id.labelView;
      AppCompatTextView labelView = ViewBindings.findChildViewById(rootView, id);
      if (labelView == null) {
        break missingId;
      }
      id = R.id.toggleSwitch;
      CustomSwitch toggleSwitch = ViewBindings.findChildViewById(rootView, id);
      if (toggleSwitch == null) {
        break missingId;
      }
      id = R.id.rightPanel;
      RelativeLayout rightPanel = ViewBindings.findChildViewById(rootView, id);
      if (rightPanel == null) {
        break missingId;
      }
      id = R.id.valueView;
      AppCompatTextView valueView = ViewBindings.findChildViewById(rootView, id);
      if (valueView == null) {
        break missingId;
      }

      // The layout's root element must be a ConstraintLayout for this cast to succeed.
      return new SwitchRowBinding((ConstraintLayout) rootView, titleView, iconView, leftPanel, labelView, toggleSwitch, rightPanel, valueView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
