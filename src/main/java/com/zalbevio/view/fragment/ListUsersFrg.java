/*
 * Shows one list of users picked by a category key from the fragment arguments, with a matching
 * title. onCreateView inflates the layout, marks the tracker option in the action bar, binds the
 * views, installs a back-key handler and then fills the list. setUpViews must run before
 * fillUpRecycleView, because the latter writes to the title, empty-message and list fields that
 * setUpViews assigns. The category key selects one of the shared static lists on App, or a list
 * that CollectionsHelper builds from the all-followers or all-following list. A banner ad is added
 * only for non-pro users. The close button and the back key both end in closeFragment.
 */
package com.zalbevio.view.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdSize;
import com.zalbevio.R;
import com.zalbevio.data.App;
import com.zalbevio.data.GenericConstants;
import com.zalbevio.data.model.UsrBean;
import com.zalbevio.logic.helpers.CollectionsHelper;
import com.zalbevio.logic.helpers.ListItemAdapter;
import com.zalbevio.view.activity.WorkActivity;
import com.zalbevio.view.custom_view.WrapContentLayoutManager;
import com.soloviof.easyads.AdsRepo;
import com.soloviof.easyads.CustomizeAds;

import java.util.List;

public class ListUsersFrg extends BaseFrg  {

    /**
     * This view gets an adapter only when the chosen list has at least one user; otherwise it is
     * left empty and txtNoUsersFound is shown instead.
     */
    private RecyclerView recyclerViewUsers;
    private TextView txtZoneTitle;
    private TextView txtNoUsersFound;


    /**          ####################       LIFE CYCLE METHODS         #########################       **/

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frg_generic_list_view, container, false);
        WorkActivity.handleSelectedActionBarItem(GenericConstants.TRAKER_OPTION_SELECTED);
        setUpViews(view);
        // Key events reach a view's OnKeyListener only while that view holds focus, so the handler
        // goes on the inflated root before the view is returned.
        doCustomBackActionListener(view);
        // get selected category from the fragment arguments
        String selectedCat = (getArguments() != null && getArguments().getString(GenericConstants.KEY_SELECTED_CATEGORY_SIMPLE_LIST) != null) ? getArguments().getString(GenericConstants.KEY_SELECTED_CATEGORY_SIMPLE_LIST) : "unknown";

        // Fill up recycle view depending on selected category
        fillUpRecycleView(selectedCat);
        return view;
    }


    /**          ####################       INITIALIZATION METHODS         #########################       **/

    private void setUpViews(View view){
        // These three fields are read by fillUpRecycleView, so this method has to run before it in
        // onCreateView.
        txtZoneTitle = (TextView) view.findViewById(R.id.txt_zoneTitle);
        txtNoUsersFound = (TextView) view.findViewById(R.id.txt_no_items);
        recyclerViewUsers = (RecyclerView) view.findViewById(R.id.recycleView_users_by_cat);

        // Close button OnClickListener
        ImageButton btnCloseFrg = (ImageButton) view.findViewById(R.id.btn_close);
        // The close button takes the same closeFragment path as the back-key handler installed in
        // doCustomBackActionListener.
        btnCloseFrg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeFragment();
            }
        });
        // add placeholder container
        LinearLayout placeHolder = (LinearLayout) view.findViewById(R.id.banner_placeholder);
        // Non-pro users get a smart banner whose id comes from AdsRepo.getBannerId2 and the
        // users-list banner string, with "list users" passed as a label. Pro users get the
        // placeholder set to GONE, so it takes no layout space.
        if(!App.isUserPro()){
            placeHolder.setVisibility(View.VISIBLE);
            CustomizeAds.setupAddBanner(getActivity(), placeHolder, AdSize.SMART_BANNER, AdsRepo.getBannerId2(App.getAppCtx(), App.getAppBuilds(), App.getAppCtx().getResources().getString(R.string.banner_users_list)), "list users");

        } else {
            placeHolder.setVisibility(View.GONE);
        }

    }


    /**          ####################       UI MANIPULATION METHODS         #########################       **/

    // Fill up recycle view depending on the selected category
    private void fillUpRecycleView(String selectedCat){

        // This stays null when no case matches, which sends control to the empty-list branch
        // below.
        List<UsrBean> usrBeanList = null;
        // A switch on a String compares with equals and would throw on null, but onCreateView
        // never passes null because it falls back to "unknown". An unmatched key such as "unknown"
        // leaves the list null and the title unchanged, so only the no-items text shows.
        switch (selectedCat){
            case GenericConstants.KEY_SELECTED_CAT_NEW_FOLLOWERS :
                // The "new" and "all" cases hand the shared App list object itself to the adapter,
                // so the adapter holds the same reference that App keeps.
                usrBeanList = App.KEY_SELECTED_LIST_NEW_FOLLOWERS;
                // set title
                txtZoneTitle.setText(mAppContext.getResources().getString(R.string.txt_new_fallowers));
                break;
            case GenericConstants.KEY_SELECTED_CAT_NEW_LOST_FOLLOWERS :
                usrBeanList = App.KEY_SELECTED_LIST_NEW_LOST_FOLLOWERS;
                // set title
                txtZoneTitle.setText(mAppContext.getResources().getString(R.string.txt_new_lost_followers));
                break;
            case GenericConstants.KEY_SELECTED_CAT_NEW_FANS :
                usrBeanList = App.KEY_SELECTED_LIST_NEW_FANS;
                // set title
                txtZoneTitle.setText(mAppContext.getResources().getString(R.string.txt_new_fans));
                break;
            case GenericConstants.KEY_SELECTED_CAT_NEW_FOLLOWINGS :
                usrBeanList = App.KEY_SELECTED_LIST_NEW_FOLLOWINGS;
                // set title
                txtZoneTitle.setText(mAppContext.getResources().getString(R.string.txt_new_fallowing));
                break;
            case GenericConstants.KEY_SELECTED_CAT_NEW_NON_FOLLOWERS :
                usrBeanList = App.KEY_SELECTED_LIST_NEW_NON_FOLLOWERS;
                // set title
                txtZoneTitle.setText(mAppContext.getResources().getString(R.string.txt_new_non_followers));
                break;
            case GenericConstants.KEY_SELECTED_CAT_MUTUAL_FRIENDS :
                usrBeanList = App.KEY_SELECTED_LIST_MUTUAL_FRIENDS;
                // set title
                txtZoneTitle.setText(mAppContext.getResources().getString(R.string.txt_mutual_friends));
                break;
            case GenericConstants.KEY_SELECTED_CAT_ALL_FOLLOWERS :
                usrBeanList = App.KEY_SELECTED_LIST_ALL_FOLLOWERS;
                // set title
                txtZoneTitle.setText(mAppContext.getResources().getString(R.string.txt_fallowers));
                break;
            case GenericConstants.KEY_SELECTED_CAT_ALL_FOLLOWINGS :
                usrBeanList = App.KEY_SELECTED_LIST_ALL_FOLLOWING;
                // set title
                txtZoneTitle.setText(mAppContext.getResources().getString(R.string.txt_fallowing));
                break;
            case GenericConstants.KEY_SELECTED_CAT_ALL_FANS :
                usrBeanList = App.KEY_SELECTED_LIST_ALL_FANS;
                // set title
                txtZoneTitle.setText(mAppContext.getResources().getString(R.string.txt_fans));
                break;
            case GenericConstants.KEY_SELECTED_CAT_ALL_NON_FOLLOWERS :
                usrBeanList = App.KEY_SELECTED_LIST_ALL_NON_FALLOWERS;
                // set title
                txtZoneTitle.setText(mAppContext.getResources().getString(R.string.txt_non_followers));
                break;
            case GenericConstants.KEY_SELECTED_CAT_ALL_LOST_FOLLOWERS :
                usrBeanList = App.KEY_SELECTED_LIST_ALL_LOST_FALLOWERS;
                // set title
                txtZoneTitle.setText(mAppContext.getResources().getString(R.string.txt_lost_followers));
                break;
            case GenericConstants.KEY_SELECTED_CAT_POPULAR_FLR :
                // The popular and private cases do not use a stored list directly. They pass the
                // all-followers list (FLR) or the all-following list (FLN) through
                // CollectionsHelper, and the result goes through the same null and empty check
                // below.
                usrBeanList = CollectionsHelper.getTopUsersByFollowing(App.KEY_SELECTED_LIST_ALL_FOLLOWERS);
                // set title
                txtZoneTitle.setText(mAppContext.getResources().getString(R.string.txt_top_flr));
                break;
            case GenericConstants.KEY_SELECTED_CAT_POPULAR_FLN :
                usrBeanList = CollectionsHelper.getTopUsersByFollowing(App.KEY_SELECTED_LIST_ALL_FOLLOWING);
                // set title
                txtZoneTitle.setText(mAppContext.getResources().getString(R.string.txt_top_fln));
                break;
            case GenericConstants.KEY_SELECTED_CAT_SEE_PRIVATE_FLR :
                usrBeanList = CollectionsHelper.filterPrivateUsers(App.KEY_SELECTED_LIST_ALL_FOLLOWERS);
                // set title
                txtZoneTitle.setText(mAppContext.getResources().getString(R.string.txt_private_flr));
                break;
            case GenericConstants.KEY_SELECTED_CAT_SEE_PRIVATE_FLN :
                usrBeanList = CollectionsHelper.filterPrivateUsers(App.KEY_SELECTED_LIST_ALL_FOLLOWING);
                // set title
                txtZoneTitle.setText(mAppContext.getResources().getString(R.string.txt_private_fln));
                break;
        }

        // A null list and an empty list are treated the same way: the no-items text is shown and
        // the recycler view is left untouched.
        if(usrBeanList != null && usrBeanList.size() > 0){
            txtNoUsersFound.setVisibility(View.GONE);
            // set up recycler view
            ListItemAdapter listItemAdapter = new ListItemAdapter(getActivity(), selectedCat, usrBeanList);
            recyclerViewUsers.setAdapter(listItemAdapter);
            recyclerViewUsers.setLayoutManager(new WrapContentLayoutManager(1, LinearLayoutManager.VERTICAL));
            // setHasFixedSize(true) tells RecyclerView that changes to the adapter's contents will
            // not change the size of the RecyclerView itself, so it can skip re-measuring itself
            // on such changes.
            recyclerViewUsers.setHasFixedSize(true);
        }else{
            txtNoUsersFound.setVisibility(View.VISIBLE);
        }
    }

    // Custom back action listener
    private void doCustomBackActionListener(View view){
        // The root must be focusable in touch mode and then focused, or it never receives key
        // events. If a child later takes focus, that child gets the keys first, and this listener
        // may stop seeing the back key.
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the ACTION_DOWN of the back key is consumed, so the fragment closes once
                // per press. The matching ACTION_UP and every other key return false and continue
                // through normal handling.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        //back button perform here
                        closeFragment();
                        return true;
                    }
                }
                return false;
            }
        });
    }

}
