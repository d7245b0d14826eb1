/*
 * Drives a RecyclerView in one of two modes chosen by the constructor. The no-argument form (kind
 * 0) shows a photo gallery whose String items are image URLs plus a "+" entry for an add tile. The
 * list form (kind 1) shows server rows built from ServerInfo items. Both modes report taps through
 * onItemClick: a photo's delete icon passes its URL, the add tile passes null, and an unselected
 * server row passes its ServerInfo through RowClickListener. With the no-argument constructor,
 * items must be assigned before the list is laid out, because every read goes through items!!.
 */
package app.productlist

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.utils.widget.ImageFilterView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.Glide
import app.common.AppState
import app.common.ServiceState
import com.pack.deeply.words.R
import databinding.PairItemBinding
import databinding.PlaceholderItemBinding
import gallery.AddItemBinding
import app.instances.ServerInfo
import recycler.ItemAdapter
import recycler.ItemHolder
import app.runtime.click
import views.ViewFinder

class GalleryAdapter : ItemAdapter {

    /**
     * Fixed at construction, 0 for the gallery and 1 for server rows; every override branches on
     * it.
     */
    val kind: Int

    constructor() : super() {
        kind = 0
    }

    constructor(
        list: List<Any?>
    ) : super() {
        kind = 1

        items = list
    }

    /**
     * Both modes count every entry, so in the gallery the "+" entry takes a cell of its own.
     */
    override fun getItemCount() = when (kind) {
        0 -> items!!.size
        else -> items!!.size
    }

    override fun getItemViewType(
        position: Int
    ) = when (kind) {
        0 -> {
            // Only an entry equal to "+" gets view type 1, the add tile; any other entry is a
            // photo, so items ["a.jpg", "+"] give types 0 then 1.
            if (items!![position] == "+") {
                1
            } else {
                0
            }
        }
        else -> super.getItemViewType(position)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ItemHolder {
        when (kind) {
            0 -> {
                if (viewType == 0) {
                    // Inflating with a null parent means the root's XML layout params are not
                    // applied to this tile.
                    val view = LayoutInflater.from(parent.context).inflate(R.layout.gallery_photo, null, false)
                    // missingId is moved to each view ID just before that view is looked up, so
                    // the exception below names the first required child that is absent; if
                    // galleryPhoto exists but galleryPhotoDelete does not, the message names
                    // galleryPhotoDelete.
                    var missingId = R.id.galleryPhoto
                    val image = ViewFinder.findChildViewById(view, R.id.galleryPhoto) as ImageFilterView?
                    if (image != null) {
                        missingId = R.id.galleryPhotoDelete
                        val imageDelete = ViewFinder.findChildViewById(view, R.id.galleryPhotoDelete) as AppCompatImageView?
                        if (imageDelete != null) {
                            val layout = view as ConstraintLayout
                            val binding = PairItemBinding(layout, image, imageDelete, 12)
                            return PhotoHolder(binding)
                        }
                    }
                    throw NullPointerException(
                        "Missing required view with ID: " + view.resources.getResourceName(missingId)
                    )
                }
                // In the gallery, any view type other than 0 builds the add tile.
                val view = LayoutInflater.from(parent.context).inflate(R.layout.gallery_add, null, false)
                if ((ViewFinder.findChildViewById(view, R.id.galleryAdd) as ImageFilterView?) == null) {
                    throw NullPointerException(
                        "Missing required view with ID: " + view.resources.getResourceName(R.id.galleryAdd)
                    )
                }
                // The add tile only needs galleryAdd to exist, yet its binding keeps only the
                // root.
                val binding = AddItemBinding(view as ConstraintLayout, 7)
                return AddItemHolder(binding)
            }
            else -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.gallery_server_row, null, false)
                var missingId = R.id.serverRowLabel
                if ((ViewFinder.findChildViewById(view, R.id.serverRowLabel) as AppCompatTextView?) != null) {
                    missingId = R.id.serverRowSelection
                    val firstIcon = ViewFinder.findChildViewById(view, R.id.serverRowSelection) as AppCompatImageView?
                    if (firstIcon != null) {
                        missingId = R.id.serverRowBadge
                        val secondIcon = ViewFinder.findChildViewById(view, R.id.serverRowBadge) as AppCompatImageView?
                        if (secondIcon != null) {
                            missingId = R.id.serverRowName
                            val title = ViewFinder.findChildViewById(view, R.id.serverRowName) as AppCompatTextView?
                            if (title != null) {
                                // The row's root must be a LinearLayoutCompat; it gets explicit
                                // full-width, content-height params because inflating without a
                                // parent dropped those from the XML.
                                val layout = view as LinearLayoutCompat
                                val binding = PlaceholderItemBinding(5, layout, firstIcon, secondIcon, title)
                                layout.layoutParams =
                                    ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                                return ServerHolder(binding)
                            }
                        }
                    }
                }
                throw NullPointerException(
                    "Missing required view with ID: " + view.resources.getResourceName(missingId)
                )
            }
        }
    }

    override fun onBindViewHolder(
        holder: ItemHolder,
        position: Int
    ) {
        when (kind) {
            0 -> {
                if (holder is PhotoHolder) {
                    // Tapping the delete icon hands this photo's URL string to onItemClick;
                    // nothing is removed from items here.
                    holder.binding.imageDelete.click {
                        onItemClick?.invoke(items!!.get(position) as String)
                    }
                    val url = items!!.get(position) as String
                    // Glide loads the URL as a drawable into the image view, tied to the context
                    // of the row.
                    Glide.with(holder.binding.root.context)
                        .asDrawable()
                        .load(url)
                        .into(holder.binding.image)
                } else if (holder is AddItemHolder) {
                    // The add tile reports a tap as onItemClick(null), which lets the callback
                    // tell it apart from a delete.
                    holder.binding.root.click {
                        onItemClick?.invoke(null)
                    }
                }
            }
            else -> {
                val server = items!!.get(position) as ServerInfo
                // A row counts as selected only when the current config matches this server's name
                // and premium flag, the service is active and the config differs from the default;
                // a matching server while the service is stopped therefore shows unchecked.
                val selected = AppState.config.name == server.name &&
                    AppState.config.premium == server.premium &&
                    ServiceState.isActive() &&
                    AppState.config != AppState.getDefaultConfig()
                if (holder is ServerHolder) {
                    holder.binding.selectionView.setImageResource(
                        if (selected) {
                            R.drawable.ic_choice_checked
                        } else {
                            R.drawable.ic_choice_unchecked
                        }
                    )
                    // RowClickListener kind 0 calls onItemClick(server) only when the row was
                    // unselected at bind time, so tapping the current server does nothing.
                    holder.binding.root.click(RowClickListener(selected, this, server, 0))
                    holder.binding.detailView.text = server.name
                    // The badge shows only for premium servers; GONE also removes its space from
                    // the row.
                    holder.binding.badgeView.visibility =
                        if (server.premium) {
                            View.VISIBLE
                        } else {
                            View.GONE
                        }
                }
            }
        }
    }

    /**
     * Entries are Strings in the gallery and ServerInfo in server mode; the casts in
     * onBindViewHolder throw on anything else.
     */
    var items: List<Any?>? = null

    /**
     * Receives a URL String, null or a ServerInfo, depending on what was tapped.
     */
    var onItemClick: ((Any?) -> Unit)? = null
}
