/*
 * Gives typed access to a RecyclerView, a confirm container and a text view inside a LinearLayout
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.pack.deeply.words.R;

/** Binding of R.layout.language. */
public final class LanguageBinding implements ViewBinding {
    /**
     * Public and typed as LinearLayout, while getRoot returns it only as a plain View.
     */
    @NonNull public final LinearLayout root;
    @NonNull public final RecyclerView recyclerView;
    @NonNull public final LinearLayout confirmView;
    @NonNull public final AppCompatTextView clickView;

    public LanguageBinding(@NonNull LinearLayout root, @NonNull RecyclerView recyclerView, @NonNull LinearLayout confirmView, @NonNull AppCompatTextView clickView) {
        this.root = root;
        this.recyclerView = recyclerView;
        this.confirmView = confirmView;
        this.clickView = clickView;
    }

    @NonNull
    @Override
    public View getRoot() {
        return root;
    }

    @NonNull
    public static LanguageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates with attachToRoot false, so parent only contributes layout params. addView runs
     * only when attachToParent is true, and then needs a non-null parent.
     */
    @NonNull
    public static LanguageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.language, parent, false);
        if (attachToParent) parent.addView(view);
        return bind(view);
    }

    @NonNull
    public static LanguageBinding bind(@NonNull View rootView) {
        // The initial 0 is overwritten before any use, so id always holds the id of the lookup
        // just made.
        int id = 0;
        id = R.id.recyclerView;
        RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
        if (recyclerView == null) return missing(rootView, id);
        id = R.id.confirmView;
        LinearLayout confirmView = ViewBindings.findChildViewById(rootView, id);
        if (confirmView == null) return missing(rootView, id);
        id = R.id.clickView;
        AppCompatTextView clickView = ViewBindings.findChildViewById(rootView, id);
        if (clickView == null) return missing(rootView, id);
        return new LanguageBinding((LinearLayout) rootView, recyclerView, confirmView, clickView);
    }

    /**
     * Declared to return LanguageBinding so bind can write return missing(...), but it never
     * returns: every call throws.
     */
    private static LanguageBinding missing(View rootView, int id) {
        throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
}
