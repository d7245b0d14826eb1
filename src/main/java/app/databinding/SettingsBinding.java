/*
 * Binds the activity_settings layout: a ConstraintLayout root with four text views, two
 * LinearLayoutCompat rows, an image view, three RelativeLayouts and a plain view. inflate creates
 * the tree and passes it to bind, which finds the eleven children by ID and constructs the binding
 * only when all are present. The field names differ from the layout IDs they are read from, so the
 * mapping in bind is the reference for which element each field holds.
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
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class SettingsBinding implements ViewBinding {
    @NonNull public final ConstraintLayout root;
    /**
     * titleView comes from R.id.bottomLanguageTips, labelView from R.id.tvAccountDeletion,
     * valueView from R.id.tvChangePassword and captionView from R.id.tvLegalDocuments.
     */
    @NonNull public final AppCompatTextView titleView;
    @NonNull public final AppCompatTextView captionView;
    @NonNull public final AppCompatTextView labelView;
    /**
     * leftRow is the element under R.id.btnAccountDeletion, and rightRow the one under
     * R.id.btnLogout.
     */
    @NonNull public final LinearLayoutCompat leftRow, rightRow;
    @NonNull public final AppCompatImageView iconView;
    /**
     * topPanel, bottomPanel and actionPanel come from R.id.layoutCope, R.id.layoutListening and
     * R.id.walletContainer respectively.
     */
    @NonNull public final RelativeLayout topPanel, bottomPanel, actionPanel;
    @NonNull public final AppCompatTextView valueView;
    /**
     * Typed only as View, so any view class under R.id.view1 satisfies the lookup.
     */
    @NonNull public final View dividerView;


    /**
     * Arguments arrive in bind's lookup order, with actionPanel last, which differs from the field
     * declaration order.
     */
    public SettingsBinding(ConstraintLayout root, AppCompatTextView titleView,
                           LinearLayoutCompat leftRow, LinearLayoutCompat rightRow,
                           AppCompatImageView iconView, RelativeLayout topPanel,
                           RelativeLayout bottomPanel, AppCompatTextView labelView,
                           AppCompatTextView valueView, AppCompatTextView captionView,
                           View dividerView, RelativeLayout actionPanel) {

        this.root = root;
        this.titleView = titleView;
        this.leftRow = leftRow;
        this.rightRow = rightRow;
        this.iconView = iconView;
        this.topPanel = topPanel;
        this.bottomPanel = bottomPanel;
        this.labelView = labelView;
        this.valueView = valueView;
        this.captionView = captionView;
        this.dividerView = dividerView;
        this.actionPanel = actionPanel;
    }

    @NonNull
    @Override
    public View getRoot() {
        return root;
    }

  @NonNull
  public static SettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent only supplies layout params. Attaching is done by the addView below, which needs
    // a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsBinding bind(@NonNull View rootView) {
    // The body of this method is generated the way AndroidX view binding does it.
    int id;
    // The first null lookup breaks out with its ID left in id. For example, if R.id.btnLogout is
    // missing, the message names it and the eight later lookups are skipped.
    missingId: {
      id = R.id.bottomLanguageTips;
      AppCompatTextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }
      id = R.id.btnAccountDeletion;
      LinearLayoutCompat leftRow = ViewBindings.findChildViewById(rootView, id);
      if (leftRow == null) {
        break missingId;
      }
      id = R.id.btnLogout;
      LinearLayoutCompat rightRow = ViewBindings.findChildViewById(rootView, id);
      if (rightRow == null) {
        break missingId;
      }
      id = R.id.imageView;
      AppCompatImageView iconView = ViewBindings.findChildViewById(rootView, id);
      if (iconView == null) {
        break missingId;
      }
      id = R.id.layoutCope;
      RelativeLayout topPanel = ViewBindings.findChildViewById(rootView, id);
      if (topPanel == null) {
        break missingId;
      }
      id = R.id.layoutListening;
      RelativeLayout bottomPanel = ViewBindings.findChildViewById(rootView, id);
      if (bottomPanel == null) {
        break missingId;
      }
      id = R.id.tvAccountDeletion;
      AppCompatTextView labelView = ViewBindings.findChildViewById(rootView, id);
      if (labelView == null) {
        break missingId;
      }
      id = R.id.tvChangePassword;
      AppCompatTextView valueView = ViewBindings.findChildViewById(rootView, id);
      if (valueView == null) {
        break missingId;
      }
      id = R.id.tvLegalDocuments;
      AppCompatTextView captionView = ViewBindings.findChildViewById(rootView, id);
      if (captionView == null) {
        break missingId;
      }
      id = R.id.view1;
      View dividerView = ViewBindings.findChildViewById(rootView, id);
      if (dividerView == null) {
        break missingId;
      }
      id = R.id.walletContainer;
      RelativeLayout actionPanel = ViewBindings.findChildViewById(rootView, id);
      if (actionPanel == null) {
        break missingId;
      }

      // The cast requires the layout's root element to be a ConstraintLayout.
      return new SettingsBinding((ConstraintLayout) rootView, titleView, leftRow, rightRow, iconView, topPanel, bottomPanel, labelView, valueView, captionView, dividerView, actionPanel);
    }
    // getResourceName converts the failing ID back into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
