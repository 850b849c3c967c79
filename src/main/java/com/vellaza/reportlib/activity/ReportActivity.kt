/*
 * Lists the user's reports in one RecyclerView. Each resume rebuilds the list from the reports
 * still saved in SubmitReportWorker's preferences and shows them at once. When the API answers,
 * the server's reports are appended to that same list. Saved reports get
 * ReportSubmitActivity.offlineMode as their status so they read as offline. The new-report button
 * opens ReportSubmitActivity; returning from it runs onResume again, which refreshes the list.
 */
package com.vellaza.reportlib.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.vellaza.baselib.ApiClient
import com.vellaza.baselib.BaseActivity
import com.vellaza.baselib.model.MyReportItem
import com.vellaza.reportlib.R
import com.vellaza.reportlib.adapter.ReportAdapter
import com.vellaza.reportlib.jobs.SubmitReportWorker
import com.vellaza.reportlib.model.ReportList
import com.vellaza.reportlib.model.ReportRequest
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The user's reports: the ones saved offline first, then the ones the server has; a button opens
 * the report form.
 */
class ReportActivity : BaseActivity() {
    private lateinit var recyclerView: RecyclerView

    override fun getLayoutId() = R.layout.activity_report_list

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        drawer.actionBarDrawerToggle.isDrawerIndicatorEnabled = false
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        setTitle(R.string.my_reports)
        recyclerView = findViewById(R.id.recyclerReports)
        recyclerView.layoutManager = LinearLayoutManager(this)
        findViewById<View>(R.id.btnNewReport).setOnClickListener {
            startActivity(Intent(this, ReportSubmitActivity::class.java))
        }
    }

    /**
     * Runs on every return to the screen. A report that the worker has since sent and removed from
     * the preferences therefore drops out of the offline part.
     */
    override fun onResume() {
        super.onResume()
        val reports = ArrayList<MyReportItem>()
        val saved = getSharedPreferences(SubmitReportWorker.SAVED_REPORTS, Context.MODE_PRIVATE)
        // Each preference value is one ReportRequest stored as JSON. The map's iteration order,
        // not the order of saving, decides the order of the offline rows.
        for (value in saved.all.values) {
            val report = Gson().fromJson(value as String, ReportRequest::class.java)
            reports.add(MyReportItem(report.title, report.categoryName, ReportSubmitActivity.offlineMode,
                report.imagePath, report.createdAt))
        }
        val adapter = ReportAdapter(this, reports)
        recyclerView.adapter = adapter
        // Same header format that SubmitReportWorker builds, from the saved token and mobile
        // number.
        val authorization = "Token token=" + prefManager.token + ",mobile_number=" + prefManager.mobileNumber
        ApiClient.getApiService().getReports(authorization).enqueue(object : Callback<ReportList> {
            override fun onResponse(call: Call<ReportList>, response: Response<ReportList>) {
                // Both the answer and the failure path hide the adapter's footer before redrawing.
                adapter.setFooterHidden(true)
                if (response.isSuccessful) {
                    // Server reports go after the offline ones, in the list the adapter already
                    // holds, so notifyDataSetChanged is enough to show them.
                    reports.addAll(response.body()!!.reports)
                } else if (response.code() == 401) {
                    handleUnauthorized()
                }
                // The no-reports message counts offline and server reports together. For example,
                // one saved report and an empty server list still hides it.
                findViewById<View>(R.id.txtNoReports).visibility = if (reports.isEmpty()) View.VISIBLE else View.GONE
                adapter.notifyDataSetChanged()
            }

            override fun onFailure(call: Call<ReportList>, t: Throwable) {
                adapter.setFooterHidden(true)
                adapter.notifyDataSetChanged()
                Toast.makeText(this@ReportActivity, R.string.no_internet, Toast.LENGTH_SHORT).show()
            }
        })
    }
}
