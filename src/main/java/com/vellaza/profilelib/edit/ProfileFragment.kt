/*
 * Shows the user's profile in two lists: one holds name, mobile number and custom fields, the
 * other holds category preferences. Views are bound once in onCreateView. Each onResume swaps in
 * fresh empty lists and adapters, then fetchProfile calls the profile endpoint in the background.
 * Its result, success or failure, is posted as a ProfileFetchEvent, and FetchProfileEvent, running
 * on the main thread, refills the lists and toggles visibility. Delivery depends on the bus
 * registration held from onStart to onStop, so a result posted after onStop does not reach this
 * fragment.
 */
package com.vellaza.profilelib.edit

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.vellaza.baselib.ApiClient
import com.vellaza.baselib.ApiService
import com.vellaza.baselib.SpacingItemDecoration
import com.vellaza.baselib.model.Appuser
import com.vellaza.baselib.model.AppuserInfo
import com.vellaza.baselib.model.ProfileDetail
import com.vellaza.baselib.ui.ProgressUtils
import com.vellaza.baselib.util.AppUtils
import com.vellaza.baselib.util.SessionManager
import com.vellaza.profilelib.R
import com.vellaza.profilelib.activity.ProfileActivity
import com.vellaza.profilelib.adapter.CategoryAdapter2
import com.vellaza.profilelib.adapter.ProfileDetailAdapter2
import com.vellaza.profilelib.event.ProfileFetchEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ProfileFragment : Fragment() {
	private var locale: String? = null
	/**
	 * Emptied through clearCache when the view is destroyed; while null, the safe call there does
	 * nothing.
	 */
	private var cache: HashMap<Any, Any>? = null
	private val apiService: ApiService = ApiClient.getApiService()
	private var profileDetails: ArrayList<ProfileDetail>? = null
	private var categoryDetails: ArrayList<ProfileDetail>? = null
	private var appuserInfo: AppuserInfo? = null
	private var profileRecycler: RecyclerView? = null
	private var categoryRecycler: RecyclerView? = null
	private var profileLayoutManager: LinearLayoutManager? = null
	private var categoryLayoutManager: LinearLayoutManager? = null
	private var detailAdapter: ProfileDetailAdapter2? = null
	private var categoryAdapter: CategoryAdapter2? = null
	private var session: SessionManager? = null
	private var context: Context? = null
	private var parentLayout: LinearLayout? = null
	private var editLayout: RelativeLayout? = null
	private var editImage: ImageView? = null
	/**
	 * Copied from the last successful event and passed to the category adapter as its selection
	 * mode.
	 */
	private var privateProfile: Boolean = false
	private fun bindViews(view: View) {
		// The session built here supplies the token and mobile number to fetchProfile, so
		// bindViews must run before the first fetch, which the onCreateView then onResume order
		// ensures.
		session = SessionManager(context)
		parentLayout = view.findViewById<View>(R.id.llParentLinearLayout) as LinearLayout
		editLayout = view.findViewById<View>(R.id.edtRelativeLayout) as RelativeLayout
		editImage = view.findViewById<View>(R.id.imgEditProfile) as ImageView
		profileRecycler = view.findViewById<View>(R.id.recycler_profile) as RecyclerView
		profileLayoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
		profileRecycler!!.setLayoutManager(profileLayoutManager)
		profileRecycler!!.addItemDecoration(SpacingItemDecoration(context))

		categoryRecycler = view.findViewById<View>(R.id.recycler_category_profile) as RecyclerView
		categoryLayoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
		categoryRecycler!!.setLayoutManager(categoryLayoutManager)
		categoryRecycler!!.addItemDecoration(SpacingItemDecoration(context))

		// The edit icon opens the editor through the host, and the cast throws if the host is not
		// ProfileActivity.
		editImage!!.setOnClickListener(object : View.OnClickListener{
			override fun onClick(v: View?) {
				(context as ProfileActivity).showEditProfile(true)
			}
		})
	}

	override fun onResume() {
		super.onResume()
		AppUtils.trackEvent(activity, "ProfileDetail", null, null)
		// Fresh lists and adapters on each resume mean rows from an earlier fetch are not shown
		// while the new one loads.
		profileDetails = ArrayList<ProfileDetail>()
		detailAdapter = ProfileDetailAdapter2(context!!, profileDetails)
		profileRecycler!!.adapter = detailAdapter
		categoryDetails = ArrayList<ProfileDetail>()
		categoryAdapter = CategoryAdapter2(context!!, categoryDetails)
		categoryRecycler!!.adapter = categoryAdapter
		fetchProfile()
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	fun FetchProfileEvent(event: ProfileFetchEvent) {
		// Codes 200 and 201 rebuild the lists, 401 is handed to the host, and anything else,
		// including the 0 posted by onFailure, shows a toast.
		if (event.statusCode == 200 || event.statusCode == 201) {
			// Cleared before addPersonalDetails runs, so the name and mobile rows come first and
			// custom fields follow.
			profileDetails!!.clear()
			event.appuserInfo!!.apply {
				if (isPrivate!!) {
					editImage!!.setVisibility(View.GONE)
				}else{
					editImage!!.setVisibility(View.VISIBLE)
				}
				privateProfile = isPrivate!!
				addPersonalDetails(name, is_name_editable, mobileNumber, is_mobile_number_editable!!)
				// This visibility is provisional, because the check after the adapters are
				// notified uses the filtered list and wins. For example, a private profile with
				// three preferences, none flagged, is shown here but hidden below because no
				// category row was added.
				if (preferences.size > 0){
					parentLayout!!.setVisibility(View.VISIBLE)
					editLayout!!.setVisibility(View.VISIBLE)

				}else {
					parentLayout!!.setVisibility(View.GONE)
					editLayout!!.setVisibility(View.GONE)

				}

				categoryDetails!!.clear()
				for (simpleObject in preferences) {
					val profileDetail = ProfileDetail(context!!)
					profileDetail.itemTitle = simpleObject.name
					profileDetail.isChecked = simpleObject.isFlag
					profileDetail.nonEditable = simpleObject.isEditable!!
					// Only flagged preferences get the selected icon, and other rows keep
					// ProfileDetail's own value.
					if (simpleObject.isFlag) {
						profileDetail.itemIcon = R.drawable.ic_category_selected
					}
					// A private profile only lists the selected categories
					if (isPrivate && !simpleObject.isFlag) continue
					categoryDetails!!.add(profileDetail)
				}

				for (simpleObject in customFields) {
					val profileDetail = ProfileDetail(context!!)
					profileDetail.itemTitle = simpleObject.name
					profileDetail.itemValue = simpleObject.value ?: ""
					profileDetail.nonEditable = simpleObject.isEditable!!
					if (simpleObject.value == null){
						// A null value becomes empty, on the row above and on the source object.
						simpleObject.value = ""
					}
					profileDetails!!.add(profileDetail)
				}
			}

			detailAdapter?.notifyDataSetChanged()
			// The adapter gets the private flag before redrawing, so its rows are drawn in the
			// matching mode.
			categoryAdapter?.setSelectionMode(privateProfile)
			categoryAdapter?.notifyDataSetChanged()
			if (categoryDetails == null || categoryDetails!!.size <= 0) {
				parentLayout!!.setVisibility(View.GONE)
				editLayout!!.setVisibility(View.GONE)
			}else {
				parentLayout!!.setVisibility(View.VISIBLE)
				editLayout!!.setVisibility(View.VISIBLE)
			}
		} else if (event.statusCode == 401) {
			(activity as ProfileActivity).handleUnauthorized()
		} else {
			Toast.makeText(context, resources.getString(R.string.api_request_failed), Toast.LENGTH_SHORT).show()
		}
	}

	override fun onPause() {
		super.onPause()
		// Hides the spinner that fetchProfile showed, so it does not stay up while the fragment is
		// paused with a call still in flight.
		ProgressUtils.hideProgress()
	}

	override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?, savedInstanceState: Bundle?): View? {
		context = activity
		// Without arguments, locale stays null and is sent as null to getProfile.
		if (arguments != null) {
			locale = arguments!!.getString("CURRENT_LOCALE")
		}

		val root = inflater.inflate(R.layout.fragment_profile, parent, false)
		bindViews(root)
		return root
	}

	fun fetchProfile() {
		ProgressUtils.showProgress(activity)
		// For example, token "abc" and number "555" give "Token
		// token=abc,mobile_number=555,cache-control=no-cache". A null session puts the text "null"
		// in both places.
		val authText = "Token " + "token=" + session?.token+",mobile_number="+session?.mobileNumber+",cache-control=no-cache"
		apiService.getProfile(authText,locale).enqueue(object : Callback<Appuser> {
			override fun onResponse(call: Call<Appuser>, response: Response<Appuser>) {
				ProgressUtils.hideProgress()
				// A successful response posts the user; any other posts its status alone. A null
				// body makes appuserInfo null and the !! throws.
				if (!response.isSuccessful) {
					EventBus.getDefault().post(ProfileFetchEvent(null, response.code()))
				} else {
					appuserInfo = response.body()?.appuser
					// A missing name becomes blank, so addPersonalDetails, which takes a non-null
					// String, still receives a value.
					if (appuserInfo?.name == null){
						appuserInfo?.name = ""
					}
					EventBus.getDefault().post(ProfileFetchEvent(appuserInfo!!, response.code()))
				}
			}

			override fun onFailure(call: Call<Appuser>, t: Throwable) {
				ProgressUtils.hideProgress()
				// A network failure is posted with status 0, which the subscriber treats as a
				// generic failure.
				EventBus.getDefault().post(ProfileFetchEvent(null, 0))
			}
		})
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		// Turns on the up arrow, and the !! on the next line throws if the host has no support
		// action bar.
		setHasOptionsMenu(true)
		(activity as AppCompatActivity).supportActionBar!!.setDisplayHomeAsUpEnabled(true)
	}

	fun addPersonalDetails(name: String, nameEditable: Boolean, mobile: String, mobileEditable: Boolean) {
		// Rows are added only while context is set; otherwise the name and mobile rows are skipped
		// without notice.
		if (context != null) {
			val nameDetails = ProfileDetail(context!!)
			nameDetails.itemTitle = resources.getString(R.string.profile_name)
			nameDetails.itemValue = name
			nameDetails.nonEditable = nameEditable
			profileDetails!!.add(nameDetails)

			val profileDetail = ProfileDetail(context!!)
			profileDetail.itemTitle = resources.getString(R.string.profile_mobile)
			profileDetail.itemValue = mobile
			profileDetail.nonEditable = mobileEditable
			profileDetails!!.add(profileDetail)
		}
	}

	fun clearCache() {
		cache?.clear()
	}

	override fun onStart() {
		super.onStart()
		// Registration runs from onStart to onStop and so covers the fetch started in onResume.
		// EventBus throws on a second register of the same subscriber, so this call and the
		// unregister must stay paired.
		EventBus.getDefault().register(this)
	}

	override fun onStop() {
		EventBus.getDefault().unregister(this)
		super.onStop()
	}

	override fun onDestroyView() {
		super.onDestroyView()
		// The cache is dropped together with the view.
		clearCache()
	}
}
