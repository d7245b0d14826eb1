/*
 * Gives typed access to the seven text views of one row and to its ConstraintLayout root. Callers
 * enter through inflate, which inflates the layout and passes the result to bind. bind looks up
 * every child by id and only then calls the private constructor, so an instance always holds all
 * seven views. A failed lookup stops with a NullPointerException, built by the shared missing
 * helper, that names the id.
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

/** One price row (currency, integer and fraction apart) of the offer list (layout item_price). */
public final class ItemPriceBinding implements ViewBinding {
    /**
     * Private and reached only through getRoot, which returns it as ConstraintLayout so callers
     * need no cast.
     */
    @NonNull private final ConstraintLayout rootView;
    @NonNull public final AppCompatTextView titleView;
    @NonNull public final AppCompatTextView currencyView;
    @NonNull public final AppCompatTextView integerView;
    @NonNull public final AppCompatTextView fractionView;
    @NonNull public final AppCompatTextView priceView;
    @NonNull public final AppCompatTextView discountView;
    @NonNull public final AppCompatTextView originalPriceView;

    private ItemPriceBinding(ConstraintLayout rootView, AppCompatTextView titleView, AppCompatTextView currencyView, AppCompatTextView integerView, AppCompatTextView fractionView, AppCompatTextView priceView, AppCompatTextView discountView, AppCompatTextView originalPriceView) {
        this.rootView = rootView;
        this.titleView = titleView;
        this.currencyView = currencyView;
        this.integerView = integerView;
        this.fractionView = fractionView;
        this.priceView = priceView;
        this.discountView = discountView;
        this.originalPriceView = originalPriceView;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() { return rootView; }

    /**
     * Inflates without a parent, so the root gets no layout params from a container and is not
     * attached.
     */
    @NonNull
    public static ItemPriceBinding inflate(@NonNull LayoutInflater inflater) { return inflate(inflater, null, false); }

    /**
     * Inflates with attachToRoot false, so parent only supplies layout params, then adds the view
     * itself when attachToParent is true. In that case parent must not be null, since addView is
     * called on it.
     */
    @NonNull
    public static ItemPriceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_price, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    /**
     * Returns the exception instead of throwing it, so each check in bind reads throw missing(...)
     * and visibly ends there.
     */
    private static NullPointerException missing(View rootView, int id) {
        return new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }

    @NonNull
    public static ItemPriceBinding bind(@NonNull View rootView) {
        // id is set before each lookup, so the message names the first view in this order that is
        // absent. For example, if currencyView is missing, titleView is found first and id holds
        // R.id.currencyView when missing is called.
        int id;
        id = R.id.titleView;
        AppCompatTextView titleView = ViewBindings.findChildViewById(rootView, id);
        if (titleView == null) throw missing(rootView, id);
        id = R.id.currencyView;
        AppCompatTextView currencyView = ViewBindings.findChildViewById(rootView, id);
        if (currencyView == null) throw missing(rootView, id);
        id = R.id.integerView;
        AppCompatTextView integerView = ViewBindings.findChildViewById(rootView, id);
        if (integerView == null) throw missing(rootView, id);
        id = R.id.fractionView;
        AppCompatTextView fractionView = ViewBindings.findChildViewById(rootView, id);
        if (fractionView == null) throw missing(rootView, id);
        id = R.id.priceView;
        AppCompatTextView priceView = ViewBindings.findChildViewById(rootView, id);
        if (priceView == null) throw missing(rootView, id);
        id = R.id.discountView;
        AppCompatTextView discountView = ViewBindings.findChildViewById(rootView, id);
        if (discountView == null) throw missing(rootView, id);
        id = R.id.originalPriceView;
        AppCompatTextView originalPriceView = ViewBindings.findChildViewById(rootView, id);
        if (originalPriceView == null) throw missing(rootView, id);
        // The cast runs only after all seven lookups succeed; a root of another type then fails
        // with ClassCastException.
        return new ItemPriceBinding((ConstraintLayout) rootView, titleView, currencyView, integerView, fractionView, priceView, discountView, originalPriceView);
    }
}
