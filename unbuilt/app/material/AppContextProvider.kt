// Members of src/main/java/app/material/AppContextProvider.kt's companion that nothing in the app calls and that
// need what no served package has: resolveViewColorAttr reads a TypedValue through MaterialAttributes'
// resolveTypedValueOrThrow (com.bumptech.glide.c_2.t; not in material 1.4.0); isLightColor reads ColorUtils'
// private TEMP_ARRAY (Q.d_2.a). N.e_2.getColor stands for ContextCompat.getColor.

        @JvmStatic
        fun resolveViewColorAttr(view: View, resId: Int): Int {
            val context: Context = view.context
            val typedValue: TypedValue =
                com.bumptech.glide.c_2.t(view.context, view.javaClass.canonicalName, resId)
            val resourceId: Int = typedValue.resourceId
            // A non-zero resourceId means the attribute refers to a colour resource, which is
            // resolved through the context. Otherwise data holds the colour itself.
            return if (resourceId != 0) N.e_2.getColor(
                context,
                resourceId
            ) else typedValue.data
        }

        // converts sRGB to XYZ; the colour counts as light when its Y component exceeds 0.5
        @JvmStatic
        fun isLightColor(color: Int): Boolean {
            // A colour value of 0 is always reported as not light.
            if (color != 0) {
                // The XYZ buffer is kept per thread and reused, so no array is allocated on each
                // call.
                val tempArray = Q.d_2.a
                var outXyz = tempArray.get() as DoubleArray?
                if (outXyz == null) {
                    outXyz = DoubleArray(3)
                    tempArray.set(outXyz)
                }
                // Alpha is ignored. Only red, green and blue feed the result, so transparency
                // never changes it.
                val red = Color.red(color)
                val green = Color.green(color)
                val blue = Color.blue(color)
                if (outXyz.size != 3) {
                    throw IllegalArgumentException("outXyz must have a length of 3.")
                }
                val redRatio = red / 255.0
                // This is the sRGB linearisation: values below 0.04045 are divided by 12.92, and
                // the rest use the 2.4 power curve.
                val linearRed = if (redRatio < 0.04045) redRatio / 12.92 else Math.pow((redRatio + 0.055) / 1.055, 2.4)
                val greenRatio = green / 255.0
                val linearGreen = if (greenRatio < 0.04045) greenRatio / 12.92 else Math.pow((greenRatio + 0.055) / 1.055, 2.4)
                val blueRatio = blue / 255.0
                val linearBlue = if (blueRatio < 0.04045) blueRatio / 12.92 else Math.pow((blueRatio + 0.055) / 1.055, 2.4)
                outXyz[0] = (0.1805 * linearBlue + (0.3576 * linearGreen + 0.4124 * linearRed)) * 100.0
                // For white, every channel linearises to 1, giving Y = (0.0722 + 0.7152 + 0.2126)
                // * 100 = 100. For grey 128, each channel is about 0.216, giving Y of about 21.6.
                outXyz[1] = (0.0722 * linearBlue + (0.7152 * linearGreen + 0.2126 * linearRed)) * 100.0
                outXyz[2] = (linearBlue * 0.9505 + (linearGreen * 0.1192 + linearRed * 0.0193)) * 100.0
                // Y was scaled by 100 above, and dividing brings it back to 0..1. White (1.0)
                // counts as light and grey 128 (0.216) does not.
                if (outXyz[1] / 100.0 > 0.5) {
                    return true
                }
            }
            return false
        }

