/*
 * Streaming updates, opened from the "Streaming Movies" see-more link with no extras. Two tabs
 * share a pager: "Now Streaming" (NowStreamingFragment) and "Upcoming" (UpcomingOTTFragment). Only
 * the tab on screen is resumed, so only its menu shows in the toolbar.
 */
package com.myapp.mymoviereview.ottupdates;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.myapp.mymoviereview.R;
import com.myapp.mymoviereview.app.BaseActivity;

public class OTTUpdatesActivity extends BaseActivity {
    TabLayout tabLayout;
    ViewPager viewPager;
    TextView head;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ott_updates);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("");
        head = toolbar.findViewById(R.id.toolbar_title);
        head.setText("OTT Updates");

        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.view_pager);
        viewPager.setAdapter(new TabsAdapter(getSupportFragmentManager()));
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return false;
    }

    static class TabsAdapter extends FragmentPagerAdapter {

        TabsAdapter(FragmentManager fm) {
            super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            if (position == 0) {
                return new NowStreamingFragment();
            }
            return new UpcomingOTTFragment();
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return position == 0 ? "Now Streaming" : "Upcoming";
        }
    }
}
