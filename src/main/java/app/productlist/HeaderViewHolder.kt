/*
 * Binds the auto-select row from the server's icon and a fixed localized label instead of the
 * server name. Its arrow is blue when selected and white otherwise.
 */
package app.productlist

import androidx.recyclerview.widget.RecyclerView
import app.databinding.HeaderItemBinding
import app.instances.ServerInfo
import com.pack.deeply.words.R

class HeaderViewHolder(val binding: HeaderItemBinding) : RecyclerView.ViewHolder(binding.root) {

    fun onBind(server: ServerInfo, isSelected: Boolean) {
        binding.serverImage.setImageResource(server.iconRes)
        binding.countryText.text = binding.root.context.getString(R.string.auto_select)
        binding.icon.setImageResource(
            if (isSelected) R.drawable.ic_arrow_blue else R.drawable.ic_arrow_white
        )
    }

}
