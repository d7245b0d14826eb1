package unnamed

import android.content.Context
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import androidx.appcompat.app.AppCompatDialog
import androidx.viewbinding.ViewBinding

/**
 * Base of the app's dialogs: the binding's root is the content view; bindViews and setupListeners
 * run once it is set. A touch area handed this dialog as its touch listener closes it when tapped.
 */
abstract class BaseDialog<VB : ViewBinding>(context: Context, themeResId: Int = 0) :
    AppCompatDialog(context, themeResId), View.OnTouchListener {
    /**
     * Set in onCreate; reading binding or rootView before onCreate throws.
     */
    lateinit var binding: VB

    val rootView: View
        get() = binding.root

    /** The binding hook: a dialog overrides createBinding or inflateBinding. */
    protected open fun createBinding(): ViewBinding = inflateBinding()
    /**
     * Reaching this means neither hook was overridden, and onCreate fails naming the dialog class.
     */
    protected open fun inflateBinding(): ViewBinding =
        throw IllegalStateException("${javaClass.name} overrides no binding hook")

    protected open fun bindViews() {}
    protected open fun setupListeners() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Unchecked cast: a hook returning another binding type fails only where VB is used.
        @Suppress("UNCHECKED_CAST")
        binding = createBinding() as VB
        // The content view is set before bindViews and setupListeners so they work on attached
        // views.
        setContentView(binding.root)
        bindViews()
        setupListeners()
    }

    fun bindClick(view: View, listener: View.OnClickListener) = view.setOnClickListener(listener)

    fun setClickListener(view: View, listener: View.OnClickListener) = view.setOnClickListener(listener)

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        // Dismisses on the finger's lift only; every event is consumed, so the area's own handlers
        // never see it.
        if (event.actionMasked == MotionEvent.ACTION_UP) dismiss()
        return true
    }
}
