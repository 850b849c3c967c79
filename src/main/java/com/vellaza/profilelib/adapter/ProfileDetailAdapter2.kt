/*
 * Shows each ProfileDetail entry as a row with its title and value text, drawing it at full or
 * reduced opacity depending on the entry's isNonEditable flag. onCreateViewHolder inflates the row
 * through inflateHolder into an ItemViewHolder that holds the two text views. onBindViewHolder
 * fills both texts and sets the opacity for the entry at that position. A null list shows no rows.
 */
package com.vellaza.profilelib.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.vellaza.baselib.model.ProfileDetail
import com.vellaza.language.widget.ApplicationTextView
import com.vellaza.profilelib.R

class ProfileDetailAdapter2(
    private val context: Context,
    private val profileDetails: List<ProfileDetail>?
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun getItemCount(): Int {
        return profileDetails?.size ?: 0
    }

    override fun getItemViewType(position: Int): Int {
        // All rows use this one type, so any holder can be recycled for any position.
        return itemViewType
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return inflateHolder(inflater, parent)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is ItemViewHolder -> {
                // Reached only with a non-null list, because getItemCount returns 0 otherwise.
                val profileDetail = profileDetails!![position]
                holder.titleView.text = profileDetail.itemTitle
                holder.detailView.text = profileDetail.itemValue
                // Entries with isNonEditable true get alpha 1.0 and the active text color; all
                // other entries get alpha 0.4.
                if (profileDetail.isNonEditable) {
                    // Alpha is set on every bind because a recycled holder may still carry 0.4
                    // from an earlier entry.
                    holder.itemView.alpha = 1.0f
                    holder.titleView.setTextColor(
                        ContextCompat.getColor(
                            context,
                            R.color.color_active_text
                        )
                    )
                    holder.detailView.setTextColor(
                        ContextCompat.getColor(
                            context,
                            R.color.color_active_text
                        )
                    )
                } else {
                    // Text colors are not touched here, so they stay as the layout's defaults or
                    // as the last bind left them.
                    holder.itemView.alpha = 0.4f

                }
            }
        }
    }

    private inner class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleView: ApplicationTextView = itemView.findViewById<View>(R.id.profilelib_profile_item_title) as ApplicationTextView
        val detailView: ApplicationTextView = itemView.findViewById<View>(R.id.profilelib_profile_item_detail) as ApplicationTextView
    }

    private fun inflateHolder(inflater: LayoutInflater, group: ViewGroup): RecyclerView.ViewHolder {
        val view =
            inflater.inflate(R.layout.profile_item_layout, group, false)
        return ItemViewHolder(view)
    }

    companion object {
        private var itemViewType = 1
    }
}
