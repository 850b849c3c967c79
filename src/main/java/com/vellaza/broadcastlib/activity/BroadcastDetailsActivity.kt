/*
 * Shows one broadcast, fetched by id each time the screen resumes, and fills in its subject,
 * sender, time, description, an optional link button, a list of files, an image gallery and a list
 * of interlinks. Tapping a file asks for confirmation and then checks write storage permission,
 * then read storage permission. Once both are held, the file at currentPosition is downloaded by
 * DownloadTask if it is a PDF and by DownloadManager otherwise. Each DownloadManager id is kept in
 * downloadIds, and the receiver registered in onCreate posts a notification when one of those
 * downloads finishes. A 404 reply sets notFound and swaps in the not-found layout through
 * getLayoutId.
 */
package com.vellaza.broadcastlib.activity

import android.Manifest
import android.app.DownloadManager
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.browser.customtabs.CustomTabsIntent
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.app.ActivityCompat
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.vellaza.baselib.ApiClient
import com.vellaza.baselib.BaseActivity
import com.vellaza.baselib.SpacingItemDecoration
import com.vellaza.baselib.adapter.ImageAdapter
import com.vellaza.baselib.adapter.PdfAdapter
import com.vellaza.baselib.download.DownloadTask
import com.vellaza.baselib.model.Broadcast
import com.vellaza.baselib.model.DocumentList
import com.vellaza.baselib.ui.ItemClickListener
import com.vellaza.baselib.util.AppUtils
import com.vellaza.baselib.util.ColorUtils
import com.vellaza.baselib.util.DrawableUtils
import com.vellaza.baselib.util.FileTypes
import com.vellaza.baselib.util.LogUtils
import com.vellaza.baselib.util.SessionManager
import com.vellaza.broadcastlib.R
import com.vellaza.webviewlib.CustomTabActivityHelper
import com.vellaza.webviewlib.WebViewFallback
import com.vellaza.webviewlib.adapter.DeeplinkAdapter
import com.google.android.material.snackbar.Snackbar

import java.text.SimpleDateFormat

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Passes itself to PdfAdapter as the ItemClickListener, so taps on a file row arrive in
 * onItemClick.
 */
class BroadcastDetailsActivity : BaseActivity(), ItemClickListener {
    private var preferences: SharedPreferences? = null
    /**
     * Read by getLayoutId. It is set to true only in the 404 branch of the broadcast request, just
     * before the layout is reloaded.
     */
    private var notFound: Boolean = false
    /**
     * The two request codes differ (write is 1, read is 2), so onRequestPermissionsResult can tell
     * which request is answering.
     */
    private var readStorageRequestCode = 2
    private lateinit var pdfAdapter: PdfAdapter
    /**
     * Formats as a 12-hour time with an AM/PM marker, then the day, the short month name and the
     * year, with two spaces after the first comma. The formatter uses the device's default locale.
     */
    private val dateFormat: SimpleDateFormat = SimpleDateFormat("hh:mm a,  dd MMM, yyyy")
    private lateinit var fileRecycler: RecyclerView
    private var context: Context? = null
    /**
     * The same id is the preferences key for the seen flag, the tracking label and the parameter
     * of the request.
     */
    private var broadcastId: Int = 0
    /**
     * Index into documents of the file last tapped. It is set before the permission dialogs and
     * read after their callbacks return, so it carries the user's choice across that asynchronous
     * flow.
     */
    private var currentPosition: Int = 0
    /**
     * Starts as the generic web view title and is replaced by the broadcast's URL title when the
     * reply has one. openUrl passes it on as the title for the fallback page.
     */
    private var webViewTitle: String? = null
    private val apiService = ApiClient.getApiService()
    private var writeStorageRequestCode = 1
    /**
     * Holds only the files whose content type is in FileTypes.allowedTypes. It is replaced with an
     * empty list on every resume, so positions always refer to the latest reply.
     */
    private lateinit var documents: MutableList<DocumentList>
    private lateinit var senderView: TextView
    private lateinit var urlButton: LinearLayout
    private lateinit var pdfListLayout: LinearLayout
    private lateinit var imageGalleryRecycler: RecyclerView
    private lateinit var urlTitleView: TextView
    private lateinit var progressBar: ProgressBar
    private lateinit var imageAdapter: ImageAdapter
    private lateinit var descriptionView: TextView
    private lateinit var subjectView: TextView
    private lateinit var scheduleView: TextView
    private lateinit var imagesListLayout: LinearLayout
    /**
     * Direct upload URLs of the image documents, in reply order, for the gallery adapter.
     */
    private lateinit var imageUrls: ArrayList<String>
    private lateinit var webViewHelper: CustomTabActivityHelper
    private lateinit var coordinatorLayout: CoordinatorLayout
    private lateinit var deeplinkRecycler: RecyclerView
    private lateinit var interlinkLayout: LinearLayout
    /** The file name of each download this screen started, by its DownloadManager id. */
    private val downloadIds = HashMap<Long, String?>()
    /**
     * This receiver hears every ACTION_DOWNLOAD_COMPLETE broadcast while it is registered; only the
     * downloads this screen started (downloadIds) are announced.
     */
    private val downloadReceiver = object : BroadcastReceiver() {
        override fun onReceive(ctxt: Context, intent: Intent) {
            // A missing extra gives -1. That value passes only if it also happens to be a key in
            // downloadIds.
            val downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1)
            if (!downloadIds.containsKey(downloadId)) {
                return
            }


            // The current time in milliseconds, cut down to its low 32 bits, gives each completed
            // download its own notification id, so a new one does not replace the last.
            val notificationId = System.currentTimeMillis().toInt()

            // Tapping the notification opens the system list of downloads, not the file itself.
            val intentPending = Intent(DownloadManager.ACTION_VIEW_DOWNLOADS)
            val pendingInprogress =
                PendingIntent.getActivity(this@BroadcastDetailsActivity, 0, intentPending, PendingIntent.FLAG_IMMUTABLE);

            // On Android 8 and later the notification appears only if a channel with this id
            // exists.
            val builderInit = NotificationCompat.Builder(applicationContext, "forbinary-channel").setSmallIcon(R.drawable.notification_small)
            // The title is the file name of the download id that the intent carries.
            val builder = builderInit.setContentTitle(downloadIds[downloadId])
                .setContentIntent(pendingInprogress)
                .setAutoCancel(true)
                .setContentText("Download Complete")

            val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.notify(notificationId, builder.build())
        }
    }


    /**
     * In the 404 branch this value is handed straight to setContentView after notFound has been
     * set.
     */
    override fun getLayoutId(): Int =
        if (notFound) R.layout.activity_not_found else R.layout.activity_broadcast_details


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val intent = intent

        // A string extra such as "42" is parsed to 42. Without it, the int extra "id" is used, and
        // 1 is the default.
        broadcastId = if (intent.hasExtra("broadcast_id")) {
            Integer.parseInt(intent.getStringExtra("broadcast_id"))
        } else {
            this.intent.getIntExtra("id", 1)
        }
        context = this
        // The session manager supplies the token and mobile number for the auth header built in
        // onResume.
        prefManager = SessionManager(context)
        // The broadcast is marked as seen, keyed by its id as a string, as soon as the screen
        // opens, before the request finishes.
        preferences = context!!.getSharedPreferences("Forbinary_Broadcast", Context.MODE_PRIVATE)
        val editor = preferences!!.edit()
        editor.putBoolean(broadcastId.toString(), true)
        editor.apply()
        webViewTitle = resources.getString(R.string.title_activity_webview)
        coordinatorLayout = findViewById(R.id.broadcastlib_broadcast_detail_coordinator_layout)

        fileRecycler = findViewById(R.id.recycler_file)
        val layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        // Fixed size lets the list skip re-measuring itself when its adapter contents change.
        fileRecycler.setHasFixedSize(true)
        fileRecycler.layoutManager = layoutManager
        fileRecycler.itemAnimator = DefaultItemAnimator()

        imageGalleryRecycler = findViewById(R.id.recycler_image_gallery)
        val galleryLayoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        imageGalleryRecycler.setHasFixedSize(true)
        imageGalleryRecycler.layoutManager = galleryLayoutManager
        imageGalleryRecycler.itemAnimator = DefaultItemAnimator()
        // Spaces apart the thumbnails in the horizontal gallery.
        imageGalleryRecycler.addItemDecoration(SpacingItemDecoration(context))
        webViewHelper = CustomTabActivityHelper()
        deeplinkRecycler = findViewById(R.id.deeplinkRecycler)
        descriptionView = findViewById(R.id.broadcastlib_description)
        subjectView = findViewById(R.id.broadcastlib_subject)
        scheduleView = findViewById(R.id.broadcastlib_schedule)
        senderView = findViewById(R.id.broadcastlib_sender)
        urlTitleView = findViewById(R.id.broadcastlib_url_title)
        urlButton = findViewById(R.id.broadcastlib_url_button)
        // Gives the link button a selector background built from the primary brand color.
        val drawable = DrawableUtils.getSelectorDrawable(resources.getColor(R.color.primary_color_one))
        urlButton.background = drawable
        pdfListLayout = findViewById(R.id.broadcastlib_pdf_list_view_broadcast)
        imagesListLayout = findViewById(R.id.broadcastlib_images_list_view)
        interlinkLayout = findViewById(R.id.llInterlinking)
        progressBar = findViewById(R.id.broadcastlib_progressLoader)

        // Registered here and removed only in onDestroy, so completions are heard for the whole
        // life of the activity, including while it is stopped.
        registerReceiver(downloadReceiver, IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE))
    }



    override fun onDestroy() {
        super.onDestroy()
        unregisterReceiver(downloadReceiver)
    }

    /**
     * The position comes from PdfAdapter, which was built from documents, so it indexes that list.
     */
    override fun onItemClick(view: View, position: Int, listItem: ArrayList<DocumentList>) {
        showDownloadDialog(position)
    }

    private fun setupToolbar(title: String) {
        // Turns off the drawer icon so the up arrow set below shows in its place.
        drawer.actionBarDrawerToggle.isDrawerIndicatorEnabled = false
        toolbar.title = title
        setSupportActionBar(toolbar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
    }

    /**
     * Stores the position first, because the download step reads it later. "Yes" starts the
     * permission chain and "No" only closes the dialog.
     */
    private fun showDownloadDialog(position: Int) {
        this.currentPosition = position
        val yes = resources.getString((R.string.pdf_download_yes))
        val no = resources.getString((R.string.pdf_download_no))
        val title = resources.getString((R.string.pdf_download_title))
        val options = arrayOf<CharSequence>(yes, no)
        val builder = AlertDialog.Builder(context!!)
        builder.setTitle(title)
        builder.setItems(options) { dialog, item ->
            if (options[item] == yes) {
                checkWriteStoragePermission()
            } else if (options[item] == no) {
                dialog.dismiss()
            }
        }
        builder.show()
    }


    /**
     * If write access is missing, it is requested and the flow resumes in
     * onRequestPermissionsResult. Otherwise it moves straight on to the read check.
     */
    fun checkWriteStoragePermission() {
        if ((ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) != PackageManager.PERMISSION_GRANTED)
            ActivityCompat.requestPermissions(
                this,
                arrayOf<String>(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                writeStorageRequestCode
            )
        else {
            checkReadStoragePermission()
        }
    }

    /**
     * Chains the two permission requests. An empty grantResults array, which Android delivers when
     * a request is cancelled, is treated as a denial, and a denial ends the flow with only a log
     * line.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String>,
        grantResults: IntArray
    ) {
        when (requestCode) {
            writeStorageRequestCode -> {

                if (grantResults.size > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    LogUtils.log(logTag, "Permission: Write Storage granted")
                    // Write access has been granted, so the read check runs next. It either asks
                    // for read access or starts the download.
                    checkReadStoragePermission()

                } else {
                    LogUtils.log(logTag, "Permission: Write Storage denied, BOO!")
                }
                return
            }
            readStorageRequestCode -> {

                if (grantResults.size > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    LogUtils.log(logTag, "Permission: READ Storage granted")
                    // Now that the permission is held, this takes the download that fits the file
                    // type.
                    checkReadStoragePermission()

                } else {
                    LogUtils.log(logTag, "Permission: READ Storage denied, BOO!")
                }
                return
            }
        }
    }


    override fun onRestart() {
        super.onRestart()
    }

    /**
     * Runs on every resume, not only the first, so coming back to the screen fetches the broadcast
     * again and rebuilds all its lists.
     */
    override fun onResume() {
        super.onResume()
        AppUtils.trackEvent(this, "BroadcastDetail", broadcastId.toString(), null)
        deeplinkRecycler.layoutManager = LinearLayoutManager(context)
        scheduleRefresh(5)
        progressBar.visibility = View.VISIBLE
        // Reset before the request so that files from an earlier reply do not pile up on top of
        // the new ones.
        documents = ArrayList()

        // With token abc and mobile number 555 this gives "Token token=abc,mobile_number=555".
        val authHeader = "Token token=" + prefManager.token + ",mobile_number=" + prefManager.mobileNumber

        apiService.getBroadcast(authHeader, currentLocale, broadcastId)
            .enqueue(object : Callback<Broadcast> {
                // Shows a snackbar that stays up until acted on. Its Refresh action recreates the
                // activity, which runs the request again.
                override fun onFailure(call: Call<Broadcast>, t: Throwable) {
                    progressBar.visibility = View.GONE
                    LogUtils.log(logTag, "Network Failure")
                    val snackbar = Snackbar.make(coordinatorLayout, getString(R.string.no_internet), Snackbar.LENGTH_INDEFINITE)
                        .setAction(
                            getString(R.string.refresh)
                        ) { recreate() }
                    snackbar.setActionTextColor(
                        ContextCompat.getColor(context!!, R.color.snackbar_icon)
                    )
                    val sbView = snackbar.view
                    // Finds the snackbar's message view by the Material library's id, so its text
                    // color can be changed.
                    val textView = sbView.findViewById<View>(com.google.android.material.R.id.snackbar_text) as TextView
                    textView.setTextColor(
                        ContextCompat.getColor(context!!, R.color.snackbar_text)
                    )
                    snackbar.show()
                }

                @Suppress("DEPRECATION")
                override fun onResponse(
                    call: Call<Broadcast>,
                    response: Response<Broadcast>
                ) {
                    // Only a successful reply fills the views. Other replies are split by HTTP
                    // status further down.
                    if (response.isSuccessful) {
                        progressBar.visibility = View.GONE
                        val broadcast = response.body()

                        if (broadcast?.subject?.text != null) {   //Sets actionbar title same as broadcast subject
                            setupToolbar(broadcast.subject.text)
                        }

                        descriptionView.text = broadcast?.description?.text
                        subjectView.text = broadcast?.subject?.text
                        senderView.text = broadcast?.sender?.text
                        scheduleView.text = dateFormat.format(broadcast?.updatedAt)
                        val btnTitle = broadcast?.urlTitle
                        val btnUrl = broadcast?.url

                        // TextUtils.isEmpty treats both null and "" as empty. When there is no
                        // title, the view keeps the visibility set in the layout.
                        if (!TextUtils.isEmpty(btnTitle)) {
                            urlTitleView.visibility = View.VISIBLE
                            urlTitleView.text = btnTitle
                            webViewTitle = btnTitle
                        }

                        if (!TextUtils.isEmpty(btnUrl)) {
                            // The URL is kept in the button's tag, and openUrl reads it back from
                            // there.
                            urlButton.tag = btnUrl
                            urlButton.visibility = View.VISIBLE
                        }

                        val broadcastDocuments = broadcast?.documentList
                        val broadcastImageUrl : MutableList<DocumentList> = ArrayList()

                        broadcastDocuments?.let { it ->
                            for (document in it) {
                                val list: List<String> = FileTypes.allowedTypes.toList()
                                // Needs an exact match against an allowed type. A type that is not
                                // in the list but starts with "image/", such as image/png, goes to
                                // the gallery. Any other type is dropped.
                                if (list.contains(document.uploadContentType)) {
                                    documents.add(document)
                                    pdfListLayout.visibility = View.VISIBLE
                                } else {
                                    // Images go to the gallery
                                    if (document.uploadContentType.startsWith("image/")) {
                                        broadcastImageUrl.add(document)
                                    }
                                }
                            }
                        }

                        // A new adapter is built on each reply, with this activity as its click
                        // listener.
                        pdfAdapter = PdfAdapter(context, this@BroadcastDetailsActivity, documents)
                        fileRecycler.adapter = pdfAdapter
                        pdfAdapter.notifyDataSetChanged()

                        // The gallery is filled only when there is at least one image. Otherwise
                        // its layout keeps the visibility it already had.
                        if (broadcastImageUrl.size > 0) {
                            // Create Array list for all image url string
                            imageUrls = ArrayList<String>()
                            var id = 0
                            for(imageurl in broadcastImageUrl){
                                val imgurl = imageurl.directUploadUrl
                                // The id always equals the list's current size, so this adds to
                                // the end and keeps the reply's order.
                                imageUrls.add(id, imgurl)
                                id++
                            }

                            imagesListLayout.visibility = View.VISIBLE
                            imageAdapter = ImageAdapter(this@BroadcastDetailsActivity, imageUrls)
                            imageGalleryRecycler.adapter = imageAdapter
                            imageAdapter.notifyDataSetChanged()
                        }

                        // Plain let runs the block even when interlinks is null, so the null check
                        // inside decides which branch runs.
                        broadcast?.interlinks.let {
                            val deeplinks = ArrayList<Any>()

                            if (it != null && it.isNotEmpty()) {
                                interlinkLayout.visibility = View.VISIBLE
                                deeplinkRecycler.visibility = View.VISIBLE

                                // The items of every interlink are joined into one flat list, in
                                // order.
                                it.forEach { interlink -> deeplinks.addAll(interlink.items as Collection<Any>) }

                                // Tells the adapter whether the file list has any rows. The same
                                // flag adds top padding to the background below.
                                val filesExist = documents.size > 0

                                val adapter = DeeplinkAdapter(
                                    this@BroadcastDetailsActivity,
                                    deeplinks,
                                    filesExist
                                )

                                val layerDrawable: LayerDrawable =
                                    context!!.resources.getDrawable(R.drawable.deeplink_backround_primary_light) as LayerDrawable
                                val gradientDrawable =
                                    layerDrawable.findDrawableByLayerId(R.id.bg_item) as GradientDrawable

                                // Tints the item layer of the background with a lighter shade of
                                // the primary color.
                                gradientDrawable.setColor(
                                    ColorUtils.lightenColor(
                                        context!!.resources.getColor(R.color.primary_color_one)
                                    )
                                )
                                // LayerDrawable.setPadding needs API 23. With files present it
                                // adds 5 dp of top padding.
                                if (filesExist && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                                    layerDrawable.setPadding(0, AppUtils.dpToPx(5), 0, 0)
                                deeplinkRecycler.background = layerDrawable
                                deeplinkRecycler.adapter = adapter
                            } else {
                                interlinkLayout.visibility = View.GONE
                                deeplinkRecycler.visibility = View.GONE
                            }
                        }
                    } else {

                        when {
                            // Logs the code and hands a 401 to the base class's unauthorized
                            // handling.
                            response.code() == 401 -> {
                                LogUtils.log(
                                    logTag,
                                    resources.getString(R.string.unauthorized_access ) + response.code().toString())
                                handleUnauthorized()
                            }
                            // Sets notFound before reloading the layout, so getLayoutId returns
                            // the not-found layout.
                            response.code() == 404 -> {
                                notFound = true
                                setContentView(layoutId)
                                initNotFoundView()
                            }
                            else -> Toast.makeText(
                                this@BroadcastDetailsActivity,
                                resources.getString(
                                    R.string.api_request_failed
                                ),
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    }
                }
            })
    }

    /**
     * Binding here and unbinding in onStop keeps the custom tabs connection only while the screen
     * is visible.
     */
    override fun onStart() {
        super.onStart()
        webViewHelper.bindCustomTabsService(this)
    }

    override fun onStop() {
        super.onStop()
        webViewHelper.unbindCustomTabsService(this)
    }


    /**
     * Opens the URL stored in the view's tag in a custom tab with the primary color and the page
     * title. WebViewFallback is used when a custom tab cannot open.
     */
    fun openUrl(view: View) {
        val builder = CustomTabsIntent.Builder()
        builder.setToolbarColor(resources.getColor(R.color.primary_color_one))
        builder.setShowTitle(true)

        CustomTabActivityHelper.openCustomTab(this, builder.build(), Uri.parse(view.tag as String),
            webViewTitle, WebViewFallback())
    }

/**
 * When read access is held, a content type that contains "application/pdf" is downloaded through
 * DownloadTask, and any other type through DownloadManager.
 */
fun checkReadStoragePermission(){
    if ((ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)) != PackageManager.PERMISSION_GRANTED)
        ActivityCompat.requestPermissions(this, arrayOf<String>(Manifest.permission.READ_EXTERNAL_STORAGE),
            readStorageRequestCode)
    else {
        val fileType = documents[currentPosition].uploadContentType
        if (fileType.contains("application/pdf")) {
            downloadWithAsyncTask()
        } else {
            downloadWithManager()
        }
    }
}

    /**
     * Queues the file for download over Wi-Fi or mobile data, roaming included, into the public
     * Downloads folder under its upload file name.
     */
    fun downloadWithManager(){
        val downloadManager = getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        val uri = Uri.parse(documents[currentPosition].directUploadUrl)
        val request = DownloadManager.Request(uri)
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI
                or DownloadManager.Request.NETWORK_MOBILE)
        request.setAllowedOverRoaming(true)
        request.setTitle("" + documents[currentPosition].uploadFileName)
        request.setDescription("")
        request.setVisibleInDownloadsUi(true)
        request.setMimeType(AppUtils.getMimeType(documents[currentPosition].uploadFileName))
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, documents[currentPosition].uploadFileName)

        // The id returned by enqueue is recorded so that downloadReceiver recognises the
        // completion and names it by file name.
        val downloadId = downloadManager.enqueue(request)
        downloadIds[downloadId] = documents[currentPosition].uploadFileName
      }

    /**
     * Builds the target folder from the public Downloads directory plus the app name and removes
     * every whitespace run from the whole path. An app name such as "My App" becomes "MyApp".
     */
    fun downloadWithAsyncTask(){
        val downloadTask = DownloadTask(this)
        val path = (Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toString()
                + "/" + resources.getString(R.string.app_name))
                .replace("\\s+".toRegex(), "")
        try {
            // DownloadTask gets the URL, the folder and the file name, in that order. An exception
            // thrown while starting it is logged and shown as a short toast.
            downloadTask.execute(
                documents[currentPosition].directUploadUrl,
                path,
                documents[currentPosition].uploadFileName
            )
        } catch (e: Exception) {
            LogUtils.log(logTag,"array index out of exception")
            Toast.makeText(context,"Unable to download pdf", Toast.LENGTH_SHORT).show()
        }
    }
        companion object {
            /**
             * Log tag used by every log call in this activity.
             */
            private val logTag = LogUtils.makeLogTag(BroadcastDetailsActivity::class.java)
        }
    }
