/*
 * Shows a list of broadcasts in a RecyclerView, followed by one footer row that holds a progress
 * bar. Read state lives in a private SharedPreferences file. onBindViewHolder treats a broadcast
 * as read when its id is a key there, and a tap on a row writes that key before starting
 * BroadcastDetailsActivity with the id. The footer's spinner follows the footerHidden flag, which
 * is set from outside. Every bind plays a slide animation whose direction depends on whether the
 * bound position is above or below the previous one.
 */
package com.vellaza.broadcastlib.adapter

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar

import androidx.recyclerview.widget.RecyclerView

import com.vellaza.baselib.model.BroadcastList
import com.vellaza.baselib.util.ColorUtils
import com.vellaza.baselib.util.LogUtils
import com.vellaza.broadcastlib.R
import com.vellaza.broadcastlib.activity.BroadcastDetailsActivity
import com.vellaza.language.widget.ApplicationTextView

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date

class BroadcastListAdapter(private val mContext: Context, broadcastLists: List<BroadcastList>?) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * The list object passed in is kept, not copied, and a null list becomes an empty one, which
     * leaves only the footer.
     */
    private val broadcastLists: ArrayList<BroadcastList> = broadcastLists as ArrayList<BroadcastList>? ?: arrayListOf()
    /**
     * onBindViewHolder reads this and the item click listener writes it, so both see the same read
     * marks.
     */
    private val preferences: SharedPreferences = mContext.getSharedPreferences("Forbinary_Broadcast", Context.MODE_PRIVATE)
    private var footerHidden = false
    /**
     * Last bound position, starting at -1 so that the first bind at position 0 counts as moving
     * down the list.
     */
    private var lastPosition = -1

    private fun createItemViewHolder(inflater: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder {
        val view = inflater.inflate(R.layout.broadcast_recycler_list_item, parent, false)
        return ItemViewHolder(view)
    }

    private fun createFooterViewHolder(inflater: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder {
        val view = inflater.inflate(R.layout.recyclerview_footer_layout, parent, false)
        return FooterViewHolder(view)
    }

    override fun getItemCount(): Int {
        // One extra slot for the footer: with 3 broadcasts, positions 0 to 2 are items and
        // position 3 is the footer.
        return broadcastLists.size + 1
    }

    // The position right after the last broadcast holds the loading footer.
    private fun isFooterPosition(position: Int): Boolean {
        return position == broadcastLists.size
    }

    override fun getItemViewType(position: Int): Int {
        return if (isFooterPosition(position)) FOOTER_VIEW_TYPE else ITEM_VIEW_TYPE
    }

    /**
     * Type values come from getItemViewType, so only ITEM_VIEW_TYPE and FOOTER_VIEW_TYPE reach
     * here, and any other value throws.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        when (viewType) {
            ITEM_VIEW_TYPE -> return createItemViewHolder(inflater, parent)
            FOOTER_VIEW_TYPE -> return createFooterViewHolder(inflater, parent)
            else -> throw RuntimeException("there is no type that matches the type $viewType + make sure your using types correctly")
        }
    }

    fun formatDate(submitted_date: Date): String {
        val parsedDate = submitted_date
        // With this pattern a Date of 3 Mar 2021 at 14:05 formats as "3 Mar 2021, Wednesday, 2:05
        // PM" and then becomes lowercase. The default locale and time zone apply.
        val newFormat = SimpleDateFormat("d MMM yyyy, EEEE, h:mm aaa")
        val formattedDate = newFormat.format(parsedDate)

        return formattedDate.lowercase()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ItemViewHolder) {
            // Indexing works here because only positions below the list size get an
            // ItemViewHolder.
            val broadcastList = broadcastLists[position]
            holder.topic.text = broadcastList.subject
            holder.department.text = broadcastList.department
            holder.dateTime.text = formatDate(broadcastList.updatedAt)

            // A broadcast counts as read once its id has been stored in the preferences.
            val isRead = preferences.contains(broadcastList.id.toString())

            if (broadcastList.isHas_attachment) {
                holder.attachmentIcon.visibility = View.VISIBLE
            } else {
                holder.attachmentIcon.visibility = View.GONE
            }

            if (broadcastList.isHas_interlink) {
                holder.interlinkIcon.visibility = View.VISIBLE
            } else {
                holder.interlinkIcon.visibility = View.GONE
            }

            if (broadcastList.isHas_weblink) {
                holder.webIcon.visibility = View.VISIBLE
            } else {
                holder.webIcon.visibility = View.GONE
            }

            // The row holding the icons is hidden only when none of the three flags is set, so
            // plain broadcasts leave no empty space for it.
            if (!broadcastList.isHas_attachment && !broadcastList.isHas_interlink && !broadcastList.isHas_weblink) {
                holder.attachmentsContainer.visibility = View.GONE
            } else {
                holder.attachmentsContainer.visibility = View.VISIBLE
            }

            // Unread rows use setType 4 on the topic and a lightened primary colour as background,
            // while read rows use setType 2 on white. Both branches set every property, so a
            // recycled view never keeps the previous row's look.
            if (!isRead) {
                holder.topic.setType(4)
                holder.itemContainer.setBackgroundColor(
                    ColorUtils.lightenColor(mContext.resources.getColor(R.color.primary_color_one))
                )
            } else {
                holder.topic.setType(2)
                holder.itemContainer.setBackgroundColor(mContext.resources.getColor(R.color.color_white))
            }
        } else if (holder is FooterViewHolder) {
            // This only takes effect when the footer is bound, since setFooterHidden does not
            // notify the adapter.
            if (footerHidden) {
                holder.progressBar.visibility = View.GONE
            } else {
                holder.progressBar.visibility = View.VISIBLE
            }
        }

        // This also runs for footers. Example: after binding position 5, binding 6 plays
        // down_to_top_scroll, binding 4 plays top_to_down_scroll, and binding 5 again plays
        // nothing. In both animated cases lastPosition moves to the new position.
        if (position > lastPosition) {
            val animation = AnimationUtils.loadAnimation(mContext, R.anim.down_to_top_scroll)
            holder.itemView.startAnimation(animation)
            lastPosition = position
        } else if (lastPosition > position) {
            val animation = AnimationUtils.loadAnimation(mContext, R.anim.top_to_down_scroll)
            holder.itemView.startAnimation(animation)
            lastPosition = position
        }
    }

    /**
     * Only stores the flag; the caller must make the footer rebind, for example with a notify
     * call, for the spinner to change.
     */
    fun setFooterHidden(footerHidden: Boolean) {
        this.footerHidden = footerHidden
    }

    /**
     * Inner so the click listener can reach the adapter's list, preferences and context.
     */
    inner class ItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val topic: ApplicationTextView
        val department: ApplicationTextView
        val dateTime: ApplicationTextView
        val attachmentIcon: ImageView
        val interlinkIcon: ImageView
        val webIcon: ImageView
        val itemContainer: LinearLayout
        val attachmentsContainer: LinearLayout

        init {
            topic = view.findViewById<View>(R.id.txtTopic) as ApplicationTextView
            department = view.findViewById<View>(R.id.txtDepartment) as ApplicationTextView
            dateTime = view.findViewById<View>(R.id.txtDateTime) as ApplicationTextView
            attachmentIcon = view.findViewById<View>(R.id.imgAttachment) as ImageView
            interlinkIcon = view.findViewById<View>(R.id.imgInterlink) as ImageView
            webIcon = view.findViewById<View>(R.id.imgWeb) as ImageView
            itemContainer = view.findViewById<View>(R.id.llRecyclerItemcontainer) as LinearLayout
            attachmentsContainer = view.findViewById<View>(R.id.llAttachmentsContainer) as LinearLayout

            view.setOnClickListener {
                // adapterPosition can be NO_POSITION (-1) while the item is being removed or
                // moved, and indexing the list with it would throw, so such a tap is ignored.
                val position = adapterPosition
                if (position == RecyclerView.NO_POSITION) return@setOnClickListener
                // The stored value is true, but only the key's presence matters to
                // onBindViewHolder. The adapter is not notified here, so this row keeps its unread
                // look until it is bound again.
                val editor = preferences.edit()
                val broadcastList = broadcastLists[position]
                editor.putBoolean(broadcastList.id.toString(), true)
                editor.apply()
                val intent = Intent(mContext, BroadcastDetailsActivity::class.java)
                val broadcastListIntent = broadcastLists[position]
                intent.putExtra("id", broadcastListIntent.id)
                mContext.startActivity(intent)
            }
        }
    }

    private inner class FooterViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val progressBar: ProgressBar

        init {
            progressBar = itemView.findViewById<View>(R.id.pbFooter) as ProgressBar
        }
    }

    companion object {
        private val TAG = LogUtils.makeLogTag(BroadcastListAdapter::class.java)
        /**
         * The two values only need to differ, and getItemViewType and onCreateViewHolder must
         * agree on them.
         */
        private var ITEM_VIEW_TYPE = 1
        private var FOOTER_VIEW_TYPE = 2
    }
}
