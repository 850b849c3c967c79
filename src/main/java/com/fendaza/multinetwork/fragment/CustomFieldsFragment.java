/*
 * Builds an onboarding screen that turns the user's custom fields into editable rows in a
 * RecyclerView, checks that required rows are filled, and then hands control back to
 * ProfileActivity. The AppuserInfo arrives through the fragment arguments in onCreate, which also
 * decides whether preferences exist, and onCreateView needs that object to build the rows. Both
 * buttons share the same validation helper and the same navigateNext routing, but only the next
 * button writes the edited values back into the AppuserInfo.
 */
package com.fendaza.multinetwork.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fendaza.multinetwork.R;
import com.fendaza.multinetwork.activity.ProfileActivity;
import com.vellaza.profilelib.adapter.ProfileDetailAdapter;
import com.vellaza.baselib.model.AppuserInfo;
import com.vellaza.baselib.model.ProfileDetail;
import com.vellaza.baselib.model.SimpleObject;
import com.vellaza.baselib.util.AppUtils;
import com.vellaza.language.widget.ApplicationButton;

import java.util.ArrayList;
import java.util.List;

public class CustomFieldsFragment extends androidx.fragment.app.Fragment {

  private ArrayList<ProfileDetail> details;
  private Context context;
  private RecyclerView recyclerView;
  private AppuserInfo userInfo;
  private boolean hasPreferences;
  ProfileDetailAdapter adapter;
  LinearLayoutManager layoutManager;
  private ApplicationButton skipButton, nextButton;

  public static CustomFieldsFragment newInstance(AppuserInfo userInfo) {
    Bundle arguments = new Bundle();
    CustomFieldsFragment fragment = new CustomFieldsFragment();
    arguments.putParcelable("APP_USER_INFO", userInfo);
    fragment.setArguments(arguments);
    return fragment;
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    AppUtils.trackEvent(getActivity(), "OnboardingCustomFields", null, null);
    Bundle args = getArguments();
    if (args != null) {
      userInfo = args.getParcelable("APP_USER_INFO");
      hasPreferences = userInfo != null && userInfo.getPreferences() != null && userInfo.getPreferences().size() > 0;
    }
  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    context = getActivity();
    View view = inflater.inflate(R.layout.fragment_questions, container, false);
    recyclerView = view.findViewById(R.id.recyclerCustomFields);
    nextButton = view.findViewById(R.id.btnNext);
    skipButton = view.findViewById(R.id.btnSkip);
    layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
    recyclerView.setLayoutManager(layoutManager);
    details = new ArrayList<>();
    // Each SimpleObject becomes one ProfileDetail. A type of exactly "select" gets its option list
    // from getData, and any other type is shown as free input.
    for (SimpleObject object : userInfo.getCustomFields()) {
      ProfileDetail detail = new ProfileDetail(context);
      detail.setId(object.getId());
      detail.setItemTitle(object.getName());
      detail.setItemValue(object.getValue());
      detail.setCategory(object.getType());
      detail.setNonEditable(object.getIsEditable());
      detail.setMandatory(object.getIs_mandatory());
      if (object.getType().equals("select")) {
        detail.setItem_type("select");
        detail.setOptionList(object.getData());
      } else {
        detail.setItem_type("input");
      }
      details.add(detail);
      adapter = new ProfileDetailAdapter(context, details);
      recyclerView.setAdapter(adapter);
      adapter.notifyDataSetChanged();
    }
    nextButton.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        List<SimpleObject> objectList = new ArrayList<>();
        if (adapter != null && adapter.getDetailList() != null && adapter.getDetailList().size() > 0) {
          // Takes the adapter's current list, so validation and copying work on what the adapter
          // holds.
          details = (ArrayList<ProfileDetail>) adapter.getDetailList();

          if (hasEmptyMandatoryField(details)) {
            // Turning error display on redraws the rows with their errors and returns early, so
            // nothing is saved and the screen stays.
            setLoading(true);
            return;
          } else {
            setLoading(false);
            // Rows with a null item or a null type are skipped. A row typed "Mobile" only updates
            // the mobile number. Every other row becomes a new SimpleObject with its title, value,
            // id and options, and that includes a row typed "Name", which also sets the user's
            // name. The collected list then replaces the user's custom fields.
            for (int i = 0; i < details.size(); i++) {
              if (details.get(i) != null && details.get(i).getItem_type() != null) {
                userInfo.setName(details.get(i).getItem_type().equals("Name") ?
                    details.get(i).getItemValue() : userInfo.getName());
                if (details.get(i).getItem_type().equals("Mobile")) {
                  userInfo.setMobileNumber(details.get(i).getItemValue());
                } else {
                  SimpleObject object = new SimpleObject();
                  object.setName(details.get(i).getItemTitle());
                  object.setValue(details.get(i).getItemValue());
                  object.setId(details.get(i).getId());
                  object.setData(details.get(i).getOptionList());
                  objectList.add(object);
                }
              }
            }
            userInfo.setCustomFields(objectList);
          }
        }
        // Reached when validation passes, or when the adapter has no rows, in which case the
        // custom fields are left unchanged.
        navigateNext();
      }
    });

    skipButton.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        // Skipping still blocks on empty required rows but saves nothing. It checks the details
        // field, which is the list built in onCreateView unless the next button has already
        // replaced it.
        if (adapter != null && adapter.getDetailList() != null && adapter.getDetailList().size() > 0) {
          if (hasEmptyMandatoryField(details)) {
            setLoading(true);
            return;
          } else {
            setLoading(false);
          }
        }
        navigateNext();
      }
    });
    return view;
  }

  /**
   * Returns true if any row is mandatory, has its non-editable flag set, and has a value that is
   * null, empty, or contains the report_category_default string. A null or empty list gives false.
   */
  private boolean hasEmptyMandatoryField(List<ProfileDetail> details) {
    boolean hasEmptyMandatoryField = false;
    if (details != null && details.size() > 0) {
      for (ProfileDetail detail : details) {
        if (detail.isMandatory()
            && detail.isNonEditable() && (detail.getItemValue() == null
                || detail.getItemValue().contains(context.getResources().getString(R.string.report_category_default))
                || TextUtils.isEmpty(detail.getItemValue()))) {
          hasEmptyMandatoryField = true;
        }
      }
    }
    return hasEmptyMandatoryField;
  }

  /**
   * The flag controls whether the adapter shows field errors, and every row is redrawn so the
   * change is visible.
   */
  public void setLoading(boolean loading) {
    if (adapter != null) {
      adapter.setShowErrors(loading);
      adapter.notifyDataSetChanged();
    }
  }

  /**
   * Goes to step 2 when the user has preferences and is not private, and otherwise completes the
   * profile. Both casts need the host activity to be a ProfileActivity.
   */
  private void navigateNext() {
    if (hasPreferences && !userInfo.getIsPrivate()) {
      ((ProfileActivity) getActivity()).moveToStep(2);
    } else {
      ((ProfileActivity) context).completeProfile();
    }
  }
}
