/*
 * Shows a paged list of broadcasts fetched from the API, and handles the empty, unauthorized,
 * not-found and offline cases. loadPage sends the request, and its callback wraps the items, HTTP
 * status and page number in a BroadcastPage that deliver posts on EventBus, so
 * onBroadCastListEvent handles each outcome on the main thread. Delivery depends on the EventBus
 * registration made in onStart and dropped in onStop. onResume builds the layout manager, adapter
 * and scroll listener, and either restores the saved scroll position over the kept list or starts
 * an empty list and fetches the current page. The scroll listener asks for the next page while the
 * server total is not reached, gated by canLoadMore.
 */
package com.vellaza.broadcastlib.activity

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.vellaza.baselib.ApiClient
import com.vellaza.baselib.ApiService
import com.vellaza.baselib.BaseActivity
import com.vellaza.baselib.dialog.GuideDialogFragment
import com.vellaza.baselib.util.AppUtils
import com.vellaza.baselib.util.DrawableUtils
import com.vellaza.baselib.util.LogUtils
import com.vellaza.baselib.model.BroadCastListModel
import com.vellaza.baselib.model.BroadcastList
import com.vellaza.baselib.model.Pagination
import com.vellaza.broadcastlib.R
import com.vellaza.broadcastlib.adapter.BroadcastListAdapter
import com.vellaza.broadcastlib.page.BroadcastPage
import com.vellaza.language.widget.ApplicationButton
import com.vellaza.language.widget.ApplicationTextView
import com.google.android.material.snackbar.Snackbar

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class BroadcastsListActivity : BaseActivity() {
    companion object {
        private val TAG = LogUtils.makeLogTag(BroadcastsListActivity::class.java)
    }

    /**
     * Null until the first onResume creates it; each handled page appends its new items here, and
     * the list is passed to the adapter.
     */
    private var broadcastLists: MutableList<BroadcastList>? = null
    private lateinit var context: Context

    private lateinit var errorLayout: LinearLayout
    private lateinit var responseMessageView: ApplicationTextView
    private lateinit var allFormsButton: ApplicationButton
    private lateinit var statusIcon: ImageView

    private lateinit var coordinatorLayout: CoordinatorLayout

    /**
     * Set by a 404 response, after which getLayoutId returns the not-found layout.
     */
    private var notFound: Boolean = false

    private var listContainer: RelativeLayout? = null

    private lateinit var sharedPreferences: SharedPreferences


    /**
     * Cleared when the scroll listener starts a request, and set again only by a response that
     * shows fewer adapter items than the server total. A failed request leaves it false.
     */
    private var canLoadMore = true

    private var firstVisiblePosition: Int = 0
    private var firstCompletelyVisiblePosition: Int = 0
    private var lastVisiblePosition: Int = 0
    /**
     * The scroll listener advances it, and every response overwrites it with the server's
     * current_page, or with 1 when no pagination has been received.
     */
    private var currentPage = 1
    /**
     * Holds the pagination from the last successful response; errors and failures leave the
     * previous value in place.
     */
    private var pagination: Pagination? = null


    private lateinit var recyclerView: RecyclerView
    private var layoutManager: LinearLayoutManager? = null


    /**
     * Scroll state written in onSaveInstanceState or onRestoreInstanceState and cleared in
     * onDestroy; while it and the list exist, onResume reuses the list instead of fetching.
     */
    private var layoutManagerState: Parcelable? = null
    private var adapter: BroadcastListAdapter? = null
    /** A page that arrived while the screen was stopped; it is shown when the screen starts again. */
    private var pendingPage: BroadcastPage? = null
    /**
     * The dialog gets the guide layout and the "broadcast_list" key through its arguments.
     */
    private fun showGuideDialog() {
        val guideDialog = GuideDialogFragment()
        val args = Bundle()
        args.putInt("LAYOUT", R.layout.broadcast_list_guide_screen_layout)
        args.putString("guide_for", "broadcast_list")
        guideDialog.arguments = args
        guideDialog.show(supportFragmentManager, "guide_dailog")
    }

    private val apiService: ApiService = ApiClient.getApiService()

    /**
     * The 404 branch of onBroadCastListEvent passes this to setContentView once notFound is set.
     */
    override fun getLayoutId(): Int {
        return if (notFound)
            (R.layout.activity_not_found)
        else
            R.layout.activity_broadcasts_list
    }

    /**
     * Shows the footer while a request runs (false) and hides it when the request ends (true),
     * then redraws position list.size, the row after the last broadcast. Nothing happens while the
     * adapter or list is null, as on the first loadPage call from onResume, which runs before the
     * adapter is built.
     */
    fun updateLoadingState(isLoaded: Boolean) {
        adapter?.let {
            it.setFooterHidden(isLoaded)
            broadcastLists?.let { list ->
                if (!isLoaded) {
                    it.notifyItemChanged(list.size)
                } else {
                    it.notifyItemChanged(list.size)
                }
            }
        }

    }


    /**
     * The request is authorized with the stored token and mobile number, and it carries the
     * current locale.
     */
    fun loadPage(page: Int) {
        updateLoadingState(false)
        val token: String? = prefManager!!.getToken()
        val authorization = "Token token=" + token + ",mobile_number=" + prefManager!!.getMobileNumber()
        apiService.getBroadcastList(
            authorization,
            currentLocale,
            page
        )
            .enqueue(object : Callback<BroadCastListModel> {
                override fun onResponse(
                    call: Call<BroadCastListModel>,
                    response: Response<BroadCastListModel>
                ) {
                    updateLoadingState(true)
                    val status = response.code()
                    val results =
                        if (response.isSuccessful) response.body()?.broadcastList else null

                    if (response.isSuccessful) {
                        pagination = response.body()?.pagination
                    }
                    // The adapter count is taken before this page's items are added, because they
                    // are added only when the event is handled; e.g. 20 items against a total of
                    // 45 sets canLoadMore, and 45 against 45 leaves it unchanged.
                    pagination?.let {
                        if (adapter!!.itemCount < pagination!!.total_count) {
                            canLoadMore = true
                        }
                    }
                    currentPage = pagination?.current_page ?: 1



                    // A non-2xx status, or a 2xx with no body, reaches the handler with null
                    // items.
                    deliver(BroadcastPage(results, status, currentPage))
                }

                override fun onFailure(call: Call<BroadCastListModel>, t: Throwable) {
                    updateLoadingState(true)
                    // Status 0 marks a network failure and leads to the offline snackbar; the page
                    // falls back to 1.
                    deliver(BroadcastPage(null, 0, 1))
                }
            })
    }

    /**
     * When this activity is not subscribed, the page is kept in pendingPage, and a newer page
     * replaces one that has not been shown yet.
     */
    private fun deliver(page: BroadcastPage) {
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().post(page) else pendingPage = page
    }


    /**
     * A 200 with a list appends the items; 401, 404 and 0 each get their own handling. Any other
     * case, including a 200 without a list, shows a short failure toast.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBroadCastListEvent(broadcastPage: BroadcastPage) {
        if (broadcastPage.statusCode == 200 && broadcastPage.broadcastLists != null) {
            for (item in broadcastPage.broadcastLists!!) {
                // Items already in the list, compared by equals, are skipped, so loading a page
                // again adds no repeats.
                if (broadcastLists?.contains(item)!! != true) {
                    broadcastLists!!.add(item)
                    // Each insertion is reported at its own index, which is the new last position.
                    adapter!!.notifyItemInserted(broadcastLists!!.size - 1)
                }
            }

            setHasContent(true)
            // An empty result on page 1 replaces the list with the empty-state panel and
            // a back button.
            if (broadcastPage.broadcastLists!!.size <= 0 && broadcastPage.page == 1) {
                setHasContent(false)
                listContainer?.visibility = View.GONE

                errorLayout.visibility = View.VISIBLE

                statusIcon.setImageResource(R.drawable.ic_empty_state)
                responseMessageView.text = resources.getString(R.string.nts_header_broadcast)
                allFormsButton.text = resources.getString(R.string.back)

            }

            // The guide appears only after a page that has items, and only when prefManager allows
            // it for this screen.
            if (broadcastPage.broadcastLists!!.isNotEmpty() && prefManager.shouldShowGuide("broadcast_list")) {
                showGuideDialog()
            }
            // On the empty-state panel this button, now labelled back, closes the screen.
            allFormsButton.setOnClickListener {
                onBackPressed()
            }
        } else if (broadcastPage.statusCode == 401) {
            handleUnauthorized()
        } else if (broadcastPage.statusCode == 404) {
            // The whole layout is swapped for the not-found one, and initNotFoundView then sets it
            // up.
            notFound = true
            setContentView(getLayoutId())
            initNotFoundView()
        } else if (broadcastPage.statusCode == 0) {//No Internet
            LogUtils.log(TAG, "Network Failure")
            val snackBar = Snackbar.make(
                coordinatorLayout,
                "" + getString(R.string.no_internet),
                Snackbar.LENGTH_INDEFINITE
            )
                .setAction(
                    "" + getString(R.string.refresh),
                    View.OnClickListener {
                        // Refresh recreates the activity, so the list is requested again from
                        // scratch.
                        recreate()
                    })
            snackBar.setActionTextColor(
                ContextCompat.getColor(
                    context,
                    R.color.snackbar_icon
                )
            )
            val sbView: View = snackBar.view
            // The snackbar's message view is looked up by its Material id so that its text color
            // can be changed.
            val textView = sbView
                .findViewById<View>(com.google.android.material.R.id.snackbar_text) as TextView
            textView.setTextColor(
                ContextCompat.getColor(
                    context,
                    R.color.snackbar_text
                )
            )
            snackBar.show()
        } else {
            Toast.makeText(
                this@BroadcastsListActivity, resources.getString(R.string.api_request_failed),
                Toast.LENGTH_SHORT
            ).show()
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The Context is kept for the adapter, color lookups and event tracking.
        context = this


        coordinatorLayout =
            findViewById<CoordinatorLayout>(R.id.broadcastlib_broadcast_list_coordinator_layout)


        recyclerView = findViewById(R.id.recyclerBroadCastList)
        listContainer = findViewById(R.id.llRecyclerContainer)
        errorLayout = findViewById(R.id.llErrorLayout)


        responseMessageView = findViewById(R.id.txtResponseMessage)

        statusIcon = findViewById(R.id.icResponseStatus)

        allFormsButton = findViewById(R.id.btnAllForms)

        val drawableButton = DrawableUtils.getSelectorDrawable(resources.getColor(R.color.primary_color_one))

        allFormsButton.background = drawableButton

        // The drawer indicator is turned off so that the toolbar shows the up arrow set on the
        // next line.
        val actionBar = drawer.actionBarDrawerToggle
        actionBar.isDrawerIndicatorEnabled = false
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        sharedPreferences = getSharedPreferences("Forbinary_Broadcast", Context.MODE_PRIVATE)

    }

    override fun onDestroy() {
        super.onDestroy()
        layoutManagerState = null
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        if (savedInstanceState != null) {
            // The scroll state goes into the field, where the next onResume reads it.
            layoutManagerState = savedInstanceState.getParcelable("LIST_SUBMISSION_LAYOUT_MANAGER")
        }
    }

    override fun onResume() {
        super.onResume()
        AppUtils.trackEvent(context, "BroadcastList", null, null)
        setSelectedNavigationItem(5)

        // A new layout manager is built on every resume, and any saved scroll state is applied to
        // it.
        layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        // With a saved scroll state the existing list is reused and no request is made; otherwise
        // (or in a new instance, which has no list yet) the list starts empty and the current page
        // is fetched.
        if (layoutManagerState != null && broadcastLists != null) {
            layoutManager!!.onRestoreInstanceState(layoutManagerState!!)
        } else {
            broadcastLists = ArrayList()
            loadPage(currentPage)
        }
        recyclerView.layoutManager = layoutManager
        recyclerView.itemAnimator = DefaultItemAnimator()
        adapter = BroadcastListAdapter(context, broadcastLists)
        recyclerView.adapter = adapter
        // A restored state means no request runs, so nothing else would hide the footer.
        if (layoutManagerState != null) {
            adapter!!.setFooterHidden(true)
        }
        // The listener of the last resume is replaced, not added to.
        recyclerView.clearOnScrollListeners()
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Only downward scrolls can request a page. Any such scroll triggers one while
                // canLoadMore is set and the count is below the total, wherever the list is
                // positioned; e.g. 21 rows against a total of 45 gives 20 < 45, so page 2 is
                // fetched.
                if (dy > 0) {
                    firstCompletelyVisiblePosition = layoutManager!!.childCount
                    lastVisiblePosition = layoutManager!!.itemCount
                    firstVisiblePosition = layoutManager!!.findFirstVisibleItemPosition()
                    if (canLoadMore) {
                        // The list holds one row more than broadcasts, its loading footer.
                        if (lastVisiblePosition - 1 < pagination!!.total_count) {
                            // Clearing the flag first keeps the following scroll events from
                            // sending the same request again.
                            canLoadMore = false
                            currentPage++
                            loadPage(currentPage)
                        }
                    }
                }
            }
        })
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The state goes into the field, so a later onResume in this instance skips the refetch,
        // and into the bundle for a recreated instance.
        layoutManagerState = layoutManager?.onSaveInstanceState()
        outState.putParcelable("LIST_SUBMISSION_LAYOUT_MANAGER", layoutManagerState)
    }

    override fun onStart() {
        super.onStart()
        // Registered only while started; a page that arrived after onStop is delivered now.
        EventBus.getDefault().register(this)
        pendingPage?.let { pendingPage = null; onBroadCastListEvent(it) }
    }

    override fun onStop() {
        // Unregistering before super.onStop means that pages arriving after this point are stored
        // in pendingPage.
        EventBus.getDefault().unregister(this)
        super.onStop()
    }
}
