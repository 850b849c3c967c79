/*
 * Hosts the profile and its edit form in one fragment container. Both fragments get the same
 * locale argument: the intent's extra under ProfileEditFragment.LOCALE_BUNDLE_KEY, or
 * currentLocale when the intent has none. onCreate adds the profile on a fresh start.
 * showEditProfile, reached from the edit menu item or called from outside, swaps the form in on
 * the back stack.
 */
package com.vellaza.profilelib.activity;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;

import com.vellaza.baselib.BaseActivity;
import com.vellaza.profilelib.R;
import com.vellaza.profilelib.edit.ProfileEditFragment;
import com.vellaza.profilelib.edit.ProfileFragment;

/**
 * The user's profile (ProfileFragment) and its edit form (ProfileEditFragment), in the language of
 * extra "CURRENT_LOCALE" (the app's language without it).
 */
public class ProfileActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_profile;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        drawer.getActionBarDrawerToggle().setDrawerIndicatorEnabled(false);
        setTitle(R.string.profile_title);
        // On recreation the fragment manager restores what was shown. Replacing it here would
        // throw away the restored fragment, for example an open edit form, in favour of a new
        // profile.
        if (savedInstanceState == null) {
            ProfileFragment profile = new ProfileFragment();
            profile.setArguments(localeArguments());
            getSupportFragmentManager().beginTransaction().replace(R.id.profile_fragment_container, profile).commit();
        }
    }

    private Bundle localeArguments() {
        Bundle arguments = new Bundle();
        String locale = getIntent().getStringExtra(ProfileEditFragment.LOCALE_BUNDLE_KEY);
        arguments.putString(ProfileEditFragment.LOCALE_BUNDLE_KEY, locale != null ? locale : currentLocale);
        return arguments;
    }

    /** Opens the edit form above the profile; scrollToEnd shows its end first. */
    public void showEditProfile(boolean scrollToEnd) {
        Bundle arguments = localeArguments();
        // ProfileEditFragment reads this flag under SCROLL_TO_END; the menu's edit item passes
        // false.
        arguments.putBoolean(ProfileEditFragment.SCROLL_TO_END, scrollToEnd);
        Fragment edit = new ProfileEditFragment();
        edit.setArguments(arguments);
        // The back stack entry makes Back pop the form and show the profile again instead of
        // closing the activity.
        getSupportFragmentManager().beginTransaction().replace(R.id.profile_fragment_container, edit)
                .addToBackStack(null).commit();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_profile, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_edit) {
            showEditProfile(false);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
