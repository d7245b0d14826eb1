package ui.activity

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDialog
import androidx.core.view.WindowCompat
import androidx.fragment.app.DialogFragment
import androidx.viewbinding.ViewBinding
import app.runtime.ListenerRegistry

/**
 * Base of every screen: the binding's root is the content view, and the hooks below run once, in
 * this order, after it is set. Screens override the hook names they use; all have empty defaults.
 */
abstract class BaseActivity<VB : ViewBinding> : AppCompatActivity() {
    @JvmField
    var binding: VB? = null

    fun getBinding(): VB? = binding
    protected val className: String = javaClass.name
    @JvmField
    val TAG: String = javaClass.simpleName

    open fun onPreSetContent() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Edge-to-edge: content is laid out behind transparent status and navigation bars.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        window.statusBarColor = Color.TRANSPARENT
        window.navigationBarColor = Color.TRANSPARENT
        // The binding is stored before onPreSetContent, initData and initViews run, so those hooks
        // can read it.
        @Suppress("UNCHECKED_CAST")
        setContentView((createBinding() as VB).also { this.binding = it }.root)
        onPreSetContent()
        restoreState(savedInstanceState)
        setupInsets()
        applyWindowInsets()
        initData(savedInstanceState)
        setupObservers()
        observeViewModel()
        observeData()
        setupContent(savedInstanceState)
        setupViews(savedInstanceState)
        initView(savedInstanceState)
        initViews()
        setupListeners(savedInstanceState)
        setupListeners()
        onBindListener(savedInstanceState)
        // A back press goes through onBack, which finishes the activity unless a screen overrides it.
        ListenerRegistry.addBackCallback(onBackPressedDispatcher) {
            onBack()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cleared so the view tree is not held after destruction; later reads see null.
        binding = null
    }

    /** The binding hook: a screen overrides one of createBinding, inflateBinding or initBinding. */
    protected open fun createBinding(): ViewBinding = inflateBinding()
    protected open fun inflateBinding(): ViewBinding = initBinding()
    protected open fun initBinding(): ViewBinding =
        throw IllegalStateException("$className overrides no binding hook")

    protected open fun initViews() {}
    protected open fun initData(savedInstanceState: Bundle?) = initData()
    protected open fun initData() {}
    protected open fun restoreState(savedInstanceState: Bundle?) {}
    protected open fun setupInsets() {}
    protected open fun applyWindowInsets() {}
    protected open fun setupObservers() {}
    protected open fun observeViewModel() {}
    protected open fun observeData() {}
    protected open fun setupContent(savedInstanceState: Bundle?) {}
    protected open fun setupViews(savedInstanceState: Bundle?) {}
    protected open fun initView(savedInstanceState: Bundle?) {}
    protected open fun setupListeners(savedInstanceState: Bundle?) {}
    protected open fun setupListeners() {}
    protected open fun onBindListener(savedInstanceState: Bundle?) {}

    /** Back: the names the screens use for it lead to one another and end in finish(). */
    open fun onBack() = finishWithSelection()
    open fun finishWithSelection() = closePage()
    open fun closePage() = finish()

    fun log(message: Any?) {
        Log.d(TAG, message.toString())
    }

    fun hideSoftInput() {
        val view = currentFocus ?: window.decorView
        (getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager)
            .hideSoftInputFromWindow(view.windowToken, 0)
        view.clearFocus()
    }

    inline fun <reified T : android.app.Activity> toActivity(extras: Bundle? = null) {
        startActivity(Intent(this, T::class.java).apply { extras?.let { putExtras(it) } })
    }

    /** Finishes unless the screen is already finishing or destroyed. */
    fun safeFinish() {
        if (!isFinishing && !isDestroyed) finish()
    }

    /**
     * Shows a dialog whose content is the binding [factory] makes (inflated into the dialog's
     * container), then hands dialog and binding to [onReady].
     */
    fun <B : ViewBinding> showCustomDialog(
        factory: (AppCompatActivity, ViewGroup?, Boolean) -> B,
        onReady: (AppCompatDialog, B) -> Unit,
    ): AppCompatDialog {
        val dialog = AppCompatDialog(this)
        val b = factory(this, null, false)
        dialog.setContentView(b.root)
        onReady(dialog, b)
        if (!isFinishing && !isDestroyed) dialog.show()
        return dialog
    }

    fun safeDismiss(dialog: android.app.Dialog?) {
        if (dialog != null && dialog.isShowing && !isFinishing && !isDestroyed) dialog.dismiss()
    }

    /** Dismisses the dialog fragment shown under [tag], if there is one. */
    fun safeDismissByTag(tag: String) {
        (supportFragmentManager.findFragmentByTag(tag) as? DialogFragment)?.dismissAllowingStateLoss()
    }

    /** Runs [debug] in a debuggable build and [release] otherwise. */
    fun debugApplication(debug: () -> Unit, release: () -> Unit) {
        if (applicationInfo.flags and android.content.pm.ApplicationInfo.FLAG_DEBUGGABLE != 0) debug() else release()
    }

    /** Opens [url] in the browser; [title] names the page for the chooser. */
    fun startDomainWebActivity(context: android.content.Context, url: String, title: String) {
        val intent = Intent(Intent.ACTION_VIEW, android.net.Uri.parse(url))
        context.startActivity(if (title.isEmpty()) intent else Intent.createChooser(intent, title))
    }
}
