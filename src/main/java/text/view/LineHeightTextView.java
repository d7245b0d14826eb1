/*
 * Text view that, after a text appearance is applied, reads a line height from that appearance's
 * MaterialTextAppearance attributes and sets it. This step runs only when the theme's
 * textAppearanceLineHeightEnabled flag is true or not set. resolveFirstDimension does the reading.
 * It tries the given attribute indices in order and returns the first size that resolves to zero
 * or more pixels, following theme references.
 */
package text.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

import com.google.android.material.R;
import com.google.android.material.resources.MaterialAttributes;

public final class LineHeightTextView extends AppCompatTextView {

    public LineHeightTextView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    // Returns the first non-negative dimension among the given attributes, resolving theme references.
    public static int resolveFirstDimension(Context context, TypedArray typedArray, int... attrs) {
        // holds the attribute index first, then its resolved size
        int value = -1;
        // The loop ends at the first non-negative value; with no attrs, or none of them set, the
        // result is -1.
        for (int index = 0; index < attrs.length && value < 0; index++) {
            value = attrs[index];
            TypedValue typedValue = new TypedValue();
            // Type 2 is TypedValue.TYPE_ATTRIBUTE, a reference to a theme attribute. Its id is in
            // data and is looked up in the context's theme.
            if (!typedArray.getValue(value, typedValue) || typedValue.type != 2) {
                value = typedArray.getDimensionPixelSize(value, -1);
            } else {
                int[] themeAttrs = {typedValue.data};
                TypedArray themeArray =
                        context.getTheme().obtainStyledAttributes(themeAttrs);
                value = themeArray.getDimensionPixelSize(0, -1);
                // The temporary array obtained from the theme must be recycled after reading.
                themeArray.recycle();
            }
        }
        return value;
    }

    @Override
    public final void setTextAppearance(Context context, int resId) {
        super.setTextAppearance(context, resId);
        if (MaterialAttributes.resolveBoolean(context, com.pack.deeply.words.R.attr.textAppearanceLineHeightEnabled, true)) {
            TypedArray typedArray =
                    context.getTheme()
                            .obtainStyledAttributes(resId, R.styleable.MaterialTextAppearance);
            int lineHeight = resolveFirstDimension(getContext(), typedArray, 1, 2);
            typedArray.recycle();
            // A negative result means neither attribute gave a size, so the current line height is
            // kept.
            if (lineHeight >= 0) {
                setLineHeight(lineHeight);
            }
        }
    }
}
