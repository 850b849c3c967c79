/*
 * Lists reports in a RecyclerView, followed by one footer row holding a progress bar. getItemCount
 * adds one to the report count, and getItemViewType marks the position equal to that count as the
 * footer, so onCreateViewHolder inflates either a report row or the footer. onBindViewHolder fills
 * a report row with address, category, status, image, comment count and date, and opens a detail
 * screen on tap. Offline reports get a local file image, a highlighted background and a separate
 * detail activity. setFooterHidden sets whether the footer's bar shows when it is next bound, and
 * each bind also plays an animation chosen by the direction of position change.
 */
package com.vellaza.reportlib.adapter

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.annotation.NonNull
import androidx.annotation.Nullable
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.squareup.picasso.Picasso
import com.vellaza.baselib.model.MyReportItem
import com.vellaza.baselib.util.LogUtils
import com.vellaza.language.widget.ApplicationTextView
import com.vellaza.reportlib.R
import com.vellaza.reportlib.activity.OfflineReportDetailActivity
import com.vellaza.reportlib.activity.ReportDetailActivity
import com.vellaza.reportlib.activity.ReportSubmitActivity
import java.io.File
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date

class ReportAdapter(val context: Context, reportList: List<MyReportItem>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        private const val TYPE_ITEM = 1
        private const val TYPE_FOOTER = 2
        private val TAG = LogUtils.makeLogTag(ReportAdapter::class.java)
    }

    /**
     * The cast keeps the caller's own list rather than a copy, so the argument must be an
     * ArrayList at runtime or construction throws ClassCastException.
     */
    private var reports: ArrayList<MyReportItem>? = reportList as ArrayList<MyReportItem>
    /**
     * Holds the item being bound and is overwritten on each report-row bind.
     */
    private var currentItem: MyReportItem? = null
    /**
     * Read only when the footer is bound, so a change shows when the footer row is next bound.
     */
    private var footerHidden: Boolean = false
    /**
     * Position of the previous bind, starting at -1 so that a first bind at position 0 counts as a
     * larger position.
     */
    private var lastPosition = -1

    class ReportViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val reportImage: ImageView = itemView.findViewById(R.id.imgReportImage)
        val offlineIcon: ImageView = itemView.findViewById(R.id.imgOffline)
        val itemLayout: LinearLayout = itemView.findViewById(R.id.llItemLayout)
        val topicText: ApplicationTextView = itemView.findViewById(R.id.txtTopic)
        val statusText: ApplicationTextView = itemView.findViewById(R.id.txtSubmitStatus)
        val categoryText: ApplicationTextView = itemView.findViewById(R.id.txtCategory)
        val dateText: ApplicationTextView = itemView.findViewById(R.id.txtDateTime)
        val commentCountText: ApplicationTextView = itemView.findViewById(R.id.txtCommentCount)
    }

    private inner class FooterViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val progressBar: ProgressBar = itemView.findViewById(R.id.pbFooter)
    }

    @NonNull
    private fun createReportViewHolder(inflater: LayoutInflater, @NonNull parent: ViewGroup): RecyclerView.ViewHolder {
        val view = inflater.inflate(R.layout.report_list_item, parent, false)
        return ReportViewHolder(view)
    }

    @NonNull
    private fun createFooterViewHolder(inflater: LayoutInflater, @NonNull parent: ViewGroup): RecyclerView.ViewHolder {
        val view = inflater.inflate(R.layout.recyclerview_footer_layout, parent, false)
        return FooterViewHolder(view)
    }

    /**
     * With 3 reports, positions 0 to 2 are report rows and position 3 is the footer.
     */
    private fun isFooterPosition(position: Int): Boolean {
        return position == reports!!.size
    }

    override fun getItemCount(): Int {
        // The extra one is the footer, so an empty list still shows a footer row. The count is 0
        // only when reports is null.
        return if (reports != null) reports!!.size + 1 else 0
    }

    override fun getItemViewType(position: Int): Int {
        return if (isFooterPosition(position)) {
            TYPE_FOOTER
        } else {
            TYPE_ITEM
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)

        return when (viewType) {
            TYPE_ITEM -> createReportViewHolder(inflater, parent)
            TYPE_FOOTER -> createFooterViewHolder(inflater, parent)
            else -> throw RuntimeException("there is no type that matches the type $viewType + make sure your using types correctly")
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ReportViewHolder) {
            currentItem = reports!![position]
            holder.topicText.text = "${currentItem?.address}"

            // Without a category the text is emptied, not left from a recycled holder's row.
            if (reports!![position].category != null) {
                holder.categoryText.text = "${currentItem?.category?.name}"
            } else {
                holder.categoryText.text = ""
            }

            holder.statusText.text = "${currentItem?.status}"

            // set image
            currentItem?.image?.let {
                // For offline reports the image string is opened as a local File. Otherwise the
                // string is passed to Picasso, which treats it as a URI.
                if (currentItem?.status == ReportSubmitActivity.offlineMode) {
                    Picasso.with(context)
                            .load(File(it))
                            .fit()
                            .placeholder(R.drawable.ic_default_product_image)
                            .centerCrop()
                            .into(holder.reportImage)
                } else {
                    Picasso.with(context)
                            .load(it)
                            .fit()
                            .placeholder(R.drawable.ic_default_product_image)
                            .centerCrop()
                            .into(holder.reportImage)
                }
            } ?: run {
                // Without an image the default one replaces a recycled holder's picture.
                Picasso.with(context).cancelRequest(holder.reportImage)
                holder.reportImage.setImageResource(R.drawable.ic_default_product_image)
            }

            // Each branch sets both the icon visibility and the background, so a recycled row
            // never keeps the other state's look.
            if (currentItem?.status == ReportSubmitActivity.offlineMode) {
                holder.offlineIcon.visibility = View.VISIBLE
                holder.itemLayout.background = ContextCompat.getDrawable(context, R.drawable.error_profile_edittext_bg)
            } else {
                holder.offlineIcon.visibility = View.GONE
                holder.itemLayout.setBackgroundColor(context.resources.getColor(R.color.color_white))
            }

            holder.commentCountText.text = "(${currentItem?.comment_count})"
            // The click handler reads back the position stored in the tag to find the report that
            // was bound to this row.
            holder.itemLayout.tag = position
            holder.dateText.text = formatDate(currentItem?.createdAt).lowercase()
            holder.itemLayout.setOnClickListener { view ->
                if (view.tag != null) {
                    val clickPosition = view.tag as Int
                    val reportStatus: String = reports!![clickPosition].status
                    val reportIntent: Intent

                    // Online reports open by id and reference number. Offline ones pass the whole
                    // item as a Parcelable, which requires the item class to implement Parcelable.
                    // This test uses contains, whereas the binding above compares status with ==.
                    if (!reportStatus.contains(ReportSubmitActivity.offlineMode)) {
                        reportIntent = Intent(context, ReportDetailActivity::class.java)
                        reportIntent.putExtra("id", reports!![clickPosition].id)
                        reportIntent.putExtra("ref_num", reports!![clickPosition].referenceNumber)
                    } else {
                        reportIntent = Intent(context, OfflineReportDetailActivity::class.java)
                        val args = Bundle()
                        args.putParcelable("MYREPORT_ITEM", reports!![clickPosition] as Parcelable)
                        reportIntent.putExtras(args)
                    }
                    context.startActivity(reportIntent)
                }
            }
        } else if (holder is FooterViewHolder) {
            if (footerHidden) {
                holder.progressBar.visibility = View.GONE
            } else {
                holder.progressBar.visibility = View.VISIBLE
            }
        }

        // This compares the position with the previous bind's position. Binding 5 after 4 plays
        // down_to_top_scroll, binding 3 after 4 plays top_to_down_scroll, and an equal position
        // plays nothing. Footer rows are animated too.
        if (position > lastPosition) {
            val animation: Animation = AnimationUtils.loadAnimation(context, R.anim.down_to_top_scroll)
            holder.itemView.startAnimation(animation)
        } else if (lastPosition > position) {
            val animation: Animation = AnimationUtils.loadAnimation(context, R.anim.top_to_down_scroll)
            holder.itemView.startAnimation(animation)
        }
        lastPosition = position
    }


    /**
     * This only stores the flag. The footer's bar changes when onBindViewHolder next runs for the
     * footer position.
     */
    fun setFooterHidden(hidden: Boolean) {
        footerHidden = hidden
    }

    /**
     * Returns an empty string for a null date, so a row without createdAt shows no date.
     */
    fun formatDate(@Nullable date: Date?): String {
        // The pattern has no space after the comma, e.g. "2:05 PM,3 Mar 2021", which the caller
        // lowercases.
        val dateFormat = SimpleDateFormat("h:mm a,d MMM yyyy")
        var formatDate = ""
        if (date != null) {
            formatDate = dateFormat.format(date)
        }
        return formatDate
    }
}
