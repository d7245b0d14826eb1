/*
 * Gives typed access to thirteen views under a FrameLayout root: a LinearLayout, a
 * LottieAnimationView, an image view and ten text views. inflate builds the view tree and passes
 * it to bind. bind looks up each child by id in a fixed order and calls the private constructor
 * only when all thirteen are present. The first lookup that fails is turned into a
 * NullPointerException naming the id by the shared missing helper, so an instance never holds a
 * null view.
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

/** The one-offer paywall (PremiumSimpleActivity, layout premium_simple): the trial texts, buy/restore buttons, loading. */
public final class PremiumSimpleBinding implements ViewBinding {
    /**
     * Private and reached through getRoot, which returns it as FrameLayout so callers need no
     * cast.
     */
    @NonNull private final FrameLayout rootView;
    @NonNull public final android.widget.LinearLayout animationLayout;
    /**
     * Its class comes from the Lottie library, which must be on the classpath for both the layout
     * and this binding to load.
     */
    @NonNull public final com.airbnb.lottie.LottieAnimationView animationView;
    @NonNull public final androidx.appcompat.widget.AppCompatTextView primaryButton;
    @NonNull public final androidx.appcompat.widget.AppCompatTextView secondaryButton;
    @NonNull public final androidx.appcompat.widget.AppCompatImageView backButton;
    @NonNull public final androidx.appcompat.widget.AppCompatTextView actionText;
    @NonNull public final androidx.appcompat.widget.AppCompatTextView tvFreeTitle;
    @NonNull public final androidx.appcompat.widget.AppCompatTextView tvFreeStartDate;
    @NonNull public final androidx.appcompat.widget.AppCompatTextView tvFreeTodayTitle;
    @NonNull public final androidx.appcompat.widget.AppCompatTextView tvBillingDescription;
    @NonNull public final androidx.appcompat.widget.AppCompatTextView tvPurchaseDescription;
    @NonNull public final androidx.appcompat.widget.AppCompatTextView tvTrialPrice;
    @NonNull public final androidx.appcompat.widget.AppCompatTextView tvAutoRenewal;

    /**
     * Private, so instances come only from bind after every lookup has succeeded. Parameters are
     * positional and ten share the type AppCompatTextView, so the call in bind must keep this
     * exact order or text views would be swapped without any error.
     */
    private PremiumSimpleBinding(FrameLayout rootView, android.widget.LinearLayout animationLayout, com.airbnb.lottie.LottieAnimationView animationView, androidx.appcompat.widget.AppCompatTextView primaryButton, androidx.appcompat.widget.AppCompatTextView secondaryButton, androidx.appcompat.widget.AppCompatImageView backButton, androidx.appcompat.widget.AppCompatTextView actionText, androidx.appcompat.widget.AppCompatTextView tvFreeTitle, androidx.appcompat.widget.AppCompatTextView tvFreeStartDate, androidx.appcompat.widget.AppCompatTextView tvFreeTodayTitle, androidx.appcompat.widget.AppCompatTextView tvBillingDescription, androidx.appcompat.widget.AppCompatTextView tvPurchaseDescription, androidx.appcompat.widget.AppCompatTextView tvTrialPrice, androidx.appcompat.widget.AppCompatTextView tvAutoRenewal) {
        this.rootView = rootView;
        this.animationLayout = animationLayout;
        this.animationView = animationView;
        this.primaryButton = primaryButton;
        this.secondaryButton = secondaryButton;
        this.backButton = backButton;
        this.actionText = actionText;
        this.tvFreeTitle = tvFreeTitle;
        this.tvFreeStartDate = tvFreeStartDate;
        this.tvFreeTodayTitle = tvFreeTodayTitle;
        this.tvBillingDescription = tvBillingDescription;
        this.tvPurchaseDescription = tvPurchaseDescription;
        this.tvTrialPrice = tvTrialPrice;
        this.tvAutoRenewal = tvAutoRenewal;
    }

    @NonNull
    @Override
    public FrameLayout getRoot() { return rootView; }

    /**
     * Inflates without a parent, so the root gets no layout params from a container and is not
     * attached.
     */
    @NonNull
    public static PremiumSimpleBinding inflate(@NonNull LayoutInflater inflater) { return inflate(inflater, null, false); }

    /**
     * Inflates with attachToRoot false, so the returned view is the layout root. addView runs only
     * when attachToParent is true, and then needs a non-null parent.
     */
    @NonNull
    public static PremiumSimpleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.premium_simple, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    /**
     * Returns the exception instead of throwing it, so every check in bind reads throw
     * missing(...) and each branch visibly ends there.
     */
    private static NullPointerException missing(View rootView, int id) {
        return new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }

    @NonNull
    public static PremiumSimpleBinding bind(@NonNull View rootView) {
        // id is set before each lookup and passed to missing only on failure, so the message names
        // the first missing view in this order. For example, if tvFreeStartDate is absent, the
        // seven views before it are found, id holds R.id.tvFreeStartDate when missing runs, and
        // the views after it are never looked up.
        int id;
        id = R.id.animationLayout;
        android.widget.LinearLayout animationLayout = ViewBindings.findChildViewById(rootView, id);
        if (animationLayout == null) throw missing(rootView, id);
        id = R.id.animationView;
        com.airbnb.lottie.LottieAnimationView animationView = ViewBindings.findChildViewById(rootView, id);
        if (animationView == null) throw missing(rootView, id);
        id = R.id.primaryButton;
        androidx.appcompat.widget.AppCompatTextView primaryButton = ViewBindings.findChildViewById(rootView, id);
        if (primaryButton == null) throw missing(rootView, id);
        id = R.id.secondaryButton;
        androidx.appcompat.widget.AppCompatTextView secondaryButton = ViewBindings.findChildViewById(rootView, id);
        if (secondaryButton == null) throw missing(rootView, id);
        id = R.id.backButton;
        androidx.appcompat.widget.AppCompatImageView backButton = ViewBindings.findChildViewById(rootView, id);
        if (backButton == null) throw missing(rootView, id);
        id = R.id.actionText;
        androidx.appcompat.widget.AppCompatTextView actionText = ViewBindings.findChildViewById(rootView, id);
        if (actionText == null) throw missing(rootView, id);
        id = R.id.tvFreeTitle;
        androidx.appcompat.widget.AppCompatTextView tvFreeTitle = ViewBindings.findChildViewById(rootView, id);
        if (tvFreeTitle == null) throw missing(rootView, id);
        id = R.id.tvFreeStartDate;
        androidx.appcompat.widget.AppCompatTextView tvFreeStartDate = ViewBindings.findChildViewById(rootView, id);
        if (tvFreeStartDate == null) throw missing(rootView, id);
        id = R.id.tvFreeTodayTitle;
        androidx.appcompat.widget.AppCompatTextView tvFreeTodayTitle = ViewBindings.findChildViewById(rootView, id);
        if (tvFreeTodayTitle == null) throw missing(rootView, id);
        id = R.id.tvBillingDescription;
        androidx.appcompat.widget.AppCompatTextView tvBillingDescription = ViewBindings.findChildViewById(rootView, id);
        if (tvBillingDescription == null) throw missing(rootView, id);
        id = R.id.tvPurchaseDescription;
        androidx.appcompat.widget.AppCompatTextView tvPurchaseDescription = ViewBindings.findChildViewById(rootView, id);
        if (tvPurchaseDescription == null) throw missing(rootView, id);
        id = R.id.tvTrialPrice;
        androidx.appcompat.widget.AppCompatTextView tvTrialPrice = ViewBindings.findChildViewById(rootView, id);
        if (tvTrialPrice == null) throw missing(rootView, id);
        id = R.id.tvAutoRenewal;
        androidx.appcompat.widget.AppCompatTextView tvAutoRenewal = ViewBindings.findChildViewById(rootView, id);
        if (tvAutoRenewal == null) throw missing(rootView, id);
        // The FrameLayout cast runs only after all thirteen lookups succeed. A root of another
        // type then fails with ClassCastException rather than the missing-view message.
        return new PremiumSimpleBinding((FrameLayout) rootView, animationLayout, animationView, primaryButton, secondaryButton, backButton, actionText, tvFreeTitle, tvFreeStartDate, tvFreeTodayTitle, tvBillingDescription, tvPurchaseDescription, tvTrialPrice, tvAutoRenewal);
    }
}
