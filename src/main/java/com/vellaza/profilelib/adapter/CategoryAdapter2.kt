/*
 * Shows each ProfileDetail entry as a RecyclerView row with a title, a tinted background and an
 * icon that appears only for checked entries. onCreateViewHolder inflates the row layout through
 * inflateHolder into a CategoryViewHolder, which looks up the three views once. onBindViewHolder
 * then reads the entry at that position and sets the colors from the entry's isChecked flag and
 * the adapter-wide selectionMode. setSelectionMode changes that flag and asks for every row to be
 * bound again.
 */
package com.vellaza.profilelib.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.vellaza.baselib.model.ProfileDetail
import com.vellaza.language.widget.ApplicationTextView
import com.vellaza.profilelib.R

class CategoryAdapter2(
    private val context: Context,
    private val profileDetails: List<ProfileDetail>?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Affects only the title color of checked rows, and starts as false until setSelectionMode is
     * called.
     */
    private var selectionMode: Boolean = false

    override fun getItemCount(): Int {
        // A null list gives zero rows, so onBindViewHolder is never asked to read from a null
        // list.
        return profileDetails?.size ?: 0
    }

    override fun getItemViewType(position: Int): Int {
        // Every position returns the same value, so all rows share one pool of recycled holders.
        return categoryViewType
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return inflateHolder(inflater, parent)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is CategoryViewHolder -> {
                // The !! holds because getItemCount is nonzero only when the list is non-null.
                val profileDetail = profileDetails!![position]
                // Checked items get the highlight title color only while selection mode is off
                if (selectionMode || !profileDetail.isChecked) {
                    holder.titleView.setTextColor(
                        ContextCompat.getColor(
                            context,
                            R.color.background_tertiary
                        )
                    )
                } else {
                    holder.titleView.setTextColor(
                        ContextCompat.getColor(
                            context,
                            R.color.primary_color_two
                        )
                    )
                }
                // Background and icon depend on isChecked alone; for example, a checked entry in
                // selection mode gets the tertiary title, the primary_color_three background and a
                // visible icon.
                if (profileDetail.isChecked) {
                    holder.backgroundView.setBackgroundColor(
                        ContextCompat.getColor(
                            context,
                            R.color.primary_color_three
                        )
                    )
                    holder.iconView.visibility = View.VISIBLE
                    // Every checked entry must carry a non-null itemIcon, or this !! throws while
                    // binding.
                    holder.iconView.setImageResource(profileDetail.itemIcon!!)
                } else {
                    holder.backgroundView.setBackgroundColor(
                        ContextCompat.getColor(
                            context,
                            R.color.color_f1_grey
                        )
                    )
                    // INVISIBLE keeps the icon's space in the layout, and it also hides an icon
                    // left over from a recycled checked row.
                    holder.iconView.visibility = View.INVISIBLE
                }


                holder.titleView.text = profileDetail.itemTitle
            }
        }
    }

    fun setSelectionMode(selectionMode: Boolean) {
        this.selectionMode = selectionMode
        // A full rebind is needed because the mode changes the title color of every checked row,
        // not of a single position.
        notifyDataSetChanged()
    }

    private inner class CategoryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Each cast throws at holder creation if the layout's view with that id is not of the
         * declared type.
         */
        val backgroundView: RelativeLayout = itemView.findViewById<View>(R.id.rlCategorybg) as RelativeLayout
        val titleView: ApplicationTextView = itemView.findViewById<View>(R.id.profilelib_profile_category_title) as ApplicationTextView
        val iconView: ImageView =
            itemView.findViewById<View>(R.id.profilelib_profile_category_icon) as ImageView

    }

    private fun inflateHolder(inflater: LayoutInflater, group: ViewGroup): RecyclerView.ViewHolder {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent only
        // supplies layout params.
        val view = inflater.inflate(
            R.layout.profile_category_layout,
            group,
            false
        )
        return CategoryViewHolder(view)
    }

    companion object {
        private var categoryViewType = 1
    }
}
