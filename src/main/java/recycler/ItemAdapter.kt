package recycler

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** The app's list adapters: a RecyclerView adapter over [ItemHolder] rows. */
abstract class ItemAdapter : RecyclerView.Adapter<ItemHolder>()

/** A row of an [ItemAdapter]. */
open class ItemHolder(view: View) : RecyclerView.ViewHolder(view)
