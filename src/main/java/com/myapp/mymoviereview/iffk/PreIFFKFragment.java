/*
 * The past festivals, one tab per edition from the 28th down to the 21st (Iffk28 ... Iffk21). Each
 * tab is labelled with CommonFunctions.getIffkLabel of that edition's state key. Only the tab on
 * screen is resumed, so only its menu shows in the toolbar.
 */
package com.myapp.mymoviereview.iffk;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.myapp.mymoviereview.Constants;
import com.myapp.mymoviereview.R;
import com.myapp.mymoviereview.utils.CommonFunctions;

public class PreIFFKFragment extends Fragment {

    // The editions in tab order, newest first.
    static final String[] EDITIONS = {Constants.IFFK_28, Constants.IFFK_27, Constants.IFFK_26, Constants.IFFK_25,
            Constants.IFFK_24, Constants.IFFK_23, Constants.IFFK_22, Constants.IFFK_21};

    View view;
    TabLayout tabLayout;
    ViewPager viewPager;
    /**
     * Read by the adapter's getPageTitle, so it must be set before the pager asks for titles.
     */
    CommonFunctions commonFunctions;

    public PreIFFKFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_pre_iffk, container, false);
        // Created before the pager gets its adapter, because the tab titles that
        // setupWithViewPager requests use it.
        commonFunctions = new CommonFunctions(getContext());

        tabLayout = view.findViewById(R.id.tab_layout);
        viewPager = view.findViewById(R.id.view_pager);
        // The child fragment manager ties the edition pages to this fragment's lifecycle rather
        // than the activity's.
        viewPager.setAdapter(new EditionsAdapter(getChildFragmentManager()));
        // Called after setAdapter, so the tabs are created from the adapter's titles at once and
        // stay in step with the pager position.
        tabLayout.setupWithViewPager(viewPager);
        return view;
    }

    class EditionsAdapter extends FragmentPagerAdapter {

        EditionsAdapter(FragmentManager fm) {
            // Neighbouring pages that the pager keeps alive are held at the started state.
            super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            // The cases must follow the order of EDITIONS, since getPageTitle labels a page from
            // EDITIONS by the same index; position 7 falls to the default and gets Iffk21.
            switch (position) {
                case 0:
                    return Iffk28.newInstance();
                case 1:
                    return Iffk27.newInstance();
                case 2:
                    return Iffk26.newInstance();
                case 3:
                    return Iffk25.newInstance();
                case 4:
                    return Iffk24.newInstance();
                case 5:
                    return Iffk23.newInstance();
                case 6:
                    return Iffk22.newInstance();
                default:
                    return Iffk21.newInstance();
            }
        }

        @Override
        public int getCount() {
            // Eight entries give positions 0 to 7; an edition added to the array without its own
            // case above would show Iffk21's page under the new label.
            return EDITIONS.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Example: position 0 reads EDITIONS[0], Constants.IFFK_28, and shows whatever label
            // getIffkLabel returns for it.
            return commonFunctions.getIffkLabel(EDITIONS[position]);
        }
    }
}
