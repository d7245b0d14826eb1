/*
 * Builds the rules-page binding by inflating its layout and resolving two required children, the
 * list and the empty-list text; bind checks them in that order and throws on the first one
 * missing.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.pack.deeply.words.R;

/** Binding of R.layout.fragment_rules_management: a rules page (RulesFragment), its list and the empty-list text. */
public final class FragmentRulesManagementBinding implements ViewBinding {
    @NonNull public final FrameLayout root;
    @NonNull public final RecyclerView recyclerView;
    @NonNull public final AppCompatTextView emptyView;

    public FragmentRulesManagementBinding(@NonNull FrameLayout root, @NonNull RecyclerView recyclerView, @NonNull AppCompatTextView emptyView) {
        this.root = root;
        this.recyclerView = recyclerView;
        this.emptyView = emptyView;
    }

    @NonNull
    @Override
    public View getRoot() {
        return root;
    }

    @NonNull
    public static FragmentRulesManagementBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentRulesManagementBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated detached and added to the parent only on request; passing attachToParent true
        // with a null parent throws a NullPointerException at addView.
        View view = inflater.inflate(R.layout.fragment_rules_management, parent, false);
        if (attachToParent) parent.addView(view);
        return bind(view);
    }

    @NonNull
    public static FragmentRulesManagementBinding bind(@NonNull View rootView) {
        // id always holds the view being looked up, so the error names exactly the one that was
        // missing.
        int id = 0;
        id = R.id.recyclerView;
        RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
        if (recyclerView == null) return missing(rootView, id);
        id = R.id.emptyView;
        AppCompatTextView emptyView = ViewBindings.findChildViewById(rootView, id);
        if (emptyView == null) return missing(rootView, id);
        // The root is cast to FrameLayout, so a layout whose root is another type fails here with
        // a ClassCastException.
        return new FragmentRulesManagementBinding((FrameLayout) rootView, recyclerView, emptyView);
    }

    /**
     * Always throws; its return type only lets bind write return missing(...).
     */
    private static FragmentRulesManagementBinding missing(View rootView, int id) {
        throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
}
