/*
 * Builds one dialog class over eight layouts: variants 0 to 6 each pick a layout, and any other
 * value picks the simple one. inflateBinding inflates the layout, checks that its required child
 * views exist and wraps the root in a matching binding type. setupListeners, show and the click
 * listeners then cast binding back to that same type, so a variant and its binding type must stay
 * paired. Variants 0 and 1 also register an AnalyticsBundleFiller on rootView. Variants 0, 1, 4
 * and 5 are not cancelled by outside touches, variant 4 ignores the back key, and variant 6
 * schedules a delayed task when shown.
 */
package app.dialog

import android.content.Context
import android.os.Bundle
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import android.view.View
import androidx.viewbinding.ViewBinding
import com.pack.deeply.words.R
import unnamed.BaseDialog
import app.callbacks.AnalyticsBundleFiller
import app.callbacks.ViewClickListener
import app.databinding.AccountDialogBinding
import app.databinding.ConfirmDialogBinding
import app.databinding.ContinueDialogBinding
import app.databinding.ItemDialogBinding
import app.databinding.OkDialogBinding
import app.databinding.SelectDialogBinding
import app.databinding.SimpleDialogBinding
import app.databinding.SwitchDialogBinding
import app.runtime.ListenerRegistry
import app.tasks.DelayedDismissTask
import app.util.ViewUtils

/**
 * Wait in milliseconds between showing a variant-6 dialog and running the task posted in show;
 * 3000L is three seconds.
 */
private const val DISMISS_DELAY_MILLIS = 3000L

/**
 * Dialog with several layout variants. [variant] selects the layout that is inflated, the click
 * listeners and the behaviour of `onCreate`, `onBackPressed` and `show`.
 */
class BindingDialog(
    context: Context,
    val variant: Int,
    SAF_provider: Boolean,
) : BaseDialog<ViewBinding>(context) {
    /** Told the tapped confirm-type button (sure, ok, switch, replace/login), as the variant's listener says. */
    @JvmField
    var onConfirm: ((View) -> Unit)? = null

    /**
     * The overload with a Boolean second argument selects variant 6, the continue layout, and
     * passes SAF_provider on to the primary constructor.
     */
    constructor(context: Context, SAF_provider: Boolean) : this(context, 6, SAF_provider)
    /**
     * The overload with an Int second argument keeps the given variant and passes false for
     * SAF_provider; both overloads take two arguments, so only the argument's type decides which
     * one is called.
     */
    constructor(context: Context, variant: Int) : this(context, variant, false)

    private fun noOp() {}

    // `id` tracks the view whose lookup failed, for the error message
    override fun inflateBinding(): ViewBinding {
        // Each branch inflates with no parent and attachToRoot false, so the root comes back
        // detached. It then looks up the layout's required children in a fixed order; only some
        // are kept in the binding, and the rest are checked for presence alone. The first miss
        // leaves id on that child, and the branch ends in the throw below.
        when (variant) {
            0 -> {
                // Account layout: content, icon and title are only checked, while replaceAccount
                // and tryLogin become the binding's buttons; the root must be a ConstraintLayout,
                // or the cast throws.
                val view = layoutInflater.inflate(R.layout.account_dialog, null, false)
                var id = R.id.dialogContent
                if (ViewUtils.findChildViewById<AppCompatTextView>(view, R.id.dialogContent) != null) {
                    id = R.id.dialogIcon
                    if (ViewUtils.findChildViewById<AppCompatImageView>(view, R.id.dialogIcon) != null) {
                        id = R.id.dialogTitle
                        if (ViewUtils.findChildViewById<AppCompatTextView>(view, R.id.dialogTitle) != null) {
                            id = R.id.replaceAccount
                            val replaceAccount = ViewUtils.findChildViewById<AppCompatTextView>(view, R.id.replaceAccount)
                            if (replaceAccount != null) {
                                id = R.id.tryLogin
                                val tryLogin = ViewUtils.findChildViewById<AppCompatTextView>(view, R.id.tryLogin)
                                if (tryLogin != null) {
                                    return AccountDialogBinding(view as ConstraintLayout, replaceAccount, tryLogin)
                                }
                            }
                        }
                    }
                }
                // Worked case: if tryLogin is absent, id was last set to R.id.tryLogin, so
                // getResourceName yields its full package:type/entry name for the message.
                val resourceName = view.resources.getResourceName(id)
                throw NullPointerException("Missing required view with ID: $resourceName")
            }

            1 -> {
                // Confirm layout: btCancel and btSure are kept, but the chain also requires
                // content, icon, title and the guideStart and guideEnd Guidelines, so removing any
                // of them from the layout makes inflation throw.
                val view = layoutInflater.inflate(R.layout.confirm_dialog, null, false)
                var id = R.id.btCancel
                val btCancel = ViewUtils.findChildViewById<AppCompatTextView>(view, R.id.btCancel)
                if (btCancel != null) {
                    id = R.id.btSure
                    val btSure = ViewUtils.findChildViewById<AppCompatTextView>(view, R.id.btSure)
                    if (btSure != null) {
                        id = R.id.dialogContent
                        if (ViewUtils.findChildViewById<AppCompatTextView>(view, R.id.dialogContent) != null) {
                            id = R.id.dialogIcon
                            if (ViewUtils.findChildViewById<AppCompatImageView>(view, R.id.dialogIcon) != null) {
                                id = R.id.dialogTitle
                                if (ViewUtils.findChildViewById<AppCompatTextView>(view, R.id.dialogTitle) != null) {
                                    id = R.id.guideStart
                                    if (ViewUtils.findChildViewById<Guideline>(view, R.id.guideStart) != null) {
                                        id = R.id.guideEnd
                                        if (ViewUtils.findChildViewById<Guideline>(view, R.id.guideEnd) != null) {
                                            return ConfirmDialogBinding(view as ConstraintLayout, btCancel, btSure)
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                val resourceName = view.resources.getResourceName(id)
                throw NullPointerException("Missing required view with ID: $resourceName")
            }

            2 -> {
                // Select layout: it checks the same IDs in the same order as variant 3 and differs
                // only in the layout inflated and the binding class built.
                val view = layoutInflater.inflate(R.layout.select_dialog, null, false)
                var id = R.id.itemDialogContent
                if (ViewUtils.findChildViewById<AppCompatTextView>(view, R.id.itemDialogContent) != null) {
                    id = R.id.itemDialogIcon
                    if (ViewUtils.findChildViewById<AppCompatImageView>(view, R.id.itemDialogIcon) != null) {
                        id = R.id.itemDialogNo
                        val itemDialogNo = ViewUtils.findChildViewById<AppCompatTextView>(view, R.id.itemDialogNo)
                        if (itemDialogNo != null) {
                            id = R.id.itemDialogOk
                            val itemDialogOk = ViewUtils.findChildViewById<AppCompatTextView>(view, R.id.itemDialogOk)
                            if (itemDialogOk != null) {
                                id = R.id.itemDialogTitle
                                if (ViewUtils.findChildViewById<AppCompatTextView>(view, R.id.itemDialogTitle) != null) {
                                    return SelectDialogBinding(view as ConstraintLayout, itemDialogNo, itemDialogOk)
                                }
                            }
                        }
                    }
                }
                val resourceName = view.resources.getResourceName(id)
                throw NullPointerException("Missing required view with ID: $resourceName")
            }

            3 -> {
                // Same lookup chain as variant 2, run against item_dialog and producing
                // ItemDialogBinding.
                val view = layoutInflater.inflate(R.layout.item_dialog, null, false)
                var id = R.id.itemDialogContent
                if (ViewUtils.findChildViewById<AppCompatTextView>(view, R.id.itemDialogContent) != null) {
                    id = R.id.itemDialogIcon
                    if (ViewUtils.findChildViewById<AppCompatImageView>(view, R.id.itemDialogIcon) != null) {
                        id = R.id.itemDialogNo
                        val itemDialogNo = ViewUtils.findChildViewById<AppCompatTextView>(view, R.id.itemDialogNo)
                        if (itemDialogNo != null) {
                            id = R.id.itemDialogOk
                            val itemDialogOk = ViewUtils.findChildViewById<AppCompatTextView>(view, R.id.itemDialogOk)
                            if (itemDialogOk != null) {
                                id = R.id.itemDialogTitle
                                if (ViewUtils.findChildViewById<AppCompatTextView>(view, R.id.itemDialogTitle) != null) {
                                    return ItemDialogBinding(view as ConstraintLayout, itemDialogNo, itemDialogOk)
                                }
                            }
                        }
                    }
                }
                val resourceName = view.resources.getResourceName(id)
                throw NullPointerException("Missing required view with ID: $resourceName")
            }

            4 -> {
                // Ok layout: no content view is needed, only the icon, the kept ok button and the
                // title.
                val view = layoutInflater.inflate(R.layout.ok_dialog, null, false)
                var id = R.id.itemDialogIcon
                if (ViewUtils.findChildViewById<AppCompatImageView>(view, R.id.itemDialogIcon) != null) {
                    id = R.id.itemDialogOk
                    val itemDialogOk = ViewUtils.findChildViewById<AppCompatTextView>(view, R.id.itemDialogOk)
                    if (itemDialogOk != null) {
                        id = R.id.itemDialogTitle
                        if (ViewUtils.findChildViewById<AppCompatTextView>(view, R.id.itemDialogTitle) != null) {
                            return OkDialogBinding(view as ConstraintLayout, itemDialogOk)
                        }
                    }
                }
                val resourceName = view.resources.getResourceName(id)
                throw NullPointerException("Missing required view with ID: $resourceName")
            }

            5 -> {
                // Switch layout keeps two buttons, continue and switch. The order of lookups
                // decides which ID is reported when several are missing; here continue is checked
                // first.
                val view = layoutInflater.inflate(R.layout.switch_dialog, null, false)
                var id = R.id.itemDialogContinue
                val itemDialogContinue = ViewUtils.findChildViewById<AppCompatTextView>(view, R.id.itemDialogContinue)
                if (itemDialogContinue != null) {
                    id = R.id.itemDialogIcon
                    if (ViewUtils.findChildViewById<AppCompatImageView>(view, R.id.itemDialogIcon) != null) {
                        id = R.id.itemDialogSwitch
                        val itemDialogSwitch = ViewUtils.findChildViewById<AppCompatTextView>(view, R.id.itemDialogSwitch)
                        if (itemDialogSwitch != null) {
                            id = R.id.itemDialogTitle
                            if (ViewUtils.findChildViewById<AppCompatTextView>(view, R.id.itemDialogTitle) != null) {
                                return SwitchDialogBinding(view as ConstraintLayout, itemDialogContinue, itemDialogSwitch)
                            }
                        }
                    }
                }
                val resourceName = view.resources.getResourceName(id)
                throw NullPointerException("Missing required view with ID: $resourceName")
            }

            6 -> {
                val view = layoutInflater.inflate(R.layout.continue_dialog, null, false)
                var id = R.id.itemDialogContent
                if (ViewUtils.findChildViewById<AppCompatTextView>(view, R.id.itemDialogContent) != null) {
                    id = R.id.itemDialogIcon
                    if (ViewUtils.findChildViewById<AppCompatImageView>(view, R.id.itemDialogIcon) != null) {
                        id = R.id.itemDialogOk
                        val itemDialogOk = ViewUtils.findChildViewById<AppCompatTextView>(view, R.id.itemDialogOk)
                        if (itemDialogOk != null) {
                            // Continue layout is the only one whose root is a LinearLayout. This
                            // cast runs before the title lookup, so a root of another type throws
                            // ClassCastException rather than the missing-view error.
                            val layout = view as LinearLayout
                            if (ViewUtils.findChildViewById<AppCompatTextView>(view, R.id.itemDialogTitle) != null) {
                                return ContinueDialogBinding(layout, itemDialogOk)
                            }
                            // id is set only after the title lookup fails, which still names the
                            // title in the message, as in the other branches.
                            id = R.id.itemDialogTitle
                        }
                    }
                }
                val resourceName = view.resources.getResourceName(id)
                throw NullPointerException("Missing required view with ID: $resourceName")
            }

            else -> {
                // Any variant outside 0 to 6, such as 7 or -1, lands here with the simple layout
                // and SimpleDialogBinding, which is what the else branch of setupListeners
                // expects.
                val view = layoutInflater.inflate(R.layout.simple_dialog, null, false)
                var id = R.id.itemDialogContent
                if (ViewUtils.findChildViewById<AppCompatTextView>(view, R.id.itemDialogContent) != null) {
                    id = R.id.itemDialogIcon
                    if (ViewUtils.findChildViewById<AppCompatImageView>(view, R.id.itemDialogIcon) != null) {
                        id = R.id.itemDialogOk
                        val itemDialogOk = ViewUtils.findChildViewById<AppCompatTextView>(view, R.id.itemDialogOk)
                        if (itemDialogOk != null) {
                            id = R.id.itemDialogTitle
                            if (ViewUtils.findChildViewById<AppCompatTextView>(view, R.id.itemDialogTitle) != null) {
                                return SimpleDialogBinding(view as ConstraintLayout, itemDialogOk)
                            }
                        }
                    }
                }
                val resourceName = view.resources.getResourceName(id)
                throw NullPointerException("Missing required view with ID: $resourceName")
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // super.onCreate runs first in every branch, so registration and the outside-touch setting
        // act after the base setup; only variants 0 and 1 register, each with a different
        // AnalyticsBundleFiller argument.
        when (variant) {
            0 -> {
                super.onCreate(savedInstanceState)
                ListenerRegistry.register(
                    rootView,
                    AnalyticsBundleFiller(9)
                )
                // With false, a touch outside the window does not cancel the dialog; variants 0,
                // 1, 4 and 5 set this, and the others leave it unchanged here.
                setCanceledOnTouchOutside(false)
            }
            1 -> {
                super.onCreate(savedInstanceState)
                ListenerRegistry.register(
                    rootView,
                    AnalyticsBundleFiller(10)
                )
                setCanceledOnTouchOutside(false)
            }
            4, 5 -> {
                super.onCreate(savedInstanceState)
                setCanceledOnTouchOutside(false)
            }
            else -> super.onCreate(savedInstanceState)
        }
    }

    override fun onBackPressed() {
        // Variant 4 swallows the back key, and its outside touches are blocked in onCreate, so
        // neither of these closes it.
        if (variant == 4) return else super.onBackPressed()
    }

    override fun show() {
        // The task is posted only after super.show, on the ok button's queue, so it runs on the
        // main thread about DISMISS_DELAY_MILLIS later; the cast holds because variant 6 inflated
        // a ContinueDialogBinding.
        if (variant == 6) {
            super.show()
            (binding as ContinueDialogBinding)
                .itemDialogOk
                .postDelayed(DelayedDismissTask(this, 9), DISMISS_DELAY_MILLIS)
        } else super.show()
    }

    override fun setupListeners() {
        // Every cast here must match the binding type that inflateBinding built for the same
        // variant; changing a layout branch means changing the matching case here, in show and in
        // the click listeners.
        when (variant) {
            0 -> {
                // Index 0 goes to replaceAccount and index 1 to tryLogin, which is how
                // DialogButtonClickListener picks the view it hands to onConfirm.
                setClickListener(
                    (binding as AccountDialogBinding).replaceAccount,
                    DialogButtonClickListener(this, 0)
                )
                setClickListener(
                    (binding as AccountDialogBinding).tryLogin,
                    DialogButtonClickListener(this, 1)
                )
            }
            1 -> {
                setClickListener(
                    (binding as ConfirmDialogBinding).btCancel,
                    DialogCancelClickListener(this, 0)
                )
                setClickListener(
                    (binding as ConfirmDialogBinding).btSure,
                    DialogCancelClickListener(this, 1)
                )
            }
            2 -> {
                // For the select and item layouts, the ok button gets index 0 and the no button
                // index 1, the reverse of their lookup order in inflateBinding.
                setClickListener(
                    (binding as SelectDialogBinding).itemDialogOk,
                    ItemNoYesClickListener(this, 0)
                )
                setClickListener(
                    (binding as SelectDialogBinding).itemDialogNo,
                    ItemNoYesClickListener(this, 1)
                )
            }
            3 -> {
                setClickListener(
                    (binding as ItemDialogBinding).itemDialogOk,
                    ItemDialogClickListener(this, 0)
                )
                setClickListener(
                    (binding as ItemDialogBinding).itemDialogNo,
                    ItemDialogClickListener(this, 1)
                )
            }
            // Single-button variants use the shared ViewClickListener, given this dialog and a
            // per-variant code of 12, 13 or 14.
            4 -> setClickListener((binding as OkDialogBinding).itemDialogOk, ViewClickListener(this, 12))
            5 -> {
                // The switch button gets index 0 and the continue button index 1.
                setClickListener(
                    (binding as SwitchDialogBinding).itemDialogSwitch,
                    SwitchContinueClickListener(this, 0)
                )
                setClickListener(
                    (binding as SwitchDialogBinding).itemDialogContinue,
                    SwitchContinueClickListener(this, 1)
                )
            }
            6 -> setClickListener((binding as ContinueDialogBinding).itemDialogOk, ViewClickListener(this, 13))
            else -> setClickListener((binding as SimpleDialogBinding).itemDialogOk, ViewClickListener(this, 14))
        }
    }
}
