/*
 * Collects a report (title, description, a category from a server-fetched list, an optional camera
 * or gallery photo and the last known location) and hands it to a background worker. onCreate
 * wires the views and starts the category fetch. The submit button validates the form, builds a
 * ReportRequest, stores its JSON in shared preferences under the work request id and enqueues a
 * SubmitReportWorker. Results come back as SubmitReportEvent posts on the EventBus, which reach
 * this activity only between onStart and onStop and replace the input form with a result panel.
 * When offline, submitReport posts a 504 event itself, so the saved-offline panel shows at once.
 */
package com.vellaza.reportlib.activity

import android.app.AlertDialog
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.location.Location
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Spinner
import android.widget.Toast

import androidx.core.content.FileProvider
import androidx.work.Data
import androidx.work.WorkManager

import com.google.gson.Gson
import com.squareup.picasso.Picasso
import com.vellaza.baselib.ApiClient
import com.vellaza.baselib.BaseActivity
import com.vellaza.baselib.jobs.WorkRequestFactory
import com.vellaza.baselib.model.Category
import com.vellaza.baselib.model.Sender
import com.vellaza.baselib.ui.ProgressUtils
import com.vellaza.baselib.util.AppUtils
import com.vellaza.baselib.util.DrawableUtils
import com.vellaza.baselib.util.LocationHelper
import com.vellaza.baselib.util.LogUtils
import com.vellaza.baselib.util.SessionManager
import com.vellaza.language.util.LanguageAppUtils
import com.vellaza.language.widget.ApplicationButton
import com.vellaza.language.widget.ApplicationTextInputEditText
import com.vellaza.language.widget.ApplicationTextView
import com.vellaza.reportlib.R
import com.vellaza.reportlib.events.SubmitReportEvent
import com.vellaza.reportlib.model.ReportRequest
import com.vellaza.reportlib.jobs.SubmitReportWorker

import java.io.File
import java.util.ArrayList
import java.util.Calendar

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Acts as a View.OnClickListener only for the result panel's button; every other button gets its
 * own lambda in initViews.
 */
class ReportSubmitActivity : BaseActivity(), View.OnClickListener {

    private lateinit var crossImage: ImageView
    private lateinit var reportImage: ImageView
    private lateinit var takePhotoButton: ApplicationButton
    private lateinit var submitButton: ApplicationButton
    private lateinit var descriptionInput: ApplicationTextInputEditText
    private lateinit var titleInput: ApplicationTextInputEditText
    private lateinit var imageContainer: RelativeLayout
    private lateinit var inputContainer: RelativeLayout
    private lateinit var errorLayout: LinearLayout
    private lateinit var responseMessage: ApplicationTextView
    private lateinit var categoryError: ApplicationTextView
    private lateinit var descriptionError: ApplicationTextView
    private lateinit var addressError: ApplicationTextView
    private lateinit var allFormsButton: ApplicationButton
    private lateinit var responseStatusIcon: ImageView
    private lateinit var categorySpinner: Spinner
    private lateinit var defaultImage: ImageView
    /**
     * Holds the camera target path before the camera opens, or the picked gallery file's path.
     * resetImage clears it, and submitReport sends whatever value it has.
     */
    private var imagePath: String = ""
    private var imageName: String = ""
    private var reportTitle: String? = null
    private var reportDescription: String? = null
    private val apiService = ApiClient.getApiService()
    private var destinationFile: File? = null
    private lateinit var activityContext: Context
    /**
     * Set during the category fetch to the first server category's id, then overwritten in
     * submitReport with the selected category's id.
     */
    private var categoryId: Int = 0
    private var categoryName: String? = null
    /**
     * Index 0 is the placeholder added in fetchCategories, so spinner positions index this list
     * directly.
     */
    private lateinit var categories: ArrayList<Category>
    private lateinit var categoryAdapter: ArrayAdapter<Category>
    /**
     * Stored as "lat,lng" by onResume and keeps its previous value when no location is available.
     */
    private var location = ""
    private var prefs: SharedPreferences? = null

    override fun getLayoutId() = R.layout.activity_report_new

    /**
     * Hides the progress dialog first, whatever the code. A 200 or 201 shows the thank-you panel
     * with a button tagged SUCCESSFUL, which returns RESULT_OK through onClick. A 504 shows the
     * saved-offline panel with the button hidden. Any other code, such as 500, shows a try-again
     * button tagged RELOAD_ACTIVITY, which restarts this activity.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSubmitReportEvent(event: SubmitReportEvent) {
        LogUtils.log(TAG, "SubmitReportEvent")
        ProgressUtils.hideProgress()
        if (event.code == 200 || event.code == 201) {
            inputContainer.visibility = View.GONE
            errorLayout.visibility = View.VISIBLE
            responseMessage.text = resources.getString(R.string.thank_u_for_your_response)
            responseStatusIcon.setImageResource(R.drawable.ic_thank_you)
            allFormsButton.tag = "SUCCESSFUL"
            allFormsButton.text = resources.getString(R.string.see_all_reports)
            allFormsButton.setOnClickListener(this)
        } else if (event.code == 504) {
            inputContainer.visibility = View.GONE
            errorLayout.visibility = View.VISIBLE
            responseStatusIcon.setImageResource(R.drawable.ic_saved_offline)
            responseMessage.text = resources.getString(R.string.form_saved_offline)
            // The button gets neither a listener nor a tag here, so the user leaves through back
            // or up navigation.
            allFormsButton.visibility = View.GONE
        } else {
            inputContainer.visibility = View.GONE
            errorLayout.visibility = View.VISIBLE
            responseMessage.text = resources.getString(R.string.oops_something_went_wrong)
            allFormsButton.text = resources.getString(R.string.try_again)
            allFormsButton.tag = "RELOAD_ACTIVITY"
            responseStatusIcon.setImageResource(R.drawable.ic_went_wrong)
            allFormsButton.setOnClickListener(this)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Turning off the drawer indicator lets the action bar show the up arrow enabled on the
        // next line.
        drawer.actionBarDrawerToggle.isDrawerIndicatorEnabled = false
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        // Must be set before initViews, because the category fetch, the picker dialog and the
        // toasts all use this context.
        activityContext = this
        initViews()
    }

    override fun onStart() {
        super.onStart()
        // Paired with the unregister in onStop; events posted while the activity is stopped are
        // not delivered to it.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        EventBus.getDefault().unregister(this)
        super.onStop()
    }

    override fun onResume() {
        super.onResume()
        // Reads the property below. A null result leaves the earlier location string unchanged.
        // Example: latitude 12.5 and longitude 77.25 give "12.5,77.25".
        val lastLocation = lastLocation
        if (lastLocation != null)
            location = lastLocation.getLatitude().toString() + "," + lastLocation.getLongitude()
    }

    override fun onPause() {
        super.onPause()
        // Keeps the dialog shown by submitReport from staying up while the activity is paused;
        // onSubmitReportEvent hides it as well.
        ProgressUtils.hideProgress()
    }

    /**
     * Builds a new LocationHelper on every read, then returns the static
     * LocationHelper.getLocation result.
     */
    val lastLocation: Location?
        get() {
            LocationHelper(this)
            return LocationHelper.getLocation()
        }


    private fun initViews() {
        scheduleRefresh(7L)
        // The list must exist before fetchCategories runs at the end of this method, because its
        // callback appends to it.
        categories = ArrayList()
        categoryError = findViewById(R.id.txtCategoryError)
        descriptionError = findViewById(R.id.txtDescriptionError)
        addressError = findViewById(R.id.txtAddressError)
        imageContainer = findViewById(R.id.llImageContainer)
        inputContainer = findViewById(R.id.llInputContainer)
        errorLayout = findViewById(R.id.llErrorLayout)
        responseMessage = findViewById(R.id.txtResponseMessage)
        responseStatusIcon = findViewById(R.id.icResponseStatus)
        allFormsButton = findViewById(R.id.btnAllForms)
        allFormsButton.setBackground(DrawableUtils.getSelectorDrawable(resources
                .getColor(R.color.primary_color_one)))
        descriptionInput = findViewById(R.id.edtReportDescription)
        titleInput = findViewById(R.id.edtReportTitle)
        defaultImage = findViewById(R.id.imgDefault)
        crossImage = findViewById(R.id.imgCross)
        reportImage = findViewById(R.id.reportlib_report_image)
        takePhotoButton = findViewById(R.id.btnTakePhoto)
        takePhotoButton.setBackground(DrawableUtils.createBorderedSelector(
                resources.getColor(R.color.primary_color_three),
                resources.getColor(R.color.background_secondary),
                resources.getColor(R.color.background_primary)))
        submitButton = findViewById(R.id.btnReportSubmit)
        submitButton.setBackground(DrawableUtils.getSelectorDrawable(resources
                .getColor(R.color.primary_color_one)))
        categorySpinner = findViewById(R.id.spnReportCategory)
        takePhotoButton.setOnClickListener { showImagePickerDialog() }
        crossImage.setOnClickListener { resetImage() }
        defaultImage.setOnClickListener { showImagePickerDialog() }
        // validateForm returns true only when the category is missing, so the title and
        // description are checked again here. Example: title "a", empty description and category
        // position 2 make validateForm show the description error and return false, and this check
        // then blocks the submit.
        submitButton.setOnClickListener {
            if (!validateForm()) {
                if (!TextUtils.isEmpty(titleInput.text!!.toString())
                        && !TextUtils.isEmpty(descriptionInput.text!!.toString())
                        && categorySpinner.selectedItemPosition > 0) {
                    submitReport()
                    // Disabling the button stops a second tap from enqueueing a duplicate work
                    // request; a RELOAD_ACTIVITY restart builds a fresh, enabled button.
                    submitButton.isEnabled = false
                    submitButton.setClickable(false)
                }
            }
        }
        categorySpinner.setOnItemSelectedListener(object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(adapterView: AdapterView<*>, view: View?,
                                        i: Int, l: Long) {
                // Hides the category error once a real category (position 1 or higher) is chosen;
                // choosing the placeholder leaves it as it is.
                if (categorySpinner.selectedItemPosition > 0) {
                    categoryError.visibility = View.GONE
                }
            }

            override fun onNothingSelected(adapterView: AdapterView<*>) {

            }
        })
        prefs = getSharedPreferences("REPORT_PREFERENCE", Context.MODE_PRIVATE)
        fetchCategories()
    }

    /**
     * Options are matched by their localized label text, not by index. The camera option creates a
     * timestamp-named JPEG path under the public Pictures directory in a folder named after the
     * app, with all whitespace removed from the whole path. Example: app name "My App" gives
     * ".../Pictures/MyApp/<millis>.jpg".
     */
    private fun showImagePickerDialog() {
        val items = arrayOf<CharSequence>(resources.getString(R.string.image_option_camera), resources.getString(R.string.image_option_gallery), resources.getString(R.string.image_option_cancel))
        val builder = AlertDialog.Builder(activityContext)
        builder.setTitle(resources.getString(R.string.image_option_builder))
        builder.setItems(items) { dialog, item ->
            var intent: Intent
            var requestCode: Int = 0
            when {
                items[item] == resources.getString(R.string.image_option_camera) -> {
                    val path = (Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                            .toString() + "/" + resources.getString(R.string.app_name)).replace("\\s+".toRegex(),
                            "")
                    imageName = System.currentTimeMillis().toString() + ".jpg"
                    destinationFile = File(path, imageName)
                    Log.i("destination ImageURI: ", imagePath)
                    // A fresh timestamp name normally does not exist yet, so the folder is
                    // created; mkdirs is harmless when the folder is already there.
                    if (!destinationFile!!.exists()) {
                        val newAppFolder = File(path)
                        newAppFolder.mkdirs()
                        Log.i("New Folder created!", path)
                    }
                    // Saved before the camera starts because the capture result carries no path;
                    // onActivityResult rebuilds the file from this field.
                    imagePath = destinationFile!!.getAbsolutePath()
                    intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                    val uri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                        FileProvider.getUriForFile(this,
                                applicationContext.packageName + ".provider", destinationFile!!)
                    else
                        Uri.fromFile(destinationFile)
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, uri)
                    requestCode = cameraRequestCode
                }
                items[item] == resources.getString(R.string.image_option_gallery) -> {
                    intent = Intent(Intent.ACTION_PICK,
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
                    intent.setType("image/*")
                    intent = Intent.createChooser(intent, resources.getString(R.string.gallery_option))
                    requestCode = galleryRequestCode
                }
                items[item] == resources
                        .getString(R.string.image_option_cancel) -> {
                    dialog.dismiss()
                    // Returning from the lambda skips startActivityForResult, so cancel launches
                    // nothing.
                    return@setItems
                }
                else -> return@setItems
            }
            startActivityForResult(intent, requestCode)
        }
        builder.show()
    }


    /**
     * Any result other than RESULT_OK clears the image, whatever the request code. An OK result
     * with an unknown request code returns without changing anything.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            var img: File? = null
            if (requestCode == cameraRequestCode) {
                img = File(imagePath)
            } else if (requestCode == galleryRequestCode) {
                // A gallery result must carry data with a URI; the cursor query then turns that
                // URI into a file path.
                var selectedImageUri = data!!.getData()
                LogUtils.log(TAG, "SELECT_FILE::" + selectedImageUri!!)
                // file:// URIs are mapped to a media store content URI before querying the path
                if (selectedImageUri.toString().startsWith("file")) {
                    val file = File(selectedImageUri!!.getPath())
                    selectedImageUri = getImageUri(activityContext, file)
                }
                val projection = arrayOf(MediaStore.Images.Media.DATA)
                val cursor = androidx.loader.content.CursorLoader(activityContext, selectedImageUri!!, projection,
                        null, null, null).loadInBackground()
                // The first row's DATA column is taken as the file path for the picked image; with
                // no row or no path the pick is dropped, as a cancelled one is.
                val selectedImagePath = cursor?.use {
                    if (it.moveToFirst()) it.getString(it.getColumnIndexOrThrow(projection[0])) else null
                }
                if (selectedImagePath == null) {
                    resetImage()
                    return
                }
                imagePath = selectedImagePath
                img = File(imagePath)
            } else {
                return
            }
            // Both branches that reach this line have assigned img.
            showSelectedImage(img!!)
        } else {
            resetImage()
        }
    }

    /**
     * Clearing both fields means the next submit sends no image path or name.
     */
    private fun resetImage() {
        imagePath = ""
        imageName = ""
        imageContainer.visibility = View.GONE
        defaultImage.visibility = View.VISIBLE
        crossImage.visibility = View.GONE
        reportImage.visibility = View.GONE
        takePhotoButton.text = resources.getString(R.string.take_image)
    }

    /**
     * Takes the name as the text after the last slash: "/a/b/123.jpg" gives "123.jpg". A path
     * without a slash gives lastIndexOf -1, so the whole path becomes the name.
     */
    private fun showSelectedImage(file: File) {
        defaultImage.visibility = View.GONE
        reportImage.visibility = View.VISIBLE
        imageContainer.visibility = View.VISIBLE
        imagePath = file.getPath()
        val lastSlashPos = imagePath.lastIndexOf('/')
        imageName = imagePath.substring(lastSlashPos + 1)

        // fit() scales the image to the view's measured size, and centerCrop() fills the view and
        // crops the overflow.
        Picasso.with(activityContext)
                .load(file)
                .fit()
                .centerCrop()
                .into(reportImage)
        takePhotoButton.text = resources.getString(R.string.retake_image)
    }

    /**
     * Branches on the tag set in onSubmitReportEvent. RELOAD_ACTIVITY restarts the screen with its
     * original intent; any other click, such as SUCCESSFUL, returns RESULT_OK to the caller.
     */
    override fun onClick(view: View?) {
        if (view != null && view.tag != null && view.tag == "RELOAD_ACTIVITY") {
            // The intent is read before finish so the restart reuses the same extras.
            val intent = intent
            finish()
            startActivity(intent)
        } else {
            setResult(RESULT_OK)
            finish()
        }
    }

    /**
     * Shows or hides the error view for every field, but only a missing category makes this return
     * true. An empty title is reported through addressError.
     */
    private fun validateForm(): Boolean {
        var hasError = false
        val title = titleInput.text!!.toString()
        val description = descriptionInput.text!!.toString()
        val category = categorySpinner.selectedItemPosition
        if (TextUtils.isEmpty(title)) {
            addressError.visibility = View.VISIBLE
        } else {
            addressError.visibility = View.GONE
        }
        if (TextUtils.isEmpty(description)) {
            descriptionError.visibility = View.VISIBLE
        } else {
            descriptionError.visibility = View.GONE
        }
        // Position 0 is the placeholder, and -1 means nothing is selected, for example before the
        // categories load.
        if (category <= 0) {
            categoryError.visibility = View.VISIBLE
            hasError = true
        } else {
            categoryError.visibility = View.GONE
        }
        return hasError
    }

    /**
     * Sends an auth header of the form "Token token=<token>,mobile_number=<number>" together with
     * the saved language's locale. prefManager is assigned here and read again in submitReport for
     * the worker's input.
     */
    private fun fetchCategories() {
        val applicationContext = activityContext.applicationContext
        prefManager = SessionManager(applicationContext)
        val userToken = prefManager!!.getToken()
        val authToken = "Token token=" + userToken + ",mobile_number=" + prefManager!!.getMobileNumber()
        currentLocale = LanguageAppUtils.getSavedLanguage().locale
        val call = apiService.getCategories(authToken, currentLocale)
        call.enqueue(object : Callback<List<Category>> {
            override fun onFailure(call: Call<List<Category>>, t: Throwable) {
                Log.i(TAG, "Network Failure")
                // After a failure the spinner never gets an adapter, so the position check in the
                // submit button always fails until the screen reloads.
                Toast.makeText(activityContext, resources.getString(R.string.no_internet), Toast.LENGTH_SHORT).show()
            }

            override fun onResponse(call: Call<List<Category>>, response: Response<List<Category>>) {
                if (response.isSuccessful) {
                    // A placeholder category with id 0 and the default label goes in first, so
                    // server categories start at position 1.
                    var category: Category? = Category()
                    var sender = Sender()
                    sender.setText(resources.getString(R.string.report_category_default))
                    category!!.setCategoryName(sender)
                    category.setId(0)
                    categories.add(category)
                    var i = 0
                    // A null body counts as zero categories, which leaves only the placeholder.
                    val size = response.body()?.size ?: 0
                    while (i < size) {
                        category = response.body()!![i]
                        categories.add(category)
                        // Only the first category with an id of 1 or more is kept. Example: ids 5
                        // then 8 give categoryId 5.
                        if (categoryId < 1) {
                            categoryId = category.getId()
                            sender = category.getCategoryName()
                            categoryName = sender.getText()
                        }
                        i++
                    }
                    try {
                        // ArrayAdapter shows each Category through its toString; submitReport
                        // sends the same text as the category name.
                        categoryAdapter = ArrayAdapter<Category>(activityContext, R.layout.spinner_item, categories)
                        categoryAdapter!!.setDropDownViewResource(R.layout.spinner_item)
                        categorySpinner.adapter = categoryAdapter
                    } catch (e: NullPointerException) {
                        Log.i(TAG, "Something wrong in the spinner")
                    }

                } else if (response.code() == 401) {
                    LogUtils.log(TAG,
                            resources.getString(R.string.unauthorized_access) + response
                                    .code().toString())
                    handleUnauthorized()
                } else {
                    Toast.makeText(activityContext,
                            resources.getString(R.string.api_request_failed),
                            Toast.LENGTH_SHORT).show()
                }
            }
        })
    }

    private fun submitReport() {
        // Leading and trailing chars at or below the space char (tabs, newlines and other control
        // chars too) are trimmed: "  ab \n" gives "ab", and all whitespace gives "".
        reportTitle = titleInput.text!!.toString().trim { it <= ' ' }
        titleInput.error = null
        reportDescription = descriptionInput.text!!.toString().trim { it <= ' ' }
        descriptionInput.error = null
        // Spinner positions line up with this list because the adapter was built from it.
        val categorySelected = categories[categorySpinner.selectedItemPosition]
        categoryId = categorySelected.getId()

        Log.i(TAG, "Sent parameters:  " + categorySpinner.selectedItemId)
        val reportRequest = ReportRequest()
        reportRequest.setTitle(reportTitle)
        reportRequest.setImagePath(imagePath)
        reportRequest.setImageName(imageName)
        reportRequest.setLocation(location)
        reportRequest.setDescription(reportDescription)
        reportRequest.setCategoryId(categoryId)
        reportRequest.setCategoryName(categorySpinner.getSelectedItem().toString())
        reportRequest.setStatus(0)
        reportRequest.setOfflineSubmitted(false)
        reportRequest.setCreatedAt(Calendar.getInstance().time)
        Log.i(TAG, imagePath + "  :  " + imageName)

        ProgressUtils.showProgress(this)

        // The report JSON goes both into the worker's input data and into shared preferences
        // below, together with the token, mobile number and has_job_failed flag.
        val workManager = WorkManager.getInstance()
        val gson = Gson()
        val inputData = Data.Builder()
                .putString("authKey", prefManager?.getToken())
                .putString("mobile_number", prefManager?.getMobileNumber())
                .putString("reportLocal", gson.toJson(reportRequest))
                .putBoolean("has_job_failed", true).build()

        val request = WorkRequestFactory.createWorkRequest(SubmitReportWorker::class.java, inputData, true)
        // The work request's UUID string is the key for the stored report and is also carried in
        // the offline event.
        val key = request.id.toString()
        val value = gson.toJson(reportRequest)
        // the serialized report is kept under the work request id
        lateinit var editor: SharedPreferences.Editor
        // The editor is initialized only when prefs is non-null, and the next check guards its use
        // the same way. commit() writes synchronously, so the entry is saved before the work is
        // enqueued.
        if (prefs != null)
            editor = prefs!!.edit()
        if (prefs != null && !prefs!!.contains(key)) {
            editor.putString(key, value)
            editor.commit()
        }
        workManager.enqueue(request)
        // The work is already enqueued above; this only shows the saved-offline panel at once
        // through onSubmitReportEvent.
        if (!AppUtils.isNetworkConnected()) {
            EventBus.getDefault().post(SubmitReportEvent(504, key))
        }
    }

    companion object {
        /**
         * Request codes that tell the camera and gallery results apart in onActivityResult.
         */
        private var cameraRequestCode = 100
        var offlineMode = "offline"
        private var galleryRequestCode = 200
        private val TAG = LogUtils.makeLogTag(ReportSubmitActivity::class.java)

        fun getImageUri(context: Context, imageFile: File): Uri? {
            val filePath = imageFile.getAbsolutePath()
            val cursor = context.getContentResolver().query(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    arrayOf(MediaStore.Images.Media._ID),
                    MediaStore.Images.Media.DATA + "=? ",
                    arrayOf(filePath), null)
            return if (cursor != null && cursor.moveToFirst()) {
                val id = cursor.getInt(cursor
                        .getColumnIndex(MediaStore.MediaColumns._ID))
                cursor.close()
                Uri.withAppendedPath(
                        Uri.parse("content://media/external/images/media"), "" + id)
            } else {
                cursor?.close()
                if (imageFile.exists()) {
                    val values = ContentValues()
                    values.put(MediaStore.Images.Media.DATA, filePath)
                    context.getContentResolver().insert(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
                } else {
                    null
                }
            }
        }
    }
}
