/*
 * Gives typed access to a title and two action texts, cancel and logout, inside a LinearLayout
 * root. inflate produces the view tree and passes it to bind. bind finds the three children in
 * order and builds the binding; the first one not found makes missing throw a NullPointerException
 * naming its id.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.pack.deeply.words.R;

/** Binding of R.layout.logout_dialog. */
public final class LogoutDialogBinding implements ViewBinding {
    @NonNull public final LinearLayout root;
    @NonNull public final AppCompatTextView titleView;
    @NonNull public final AppCompatTextView cancel;
    @NonNull public final AppCompatTextView logout;

    public LogoutDialogBinding(@NonNull LinearLayout root, @NonNull AppCompatTextView titleView, @NonNull AppCompatTextView cancel, @NonNull AppCompatTextView logout) {
        this.root = root;
        this.titleView = titleView;
        this.cancel = cancel;
        this.logout = logout;
    }

    @NonNull
    @Override
    public View getRoot() {
        return root;
    }

    @NonNull
    public static LogoutDialogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates detached from parent and attaches afterwards only on request; a null parent with
     * attachToParent true fails at addView.
     */
    @NonNull
    public static LogoutDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.logout_dialog, parent, false);
        if (attachToParent) parent.addView(view);
        return bind(view);
    }

    @NonNull
    public static LogoutDialogBinding bind(@NonNull View rootView) {
        // id tracks the lookup just made, so if titleView is present and cancel is absent, the
        // message names R.id.cancel.
        int id = 0;
        id = R.id.titleView;
        AppCompatTextView titleView = ViewBindings.findChildViewById(rootView, id);
        if (titleView == null) return missing(rootView, id);
        id = R.id.cancel;
        AppCompatTextView cancel = ViewBindings.findChildViewById(rootView, id);
        if (cancel == null) return missing(rootView, id);
        id = R.id.logout;
        AppCompatTextView logout = ViewBindings.findChildViewById(rootView, id);
        if (logout == null) return missing(rootView, id);
        // The cast to LinearLayout happens only after every child is found.
        return new LogoutDialogBinding((LinearLayout) rootView, titleView, cancel, logout);
    }

    /**
     * Typed to return the binding so bind can use return missing(...), but it throws on every
     * call.
     */
    private static LogoutDialogBinding missing(View rootView, int id) {
        throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
}
