/*
 * The home screen's "More" tab: one row for each screen that is not reached from anywhere else.
 * A logged-in user gets the profile, liked movies and watchlist rows; a logged-out user gets a login
 * row instead. Theme, settings, venues, terms and privacy policy follow for everyone. Liked movies
 * and watchlist replace this tab in the home screen's frame_container and are added to the back
 * stack; the other rows open their screens.
 */
package com.myapp.mymoviereview.newversion.newfragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.myapp.mymoviereview.DataModelNew.MoreItemsModel;
import com.myapp.mymoviereview.R;
import com.myapp.mymoviereview.SocialMediaActivity;
import com.myapp.mymoviereview.SttingsActivity;
import com.myapp.mymoviereview.Terms;
import com.myapp.mymoviereview.adapter.New.MoreItemsListAdapter;
import com.myapp.mymoviereview.collections.LikedFragment;
import com.myapp.mymoviereview.collections.WatchListFragment;
import com.myapp.mymoviereview.iffk.IFFKLocationsActivity;
import com.myapp.mymoviereview.newversion.NewHomeActivity;
import com.myapp.mymoviereview.newversion.ProfileActivity;
import com.myapp.mymoviereview.newversion.SetThemeActivity;
import com.myapp.mymoviereview.utils.CommonFunctions;

import java.util.ArrayList;
import java.util.List;

public class MoreFragment extends Fragment {

    static final String PROFILE = "Profile";
    static final String LOGIN = "Login";
    static final String LIKED = "Liked Movies";
    static final String WATCHLIST = "Watchlist";
    static final String THEME = "Theme";
    static final String SETTINGS = "Settings";
    static final String VENUES = "IFFK Venues";
    static final String TERMS = "Terms and Conditions";
    static final String PRIVACY = "Privacy Policy";

    View view;
    RecyclerView rvList;
    CommonFunctions commonFunctions;
    List<MoreItemsModel> moreList;
    MoreItemsListAdapter moreItemsListAdapter;

    public MoreFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_more, container, false);
        commonFunctions = new CommonFunctions(getActivity());
        rvList = view.findViewById(R.id.rv_list);
        rvList.setLayoutManager(new LinearLayoutManager(getActivity()));
        setList();
        return view;
    }

    private void setList() {
        moreList = new ArrayList<>();
        if (commonFunctions.getLoginStatus()) {
            moreList.add(new MoreItemsModel(PROFILE, commonFunctions.getUserName(), android.R.drawable.ic_menu_myplaces));
            moreList.add(new MoreItemsModel(LIKED, "Movies you liked", R.drawable.ic_like));
            moreList.add(new MoreItemsModel(WATCHLIST, "Movies you want to watch", R.drawable.ic_bookmark));
        } else {
            moreList.add(new MoreItemsModel(LOGIN, "Rate movies, post feeds and keep your lists", android.R.drawable.ic_menu_myplaces));
        }
        moreList.add(new MoreItemsModel(THEME, "Light or dark", android.R.drawable.ic_menu_view));
        moreList.add(new MoreItemsModel(SETTINGS, "Notifications and sound", android.R.drawable.ic_menu_preferences));
        moreList.add(new MoreItemsModel(VENUES, "", android.R.drawable.ic_menu_mapmode));
        moreList.add(new MoreItemsModel(TERMS, "", android.R.drawable.ic_menu_info_details));
        moreList.add(new MoreItemsModel(PRIVACY, "", android.R.drawable.ic_lock_lock));

        moreItemsListAdapter = new MoreItemsListAdapter(moreList, getActivity(), (v, position) -> {
            switch (moreList.get(position).getMenuTitle()) {
                case PROFILE:
                    // NewHomeActivity.profileData is filled from the cached profile or the
                    // userActivity reply; it is still empty right after a first login.
                    if (NewHomeActivity.profileData != null) {
                        Intent intent = new Intent(getActivity(), ProfileActivity.class);
                        intent.putExtra("data", NewHomeActivity.profileData);
                        startActivityForResult(intent, 103);
                    } else {
                        Toast.makeText(getActivity(), "Loading profile, please try again", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case LOGIN:
                    // Started from the activity with request code 101, so NewHomeActivity restarts
                    // itself after a successful login.
                    Intent login = new Intent(getActivity(), SocialMediaActivity.class);
                    login.putExtra("from", "Details");
                    requireActivity().startActivityForResult(login, 101);
                    break;
                case LIKED:
                    showCollection(new LikedFragment(), LIKED);
                    break;
                case WATCHLIST:
                    showCollection(new WatchListFragment(), WATCHLIST);
                    break;
                case THEME:
                    startActivity(new Intent(getActivity(), SetThemeActivity.class));
                    break;
                case SETTINGS:
                    startActivity(new Intent(getActivity(), SttingsActivity.class));
                    break;
                case VENUES:
                    startActivity(new Intent(getActivity(), IFFKLocationsActivity.class));
                    break;
                case TERMS:
                    Intent terms = new Intent(getActivity(), Terms.class);
                    terms.putExtra("head", "Terms");
                    startActivity(terms);
                    break;
                case PRIVACY:
                    // Terms shows the privacy policy for any "head" other than "Terms".
                    Intent privacy = new Intent(getActivity(), Terms.class);
                    privacy.putExtra("head", "Privacy");
                    startActivity(privacy);
                    break;
            }
        });
        rvList.setAdapter(moreItemsListAdapter);
    }

    private void showCollection(Fragment fragment, String title) {
        TextView tvToolBarTitle = requireActivity().findViewById(R.id.toolbar_title);
        tvToolBarTitle.setText(title);
        FragmentTransaction fragmentTransaction = requireActivity().getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.frame_container, fragment);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // ProfileActivity answers RESULT_OK when the profile was changed: fetch it again so
        // profileData and the stored name follow.
        if (requestCode == 103 && resultCode == Activity.RESULT_OK) {
            ((NewHomeActivity) requireActivity()).apiGetUerProfile();
        }
    }
}
