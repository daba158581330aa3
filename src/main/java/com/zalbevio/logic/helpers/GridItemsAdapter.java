/*
 * Shows users as grid cells with a name, an avatar, a checkbox and error or requested markers,
 * backed by the adapter's own copy of the list. Unchecking a cell marks its bean excluded in
 * place. applyActionDoneStatus later removes a user on success, or flags the user on any other
 * outcome, and tells the RecyclerView either way. Avatar taps go to the ISelectedUserItem
 * listener, and getItems returns the live list, so callers can read the excluded flags the
 * checkboxes set.
 */
package com.zalbevio.logic.helpers;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalbevio.R;
import com.zalbevio.data.model.UsrBean;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class GridItemsAdapter extends RecyclerView.Adapter<GridItemsAdapter.ViewHolder> {


    /**
     * Holds a copy of the constructor's list, so removals here leave the caller's list unchanged.
     * It is public and also returned by getItems, so outside code shares this same list.
     */
    public List<UsrBean> mUserBeenList;
    private Context mActivityContext;
    private ISelectedUserItem selectedItemListener;

    public GridItemsAdapter(Context context, ISelectedUserItem itemListener, List<UsrBean> usrBeen) {
        this.mActivityContext = context;
        this.selectedItemListener = itemListener;
        this.mUserBeenList = new ArrayList<>(usrBeen);
    }

    public GridItemsAdapter() {
    }

    /**
     * Looks up the first bean whose pk equals userPk; if no pk matches, nothing changes. On
     * DONE_SUCCESS the row is removed. Any other status keeps the row, marks it excluded and sets
     * the two flags. For example, DONE_ERROR gives hasError true and hasRequested false, so the
     * next bind shows the error zone with the box unchecked.
     */
    public void applyActionDoneStatus(String userPk, String status) {
        // try to find via pk
        int index = 0;
        for (UsrBean item : mUserBeenList) {
            if (item.getPk().equals(userPk)) {
                if (status.equals(HandleUsrChangedStatus.DONE_SUCCESS)) {
                    mUserBeenList.remove(index);
                    notifyItemRemoved(index);
                } else {
                    item.setHasErrorStatus(status.equals(HandleUsrChangedStatus.DONE_ERROR));
                    item.setHasRequestedStatus(status.equals(HandleUsrChangedStatus.DONE_REQUESTED_FRINEDSHIP));
                    item.setExcluded(true);
                    mUserBeenList.set(index, item);
                    notifyItemChanged(index);
                }

                // The loop must stop right after a match, because it has just removed from the
                // list it is iterating, and another step of the for-each would throw
                // ConcurrentModificationException.
                break;
            }
            index++;
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.custom_grid_item, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull GridItemsAdapter.ViewHolder holder, int position) {

        UsrBean item = mUserBeenList.get(position);
        if (item != null) {

            holder.txtUserName.setText(item.getuName());
            // Picasso rejects an empty path, so a fixed non-empty string is loaded instead when
            // there is no avatar URL, and the error drawable is shown when that load fails.
            String link = Security.isEmptyOrNull(item.getAvatarUrl()) ? "def_url" : item.getAvatarUrl();
            Picasso.with(mActivityContext).load(link).error(R.mipmap.ic_default_avatar).fit().centerCrop().into(holder.imgViewUserIcon);
            holder.checkBoxSelectedItem.setChecked(!item.isExcluded()); // excluded - then uncheck

            // Both zones are set visible or gone on every bind, because a recycled holder may
            // still show markers from the item it held before.
            if (item.isHasErrorStatus())
                holder.rlZoneError.setVisibility(View.VISIBLE);
            else
                holder.rlZoneError.setVisibility(View.GONE);

            if (item.isHasRequestedStatus())
                holder.rlZoneRequested.setVisibility(View.VISIBLE);
            else
                holder.rlZoneRequested.setVisibility(View.GONE);

        }
    }

    @Override
    public int getItemCount() {
        return mUserBeenList.size();
    }


    /**
     * @return the current adapter list
     */
    public List<UsrBean> getItems() {
        return mUserBeenList;
    }


    /*
     * ---------------- ViewHolder for the adapter ------------------.
     */
    // Provide a reference to the views for each data item
    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

        TextView txtUserName;
        RelativeLayout rlZoneError, rlZoneRequested;

        // selected item
        CheckBox checkBoxSelectedItem;

        ImageView imgViewUserIcon; // avatar

        ViewHolder(View v) {
            super(v);

            // associate vars with xml views.
            txtUserName = v.findViewById(R.id.txt_name);
            rlZoneError = v.findViewById(R.id.zone_errors);
            rlZoneRequested = v.findViewById(R.id.zone_requested);

            // selected item
            checkBoxSelectedItem = v.findViewById(R.id.chechedItem);
            checkBoxSelectedItem.setOnCheckedChangeListener(this);

            imgViewUserIcon = v.findViewById(R.id.img_avatar);
            imgViewUserIcon.setOnClickListener(this);

        }//-- ViewHolder --

        /*
         * Handle click on grid item logic.
         */
        @Override
        public void onClick(View v) {
            // Returns NO_POSITION while the item is being removed or before layout catches up, so
            // clicks in that window are ignored.
            int index = getAdapterPosition();
            if (index != RecyclerView.NO_POSITION) {
                // Only the avatar image has this click listener, so tapping elsewhere in the cell
                // does not open a profile.
                selectedItemListener.onUserProfileClick(mUserBeenList.get(index));
            }
        }

        /*
         * Handle check item to exclude in adapter event.
         */
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

            int index = getAdapterPosition();
            if (index != RecyclerView.NO_POSITION) {
                UsrBean model = mUserBeenList.get(index);
                // A checked box means included, so the excluded flag is its inverse. No notify
                // call is needed because the checkbox already shows the new state.
                model.setExcluded(!isChecked);
                //. update the list ..
                mUserBeenList.set(index, model);
            }
        }
    }

}
