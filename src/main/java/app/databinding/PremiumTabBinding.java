/*
 * Wraps the inflated premium tab layout, whose root is a FrameLayout, and exposes its child views
 * as final fields so callers never look them up by id again. Both inflate overloads inflate
 * R.layout.premium_tab and end in bind, which finds each required child under the root and throws
 * on the first one absent. The loading container is stored twice, as loadingContainer and as
 * overlayView, so both fields name one view. The class holds no state beyond these references, and
 * bind can also be called directly on a view inflated elsewhere.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pack.deeply.words.R;

/** The premium tab of the main screen (PremiumTabFragment, layout premium_tab): login, products, buy, restore, privacy policy, loading overlay. */
public final class PremiumTabBinding implements ViewBinding {
    /**
     * Kept private and exposed through getRoot; bind casts the given view to FrameLayout, so a
     * layout whose root is some other type fails there with ClassCastException.
     */
    @NonNull private final FrameLayout rootView;
    @NonNull public final android.widget.FrameLayout loadingContainer;
    @NonNull public final com.airbnb.lottie.LottieAnimationView loadingAnimation;
    @NonNull public final androidx.appcompat.widget.AppCompatTextView titleView;
    @NonNull public final androidx.appcompat.widget.AppCompatTextView errorView;
    @NonNull public final androidx.appcompat.widget.AppCompatTextView statusText;
    @NonNull public final androidx.recyclerview.widget.RecyclerView recyclerView;
    @NonNull public final androidx.appcompat.widget.AppCompatTextView restoreLink;
    /**
     * Has no id lookup of its own: bind fills it with the same FrameLayout as loadingContainer, so
     * hiding or showing either field affects both.
     */
    @NonNull public final android.widget.FrameLayout overlayView;

    private PremiumTabBinding(FrameLayout rootView, android.widget.FrameLayout loadingContainer, com.airbnb.lottie.LottieAnimationView loadingAnimation, androidx.appcompat.widget.AppCompatTextView titleView, androidx.appcompat.widget.AppCompatTextView errorView, androidx.appcompat.widget.AppCompatTextView statusText, androidx.recyclerview.widget.RecyclerView recyclerView, androidx.appcompat.widget.AppCompatTextView restoreLink, android.widget.FrameLayout overlayView) {
        this.rootView = rootView;
        this.loadingContainer = loadingContainer;
        this.loadingAnimation = loadingAnimation;
        this.titleView = titleView;
        this.errorView = errorView;
        this.statusText = statusText;
        this.recyclerView = recyclerView;
        this.restoreLink = restoreLink;
        this.overlayView = overlayView;
    }

    @NonNull
    @Override
    public FrameLayout getRoot() { return rootView; }

    @NonNull
    public static PremiumTabBinding inflate(@NonNull LayoutInflater inflater) { return inflate(inflater, null, false); }

    @NonNull
    public static PremiumTabBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only so the root's layout attributes get LayoutParams from it;
        // attaching is done by hand on the next line, and with attachToParent true and a null
        // parent that call throws NullPointerException.
        View root = inflater.inflate(R.layout.premium_tab, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    /**
     * Builds the exception rather than throwing it, so bind can write throw missing(...) and the
     * compiler sees each failed branch end; the message carries the full resource name of the id
     * not found.
     */
    private static NullPointerException missing(View rootView, int id) {
        return new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }

    @NonNull
    public static PremiumTabBinding bind(@NonNull View rootView) {
        // Each lookup reuses id so the message names the exact view missing; the checks run in
        // field order and stop at the first null, so a layout lacking both titleView and errorView
        // reports only titleView.
        int id;
        id = R.id.loadingContainer;
        android.widget.FrameLayout loadingContainer = ViewBindings.findChildViewById(rootView, id);
        if (loadingContainer == null) throw missing(rootView, id);
        id = R.id.loadingAnimation;
        com.airbnb.lottie.LottieAnimationView loadingAnimation = ViewBindings.findChildViewById(rootView, id);
        if (loadingAnimation == null) throw missing(rootView, id);
        id = R.id.titleView;
        androidx.appcompat.widget.AppCompatTextView titleView = ViewBindings.findChildViewById(rootView, id);
        if (titleView == null) throw missing(rootView, id);
        id = R.id.errorView;
        androidx.appcompat.widget.AppCompatTextView errorView = ViewBindings.findChildViewById(rootView, id);
        if (errorView == null) throw missing(rootView, id);
        id = R.id.statusText;
        androidx.appcompat.widget.AppCompatTextView statusText = ViewBindings.findChildViewById(rootView, id);
        if (statusText == null) throw missing(rootView, id);
        id = R.id.recyclerView;
        androidx.recyclerview.widget.RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
        if (recyclerView == null) throw missing(rootView, id);
        id = R.id.restoreLink;
        androidx.appcompat.widget.AppCompatTextView restoreLink = ViewBindings.findChildViewById(rootView, id);
        if (restoreLink == null) throw missing(rootView, id);
        // The loading overlay is also the view ViewHideRunnable hides once the products are listed.
        return new PremiumTabBinding((FrameLayout) rootView, loadingContainer, loadingAnimation, titleView, errorView, statusText, recyclerView, restoreLink, loadingContainer);
    }

    /** The login link (titleView), which HomeCallback hides once the user is logged in. */
    @Nullable
    public View getMainContent() { return titleView; }
}
