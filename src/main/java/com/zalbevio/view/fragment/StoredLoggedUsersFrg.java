/*
 * Lists the stored logged accounts in a single-column RecyclerView, loaded from the database in
 * the background, and starts an account switch when the adapter reports a tap through
 * onUserProfileClick. If the query returns no accounts, the fragment closes itself. A switch hands
 * the chosen user's name and password to logOutCurrentUser. It first asks for confirmation only
 * when a user is currently logged in.
 */
package com.zalbevio.view.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.zalbevio.R;
import com.zalbevio.data.GenericConstants;
import com.zalbevio.data.model.UsrBean;
import com.zalbevio.logic.helpers.ISelectedUserItem;
import com.zalbevio.logic.helpers.ListLoggedAccAdapter;
import com.zalbevio.logic.helpers.Security;
import com.zalbevio.view.custom_view.GenericViews;
import com.zalbevio.view.custom_view.SimpleDialogPopUpListener;

import java.util.List;

public class StoredLoggedUsersFrg extends BaseFrg implements ISelectedUserItem {

    private ImageButton btnClose;
    private RecyclerView recyclerViewUsers;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.frg_stored_loged_users, container, false);
        setUpViews(view);
        // Runs after setUpViews because onPostExecute needs recyclerViewUsers already bound.
        asyncFillUpRecycleView();
        return view;
    }


    private void setUpViews(View frg) {
        recyclerViewUsers = (RecyclerView) frg.findViewById(R.id.recycleView_stored_logged_users);
        btnClose = (ImageButton) frg.findViewById(R.id.btn_close);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeFragment();
            }
        });

    }


    private void asyncFillUpRecycleView() {
        new AsyncTask<Void, Void, List<UsrBean>>() {

            @Override
            protected List<UsrBean> doInBackground(Void... arg0) {

                return dataBase.selectLoggedUsersForAccSwitch();
            }

            @Override
            protected void onPostExecute(List<UsrBean> result) {
                if (result.size() > 0) {
                    // Passes this fragment as the ISelectedUserItem callback, so taps on list
                    // items come back to onUserProfileClick.
                    ListLoggedAccAdapter mAdapter = new ListLoggedAccAdapter(getActivity(), StoredLoggedUsersFrg.this,result);
                    recyclerViewUsers.setAdapter(mAdapter);
                    // A staggered grid with a span count of 1 lays the items out as a single
                    // vertical column.
                    recyclerViewUsers.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
                    recyclerViewUsers.setHasFixedSize(true);
                }else{//no acc logged
                    // With no stored accounts there is nothing to switch to, so the fragment
                    // closes.
                    closeFragment();
                }
            }

        }.execute();
    }

    @Override
    public void onUserProfileClick(final UsrBean usr) {
        // A confirmation is needed only while someone is logged in; otherwise the switch proceeds
        // immediately with the same arguments.
        if(Security.isUserLoggedIn()){
            GenericViews.createSimpleDialog(mActivityContext,
                    mAppContext.getResources().getString(R.string.txt_caution),
                    mAppContext.getResources().getString(R.string.txt_warn_switch_new_acc),
                    true, new SimpleDialogPopUpListener() {
                        @Override
                        public void onConfirmButtonClick() {
                            logOutCurrentUser(
                                    GenericConstants.LOGOUT_TO_SWITCH_ACCOUNT, usr.getuName(), usr.getPass());

                        }
                        @Override
                        public void onCancelButtonClick() {
                        }
                    });
        }else{
            logOutCurrentUser(GenericConstants.LOGOUT_TO_SWITCH_ACCOUNT, usr.getuName(), usr.getPass());
        }
    }
}
