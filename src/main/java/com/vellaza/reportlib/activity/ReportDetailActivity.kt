/*
 * Loads one sent report from the API by id and fills the detail layout with its fields, photo and
 * comments. getLayoutId depends on notFound, so a 404 sets the flag and reloads the content view
 * as the not-found layout. A 401 goes to handleUnauthorized, and a network failure writes the
 * no-internet text into the description view.
 */
package com.vellaza.reportlib.activity

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.squareup.picasso.Picasso
import com.vellaza.baselib.ApiClient
import com.vellaza.baselib.BaseActivity
import com.vellaza.reportlib.R
import com.vellaza.reportlib.adapter.CommentAdapter
import com.vellaza.reportlib.model.ReportDetail
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.text.SimpleDateFormat

/**
 * One sent report, with the comments on it: extra "id" from the report list, or "report_id" (a
 * String) from a notification.
 */
class ReportDetailActivity : BaseActivity() {
    /**
     * Read by getLayoutId. It is false when onCreate runs, so the first layout set is the detail
     * one.
     */
    private var notFound = false

    override fun getLayoutId() = if (notFound) R.layout.activity_not_found else R.layout.activity_report_detail

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        drawer.actionBarDrawerToggle.isDrawerIndicatorEnabled = false
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        // The ref_num extra, or a generic title, is shown until show replaces it with the server's
        // reference number.
        title = intent.getStringExtra("ref_num") ?: getString(R.string.report)
        // A notification's report_id string takes precedence over the list's int id; with neither
        // extra, id 0 is requested.
        val id = intent.getStringExtra("report_id")?.toInt() ?: intent.getIntExtra("id", 0)
        val authorization = "Token token=" + prefManager.token + ",mobile_number=" + prefManager.mobileNumber
        ApiClient.getApiService().getReport(authorization, id).enqueue(object : Callback<ReportDetail> {
            override fun onResponse(call: Call<ReportDetail>, response: Response<ReportDetail>) {
                // A non-success code other than 401 and 404 matches no branch and leaves the
                // screen as it was.
                when {
                    response.isSuccessful -> show(response.body()!!)
                    response.code() == 401 -> handleUnauthorized()
                    response.code() == 404 -> {
                        notFound = true
                        // layoutId now gives activity_not_found, because notFound was set on the
                        // line before.
                        setContentView(layoutId)
                        initNotFoundView()
                    }
                }
            }

            override fun onFailure(call: Call<ReportDetail>, t: Throwable) {
                findViewById<TextView>(R.id.txtReportDescription).setText(R.string.no_internet)
            }
        })
    }

    private fun show(report: ReportDetail) {
        title = report.referenceNumber
        findViewById<TextView>(R.id.txtReportTitle).text = report.address
        findViewById<TextView>(R.id.txtReportStatus).text = report.status
        findViewById<TextView>(R.id.txtReportCategory).text = report.category?.name
        findViewById<TextView>(R.id.txtReportDescription).text = report.description
        findViewById<TextView>(R.id.txtReportDate).text =
            report.createdAt?.let { SimpleDateFormat("h:mm a, d MMM yyyy").format(it) }
        val image = findViewById<ImageView>(R.id.imgReport)
        if (!report.image.isNullOrEmpty()) {
            image.visibility = View.VISIBLE
            // Here image is a URL from the server, unlike the local file path on the offline
            // screen.
            Picasso.with(this).load(report.image).fit().centerCrop().into(image)
        }
        val comments = findViewById<RecyclerView>(R.id.recyclerComments)
        comments.layoutManager = LinearLayoutManager(this)
        comments.adapter = CommentAdapter(this, report.comments)
    }
}
