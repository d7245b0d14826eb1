/*
 * Wraps an inflated dialog layout and its one required text view. inflate passes the new view tree
 * to bind, which looks up statusView and throws a NullPointerException naming the id if it is
 * absent. The root is kept as a plain View, so any root type is accepted.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pack.deeply.words.R;

/** The paywalls' user-agreement dialog (layout layout_dialog_user_agreement): statusView opens the privacy page. */
public final class LayoutDialogUserAgreementBinding implements ViewBinding {
    @NonNull private final View rootView;
    @NonNull public final AppCompatTextView statusView;

    private LayoutDialogUserAgreementBinding(View rootView, AppCompatTextView statusView) {
        this.rootView = rootView;
        this.statusView = statusView;
    }

    @NonNull
    @Override
    public View getRoot() { return rootView; }

    @NonNull
    public static LayoutDialogUserAgreementBinding inflate(@NonNull LayoutInflater inflater) { return inflate(inflater, null, false); }

    /**
     * attachToRoot is false during inflation, so the returned view is the layout root. parent must
     * be non-null when attachToParent is true, because addView is called on it.
     */
    @NonNull
    public static LayoutDialogUserAgreementBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_dialog_user_agreement, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    @NonNull
    public static LayoutDialogUserAgreementBinding bind(@NonNull View rootView) {
        int id = R.id.statusView;
        AppCompatTextView statusView = ViewBindings.findChildViewById(rootView, id);
        if (statusView == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        // The root is stored without a cast, so no particular layout class is required for it.
        return new LayoutDialogUserAgreementBinding(rootView, statusView);
    }
}
