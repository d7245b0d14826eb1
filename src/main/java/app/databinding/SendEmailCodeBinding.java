/*
 * Holds the views of the send_email_code layout: a LinearLayout root with a back button, a
 * message, a code field, a hint image and three text buttons. The inflate overloads inflate the
 * layout and pass its root to bind, which looks up all seven children in field order and throws at
 * the first one missing. Nothing here changes after construction; the fields are final references
 * to views in the inflated tree.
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

/** Binding of R.layout.send_email_code. */
public final class SendEmailCodeBinding implements ViewBinding {
    @NonNull public final LinearLayout root;
    @NonNull public final AppCompatImageView backButton;
    @NonNull public final AppCompatTextView messageView;
    @NonNull public final AppCompatEditText codeInput;
    @NonNull public final AppCompatImageView hintView;
    @NonNull public final AppCompatTextView sendCodeButton;
    @NonNull public final AppCompatTextView submitButton;
    @NonNull public final AppCompatTextView helpButton;

    public SendEmailCodeBinding(@NonNull LinearLayout root, @NonNull AppCompatImageView backButton, @NonNull AppCompatTextView messageView, @NonNull AppCompatEditText codeInput, @NonNull AppCompatImageView hintView, @NonNull AppCompatTextView sendCodeButton, @NonNull AppCompatTextView submitButton, @NonNull AppCompatTextView helpButton) {
        this.root = root;
        this.backButton = backButton;
        this.messageView = messageView;
        this.codeInput = codeInput;
        this.hintView = hintView;
        this.sendCodeButton = sendCodeButton;
        this.submitButton = submitButton;
        this.helpButton = helpButton;
    }

    @NonNull
    @Override
    public View getRoot() {
        return root;
    }

    @NonNull
    public static SendEmailCodeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SendEmailCodeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated against parent for LayoutParams only, then attached explicitly; a true flag
        // with a null parent throws NullPointerException at addView.
        View view = inflater.inflate(R.layout.send_email_code, parent, false);
        if (attachToParent) parent.addView(view);
        return bind(view);
    }

    @NonNull
    public static SendEmailCodeBinding bind(@NonNull View rootView) {
        // id is reassigned before each lookup so that missing gets the id of the view actually
        // sought, for example R.id.hintView when only the hint image is absent.
        int id = 0;
        id = R.id.backButton;
        AppCompatImageView backButton = ViewBindings.findChildViewById(rootView, id);
        // missing never returns normally; writing return missing(...) lets each check end the
        // method in one line.
        if (backButton == null) return missing(rootView, id);
        id = R.id.messageView;
        AppCompatTextView messageView = ViewBindings.findChildViewById(rootView, id);
        if (messageView == null) return missing(rootView, id);
        id = R.id.codeInput;
        AppCompatEditText codeInput = ViewBindings.findChildViewById(rootView, id);
        if (codeInput == null) return missing(rootView, id);
        id = R.id.hintView;
        AppCompatImageView hintView = ViewBindings.findChildViewById(rootView, id);
        if (hintView == null) return missing(rootView, id);
        id = R.id.sendCodeButton;
        AppCompatTextView sendCodeButton = ViewBindings.findChildViewById(rootView, id);
        if (sendCodeButton == null) return missing(rootView, id);
        id = R.id.submitButton;
        AppCompatTextView submitButton = ViewBindings.findChildViewById(rootView, id);
        if (submitButton == null) return missing(rootView, id);
        id = R.id.helpButton;
        AppCompatTextView helpButton = ViewBindings.findChildViewById(rootView, id);
        if (helpButton == null) return missing(rootView, id);
        // The cast requires the layout root to be a LinearLayout; any other root type throws
        // ClassCastException here.
        return new SendEmailCodeBinding((LinearLayout) rootView, backButton, messageView, codeInput, hintView, sendCodeButton, submitButton, helpButton);
    }

    /**
     * Declared to return the binding type although it always throws, so calls can sit in a return
     * statement; the message gives the id's full resource name.
     */
    private static SendEmailCodeBinding missing(View rootView, int id) {
        throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
}
