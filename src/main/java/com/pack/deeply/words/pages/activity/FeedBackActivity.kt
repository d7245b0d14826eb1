/*
 * Feedback form where the user picks a reason, enters contact details and a message, attaches
 * pictures and submits a report. The submit button is enabled only while both text fields are
 * non-empty and no send is in progress, and a submit calls ReportSubmitter, then shows a success
 * icon after a delay and clears the fields. The picture grid is driven by selectedImages, which
 * keeps a "+" tile last and reaches GalleryAdapter through imagesLiveData. showReasonDialog is a
 * LiveData flag whose changes are handed to FeedBackCallback.
 */
package com.pack.deeply.words.pages.activity

import ui.activity.BaseActivity
import app.databinding.ScrollFormBinding
import app.callbacks.FeedBackCallback
import app.callbacks.ImagePickContract
import app.productlist.GalleryAdapter
import app.productlist.OptionListAdapter
import app.productlist.SpacingItemDecoration
import app.auth.ReportSubmitter
import app.auth.ResultOwner
import app.purchase.EventParamsBuilder
import android.os.Bundle
import androidx.core.widget.addTextChangedListener
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.runtime.click
import com.pack.deeply.words.R
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class FeedBackActivity : BaseActivity<ScrollFormBinding>() {

    /**
     * Posted whenever selectedImages is replaced; its observer pushes the list into the grid
     * adapter.
     */
    private val imagesLiveData = MutableLiveData<List<String>>()
    lateinit var optionAdapter: GalleryAdapter
    private var contactText = ""
    /**
     * Passed to ReportSubmitter as the report's reason.
     */
    var selectedReason = ""
    var reasonSelected = false
    // The reason list is open while this holds (FeedBackCallback 0 shows it); the header toggles it, a pick closes it.
    val showReasonDialog = MutableLiveData(false)
    val hasContent get() = binding?.secondEdit?.text?.isNotEmpty() == true
    val hasContact get() = contactText.isNotEmpty()

    // 选中的图片列表
    private var selectedImages = mutableListOf("+")
    /**
     * True only from the start of a submit click until submitReport returns; the text listeners
     * keep the button disabled while it holds.
     */
    private var sending = false
    /**
     * Once set, the back button closes the screen even while uploading.
     */
    private var submitted = false
    /**
     * While true, header taps and back taps are ignored.
     */
    private var uploading = false

    companion object {
        const val DEFAULT_VALUE = 0
    }

    override fun createBinding(): ScrollFormBinding {
        return ScrollFormBinding.inflate(layoutInflater, null, false)
    }

    // 图片选择启动器
    val imagePickerLauncher = registerForActivityResult(ImagePickContract(2)) { result ->
        if (result != null) {
            // The picked images go before the "+" tile, which stays last so more can be added.
            selectedImages = selectedImages.filter { it != "+" }.plus(result).plus("+").toMutableList()
            // The whole list is replaced rather than edited, so the observer always receives a
            // fresh list.
            imagesLiveData.postValue(selectedImages)
        }
    }

    // 设置提交按钮状态
    fun setSubmitEnabled(enabled: Boolean) {
        // 必需：使按钮的 enabled/selected 与状态一致
        binding?.let { it.actionView?.let { view ->
                view.isEnabled = enabled
                view.isSelected = enabled
            }
        }

        // 必需：使文本颜色与状态一致
        binding?.let { it.actionView?.let { t -> t.setTextColor(getColor(if (enabled) R.color.cl_ff007d else R.color.cl_666666)) } }
    }

    override fun initData() {
        // The observer uses optionAdapter, so no list may be posted before onBindListener assigns
        // it; each post replaces the items and redraws the whole grid.
        imagesLiveData.observe(this) { imageList ->
            optionAdapter.items = imageList
            optionAdapter.notifyDataSetChanged()
        }
        // Each change of the flag is passed to FeedBackCallback with mode 0.
        showReasonDialog.observe(this, FeedBackCallback(this, 0)::invoke)
    }

    override fun onBindListener(savedInstanceState: Bundle?) {
        val title = intent.getStringExtra("title")

        // Starts disabled because both fields begin empty.
        setSubmitEnabled(false)

        binding?.let { b ->
            b.formLayout.click {
                if (uploading)
                    return@click
                // 隐藏键盘
                hideSoftInput()
                // A null value counts as false, so the first tap opens the list.
                showReasonDialog.value = showReasonDialog.value != true
            }
        }

        // 表情输入框文本变化监听
        binding?.let { b ->
            b.secondEdit.addTextChangedListener{
                val emojiText = it?.toString() ?: ""
                // Both fields are required; for contact "a@b" with an empty message the button
                // stays disabled.
                val isEnabled = contactText.isNotEmpty() && emojiText.isNotEmpty() && sending.not()
                setSubmitEnabled(isEnabled)
            }
        }
        // 联系方式输入框监听
        binding?.let { b ->
            b.firstEdit.addTextChangedListener{
                // Cached because both the message listener and the submit click read the contact
                // text.
                contactText = it.toString()
                val emojiText = binding?.secondEdit?.text?.toString() ?: ""
                setSubmitEnabled(contactText.isNotEmpty() && emojiText.isNotEmpty() && sending.not())
            }
        }
        binding?.let { b ->
            b.imageView.click {
                // Before success, an upload in progress blocks leaving the screen.
                if (submitted) {
                    finish()
                } else {
                    if (uploading)
                        return@click
                    finish()
                }
            }
        }
        binding?.let { b ->
            b.actionView.click {
                // 1. 获取输入内容并校验
                val emojiText = binding?.secondEdit?.text.toString()
                // The guards repeat the enable rule, so empty input never reaches submitReport.
                if (contactText.isEmpty()) {
                    return@click
                }
                if (emojiText.isEmpty()) {
                    return@click
                }
                // 2. 显示加载动画并禁用按钮
                sending = true
                setSubmitEnabled(false)
                binding?.let { b -> b.imageView.setImageResource(R.drawable.feedback_follow_loading) }
                // The report (reason, contact, server title, text and picked images) goes to u_fd.
                ReportSubmitter.submitReport(ResultOwner("feedback"), selectedReason, contactText, title ?: "",
                    emojiText, selectedImages.filter { it != "+" })
                // Reset as soon as submitReport returns, before the success state is shown.
                sending = false

                // 3. 延迟后显示成功状态并重置UI
                lifecycleScope.launch {
                    submitted = true
                    // The success icon appears 1.5 seconds later; clearing both fields fires the
                    // text listeners, which disable the button again.
                    delay(1500)
                    binding?.let { b -> b.imageView.setImageResource(R.drawable.feedback_follow_ok) }
                    binding?.let { b -> b.secondEdit.setText("") }
                    binding?.let { b -> b.firstEdit.setText("") }
                }
            }
        }

        val options = mutableListOf(
            getString(R.string.feedback_option_1),
            getString(R.string.feedback_option_2),
            getString(R.string.feedback_option_3),
            getString(R.string.feedback_option_4),
            getString(R.string.feedback_option_5),
            getString(R.string.feedback_option_6),
            getString(R.string.feedback_option_7)
        )

        // 在适配器中添加选中监听
        binding?.listView?.let {
            it.adapter = OptionListAdapter(1, options).also { a ->
                a.onItemClick = { position ->
                    EventParamsBuilder(1, this, options)(options[position])
                    binding?.firstEdit?.hint = getString(R.string.edit_hint_1_2, options[position])
                }

                // With a title from the intent, the second option is preselected and the hint
                // shows the title instead of the option text.
                if (title.isNullOrEmpty().not()){
                    a.setSelectedPosition(1)
                    EventParamsBuilder(1, this, options)(options[1])
                    binding?.firstEdit?.hint = getString(R.string.edit_hint_1_2, title)
                }
            }
        }

        // reverseLayout is true, so the first option is drawn at the bottom of the list.
        binding?.listView?.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, true)

        // The adapter starts with the same list, which holds only the "+" tile.
        optionAdapter = GalleryAdapter().apply { items = selectedImages }
        // The adapter passes the tapped picture's path, or null for the "+" tile.
        optionAdapter.onItemClick = { path ->
            val index = if (path == null) selectedImages.indexOf("+") else selectedImages.indexOf(path)
            if (selectedImages[index] == "+") {
                // 点击添加按钮：启动系统图片选择器
                imagePickerLauncher.launch(Unit)
            } else {
                // 点击图片：移除对应图片
                selectedImages = selectedImages.toMutableList().apply {
                    // Removing from a copy leaves the list already handed to the adapter unchanged
                    // until the posted snapshot arrives.
                    removeAt(index)
                }
                imagesLiveData.postValue(selectedImages.toList())
            }
        }
        binding?.recyclerList?.adapter = optionAdapter
        binding?.recyclerList?.addItemDecoration(SpacingItemDecoration(mapOf("SPACE_RIGHT" to 10, "SPACE_BOTTOM" to 10)))
        // Pictures and the "+" tile are laid out three to a row.
        binding?.recyclerList?.layoutManager = GridLayoutManager(this, 3)
    }
}
