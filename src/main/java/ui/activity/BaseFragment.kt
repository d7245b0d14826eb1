package ui.activity

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.D_2
import ui.binding.ViewBinding

abstract class BaseFragment<VB : ViewBinding> : D_2() {
    private var binding: ViewBinding? = null

    open fun onPreViewCreated() {}

    abstract fun createBinding(inflater: LayoutInflater, container: ViewGroup?): ViewBinding

    final override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return createBinding(inflater, container).also { this.binding = it }.root
    }

    /**
     * The view can be destroyed while the fragment lives on, so the binding is dropped with it.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        this.binding = null
    }

    /**
     * Final to fix the order: onPreViewCreated before super, then initData before initViews.
     */
    final override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        onPreViewCreated()
        super.onViewCreated(view, savedInstanceState)
        initData()
        initViews()
    }

    protected abstract fun initViews()
    protected abstract fun initData()
}
