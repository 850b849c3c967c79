/*
 * Shows a list of comments in a RecyclerView, one row per comment with its text and submission
 * time. onCreateViewHolder inflates a comment_item row into a CommentViewHolder, which looks up
 * its two text views once, and onBindViewHolder fills them from the list entry at the given
 * position, formatting the date through formatDate.
 */
package com.vellaza.reportlib.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.vellaza.baselib.model.Comments
import com.vellaza.baselib.util.LogUtils
import com.vellaza.language.widget.ApplicationTextView
import com.vellaza.reportlib.R
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date

class CommentAdapter(private val context: Context, commentList: List<Comments>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        private val TAG = LogUtils.makeLogTag(CommentAdapter::class.java)
    }

    /**
     * The cast keeps the caller's own list rather than a copy, so the argument must be an
     * ArrayList at runtime or construction throws ClassCastException.
     */
    private var comments: ArrayList<Comments> = commentList as ArrayList<Comments>

    override fun getItemCount(): Int {
        return comments.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.comment_item, parent, false)
        return CommentViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only ever returns a CommentViewHolder.
        val commentHolder = holder as CommentViewHolder
        commentHolder.commentText.text = comments[position].text

        // When the date is null the text is emptied, not left from a recycled holder's comment.
        if (comments[position].date != null) {
            commentHolder.dateText.text = formatDate(comments[position].date)
        } else {
            commentHolder.dateText.text = ""
        }
    }

    fun formatDate(submittedDate: Date): String {
        // 14:05 formats as "2:05 PM, Wednesday, 3 March 2021".
        val dateFormat = SimpleDateFormat("h:mm aaa, EEEE, d MMMM yyyy")
        val formattedDateAndTime = dateFormat.format(submittedDate)
        return formattedDateAndTime
    }

    inner class CommentViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val commentText: ApplicationTextView = itemView.findViewById(R.id.txtComments)
        val dateText: ApplicationTextView = itemView.findViewById(R.id.txtDateTime)
    }
}
