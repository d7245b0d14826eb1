package com.pack.deeply.words.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/** A one-line text view that ends long text with an ellipsis. */
class TrimmedTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {
    init {
        maxLines = 1
        ellipsize = android.text.TextUtils.TruncateAt.END
    }
}
