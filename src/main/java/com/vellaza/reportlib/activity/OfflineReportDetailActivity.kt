/*
 * Shows a report kept on the device in the same layout as a sent report. Its fields come from the
 * MyReportItem parcelled in the intent rather than from the server. The description is a fixed
 * saved-offline note, and the photo is loaded from a local file.
 */
package com.vellaza.reportlib.activity

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.squareup.picasso.Picasso
import com.vellaza.baselib.BaseActivity
import com.vellaza.baselib.model.MyReportItem
import com.vellaza.reportlib.R
import java.io.File
import java.text.SimpleDateFormat

/**
 * A report saved offline (extra "MYREPORT_ITEM"), not yet on the server.
 */
class OfflineReportDetailActivity : BaseActivity() {

    override fun getLayoutId() = R.layout.activity_report_detail

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        drawer.actionBarDrawerToggle.isDrawerIndicatorEnabled = false
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        setTitle(R.string.saved_offline)
        // The caller must put the MyReportItem under this key; the non-null assertion makes a
        // missing extra fail here.
        val report = intent.getParcelableExtra<MyReportItem>("MYREPORT_ITEM")!!
        findViewById<TextView>(R.id.txtReportTitle).text = report.address
        findViewById<TextView>(R.id.txtReportStatus).text = report.status
        findViewById<TextView>(R.id.txtReportCategory).text = report.category?.name
        findViewById<TextView>(R.id.txtReportDescription).setText(R.string.form_saved_offline)
        // A null createdAt leaves the date text empty; otherwise it shows hour, minutes and AM/PM,
        // then day, short month name and year.
        findViewById<TextView>(R.id.txtReportDate).text =
            report.createdAt?.let { SimpleDateFormat("h:mm a, d MMM yyyy").format(it) }
        val image = findViewById<ImageView>(R.id.imgReport)
        // The image view stays as the layout sets it unless a path is saved. Here image is a file
        // path on the device, hence File rather than a URL string.
        if (!report.image.isNullOrEmpty()) {
            image.visibility = View.VISIBLE
            Picasso.with(this).load(File(report.image)).fit().centerCrop().into(image)
        }
    }
}
