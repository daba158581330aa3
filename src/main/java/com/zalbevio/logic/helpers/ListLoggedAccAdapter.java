/*
 * Shows saved logged-in accounts as rows with a name, an optional full name and a round avatar. A
 * tap anywhere on a row passes that account's bean to the ISelectedUserItem listener. The adapter
 * keeps the caller's own list rather than a copy, so changes the caller makes to that list are
 * what the rows display after a notify call.
 */
package com.zalbevio.logic.helpers;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalbevio.R;
import com.zalbevio.data.model.UsrBean;
import com.zalbevio.view.custom_view.CircleTransform;
import com.squareup.picasso.Picasso;

import java.util.List;

/*
 * Adapter use for logged saved account.
 */
public class ListLoggedAccAdapter extends RecyclerView.Adapter<ListLoggedAccAdapter.ViewHolder> {


    private List<UsrBean> mUserBeenList;
    private Context mActivityContext;

    // handle callback events..
    private ISelectedUserItem selectedItemListener;

    public ListLoggedAccAdapter(Context context, ISelectedUserItem selectedListner, List<UsrBean> usrBeen) {

        this.mActivityContext = context;
        this.selectedItemListener = selectedListner;
        // Stores the caller's list itself, not a copy, so the adapter and the caller share one
        // list.
        this.mUserBeenList = usrBeen;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.custom_logged_acc_item, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // Takes the bean at this position and reads it without a null check.
        UsrBean item = mUserBeenList.get(position);
        // An empty name clears the text a recycled row had.
        if (!Security.isEmptyOrNull(item.getuName()))
            holder.txtUserName.setText(item.getuName());
        else
            holder.txtUserName.setText("");

        // An empty full name is hidden with GONE rather than left blank, so the name line can take
        // the space.
        if (!Security.isEmptyOrNull(item.getFullUserName())) {
            holder.txtUserFullName.setVisibility(View.VISIBLE);
            holder.txtUserFullName.setText(item.getFullUserName());
        } else {
            holder.txtUserFullName.setVisibility(View.GONE);
        }

        // ..
        String link = Security.isEmptyOrNull(item.getAvatarUrl()) ? "def_url" : item.getAvatarUrl();
        // Uses the same fallback string and error drawable as the other adapters, and adds a
        // CircleTransform before display.
        Picasso.with(mActivityContext).load(link).error(R.mipmap.ic_default_avatar).fit().centerCrop().transform(new CircleTransform()).into(holder.imgUserAvatar);
    }

    @Override
    public int getItemCount() {
        return mUserBeenList.size();
    }

    /*
     * ---------------- ViewHolder for the adapter ------------------.
     */

    // Provide a reference to the views for each data item
    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        RelativeLayout entireItem;

        ImageView imgUserAvatar;
        TextView txtUserName, txtUserFullName;

        ViewHolder(View v) {
            super(v);

            // 1.
            imgUserAvatar = v.findViewById(R.id.imgView_user_avatar);

            // 2.
            txtUserName = v.findViewById(R.id.user_name);
            txtUserFullName = v.findViewById(R.id.user_full_name);

            // 3. set on click listener
            entireItem = v.findViewById(R.id.entire_item);
            // Only the row container gets the listener, so the avatar and text views have no click
            // handling of their own.
            entireItem.setOnClickListener(this);
        } // -- ViewHolder --

        //..
        @Override
        public void onClick(View v) {
            // Returns NO_POSITION while a row is mid-removal, in which case the tap is dropped
            // rather than passing a wrong or missing bean.
            int index = getAdapterPosition();
            if (index != RecyclerView.NO_POSITION) {
                selectedItemListener.onUserProfileClick(mUserBeenList.get(index));
            }
        }

    }// -- ViewHolder--


}
