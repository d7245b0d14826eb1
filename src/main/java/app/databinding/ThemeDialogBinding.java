/*
 * Inflates the theme dialog layout, or binds an already inflated one, and keeps typed references
 * to its radio group, its three radio buttons and its confirm text view. Both inflate overloads
 * end in bind. bind looks up each required child by id and throws before building an instance if
 * any child is absent, so every field of a constructed binding is non-null.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.pack.deeply.words.R;

/** Binding of R.layout.theme_dialog. */
public final class ThemeDialogBinding implements ViewBinding {
    @NonNull public final LinearLayout root;
    @NonNull public final RadioGroup group;
    @NonNull public final RadioButton system;
    @NonNull public final RadioButton light;
    @NonNull public final RadioButton dark;
    @NonNull public final AppCompatTextView itemDialogOk;

    public ThemeDialogBinding(@NonNull LinearLayout root, @NonNull RadioGroup group, @NonNull RadioButton system, @NonNull RadioButton light, @NonNull RadioButton dark, @NonNull AppCompatTextView itemDialogOk) {
        this.root = root;
        this.group = group;
        this.system = system;
        this.light = light;
        this.dark = dark;
        this.itemDialogOk = itemDialogOk;
    }

    @NonNull
    @Override
    public View getRoot() {
        return root;
    }

    @NonNull
    public static ThemeDialogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ThemeDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The view is inflated unattached so that parent only supplies layout parameters; when
        // attachToParent is true it is added to parent here before binding.
        View view = inflater.inflate(R.layout.theme_dialog, parent, false);
        if (attachToParent) parent.addView(view);
        return bind(view);
    }

    @NonNull
    public static ThemeDialogBinding bind(@NonNull View rootView) {
        // id holds whichever id is being looked up, so a failed lookup reports the name of that
        // view.
        int id = 0;
        id = R.id.group;
        RadioGroup group = ViewBindings.findChildViewById(rootView, id);
        // missing always throws, so written as a return it ends bind at the first absent view.
        if (group == null) return missing(rootView, id);
        id = R.id.system;
        RadioButton system = ViewBindings.findChildViewById(rootView, id);
        if (system == null) return missing(rootView, id);
        id = R.id.light;
        RadioButton light = ViewBindings.findChildViewById(rootView, id);
        if (light == null) return missing(rootView, id);
        id = R.id.dark;
        RadioButton dark = ViewBindings.findChildViewById(rootView, id);
        if (dark == null) return missing(rootView, id);
        id = R.id.itemDialogOk;
        AppCompatTextView itemDialogOk = ViewBindings.findChildViewById(rootView, id);
        if (itemDialogOk == null) return missing(rootView, id);
        // The root must itself be a LinearLayout; any other root type fails this cast with a
        // ClassCastException.
        return new ThemeDialogBinding((LinearLayout) rootView, group, system, light, dark, itemDialogOk);
    }

    private static ThemeDialogBinding missing(View rootView, int id) {
        // getResourceName turns the numeric id into its resource name, so the message names the
        // view rather than a number.
        throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
}
