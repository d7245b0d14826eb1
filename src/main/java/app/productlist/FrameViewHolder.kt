/*
 * Holds a bare FrameLayout, which ServerListAdapter uses as the footer container.
 */
package app.productlist

import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView

class FrameViewHolder(val binding: FrameLayout) : RecyclerView.ViewHolder(binding.rootView)
