/*
 * Shows the first onboarding screen, where the app name is displayed and a language is chosen.
 * When the Language enum has a single value, the list is hidden, a lone get-started button is
 * tagged with index 0, and a session flag records the single-language case. Otherwise a
 * LanguageAdapter lists every value. Pressing the button saves the tagged index in the session and
 * reports it to OnBoardingActivity.
 */
package com.fendaza.multinetwork.fragment;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fendaza.multinetwork.R;
import com.fendaza.multinetwork.activity.OnBoardingActivity;
import com.vellaza.baselib.adapter.LanguageAdapter;
import com.vellaza.baselib.util.AppUtils;
import com.vellaza.baselib.util.SessionManager;
import com.vellaza.language.typeface.Language;
import com.vellaza.language.widget.ApplicationButton;
import com.vellaza.language.widget.ApplicationTextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LanguageFragment extends androidx.fragment.app.Fragment {
  List<Language> languages = new ArrayList<>();
  SessionManager preferences;
  private RecyclerView recyclerLanguage;
  LinearLayoutManager layoutManager;
  LanguageAdapter adapter;
  Context context;
  LinearLayout languageButtonLayout, languageRecyclerLayout;
  ApplicationTextView companyName;
  ApplicationButton getStartedButton;

  public static LanguageFragment newInstance() {
    return new LanguageFragment();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    context = getActivity();
    preferences = new SessionManager(context);
    View view = inflater.inflate(R.layout.fragment_language, container, false);
    recyclerLanguage = view.findViewById(R.id.recyclerLanguage);
    companyName = view.findViewById(R.id.txtCompanyName);
    languageButtonLayout = view.findViewById(R.id.llLanguageButton);
    languageRecyclerLayout = view.findViewById(R.id.llLanguageRecycler);
    getStartedButton = view.findViewById(R.id.btnGetStarted);
    Resources resources = context.getResources();
    // The app name is looked up by resource name at runtime rather than through R, so the string
    // is resolved in the running package.
    int appNameId = resources.getIdentifier("app_name", "string", context.getPackageName());
    CharSequence company = resources.getText(appNameId);
    companyName.setText(company);
    // Arrays.asList gives a fixed-size view over the enum values, so this list cannot grow or
    // shrink.
    languages = Arrays.asList(Language.values());
    layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
    recyclerLanguage.setLayoutManager(layoutManager);
    recyclerLanguage.setItemAnimator(new DefaultItemAnimator());
    if (Language.values().length == 1) {
      getStartedButton.setTag(0);
      languageButtonLayout.setVisibility(View.VISIBLE);
      languageRecyclerLayout.setVisibility(View.GONE);
      preferences.putBoolean("isSingleLanguage", true);
    } else {
      languageButtonLayout.setVisibility(View.GONE);
      languageRecyclerLayout.setVisibility(View.VISIBLE);
      adapter = new LanguageAdapter(context, languages);
      recyclerLanguage.setAdapter(adapter);
    }
    AppUtils.trackEvent(getActivity(), "SelectLanguageScreen", null, null);
    getStartedButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // The tag is read as text and falls back to "0" when unset. It is stored as given and then
        // parsed, so a non-numeric tag would make Integer.parseInt throw after the language was
        // already saved.
        String lang = getStartedButton.getTag() != null ? getStartedButton.getTag().toString() : String.valueOf(0);
        preferences.saveLanguage(true, lang);
        ((OnBoardingActivity) context).onLanguageSelected(Integer.parseInt(lang));
      }
    });
    return view;
  }

}
