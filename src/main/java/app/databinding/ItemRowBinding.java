/*
 * Gives typed access to the five text views of one row and to its ConstraintLayout root. inflate
 * builds the view tree and hands it to bind. bind finds each child by id through nested null
 * checks and calls the private constructor only when all five are present. Any missing child ends
 * in the single NullPointerException at the bottom, which names the id.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pack.deeply.words.R;

/** One subscription row of the product list (layout item_row). */
public final class ItemRowBinding implements ViewBinding {
    @NonNull private final ConstraintLayout rootView;
    @NonNull public final AppCompatTextView titleView;
    @NonNull public final AppCompatTextView priceView;
    @NonNull public final AppCompatTextView periodView;
    @NonNull public final AppCompatTextView discountView;
    @NonNull public final AppCompatTextView originalPriceView;

    private ItemRowBinding(ConstraintLayout rootView, AppCompatTextView titleView, AppCompatTextView priceView,
                           AppCompatTextView periodView, AppCompatTextView discountView,
                           AppCompatTextView originalPriceView) {
        this.rootView = rootView;
        this.titleView = titleView;
        this.priceView = priceView;
        this.periodView = periodView;
        this.discountView = discountView;
        this.originalPriceView = originalPriceView;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() { return rootView; }

    /**
     * Inflates without a parent, so no layout params are applied and nothing is attached.
     */
    @NonNull
    public static ItemRowBinding inflate(@NonNull LayoutInflater inflater) { return inflate(inflater, null, false); }

    /**
     * Inflating with attachToRoot false and then calling addView keeps the returned view the
     * inflated root rather than parent. parent must be non-null when attachToParent is true.
     */
    @NonNull
    public static ItemRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_row, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    @NonNull
    public static ItemRowBinding bind(@NonNull View rootView) {
        // id is reassigned before every lookup, and each failed check drops out of the nesting to
        // the one throw at the end, so the message reports the first missing view. For example,
        // with titleView and priceView present but periodView absent, id is R.id.periodView when
        // the throw runs.
        int id = R.id.titleView;
        AppCompatTextView titleView = ViewBindings.findChildViewById(rootView, id);
        if (titleView != null) {
            id = R.id.priceView;
            AppCompatTextView priceView = ViewBindings.findChildViewById(rootView, id);
            if (priceView != null) {
                id = R.id.periodView;
                AppCompatTextView periodView = ViewBindings.findChildViewById(rootView, id);
                if (periodView != null) {
                    id = R.id.discountView;
                    AppCompatTextView discountView = ViewBindings.findChildViewById(rootView, id);
                    if (discountView != null) {
                        id = R.id.originalPriceView;
                        AppCompatTextView originalPriceView = ViewBindings.findChildViewById(rootView, id);
                        if (originalPriceView != null) {
                            // The cast to ConstraintLayout comes last, after every lookup has
                            // succeeded.
                            return new ItemRowBinding((ConstraintLayout) rootView, titleView, priceView, periodView,
                                    discountView, originalPriceView);
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
}
