/*
 * Displays the logged-in user's tracking counts, avatar and name, a banner ad for non-pro users
 * and a two-stage rate-us prompt. onCreateView binds every view, draws the rate-us panel and the
 * basic profile, then either shows the data DataManager already holds (when
 * App.IS_HOME_FRG_DATA_LOADED is set) or issues RequestManager.executeGetUsrData and sets that
 * flag. The count TextViews are static so that the static setUserTrakingData can fill them without
 * an instance, which requires setupFrgViews to have run at least once. A single onClick dispatches
 * by view id: count zones open ListUsersFrg for a category, refresh repeats the request, and the
 * rate-us buttons store an answer in App and redraw the panel.
 */
package com.zalbevio.view.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdSize;
import com.zalbevio.R;
import com.zalbevio.data.App;
import com.zalbevio.data.GenericConstants;
import com.zalbevio.data.model.TrakerDataBean;
import com.zalbevio.logic.helpers.AnswerLogger;
import com.zalbevio.logic.helpers.DataFormatConverter;
import com.zalbevio.logic.helpers.Security;
import com.zalbevio.logic.network.RequestManager;
import com.zalbevio.logic.presenter.DataManager;
import com.zalbevio.view.activity.WorkActivity;
import com.zalbevio.view.custom_view.CircleTransform;
import com.zalbevio.view.widget.HandleWidgetUpdates;
import com.soloviof.easyads.AdsRepo;
import com.soloviof.easyads.CustomizeAds;
import com.squareup.picasso.Picasso;

/**
 * One onClick serves every clickable view here; setupFrgViews registers this fragment as the
 * listener for each count zone, the refresh button and both rate-us buttons.
 */
public class HomeDataFrg extends BaseFrg implements View.OnClickListener {

    private ImageView userAvatarImg;
    private Button btnRefresh;
    /**
     * Static, so every instance shares one set; each call to setupFrgViews rebinds them to the
     * newest inflated view, and setUserTrakingData writes into whichever view was bound last. They
     * stay null until the first setupFrgViews call.
     */
    private static TextView txtFullName,
            txtAllFollowers, txtAllFollowing,
            txtAllMedia,

    txtNewFallowers,
            txtNewFallowing,
            txtNewFans,

    txtNewLostFollowers,
            txtNewNonFollowers,

    txtAllFans,
            txtAllLostFollowers,
            txtAllNonFollowers,

    txtMutualFriends;

    /**
     * Tappable areas around the counts; each one's id selects a case in onClick.
     */
    private RelativeLayout userAllFollowersZone,
            userAllFollowingsZone,
            userAllPostsZone,

    userNewFollowersZone,
            userNewFollowingZone,
            userNewFansZone,

    userNewLostFollowersZone,

    userNewNoneFollowersZone,

    userAllFansZone,
            userLostFollowersZone,

    userNonFollowersZone,

    userMutualFriendsZone;

    /**
     * Rate-us panel whose prompt text, button labels and visibility are all set by
     * handleRateUsViews from the current rate-us status.
     */
    private LinearLayout zoneRateUs;
    private TextView tvZoneRateUs;
    private TextView tvZoneRateUsCancel;
    private TextView tvZoneRateUsOk;

    public HomeDataFrg() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework attaches the returned view to the
        // container itself.
        View v = inflater.inflate(R.layout.frg_home_data, container, false);
        WorkActivity.handleSelectedActionBarItem(GenericConstants.TRAKER_OPTION_SELECTED);

        // setupFrgViews must come first: handleRateUsViews and fillUpBasicUserData both
        // dereference fields assigned there and would throw NullPointerException otherwise.
        setupFrgViews(v);

        handleRateUsViews();

        fillUpBasicUserData();
        // The flag is an App static, so only the first view created in the process triggers a
        // request; later recreations, such as returning from ListUsersFrg, reuse DataManager's
        // data.
        if (App.IS_HOME_FRG_DATA_LOADED) {
            setUserTrakingData(DataManager.getSyncTrakerData());
        } else {
            waitProgressBar();
            RequestManager.executeGetUsrData(viewActionListener, null, null);
            // The flag is set as soon as the request is issued, not when it returns, so later
            // views show DataManager's data even if this request fails; the refresh button is the
            // way to fetch again.
            App.IS_HOME_FRG_DATA_LOADED = true;
        }

        return v;
    }

    private void setupFrgViews(View v) {

        userAvatarImg = (ImageView) v.findViewById(R.id.imgView_app);

        btnRefresh = (Button) v.findViewById(R.id.btn_refresh);
        btnRefresh.setOnClickListener(this);

        txtFullName = (TextView) v.findViewById(R.id.txtView_user_full_name);
        txtAllFollowers = (TextView) v.findViewById(R.id.txtView_followers);
        txtAllFollowing = (TextView) v.findViewById(R.id.txtView_following);
        txtAllMedia = (TextView) v.findViewById(R.id.txtView_posts);


        txtNewFallowers = (TextView) v.findViewById(R.id.txt_new_followers);
        txtNewFallowing = (TextView) v.findViewById(R.id.txt_new_following);
        txtNewFans = (TextView) v.findViewById(R.id.txt_new_fans);

        txtNewLostFollowers = (TextView) v.findViewById(R.id.txt_new_lost_followers);
        txtNewNonFollowers = (TextView) v.findViewById(R.id.txt_new_non_fallowers);

        txtAllFans = (TextView) v.findViewById(R.id.txt_all_fans);
        txtAllLostFollowers = (TextView) v.findViewById(R.id.txt_all_lost_followers);
        txtAllNonFollowers = (TextView) v.findViewById(R.id.txt_all_non_followers);

        txtMutualFriends = (TextView) v.findViewById(R.id.txt_mutual_friends);

        userAllFollowersZone = (RelativeLayout) v.findViewById(R.id.zone_fallowers);
        userAllFollowersZone.setOnClickListener(this);
        userAllFollowingsZone = (RelativeLayout) v.findViewById(R.id.zone_fallowing);
        userAllFollowingsZone.setOnClickListener(this);
        userAllPostsZone = (RelativeLayout)  v.findViewById(R.id.zone_posts);
        userAllPostsZone.setOnClickListener(this);

        userNewFollowersZone = (RelativeLayout)  v.findViewById(R.id.zone_new_followers);
        userNewFollowersZone.setOnClickListener(this);
        userNewFollowingZone = (RelativeLayout)  v.findViewById(R.id.zone_new_following);
        userNewFollowingZone.setOnClickListener(this);
        userNewFansZone = (RelativeLayout) v.findViewById(R.id.zone_new_fans);
        userNewFansZone.setOnClickListener(this);

        userNewLostFollowersZone = (RelativeLayout) v.findViewById(R.id.zone_new_lost_followers);
        userNewLostFollowersZone.setOnClickListener(this);

        userNewNoneFollowersZone = (RelativeLayout) v.findViewById(R.id.zone_new_non_fallowers);
        userNewNoneFollowersZone.setOnClickListener(this);

        userAllFansZone = (RelativeLayout)  v.findViewById(R.id.zone_all_fans);
        userAllFansZone.setOnClickListener(this);
        userLostFollowersZone = (RelativeLayout)  v.findViewById(R.id.zone_all_lost_followers);
        userLostFollowersZone.setOnClickListener(this);

        userNonFollowersZone = (RelativeLayout)  v.findViewById(R.id.zone_all_non_followers);
        userNonFollowersZone.setOnClickListener(this);

        userMutualFriendsZone = (RelativeLayout)  v.findViewById(R.id.zone_mutual_friends);
        userMutualFriendsZone.setOnClickListener(this);

        //rate us zone
        zoneRateUs = (LinearLayout)  v.findViewById(R.id.zone_rate);
        tvZoneRateUs = (TextView) v.findViewById(R.id.tv_txt);
        tvZoneRateUsOk = (TextView) v.findViewById(R.id.tv_yes);
        tvZoneRateUsOk.setOnClickListener(this);
        tvZoneRateUsCancel = (TextView) v.findViewById(R.id.tv_no);
        tvZoneRateUsCancel.setOnClickListener(this);

        //ADS
        LinearLayout bannerPlaceholder = (LinearLayout) v.findViewById(R.id.banner_placeholder);
        // Non-pro users get a smart banner whose ad unit id comes from AdsRepo.getBannerId1, given
        // the app context, build info and the banner_logged_user_id string; pro users get the
        // placeholder set to GONE so it takes no space.
        if (!App.isUserPro()) {
            bannerPlaceholder.setVisibility(View.VISIBLE);
            CustomizeAds.setupAddBanner(getActivity(),
                    bannerPlaceholder,
                    AdSize.SMART_BANNER,
                    AdsRepo.getBannerId1(App.getAppCtx(), App.getAppBuilds(),
                            App.getAppCtx().getResources().getString(R.string.banner_logged_user_id)),
                    "home screen");
        } else {
            bannerPlaceholder.setVisibility(View.GONE);
        }
    }

    /**
     * Maps the rate-us status to the panel: hidden when not eligible, otherwise one prompt with
     * yes and no labels. The buttons keep the same ids in every stage, so onClick reads the status
     * again to learn what a tap means. A status matching none of the four cases leaves the panel
     * exactly as it was.
     */
    private void handleRateUsViews() {
        /*
        RATE_US_NOT_ELIGIBLE,
        RATE_US_REQUEST_ENJOY,
        RATE_US_ENOJOED_RATE,
        RATE_US_NOT_ENJOED_RATE,
        */
        switch (DataFormatConverter.getRateUsStatus()) {
            case GenericConstants.RATE_US_NOT_ELIGIBLE:
                //hide rate us module from home fragment
                zoneRateUs.setVisibility(View.GONE);
                break;
            case GenericConstants.RATE_US_REQUEST_ENJOY:
                //show do you enjoy module
                zoneRateUs.setVisibility(View.VISIBLE);

                tvZoneRateUs.setText(App.getAppCtx().getResources().getString(R.string.enjoy));

                tvZoneRateUsOk.setText(App.getAppCtx().getResources().getString(R.string.enjoy_yes));

                tvZoneRateUsCancel.setText(App.getAppCtx().getResources().getString(R.string.enjoy_no));
                break;
            // The two rate stages share their button labels and differ only in the prompt text,
            // rate_ok after a yes to the enjoy question and rate_maybe after a no.
            case GenericConstants.RATE_US_ENOJOED_RATE:
                //show rate the app module
                zoneRateUs.setVisibility(View.VISIBLE);

                tvZoneRateUs.setText(App.getAppCtx().getResources().getString(R.string.rate_ok));

                tvZoneRateUsOk.setText(App.getAppCtx().getResources().getString(R.string.rate_yes));

                tvZoneRateUsCancel.setText(App.getAppCtx().getResources().getString(R.string.rate_no));
                break;
            case GenericConstants.RATE_US_NOT_ENJOED_RATE:
                //show rate the app module
                zoneRateUs.setVisibility(View.VISIBLE);

                tvZoneRateUs.setText(App.getAppCtx().getResources().getString(R.string.rate_maybe));

                tvZoneRateUsOk.setText(App.getAppCtx().getResources().getString(R.string.rate_yes));

                tvZoneRateUsCancel.setText(App.getAppCtx().getResources().getString(R.string.rate_no));
                break;
        }
    }

    private void fillUpBasicUserData() {
        // usrImg keeps the "unknown" default whenever App has no avatar URL, so load never gets an
        // empty or null string; ic_default_avatar is shown while loading and whenever loading
        // fails.
        String usrFullName, usrName, usrImg = "unknown";

        if (!Security.isEmptyOrNull(App.getLogedUserAvatrImg()))
            usrImg = App.getLogedUserAvatrImg();
        usrFullName = App.getLogedUsrFullName();
        usrName = App.getLogedUsrUsername();
        Picasso.with(mActivityContext)
                .load(usrImg)
                .placeholder(R.mipmap.ic_default_avatar)
                .error(R.mipmap.ic_default_avatar)
                .transform(new CircleTransform())
                .into(userAvatarImg);

        // Falls back to the username when the full name is empty or null; for example, a blank
        // full name with username "abc" shows "abc".
        if (!Security.isEmptyOrNull(usrFullName)) {
            txtFullName.setText(usrFullName);
        } else {
            txtFullName.setText(usrName);
        }
    }

    /**
     * Precondition: setupFrgViews must have bound the static views first, or the first setText
     * throws NullPointerException. Every count, including the mutual-friends one, goes through
     * DataFormatConverter.getFormatedNumber before display.
     */
    public static void setUserTrakingData(TrakerDataBean dataBean) {
        txtAllFollowers.setText(DataFormatConverter.getFormatedNumber(dataBean.getAllFollowers()));
        txtAllFollowing.setText(DataFormatConverter.getFormatedNumber(dataBean.getAllFollowing()));
        txtAllMedia.setText(DataFormatConverter.getFormatedNumber(dataBean.getMedia()));

        txtNewFallowers.setText(DataFormatConverter.getFormatedNumber(dataBean.getNewFollowers()));
        txtNewFallowing.setText(DataFormatConverter.getFormatedNumber(dataBean.getNewFollowing()));
        txtNewFans.setText(DataFormatConverter.getFormatedNumber(dataBean.getNewFans()));

        txtNewLostFollowers.setText(DataFormatConverter.getFormatedNumber(dataBean.getNewLostFollowers()));
        txtNewNonFollowers.setText(DataFormatConverter.getFormatedNumber(dataBean.getNewNonFollowers()));

        txtAllFans.setText(DataFormatConverter.getFormatedNumber(dataBean.getAllFans()));
        txtAllLostFollowers.setText(DataFormatConverter.getFormatedNumber(dataBean.getAllLostFollowers()));
        txtAllNonFollowers.setText(DataFormatConverter.getFormatedNumber(dataBean.getAllNonFollowers()));

        int mutualFriendsCount = dataBean.getMutualFriends();
        txtMutualFriends.setText(DataFormatConverter.getFormatedNumber(mutualFriendsCount));

        // The home-screen widget is also refreshed from this call: pro users get the real counts
        // from dataBean, other users get the demo update, which takes no data.
        if (App.isUserPro())
            HandleWidgetUpdates.tryDelayedWidgetUpdate(dataBean);
        else
            HandleWidgetUpdates.tryDelayedWidgetDemoUpdate();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.zone_fallowers:
                // Every list zone follows this pattern: a new ListUsersFrg receives
                // KEY_SELECTED_CATEGORY_SIMPLE_LIST holding that zone's category constant and
                // replaces the contents of container_for_fragments under the tag "ListUsersFrg".
                switchFrgFromFrg(DataFormatConverter.getFrgInstanceWithString(new ListUsersFrg(), GenericConstants.KEY_SELECTED_CATEGORY_SIMPLE_LIST,
                                GenericConstants.KEY_SELECTED_CAT_ALL_FOLLOWERS),
                        "ListUsersFrg", true, R.id.container_for_fragments);
                break;
            case R.id.zone_fallowing:
                switchFrgFromFrg(DataFormatConverter.getFrgInstanceWithString(new ListUsersFrg(), GenericConstants.KEY_SELECTED_CATEGORY_SIMPLE_LIST,
                                GenericConstants.KEY_SELECTED_CAT_ALL_FOLLOWINGS),
                        "ListUsersFrg", true, R.id.container_for_fragments);
                break;
            case R.id.zone_posts:
                break;

            case R.id.zone_new_followers:
                switchFrgFromFrg(DataFormatConverter.getFrgInstanceWithString(new ListUsersFrg(), GenericConstants.KEY_SELECTED_CATEGORY_SIMPLE_LIST,
                                GenericConstants.KEY_SELECTED_CAT_NEW_FOLLOWERS),
                        "ListUsersFrg", true, R.id.container_for_fragments);
                break;
            case R.id.zone_new_following:
                switchFrgFromFrg(DataFormatConverter.getFrgInstanceWithString(new ListUsersFrg(), GenericConstants.KEY_SELECTED_CATEGORY_SIMPLE_LIST,
                                GenericConstants.KEY_SELECTED_CAT_NEW_FOLLOWINGS),
                        "ListUsersFrg", true, R.id.container_for_fragments);
                break;
            case R.id.zone_new_fans:
                switchFrgFromFrg(DataFormatConverter.getFrgInstanceWithString(new ListUsersFrg(), GenericConstants.KEY_SELECTED_CATEGORY_SIMPLE_LIST,
                                GenericConstants.KEY_SELECTED_CAT_NEW_FANS),
                        "ListUsersFrg", true, R.id.container_for_fragments);
                break;

            case R.id.zone_new_lost_followers:
                switchFrgFromFrg(DataFormatConverter.getFrgInstanceWithString(new ListUsersFrg(), GenericConstants.KEY_SELECTED_CATEGORY_SIMPLE_LIST,
                                GenericConstants.KEY_SELECTED_CAT_NEW_LOST_FOLLOWERS),
                        "ListUsersFrg", true, R.id.container_for_fragments);
                break;
            case R.id.zone_new_non_fallowers:
                switchFrgFromFrg(DataFormatConverter.getFrgInstanceWithString(new ListUsersFrg(), GenericConstants.KEY_SELECTED_CATEGORY_SIMPLE_LIST,
                                GenericConstants.KEY_SELECTED_CAT_NEW_NON_FOLLOWERS),
                        "ListUsersFrg", true, R.id.container_for_fragments);
                break;

            case R.id.zone_all_fans:
                switchFrgFromFrg(DataFormatConverter.getFrgInstanceWithString(new ListUsersFrg(), GenericConstants.KEY_SELECTED_CATEGORY_SIMPLE_LIST,
                                GenericConstants.KEY_SELECTED_CAT_ALL_FANS),
                        "ListUsersFrg", true, R.id.container_for_fragments);
                break;
            case R.id.zone_all_lost_followers:
                switchFrgFromFrg(DataFormatConverter.getFrgInstanceWithString(new ListUsersFrg(), GenericConstants.KEY_SELECTED_CATEGORY_SIMPLE_LIST,
                                GenericConstants.KEY_SELECTED_CAT_ALL_LOST_FOLLOWERS),
                        "ListUsersFrg", true, R.id.container_for_fragments);
                break;
            case R.id.zone_all_non_followers:
                switchFrgFromFrg(DataFormatConverter.getFrgInstanceWithString(new ListUsersFrg(), GenericConstants.KEY_SELECTED_CATEGORY_SIMPLE_LIST,
                                GenericConstants.KEY_SELECTED_CAT_ALL_NON_FOLLOWERS),
                        "ListUsersFrg", true, R.id.container_for_fragments);
                break;


            case R.id.zone_mutual_friends:
                break;

            // Refresh issues the same request as a first load; the loaded flag is already set, so
            // it is left untouched.
            case R.id.btn_refresh:
                waitProgressBar();
                RequestManager.executeGetUsrData(viewActionListener, null, null);
                break;

            // The yes button's meaning depends on the stage read before any change. At the enjoy
            // question it stores RATE_US_ENOJOED_RATE as the answer; at either rate stage it calls
            // rateApp and marks the request consumed. Each branch also logs its own action
            // constant.
            case R.id.tv_yes:
                switch (DataFormatConverter.getRateUsStatus()) {
                    case GenericConstants.RATE_US_REQUEST_ENJOY:
                        //save answer YES
                        App.setLastSelectedEnjoyApp(GenericConstants.RATE_US_ENOJOED_RATE);
                        AnswerLogger.logRate(GenericConstants.ACTION_ENJOY_YES);
                        break;
                    case GenericConstants.RATE_US_ENOJOED_RATE:
                        rateApp();//yes button on rate us
                        App.setIsRateAppConsumed(true);
                        AnswerLogger.logRate(GenericConstants.ACTION_ENJOED_RATE_YES);
                        break;
                    case GenericConstants.RATE_US_NOT_ENJOED_RATE:
                        rateApp();//yes button on rate us
                        App.setIsRateAppConsumed(true);

                        AnswerLogger.logRate(GenericConstants.ACTION_NOT_ENJOED_RATE_YES);
                        break;
                }
                // Redraws from a fresh status read so the panel moves to the next stage; after a
                // yes at the enjoy question, a status of RATE_US_ENOJOED_RATE shows the rate_ok
                // prompt.
                handleRateUsViews();
                break;
            // Mirrors the yes handler. At the enjoy question it stores RATE_US_NOT_ENJOED_RATE,
            // which leads to the rate_maybe prompt; at either rate stage it only marks the request
            // consumed, without calling rateApp.
            case R.id.tv_no:
                switch (DataFormatConverter.getRateUsStatus()) {
                    case GenericConstants.RATE_US_REQUEST_ENJOY:
                        //save answer NO
                        App.setLastSelectedEnjoyApp(GenericConstants.RATE_US_NOT_ENJOED_RATE);
                        AnswerLogger.logRate(GenericConstants.ACTION_ENJOY_NO);

                        break;
                    case GenericConstants.RATE_US_ENOJOED_RATE:
                        //consume rate request
                        App.setIsRateAppConsumed(true);
                        AnswerLogger.logRate(GenericConstants.ACTION_ENJOED_RATE_NO);
                        break;
                    case GenericConstants.RATE_US_NOT_ENJOED_RATE:
                        //consume rate request
                        App.setIsRateAppConsumed(true);
                        AnswerLogger.logRate(GenericConstants.ACTION_NOT_ENJOED_RATE_NO);
                        break;
                }
                handleRateUsViews();
                break;

        }
    }
}
