/*
 * Gives typed access to three text views inside a LinearLayout root. inflate produces the view
 * tree and passes it to bind, which looks up loginButton, btnEmailSignUp and btnSkipToHome in that
 * order. The binding is built once all three are found; the first one missing makes missing throw
 * a NullPointerException naming its id.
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

/** Binding of R.layout.login_activity. */
public final class LoginActivityBinding implements ViewBinding {
    /**
     * Public as LinearLayout, although getRoot hands it out as a plain View.
     */
    @NonNull public final LinearLayout root;
    @NonNull public final AppCompatTextView loginButton;
    @NonNull public final AppCompatTextView btnEmailSignUp;
    @NonNull public final AppCompatTextView btnSkipToHome;

    public LoginActivityBinding(@NonNull LinearLayout root, @NonNull AppCompatTextView loginButton, @NonNull AppCompatTextView btnEmailSignUp, @NonNull AppCompatTextView btnSkipToHome) {
        this.root = root;
        this.loginButton = loginButton;
        this.btnEmailSignUp = btnEmailSignUp;
        this.btnSkipToHome = btnSkipToHome;
    }

    @NonNull
    @Override
    public View getRoot() {
        return root;
    }

    @NonNull
    public static LoginActivityBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates detached from parent, then adds to parent only when attachToParent is true, which
     * requires parent to be non-null.
     */
    @NonNull
    public static LoginActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.login_activity, parent, false);
        if (attachToParent) parent.addView(view);
        return bind(view);
    }

    @NonNull
    public static LoginActivityBinding bind(@NonNull View rootView) {
        // The initial 0 is replaced before any lookup. For example, if btnEmailSignUp is absent,
        // loginButton is found first and id holds R.id.btnEmailSignUp when missing runs.
        int id = 0;
        id = R.id.loginButton;
        AppCompatTextView loginButton = ViewBindings.findChildViewById(rootView, id);
        if (loginButton == null) return missing(rootView, id);
        id = R.id.btnEmailSignUp;
        AppCompatTextView btnEmailSignUp = ViewBindings.findChildViewById(rootView, id);
        if (btnEmailSignUp == null) return missing(rootView, id);
        id = R.id.btnSkipToHome;
        AppCompatTextView btnSkipToHome = ViewBindings.findChildViewById(rootView, id);
        if (btnSkipToHome == null) return missing(rootView, id);
        return new LoginActivityBinding((LinearLayout) rootView, loginButton, btnEmailSignUp, btnSkipToHome);
    }

    /**
     * Has the binding as its return type only so bind can write return missing(...); it throws on
     * every call.
     */
    private static LoginActivityBinding missing(View rootView, int id) {
        throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
}
