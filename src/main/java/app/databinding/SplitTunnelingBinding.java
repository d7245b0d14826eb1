/*
 * Holds the views of the split_tunneling layout: a LinearLayout root, an icon and two entry rows,
 * each paired with a CustomSwitch. The single inflate overload inflates without a parent and
 * passes the root to bind, which finds the five children in order and throws naming the first one
 * missing.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.pack.deeply.words.R;
import com.pack.deeply.words.view.CustomSwitch;

/** Binding of R.layout.split_tunneling: back icon, the skip-VPN and VPN-only entries and their switches. */
public final class SplitTunnelingBinding implements ViewBinding {
    @NonNull public final LinearLayout root;
    @NonNull public final AppCompatImageView iconView;
    /**
     * Typed as plain View, so any widget with these ids passes bind.
     */
    @NonNull public final View skipVpnEntry, vpnOnlyEntry;
    @NonNull public final CustomSwitch skipVpnSwitch, vpnOnlySwitch;

    /**
     * Parameters run entry, switch, entry, switch, not in field declaration order, so callers must
     * pass each row's entry before its switch.
     */
    public SplitTunnelingBinding(@NonNull LinearLayout root, @NonNull AppCompatImageView iconView, @NonNull View skipVpnEntry,
                                 @NonNull CustomSwitch skipVpnSwitch, @NonNull View vpnOnlyEntry, @NonNull CustomSwitch vpnOnlySwitch) {
        this.root = root;
        this.iconView = iconView;
        this.skipVpnEntry = skipVpnEntry;
        this.skipVpnSwitch = skipVpnSwitch;
        this.vpnOnlyEntry = vpnOnlyEntry;
        this.vpnOnlySwitch = vpnOnlySwitch;
    }

    @NonNull
    @Override
    public View getRoot() {
        return root;
    }

    @NonNull
    public static SplitTunnelingBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root's layout_ attributes have no LayoutParams to fill, so whoever
        // adds this view supplies its own.
        return bind(inflater.inflate(R.layout.split_tunneling, null, false));
    }

    @NonNull
    public static SplitTunnelingBinding bind(@NonNull View rootView) {
        int id = R.id.iconView;
        AppCompatImageView iconView = ViewBindings.findChildViewById(rootView, id);
        // missing always throws; its binding return type only lets the check be written as a
        // return.
        if (iconView == null) return missing(rootView, id);
        id = R.id.skipVpnEntry;
        View skipVpnEntry = ViewBindings.findChildViewById(rootView, id);
        if (skipVpnEntry == null) return missing(rootView, id);
        id = R.id.skipVpnSwitch;
        CustomSwitch skipVpnSwitch = ViewBindings.findChildViewById(rootView, id);
        if (skipVpnSwitch == null) return missing(rootView, id);
        id = R.id.vpnOnlyEntry;
        View vpnOnlyEntry = ViewBindings.findChildViewById(rootView, id);
        if (vpnOnlyEntry == null) return missing(rootView, id);
        id = R.id.vpnOnlySwitch;
        CustomSwitch vpnOnlySwitch = ViewBindings.findChildViewById(rootView, id);
        if (vpnOnlySwitch == null) return missing(rootView, id);
        // The root must be a LinearLayout, or the cast throws ClassCastException.
        return new SplitTunnelingBinding((LinearLayout) rootView, iconView, skipVpnEntry, skipVpnSwitch, vpnOnlyEntry, vpnOnlySwitch);
    }

    private static SplitTunnelingBinding missing(View rootView, int id) {
        throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
}
