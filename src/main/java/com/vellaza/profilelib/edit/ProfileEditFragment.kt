/*
 * Shows and edits the signed-in user's profile: name, mobile number, custom fields and category
 * preferences. onResume creates empty lists and adapters and starts fetchProfile, whose Retrofit
 * callback posts a ProfileFetchEvent. OnFetchProfileEvent receives that event over EventBus while
 * the fragment is started, fills the lists and refreshes the adapters. Saving, from either the
 * save button or the menu item, first checks mandatory rows with hasMissingMandatory. saveProfile
 * then copies the edited rows and checkbox states back into the shared appuserInfo and sends it,
 * and onUpdateProfileEvent pops the back stack on success. Both requests send a header built from
 * the session token and mobile number, plus the locale taken from the arguments.
 */
package com.vellaza.profilelib.edit

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Toast

import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.vellaza.baselib.ApiClient
import com.vellaza.baselib.SpacingItemDecoration
import com.vellaza.baselib.model.Appuser
import com.vellaza.baselib.model.AppuserInfo
import com.vellaza.baselib.model.CheckboxModel
import com.vellaza.baselib.model.ProfileDetail
import com.vellaza.baselib.model.SimpleObject
import com.vellaza.baselib.ui.ProgressUtils
import com.vellaza.baselib.util.AppUtils
import com.vellaza.baselib.util.DrawableUtils
import com.vellaza.baselib.util.LogUtils
import com.vellaza.baselib.util.SessionManager
import com.vellaza.language.widget.ApplicationButton
import com.vellaza.profilelib.R
import com.vellaza.profilelib.activity.ProfileActivity
import com.vellaza.profilelib.adapter.CategoryAdapter
import com.vellaza.profilelib.adapter.CategoryAdapter2
import com.vellaza.profilelib.adapter.ProfileDetailAdapter
import com.vellaza.profilelib.event.ProfileFetchEvent
import com.vellaza.profilelib.event.ProfileUpdateEvent

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ProfileEditFragment : Fragment(){
    private val appService = ApiClient.getApiService()
    var session: SessionManager? = null
    /**
     * Read-only category rows shown for private profiles, built only from preferences whose flag
     * is set.
     */
    private var categoryDetails: ArrayList<ProfileDetail>? = null
    private var detailAdapter: ProfileDetailAdapter? = null
    /**
     * Checkbox adapter used for non-private profiles; it is given this fragment, and the
     * select-all box drives it through setAllChecked.
     */
    private var checkboxAdapter: CategoryAdapter? = null
    private var categoryAdapter: CategoryAdapter2? = null
    /**
     * Holds the profile from the last fetch; saveProfile edits this object in place and sends it
     * back.
     */
    private var appuserInfo: AppuserInfo? = null

    private var parentLayout: LinearLayout? = null
    private var editLayout: RelativeLayout? = null
    private var buttonLayout: RelativeLayout? = null
    private var editImage: ImageView? = null
    private var saveButton: ApplicationButton? = null
    private var scrollView: NestedScrollView? = null
    private var checkAllLayout: LinearLayout? = null
    private var selectAllCheckBox: CheckBox? = null
    private var checkboxList: ArrayList<CheckboxModel>? = null
    /**
     * Raised by setAllSelected before it changes the select-all box, so the box's listener can
     * tell that change from a user tap.
     */
    var selectAll = false
    private var isPrivate = false
    /**
     * Read from the SCROLL_TO_END argument; when true, the view scrolls to the bottom once fetched
     * rows are bound.
     */
    private var scrollToEnd = false
    /**
     * Shadows Fragment.context; onCreateView sets it to the activity before bindViews, which needs
     * it for the session and the layout managers.
     */
    private var context: Context? = null
    private var layoutManager: LinearLayoutManager? = null
    private var categoryLayoutManager: LinearLayoutManager? = null
    private var currentLocale: String? = null
    private var profileRecycler: RecyclerView? = null
    private var categoryRecycler: RecyclerView? = null
    /**
     * Rows for the detail adapter: index 0 is the name, index 1 is the mobile number, and custom
     * fields follow; saveProfile depends on this order.
     */
    private var profileDetails: ArrayList<ProfileDetail>? = null

    /**
     * Returns true if any row flagged both isMandatory and isNonEditable has a null or empty
     * value, or a value containing the default category text. For example, a mandatory row whose
     * value is that default prompt counts as missing. A null or empty list returns false.
     */
    private fun hasMissingMandatory(details: List<ProfileDetail>?): Boolean {
        var missing = false
        if (details != null && details.size > 0) {
            for(i in details.indices) {
                if (details[i].isMandatory && details[i].isNonEditable) {
                    if ((details[i].itemValue == null ||
                        details[i].itemValue.contains(getContext()!!.resources.getString(R.string.report_category_default)))
                        || TextUtils.isEmpty(details[i].itemValue)) {
                        missing = true
                    }
                }
            }
        }
        return missing
    }


    private fun bindViews(view: View) {
        session = SessionManager(this.context)
        parentLayout = view.findViewById<View>(R.id.llParentLinearLayout) as LinearLayout
        editLayout = view.findViewById<View>(R.id.edtRelativeLayout) as RelativeLayout
        editImage = view.findViewById<View>(R.id.imgEditProfile) as ImageView
        selectAllCheckBox = view.findViewById<View>(R.id.chkSelectAll) as CheckBox
        checkAllLayout = view.findViewById<View>(R.id.llCheckboxAll) as LinearLayout
        buttonLayout = view.findViewById<View>(R.id.llButtonLayout) as RelativeLayout
        scrollView = view.findViewById<View>(R.id.nestedScrollview) as NestedScrollView
        //cancel button
        val cancelButton = view.findViewById<View>(R.id.btnCancel) as ApplicationButton
        cancelButton.background = DrawableUtils.createBorderedSelector(
            resources.getColor(R.color.primary_color_three),
            resources.getColor(R.color.background_secondary),
            resources.getColor(R.color.background_primary))
        saveButton = view.findViewById<View>(R.id.btnSave) as ApplicationButton
        val saveButtonBackground = DrawableUtils.getSelectorDrawable(
            resources.getColor(R.color.primary_color_one))
        saveButton!!.background = saveButtonBackground
        //profile detail items
        profileRecycler = view.findViewById<View>(R.id.recycler_profile) as RecyclerView
        layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        profileRecycler!!.layoutManager = layoutManager
        //categories items
        categoryRecycler = view.findViewById<View>(R.id.recycler_category_profile) as RecyclerView
        categoryLayoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        categoryRecycler!!.layoutManager = categoryLayoutManager
        categoryRecycler!!.addItemDecoration(SpacingItemDecoration(context))
        // When a user taps the box, selectAll is false, so every row takes the new state. After
        // setAllSelected, a change to checked still ticks all rows, but a change to unchecked is
        // skipped so the rows keep their own states; selectAll is cleared only when the branch
        // runs.
        selectAllCheckBox!!.setOnCheckedChangeListener { _, isChecked ->
            if (!selectAll || isChecked) {
                selectAll = false
                checkboxAdapter!!.setAllChecked(isChecked)
            }
        }
        cancelButton.setOnClickListener {
            activity!!.supportFragmentManager.popBackStack()
        }

        // A mandatory row left empty turns on error display and stops there; otherwise errors are
        // cleared, the update is sent, and the button is disabled so a second tap cannot send it
        // again. An empty detail list does nothing.
        saveButton!!.setOnClickListener {
            if (detailAdapter != null && detailAdapter!!.getDetailList() != null
                && detailAdapter!!.getDetailList()!!.size > 0) {
                if (hasMissingMandatory(detailAdapter!!.getDetailList())) {
                    updateDetailSelection(true)
                } else {
                    updateDetailSelection(false)
                    saveProfile()
                    saveButton!!.isEnabled = false
                    saveButton!!.isClickable = false
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        AppUtils.trackEvent(activity,"ProfileEdit",null,null)
        // A resume with the rows already bound keeps them, and the user's unsaved edits with them.
        if (profileRecycler!!.adapter != null) return
        // The lists and adapters are rebuilt for a new view, so the rows are not duplicated when
        // the fetch result arrives again.
        profileDetails =  ArrayList()
        // The fetch is asynchronous, so its result arrives on the main thread only after the
        // adapters below exist, even though it starts first.
        fetchProfile()
        detailAdapter = ProfileDetailAdapter(context!!, profileDetails)
        profileRecycler!!.adapter = detailAdapter
        categoryDetails = ArrayList()
        categoryAdapter = CategoryAdapter2(context!!, categoryDetails)
        checkboxList = ArrayList()
        checkboxAdapter = CategoryAdapter(context!!, this, checkboxList)
    }

    /**
     * Hides any progress indicator from a running request so it does not outlive the visible
     * screen.
     */
    override fun onPause() {
        super.onPause()
        ProgressUtils.hideProgress()
    }


    /**
     * Runs on the main thread, since it changes views. Status 200 or 201 fills the screen, 401
     * passes to the activity's unauthorized handling, and anything else, including the 0 posted on
     * network failure, shows a failure toast.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun OnFetchProfileEvent(event: ProfileFetchEvent) {
        ProgressUtils.hideProgress()
        if (event.statusCode == 200 ||event.statusCode==201) {
            appuserInfo = event.appuserInfo
            if (appuserInfo!!.isPrivate!!) {
                editImage!!.visibility = View.GONE
                checkAllLayout!!.visibility = View.GONE
            } else {
                editImage!!.visibility = View.VISIBLE
                checkAllLayout!!.visibility = View.VISIBLE
            }
            editImage!!.visibility = View.GONE
            // The cancel and save buttons become visible only once a profile has loaded.
            buttonLayout!!.visibility = View.VISIBLE
            isPrivate = appuserInfo!!.isPrivate!!
            // The name and mobile rows go in first, at indices 0 and 1, ahead of the custom fields
            // added below.
            addBasicDetails(appuserInfo!!.name, appuserInfo!!.is_name_editable,
                appuserInfo!!.mobileNumber, appuserInfo!!.is_mobile_number_editable!!, appuserInfo!!.is_name_mandatory)
            if (appuserInfo!!.preferences != null && (appuserInfo!!.preferences.size > 0)) {
                parentLayout!!.visibility = View.VISIBLE
                editLayout!!.visibility = View.VISIBLE
                val preferences = appuserInfo!!.preferences
                // A private profile lists only the flagged preferences, each with the selected
                // icon, in the display-only CategoryAdapter2. If none are flagged, the category
                // section is hidden.
                if (appuserInfo!!.isPrivate!!) {
                    for (preference in preferences) {
                        val category = ProfileDetail(context)
                        category.itemTitle = preference.name
                        category.isChecked = preference.isFlag
                        category.itemIcon = if (preference.isFlag) R.drawable.ic_category_selected else null
                        if (appuserInfo!!.isPrivate) {
                            if (preference.isFlag) {
                                categoryDetails!!.add(category)
                            }
                        } else {
                            categoryDetails!!.add(category)
                        }
                    }
                    categoryRecycler!!.adapter = categoryAdapter
                    if (categoryDetails != null && categoryDetails!!.size > 0) {
                        parentLayout!!.visibility = View.VISIBLE
                        editLayout!!.visibility = View.VISIBLE
                    } else {
                        parentLayout!!.visibility = View.GONE
                        editLayout!!.visibility = View.GONE
                    }
                } else {
                    // A non-private profile gets one checkbox per preference, ticked from its
                    // flag, so the checkbox list lines up index for index with
                    // appuserInfo.preferences, as saveProfile expects.
                    if (preferences.size > 0) {
                        checkAllLayout!!.visibility = View.VISIBLE
                        for (preference in preferences) {
                            val category = CheckboxModel()
                            category.isChecked = preference.isFlag
                            category.text = preference.name
                            checkboxList!!.add(category)
                        }
                        // Setting the box here fires its listener only if the state changes; with
                        // every preference flagged, setAllChecked(true) runs and leaves the rows
                        // as they already are.
                        selectAllCheckBox!!.isChecked= allChecked(checkboxList as ArrayList<CheckboxModel>)
                        categoryRecycler!!.adapter = checkboxAdapter
                        if (checkboxList != null && checkboxList!!.size > 0) {
                            parentLayout!!.visibility = View.VISIBLE
                            editLayout!!.visibility = View.VISIBLE
                        } else {
                            parentLayout!!.visibility = View.GONE
                            editLayout!!.visibility = View.GONE
                        }
                    } else {
                        checkAllLayout!!.visibility = View.GONE
                    }
                }
            } else {
                checkAllLayout!!.visibility = View.GONE
                parentLayout!!.visibility = View.GONE
                editLayout!!.visibility = View.GONE
            }
            //adding pre given details
            for (customField in appuserInfo!!.customFields) {
                val profileDetail = ProfileDetail(context)
                profileDetail.id = customField.id
                profileDetail.itemTitle = customField.name
                profileDetail.itemValue = customField.value
                profileDetail.category = customField.type
                profileDetail.isNonEditable = customField.isEditable!!
                profileDetail.isMandatory = customField.is_mandatory
                if (customField.type == "select") {
                    profileDetail.item_type = "select"
                    profileDetail.optionList = customField.data;
                } else {
                    profileDetail.item_type = "input"
                }
                profileDetails!!.add(profileDetail)
            }
            categoryAdapter!!.setSelectionMode(isPrivate)
            // All three adapters are refreshed, because the lists were filled in place and were
            // already handed to the adapters in onResume.
            detailAdapter!!.notifyDataSetChanged()
            categoryAdapter!!.notifyDataSetChanged()
            checkboxAdapter!!.notifyDataSetChanged()
            if (scrollToEnd) {
                // Posted so the scroll runs after the new rows have been laid out; scrolling at
                // once would stop short of the real bottom.
                scrollView?.post {
                    scrollView?.fullScroll(
                        View.FOCUS_DOWN
                    )
                }
            }
        } else if(event.statusCode==401){
            (activity as ProfileActivity).handleUnauthorized()
        } else {
            Toast.makeText(
                context,
                resources.getString(R.string.api_request_failed),
                Toast.LENGTH_SHORT
            ).show()
        }
    }


    /**
     * Arguments are read before bindViews, so scrollToEnd and currentLocale are set before any
     * fetch is made.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        context = activity
        val args = arguments
        if (args != null) {
            currentLocale = args.getString(LOCALE_BUNDLE_KEY)
            scrollToEnd = args.getBoolean(SCROLL_TO_END)
        }
        val view = inflater.inflate(R.layout.fragment_profile, container, false)
        bindViews(view)
        return view
    }

    /**
     * Registers for menu callbacks, so onCreateOptionsMenu and onOptionsItemSelected are called.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    /**
     * Hides the edit action and shows the save action while this screen is shown.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        val editItem = menu.findItem(R.id.action_edit)
        editItem.isVisible = false
        val saveItem = menu.findItem(R.id.action_save)
        saveItem.isVisible = true
    }

    /**
     * Builds the name and mobile rows and inserts them at indices 0 and 1. The name row takes the
     * mandatory flag; the mobile row leaves it unset. Nothing is added when context is null.
     */
    fun addBasicDetails(
        name: String, nonEditable: Boolean, mobile: String,
        editMobile: Boolean, mandatory: Boolean) {
        if (context != null) {
            val nameDetail = ProfileDetail(context)
            nameDetail.itemTitle = resources.getString(R.string.profile_name)
            nameDetail.itemValue = name
            nameDetail.item_type = "Name"
            nameDetail.isNonEditable = nonEditable
            nameDetail.isMandatory = mandatory
            profileDetails!!.add(0, nameDetail)
            // adding mobile no item
            val mobileDetail = ProfileDetail(context)
            mobileDetail.itemTitle = resources.getString(R.string.profile_mobile_number)
            mobileDetail.itemValue = mobile
            mobileDetail.item_type = "Mobile"
            mobileDetail.isNonEditable = editMobile
            profileDetails!!.add(1, mobileDetail)
        }
    }

    /**
     * Runs the same mandatory check and save as the save button; saveButton is reached with safe
     * calls here because it is set only once the view exists.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_save) {
            if (detailAdapter != null && detailAdapter!!.getDetailList() != null
                && detailAdapter!!.getDetailList()!!.size > 0) {
                if (hasMissingMandatory(detailAdapter!!.getDetailList())) {
                    updateDetailSelection(true)
                } else {
                    updateDetailSelection(false)
                    saveProfile()
                    saveButton?.isEnabled = false
                    saveButton?.isClickable = false
                }
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Returns true only if every checkbox is ticked; an empty list gives true.
     */
    fun allChecked(list: ArrayList<CheckboxModel>): Boolean {
        for (check in list) {
            if (!check.isChecked) {
                return false
            }
        }
        return true
    }

    /**
     * Called with the overall state the select-all box should show; see the listener in bindViews
     * for how selectAll keeps this from rewriting the rows.
     */
    fun setAllSelected(allSelected: Boolean) {
        selectAll = true
        selectAllCheckBox!!.isChecked = allSelected
    }

    override fun onStart() {
        super.onStart()
        // Registration is tied to onStart and onStop, so an event posted while the fragment is
        // stopped reaches no subscriber here and is not replayed.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        EventBus.getDefault().unregister(this)
        super.onStop()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Tells the detail adapter whether to mark rows with errors, then rebinds every row so the
     * change shows.
     */
    fun updateDetailSelection(showErrors: Boolean) {
        if (detailAdapter != null) {
            detailAdapter!!.setShowErrors(showErrors)
            detailAdapter!!.notifyDataSetChanged()
        }
    }

    fun fetchProfile() {
        ProgressUtils.showProgress(activity)

        // Built from the session token and mobile number; a missing session puts the text "null"
        // in both places.
        val authHeader = "Token token=" + session?.token + ",mobile_number=" + session?.mobileNumber

        appService.getProfile(authHeader, currentLocale).enqueue(object : Callback<Appuser?> {
            override fun onResponse(call: Call<Appuser?>, response: Response<Appuser?>) {
                ProgressUtils.hideProgress()
                // An unsuccessful HTTP response posts its status alone, for the 401 and error
                // branches in OnFetchProfileEvent.
                if (!response.isSuccessful) {
                    EventBus.getDefault().post(ProfileFetchEvent(null, response.code()))
                } else {
                    // The result is stored in appuserInfo here, and the posted event carries the
                    // same object.
                    appuserInfo = response.body()?.appuser
                    // A null name becomes an empty string, because addBasicDetails takes a
                    // non-null String and would throw on null.
                    if (appuserInfo!!.name == null) appuserInfo!!.name = ""
                    EventBus.getDefault().post(ProfileFetchEvent(appuserInfo!!, response.code()))
                }
            }

            override fun onFailure(call: Call<Appuser?>, t: Throwable) {
                ProgressUtils.hideProgress()
                // Status 0 marks a network or conversion failure, so OnFetchProfileEvent shows the
                // generic failure toast.
                EventBus.getDefault().post(ProfileFetchEvent(null, 0))
            }
        })
    }

    fun saveProfile() {
        ProgressUtils.showProgress(activity)
        val customFields = ArrayList<SimpleObject>()
        // The rows typed "Name" and "Mobile" write their values back into appuserInfo. Every row
        // after index 1 becomes a custom field carrying title, value, id and options. For example,
        // rows [Name, Mobile, City] send one custom field, City.
        for (i in profileDetails!!.indices) {
            if (profileDetails!!.get(i) != null && profileDetails!!.get(i).item_type != null) {
                appuserInfo!!.name =
                    if (profileDetails!!.get(i).item_type == "Name")
                        profileDetails!!.get(i).itemValue else appuserInfo!!.name
                appuserInfo!!.mobileNumber =
                    if (profileDetails!!.get(i).item_type == "Mobile")
                        profileDetails!!.get(i).itemValue else appuserInfo!!.mobileNumber

                if (i > 1) {
                    var field = SimpleObject()
                    field.setName(profileDetails!!.get(i).itemTitle)
                    field.setValue(profileDetails!!.get(i).itemValue)
                    field.setId(profileDetails!!.get(i).id)
                    field.data = profileDetails!!.get(i).optionList
                    customFields.add(field)
                }
            }
        }
        // Starts empty, so a private profile sends an empty preference list; only non-private
        // profiles copy checkbox states back.
        var preferences: List<SimpleObject>? = ArrayList<SimpleObject>()
        if (!appuserInfo!!.isPrivate) {
            if (appuserInfo!!.preferences != null) {
                preferences = appuserInfo!!.preferences
                // Each preference takes the ticked state of the checkbox at the same index, but
                // only when the names match.
                for (i in preferences!!.indices) {
                    if (preferences != null && preferences.size > 0 && preferences.get(i).name != null) {
                        if (preferences.get(i).name == checkboxList!!.get(i).text) {
                            preferences.get(i).setFlag(
                                if (checkboxList!!.get(i).isChecked)
                                    true else false
                            )
                        }
                    }
                }
            }
        }
        appuserInfo!!.customFields = customFields
        appuserInfo!!.preferences = preferences
        val authHeader = "Token token=" + session?.token + ",mobile_number=" + session?.mobileNumber

        val appUser = Appuser()
        appUser.appuser = appuserInfo

        appService.updateProfile(authHeader, currentLocale, appUser).enqueue(object : Callback<Appuser?> {
            override fun onResponse(call: Call<Appuser?>, response: Response<Appuser?>) {
                ProgressUtils.hideProgress()
                // On success, the returned name is saved to the session before the event is
                // posted.
                if (response.isSuccessful) {
                    val user = response.body()?.appuser
                    session?.updateName(user?.name)
                    EventBus.getDefault().post(ProfileUpdateEvent(response.code()))
                } else {
                    // A non-2xx update posts its status, so a 401 gets the unauthorized handling.
                    EventBus.getDefault().post(ProfileUpdateEvent(response.code()))
                }
            }

            // Status 0 marks a network failure and leads to the generic failure toast in
            // onUpdateProfileEvent.
            override fun onFailure(call: Call<Appuser?>, t: Throwable) {
                ProgressUtils.hideProgress()
                EventBus.getDefault().post(ProfileUpdateEvent(0))
            }
        })
    }

    /**
     * Handles the save result on the main thread. Status 200 or 201 confirms with a toast and
     * leaves the screen; 401 is logged and passed to the activity; any other status shows a
     * failure toast.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUpdateProfileEvent(event: ProfileUpdateEvent) {
        if (event.statusCode == 200 || event.statusCode==201) {
            Toast.makeText(context, resources.getString(R.string.profile_updated), Toast.LENGTH_SHORT).show()
            activity!!.supportFragmentManager.popBackStack()
        } else if(event.statusCode==401){
            LogUtils.log("TAG", resources.getString(R.string.unauthorized_access)+""+ event.statusCode.toString())
            (activity as ProfileActivity).handleUnauthorized()
        } else {
            Toast.makeText(context, resources.getString(R.string.api_request_failed), Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Argument keys read in onCreateView: the scroll-to-end flag and the locale sent with both
     * requests.
     */
    companion object {
        const val SCROLL_TO_END = "SCROOLL_END"
        const val LOCALE_BUNDLE_KEY = "CURRENT_LOCALE"
    }
}
