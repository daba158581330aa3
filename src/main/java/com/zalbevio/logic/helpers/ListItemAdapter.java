/*
 * Binds users to rows showing a name, an optional full name, a round avatar and one of three
 * follow buttons. Each bean stores its button state in localAdapterState. On the first bind, that
 * state is derived from the category passed to the constructor, and for follower-type categories
 * also from App's following list. Later binds only display the stored state. Tapping a follow
 * button changes the state, refreshes the row and calls RequestManager to follow or unfollow by
 * pk. Tapping elsewhere on the row opens the user's profile when App allows it.
 */
package com.zalbevio.logic.helpers;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalbevio.R;
import com.zalbevio.data.App;
import com.zalbevio.data.GenericConstants;
import com.zalbevio.data.model.UsrBean;
import com.zalbevio.logic.network.RequestManager;
import com.zalbevio.view.custom_view.CircleTransform;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class ListItemAdapter extends RecyclerView.Adapter<ListItemAdapter.ViewHolder> {


    /**
     * A copy of the constructor's list, so the adapter's row positions are not affected by later
     * changes the caller makes to its own list.
     */
    private List<UsrBean> mUserBeenList;
    private Context mActivityContext;
    /**
     * The category key is fixed for the adapter's lifetime and decides the first state of every
     * bean whose state is still undefined.
     */
    private String mUserCategory;


    public ListItemAdapter(Context context, String userCategoryHint, List<UsrBean> usrBeen) {

        this.mActivityContext = context;
        this.mUserCategory = userCategoryHint;
        this.mUserBeenList = new ArrayList<>(usrBeen);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.custom_user_list_item, parent, false);
        return new ViewHolder(v);

    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        UsrBean item = mUserBeenList.get(position);

        if (item != null) {

            // The state lives on the bean, not the holder, so it survives scrolling and recycling.
            // Only beans still at STATE_UNDEFINED go through the category lookup.
            showInitialBtnState(holder, item); // show button state by local category state.

            if (!Security.isEmptyOrNull(item.getuName()))
                holder.txtUserName.setText(item.getuName());

            // An empty full name hides the view with GONE, so it takes no space in the row.
            if (!Security.isEmptyOrNull(item.getFullUserName())) {
                holder.txtUserFullName.setVisibility(View.VISIBLE);
                holder.txtUserFullName.setText(item.getFullUserName());
            } else {
                holder.txtUserFullName.setVisibility(View.GONE);
            }

            // ..
            String link = Security.isEmptyOrNull(item.getAvatarUrl()) ? "def_url" : item.getAvatarUrl();
            // Loads the avatar the same way the grid does, with a non-empty fallback string and an
            // error drawable, and adds a CircleTransform before display.
            Picasso.with(mActivityContext).load(link).error(R.mipmap.ic_default_avatar).fit().centerCrop().transform(new CircleTransform()).into(holder.imgUserAvatar);

        }

    }

    @Override
    public int getItemCount() {
        return mUserBeenList.size();
    }

    /*
     * Show the state of the button by the given user category.
     */
    private void showInitialBtnState(ViewHolder holder, UsrBean item) {

        // Stays at -1 when the category matches none of the cases. The second switch has no case
        // for -1, so the state stays undefined and the recursive call is skipped.
        int itemLocalAdapterBtnStateCode = -1;

        //-- [1] init the local button state (it will usually done once) --
        if (item.getLocalAdapterState() == HandleUsrChangedStatus.STATE_UNDEFINED) {
            // ..
            switch (this.mUserCategory) {
                // Maps each category key to a code from 0 to 14. The next switch groups these
                // codes: 0 to 4 are the followers and mutual-friends categories, 5 to 12 are the
                // followings, lost-follower and non-follower categories, and 13 to 14 are the fans
                // categories.
                case GenericConstants.KEY_SELECTED_CAT_ALL_FOLLOWERS:
                    itemLocalAdapterBtnStateCode = 0;
                    break;
                case GenericConstants.KEY_SELECTED_CAT_NEW_FOLLOWERS:
                    itemLocalAdapterBtnStateCode = 1;
                    break;
                case GenericConstants.KEY_SELECTED_CAT_SEE_PRIVATE_FLR:
                    itemLocalAdapterBtnStateCode = 2;
                    break;
                case GenericConstants.KEY_SELECTED_CAT_POPULAR_FLR:
                    itemLocalAdapterBtnStateCode = 3;
                    break;
                case GenericConstants.KEY_SELECTED_CAT_MUTUAL_FRIENDS:
                    itemLocalAdapterBtnStateCode = 4;
                    break;
                case GenericConstants.KEY_SELECTED_CAT_ALL_FOLLOWINGS:
                    itemLocalAdapterBtnStateCode = 5;
                    break;
                case GenericConstants.KEY_SELECTED_CAT_NEW_FOLLOWINGS:
                    itemLocalAdapterBtnStateCode = 6;
                    break;
                case GenericConstants.KEY_SELECTED_CAT_SEE_PRIVATE_FLN:
                    itemLocalAdapterBtnStateCode = 7;
                    break;
                case GenericConstants.KEY_SELECTED_CAT_POPULAR_FLN:
                    itemLocalAdapterBtnStateCode = 8;
                    break;
                case GenericConstants.KEY_SELECTED_CAT_ALL_LOST_FOLLOWERS:
                    itemLocalAdapterBtnStateCode = 9;
                    break;
                case GenericConstants.KEY_SELECTED_CAT_NEW_LOST_FOLLOWERS:
                    itemLocalAdapterBtnStateCode = 10;
                    break;
                case GenericConstants.KEY_SELECTED_CAT_ALL_NON_FOLLOWERS:
                    itemLocalAdapterBtnStateCode = 11;
                    break;
                case GenericConstants.KEY_SELECTED_CAT_NEW_NON_FOLLOWERS:
                    itemLocalAdapterBtnStateCode = 12;
                    break;

                // fans
                case GenericConstants.KEY_SELECTED_CAT_ALL_FANS:
                    itemLocalAdapterBtnStateCode = 13;
                    break;
                case GenericConstants.KEY_SELECTED_CAT_NEW_FANS:
                    itemLocalAdapterBtnStateCode = 14;
                    break;


            }

            // handle the state initially
            switch (itemLocalAdapterBtnStateCode) {

                // followers and mutual friends categories
                case 0:
                case 1:
                case 2:
                case 3:
                case 4:

                    // 'already following' when the user is in the following list, else 'ready to follow'
                    if (App.KEY_SELECTED_LIST_ALL_FOLLOWING.contains(item)) {
                        // set local item state
                        item.setLocalAdapterState(HandleUsrChangedStatus.STATE_ALREADY_FOLLOWING);
                    } else {
                        // set local item state
                        item.setLocalAdapterState(HandleUsrChangedStatus.STATE_READY_TO_FOLLOW);
                    }

                    // Codes 0 to 4 start as already following only when
                    // App.KEY_SELECTED_LIST_ALL_FOLLOWING contains the bean, judged by its equals;
                    // otherwise they start as ready to follow.
                    break;

                // following category - default state is - 'Already following'
                case 5:
                case 6:
                case 7:
                case 8:
                case 9:
                case 10:
                case 11:
                case 12:
                    // Codes 5 to 12 always start as already following, without checking any list.
                    item.setLocalAdapterState(HandleUsrChangedStatus.STATE_ALREADY_FOLLOWING);
                    break;


                // fans
                case 13:
                case 14:

                    // set local item state
                    item.setLocalAdapterState(HandleUsrChangedStatus.STATE_READY_TO_FOLLOW);
                    // Fan codes 13 and 14 always start as ready to follow.
                    break;
            }
            // update the state recursive (an unknown category leaves the state unset)
            if (item.getLocalAdapterState() != HandleUsrChangedStatus.STATE_UNDEFINED)
                showInitialBtnState(holder, item);

        } else {
            //-- [2] handle button state --
            switch (item.getLocalAdapterState()) {

                // already following
                case HandleUsrChangedStatus.STATE_ALREADY_FOLLOWING:
                    // Each known state makes exactly one of the three buttons visible and hides
                    // the other two. The recursive call from the first branch lands here once a
                    // state has been set, so a first bind goes one level deep. For example, a
                    // followers-category user who is in the following list gets
                    // STATE_ALREADY_FOLLOWING, recurses once, and shows btnAlreadyFollow.
                    holder.btnAlreadyFollow.setVisibility(View.VISIBLE);
                    holder.btnFollow.setVisibility(View.GONE);
                    holder.btnFollowRequested.setVisibility(View.GONE);
                    break;

                // follow request
                case HandleUsrChangedStatus.STATE_READY_TO_FOLLOW:
                    holder.btnAlreadyFollow.setVisibility(View.GONE);
                    holder.btnFollow.setVisibility(View.VISIBLE);
                    holder.btnFollowRequested.setVisibility(View.GONE);
                    break;

                // follow requested
                case HandleUsrChangedStatus.STATE_FOLLOWING_REQUESTED:
                    holder.btnAlreadyFollow.setVisibility(View.GONE);
                    holder.btnFollow.setVisibility(View.GONE);
                    holder.btnFollowRequested.setVisibility(View.VISIBLE);
                    break;
            }

        }
    }

    /*
     * Handle the logic of following/undo action.
     */
    private void handleBtnFollow(int index) {

        // Private accounts move to the requested state and public accounts move straight to
        // already following. The row is redrawn before the request call is made, and the call's
        // outcome is never read here.
        UsrBean item = mUserBeenList.get(index); // selecting item

        // set visual btn state
        if (item.getIsPrivate())
            item.setLocalAdapterState(HandleUsrChangedStatus.STATE_FOLLOWING_REQUESTED);
        else
            item.setLocalAdapterState(HandleUsrChangedStatus.STATE_ALREADY_FOLLOWING);

        // update ui
        notifyItemChanged(index);

        // The request is identified by the user's pk alone.
        RequestManager.asyncExecuteFollowUser(item.getPk());

    }

    /*
     * Handle the logic of remove 'follow request' or 'following'.
     */
    private void handleBtnReverseFollow(int index) {

        // An index that has gone out of range only prints a stack trace, so no state changes and
        // no request is sent.
        try {
            // Whether the current state is requested or already following, the reverse action sets
            // the bean back to ready to follow.
            UsrBean item = mUserBeenList.get(index); // selecting item
            // set visual btn state
            item.setLocalAdapterState(HandleUsrChangedStatus.STATE_READY_TO_FOLLOW);

            // update ui
            notifyItemChanged(index);

            RequestManager.asyncExecuteUnFollowUser(item.getPk());

        } catch (IndexOutOfBoundsException ex) {
            ex.printStackTrace();

        }

    }

    /*
     * ---------------- ViewHolder for the adapter ------------------.
     */

    // Provide a reference to the views for each data item
    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        /**
         * The whole row shares the holder's click listener, so a tap anywhere outside the three
         * buttons reaches the default branch in onClick.
         */
        RelativeLayout entireItem;

        ImageView imgUserAvatar;
        TextView txtUserName, txtUserFullName;

        // ..
        TextView btnFollow, btnAlreadyFollow, btnFollowRequested;

        ViewHolder(View v) {
            super(v);

            // 1.
            imgUserAvatar = v.findViewById(R.id.imgView_user);

            // 2.
            txtUserName = v.findViewById(R.id.user_name);
            txtUserFullName = v.findViewById(R.id.user_full_name);

            // 3.
            btnFollow = v.findViewById(R.id.txt_user_follow);
            // All three buttons use one listener, and onClick tells them apart by view id. Only
            // one of them is visible at a time.
            btnFollow.setOnClickListener(this);
            btnAlreadyFollow = v.findViewById(R.id.user_already_following);
            btnAlreadyFollow.setOnClickListener(this);
            btnFollowRequested = v.findViewById(R.id.user_following_requested);
            btnFollowRequested.setOnClickListener(this);

            // 4. set on click listener
            entireItem = v.findViewById(R.id.entire_item);
            entireItem.setOnClickListener(this);
        } // -- ViewHolder --


        /*
         * Handle following button in adapter event.
         */
        @Override
        public void onClick(View v) {
            int clickedIndex = getAdapterPosition();
            if (clickedIndex != RecyclerView.NO_POSITION) {

                // The follow button starts a follow. The requested and already-following buttons
                // both undo it. Any other view, which here can only be entireItem, opens the
                // profile.
                switch (v.getId()) {

                    case R.id.txt_user_follow:
                        handleBtnFollow(clickedIndex);
                        break;

                    case R.id.user_following_requested:
                    case R.id.user_already_following:
                        handleBtnReverseFollow(clickedIndex);
                        break;

                    // default - open user profile
                    default:
                        openProfile(clickedIndex);
                        break;
                }

            }
        }//---------------------------------

        /*
         * Open the user's profile in the Instagram app, or in the browser when the app is missing.
         */
        private void openProfile(int index) {

            // When App's flag is off, a row tap does nothing.
            if (App.isActivedGoToInstaAcc()) {
                // Any exception from reading the bean or starting an activity is caught and
                // ignored, so a failed launch leaves the screen as it was.
                try {
                    String targetProfile = mUserBeenList.get(index).getuName();
                    // go to the target profile
                    Uri uri = Uri.parse("http://instagram.com/_u/" + targetProfile);
                    Intent profileIntent = new Intent(Intent.ACTION_VIEW, uri);

                    // Restricting the intent to the app's package sends the _u link only to the
                    // installed app. The fallback intent has no package, so any handler for the
                    // plain profile URL, such as a browser, can open it.
                    profileIntent.setPackage("com.instagram.android");

                    if (Security.isInstagramInstalled(profileIntent))
                        mActivityContext.startActivity(profileIntent);
                    else
                        mActivityContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://instagram.com/" + targetProfile)));
                } catch (Exception ex) {
                }
            }

        }//-- openProfile

    }

}
