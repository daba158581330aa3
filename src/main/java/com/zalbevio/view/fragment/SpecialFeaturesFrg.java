/*
 * Acts as a hub of bulk actions and user lists: each tapped row replaces the content of
 * container_for_fragments with another fragment created by
 * DataFormatConverter.getFrgInstanceWithString, carrying a category constant under a key. The
 * three action zones open AllActionsFrg under KEY_SELECTED_CATEGORY_ACTIONS_ALL. The four list
 * rows open ListUsersFrg under KEY_SELECTED_CATEGORY_SIMPLE_LIST. The target fragment reads that
 * value to decide what to show. For pro users, the three limited labels are swapped for pro images
 * when the view is built.
 */
package com.zalbevio.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalbevio.R;
import com.zalbevio.data.App;
import com.zalbevio.data.GenericConstants;
import com.zalbevio.logic.helpers.DataFormatConverter;
import com.zalbevio.view.activity.WorkActivity;

public class SpecialFeaturesFrg extends BaseFrg implements View.OnClickListener {
    /**
     * The first four rows open ListUsersFrg with different categories; the limited labels are
     * hidden for pro users.
     */
    private TextView txtViewSeeAllPrivateFlg, txtViewSeeAllPrivateFlr,txtViewSeePopularFlg, txtViewSeePopularFlr,
            txtLimitedLost, txtLimitedNone, txtLimitedFollow;
    /**
     * Tap zones that open AllActionsFrg, each with its own action category.
     */
    private RelativeLayout zoneUnfollowAllLost, zoneUnfollowAllNone, zoneFollowAllFans;
    /**
     * Pro badges that are made visible only when App reports a pro user.
     */
    private ImageView imgPro1, imgPro2, imgPro3;
    private ImageButton btnClose;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.frg_special_commads, container, false);
        // Marks the star item as selected in the host's action bar.
        WorkActivity.handleSelectedActionBarItem(GenericConstants.STAR_OPTION_SELECTED);
        //make views
        setupFrgViews(v);

        return v;
    }


    private void setupFrgViews(View frg) {

        zoneUnfollowAllLost = (RelativeLayout) frg.findViewById(R.id.zone_unfollow_all_lost_followers);
        zoneUnfollowAllLost.setOnClickListener(this);

        zoneUnfollowAllNone = (RelativeLayout) frg.findViewById(R.id.zone_unfollow_all_non_followers);
        zoneUnfollowAllNone.setOnClickListener(this);

        zoneFollowAllFans = (RelativeLayout) frg.findViewById(R.id.zone_follow_all_fans);
        zoneFollowAllFans.setOnClickListener(this);

        btnClose = (ImageButton) frg.findViewById(R.id.btn_close);
        btnClose.setOnClickListener(this);

        txtLimitedLost = (TextView) frg.findViewById(R.id.limited1);
        txtLimitedLost.setOnClickListener(this);
        txtLimitedNone = (TextView) frg.findViewById(R.id.limited2);
        txtLimitedNone.setOnClickListener(this);
        txtLimitedFollow = (TextView) frg.findViewById(R.id.limited3);
        txtLimitedFollow.setOnClickListener(this);

        txtViewSeeAllPrivateFlg = (TextView) frg.findViewById(R.id.txt_see_all_private_fln);
        txtViewSeeAllPrivateFlg.setOnClickListener(this);
        txtViewSeeAllPrivateFlr = (TextView) frg.findViewById(R.id.txt_see_all_private_flr);
        txtViewSeeAllPrivateFlr.setOnClickListener(this);
        txtViewSeePopularFlg = (TextView) frg.findViewById(R.id.txt_top_fln);
        txtViewSeePopularFlg.setOnClickListener(this);
        txtViewSeePopularFlr = (TextView) frg.findViewById(R.id.txt_top_flr);
        txtViewSeePopularFlr.setOnClickListener(this);

        imgPro1 = (ImageView) frg.findViewById(R.id.imageView_pro1);
        imgPro2 = (ImageView) frg.findViewById(R.id.imageView_pro2);
        imgPro3 = (ImageView) frg.findViewById(R.id.imageView_pro3);

        // Runs once per view creation, so a change in pro status shows only after the view is
        // rebuilt.
        hideInfoLimited();
    }

    //show infoLimited with differen item for diffrent users
    private void hideInfoLimited(){
        if(App.isUserPro()){
            txtLimitedLost.setVisibility(View.GONE);
            txtLimitedNone.setVisibility(View.GONE);
            txtLimitedFollow.setVisibility(View.GONE);
            //show pro images
            imgPro1.setVisibility(View.VISIBLE);
            imgPro2.setVisibility(View.VISIBLE);
            imgPro3.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // Maps the clicked view's id to a destination; an unmatched id does nothing.
        int viewId = v.getId();

        switch (viewId) {
            case R.id.zone_unfollow_all_lost_followers:
                //pass action type like category
                switchFrgFromFrg(DataFormatConverter.getFrgInstanceWithString(
                        new AllActionsFrg(), GenericConstants.KEY_SELECTED_CATEGORY_ACTIONS_ALL, GenericConstants.KEY_SELECTED_CAT_UNFOLLOW_ALL_LOST_FOLLOERS), "AllActionsFrg",
                        true, R.id.container_for_fragments);
                break;

            case R.id.zone_unfollow_all_non_followers:
                //pass action type like category
                switchFrgFromFrg(DataFormatConverter.getFrgInstanceWithString(new AllActionsFrg(), GenericConstants.KEY_SELECTED_CATEGORY_ACTIONS_ALL, GenericConstants.KEY_SELECTED_CAT_UNFOLLOW_ALL_NON_FOLLOERS),
                        "AllActionsFrg", true, R.id.container_for_fragments);
                break;

            case R.id.zone_follow_all_fans:
                //pass action type like category
                switchFrgFromFrg(DataFormatConverter.getFrgInstanceWithString(new AllActionsFrg(), GenericConstants.KEY_SELECTED_CATEGORY_ACTIONS_ALL, GenericConstants.KEY_SELECTED_CAT_FOLLOW_ALL_FANS),
                        "AllActionsFrg", true, R.id.container_for_fragments);
                break;

            case R.id.txt_see_all_private_fln:
                //pass action type like category
                switchFrgFromFrg(DataFormatConverter.getFrgInstanceWithString(new ListUsersFrg(),
                        GenericConstants.KEY_SELECTED_CATEGORY_SIMPLE_LIST, GenericConstants.KEY_SELECTED_CAT_SEE_PRIVATE_FLN), "ListUsersFrg", true,
                        R.id.container_for_fragments);
                break;

            case R.id.txt_see_all_private_flr:
                //pass action type like category
                switchFrgFromFrg(DataFormatConverter.getFrgInstanceWithString(new ListUsersFrg(),
                        GenericConstants.KEY_SELECTED_CATEGORY_SIMPLE_LIST, GenericConstants.KEY_SELECTED_CAT_SEE_PRIVATE_FLR), "ListUsersFrg", true,
                        R.id.container_for_fragments);
                break;

            case R.id.txt_top_fln:
                //pass action type like category
                switchFrgFromFrg(DataFormatConverter.getFrgInstanceWithString(new ListUsersFrg(),
                        GenericConstants.KEY_SELECTED_CATEGORY_SIMPLE_LIST, GenericConstants.KEY_SELECTED_CAT_POPULAR_FLN), "ListUsersFrg", true,
                        R.id.container_for_fragments);
                break;

            case R.id.txt_top_flr:
                //pass action type like category
                switchFrgFromFrg(DataFormatConverter.getFrgInstanceWithString(new ListUsersFrg(),
                        GenericConstants.KEY_SELECTED_CATEGORY_SIMPLE_LIST, GenericConstants.KEY_SELECTED_CAT_POPULAR_FLR), "ListUsersFrg", true,
                        R.id.container_for_fragments);
                break;

            //close fragment
            case R.id.btn_close:
                // Closes this fragment through the inherited closeFragment.
                closeFragment();
                break;
        }

    }
}
