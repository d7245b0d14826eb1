/*
 * Base for fragments that show a ViewBinding. onCreateView stores the binding that createBinding
 * returns and hands back its root. createBinding defaults to inflateBinding, which throws unless
 * overridden. onDestroyView clears the binding, so it is non-null only between those two
 * callbacks. onViewCreated runs a fixed sequence of hooks once per view, while onResume calls
 * reloadData each time the fragment resumes. Every hook has an empty default.
 */
package ui.activity

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding

abstract class BaseFragment<VB : ViewBinding> : Fragment() {
    @JvmField
    var binding: VB? = null

    open fun onPreViewCreated() {}

    /** The binding hook: a fragment overrides createBinding or inflateBinding. */
    open fun createBinding(inflater: LayoutInflater, container: ViewGroup?): ViewBinding =
        inflateBinding(inflater, container)

    open fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): ViewBinding =
        throw IllegalStateException("${javaClass.name} overrides no binding hook")

    /**
     * This is final, so subclasses supply their view only through the binding hooks. The cast to
     * VB is unchecked, so a binding of the wrong type is not caught here.
     */
    final override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        @Suppress("UNCHECKED_CAST")
        return (createBinding(inflater, container) as VB).also { this.binding = it }.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The fragment can outlive its view, so binding must be read only while the view exists;
        // after this it is null.
        this.binding = null
    }

    /**
     * Final to fix the order: onPreViewCreated before super, then the data hooks before the view
     * hooks.
     */
    final override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        onPreViewCreated()
        super.onViewCreated(view, savedInstanceState)
        initData()
        loadRules()
        observeFlows()
        initViews()
        initView()
        setupViews()
        setupRecycler()
        populateList()
        onSetup()
        // The insets hooks run last, once every view hook has finished.
        initInsets()
        applyWindowInsets()
    }

    /** Each time the fragment comes back to the front, its data is reloaded. */
    override fun onResume() {
        super.onResume()
        // This also runs on the first display, after the hooks in onViewCreated, so reloadData
        // runs after initData on first show.
        reloadData()
    }

    protected open fun initViews() {}
    protected open fun initData() {}
    protected open fun initView() {}
    protected open fun initInsets() {}
    protected open fun observeFlows() {}
    protected open fun setupViews() {}
    protected open fun applyWindowInsets() {}
    protected open fun reloadData() {}
    protected open fun loadRules() {}
    protected open fun setupRecycler() {}
    protected open fun populateList() {}
    protected open fun onSetup() {}
}
