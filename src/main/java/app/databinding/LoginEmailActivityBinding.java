/*
 * Gives typed access to two image views, an edit text and a text view inside a LinearLayout root.
 * inflate produces the view tree and passes it to bind, which looks up backButton, emailInput,
 * clearIcon and submitButton in that order. The binding is built when all four exist. The first
 * one not found makes missing throw a NullPointerException carrying its resource name.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.pack.deeply.words.R;

/** Binding of R.layout.login_email_activity. */
public final class LoginEmailActivityBinding implements ViewBinding {
    @NonNull public final LinearLayout root;
    @NonNull public final AppCompatImageView backButton;
    @NonNull public final AppCompatEditText emailInput;
    @NonNull public final AppCompatImageView clearIcon;
    @NonNull public final AppCompatTextView submitButton;

    public LoginEmailActivityBinding(@NonNull LinearLayout root, @NonNull AppCompatImageView backButton, @NonNull AppCompatEditText emailInput, @NonNull AppCompatImageView clearIcon, @NonNull AppCompatTextView submitButton) {
        this.root = root;
        this.backButton = backButton;
        this.emailInput = emailInput;
        this.clearIcon = clearIcon;
        this.submitButton = submitButton;
    }

    @NonNull
    @Override
    public View getRoot() {
        return root;
    }

    @NonNull
    public static LoginEmailActivityBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates with attachToRoot false, so the returned view is the inflated root. addView needs a
     * non-null parent when attachToParent is true.
     */
    @NonNull
    public static LoginEmailActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.login_email_activity, parent, false);
        if (attachToParent) parent.addView(view);
        return bind(view);
    }

    @NonNull
    public static LoginEmailActivityBinding bind(@NonNull View rootView) {
        // id is set before each lookup, so the error names the first absent view in the order
        // above. For example, with backButton and emailInput present and clearIcon absent, id is
        // R.id.clearIcon when missing runs.
        int id = 0;
        id = R.id.backButton;
        AppCompatImageView backButton = ViewBindings.findChildViewById(rootView, id);
        if (backButton == null) return missing(rootView, id);
        id = R.id.emailInput;
        AppCompatEditText emailInput = ViewBindings.findChildViewById(rootView, id);
        if (emailInput == null) return missing(rootView, id);
        id = R.id.clearIcon;
        AppCompatImageView clearIcon = ViewBindings.findChildViewById(rootView, id);
        if (clearIcon == null) return missing(rootView, id);
        id = R.id.submitButton;
        AppCompatTextView submitButton = ViewBindings.findChildViewById(rootView, id);
        if (submitButton == null) return missing(rootView, id);
        // The LinearLayout cast runs after all four lookups; any other root type then fails with
        // ClassCastException.
        return new LoginEmailActivityBinding((LinearLayout) rootView, backButton, emailInput, clearIcon, submitButton);
    }

    /**
     * Returns the binding type only to allow the return missing(...) form in bind; it always
     * throws.
     */
    private static LoginEmailActivityBinding missing(View rootView, int id) {
        throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
}
