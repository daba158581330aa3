/*
 * Shows a grid of users from one category (fans to follow, or lost followers or non-followers to
 * unfollow) and lets the user start or stop a background bulk action over a chosen number of them,
 * picked from the top, middle or bottom of the list. Starting writes the chosen users into the
 * to-do table off the main thread and then launches MultipleUnfollowReqService. Progress comes
 * back as broadcasts that update the status text and, on success, remove the user from App's
 * shared lists and from the grid. Service state lives in static fields of
 * MultipleUnfollowReqService, which this screen reads on resume and writes on start and stop, so
 * the view can be rebuilt while the service keeps working. Users who are not pro are capped at 10
 * users per run and are sent to payment once the demo counter reaches 3.
 */
package com.zalbevio.view.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zalbevio.R;
import com.zalbevio.data.App;
import com.zalbevio.data.DataBase;
import com.zalbevio.data.GenericConstants;
import com.zalbevio.data.model.UsrBean;
import com.zalbevio.logic.helpers.DataFormatConverter;
import com.zalbevio.logic.helpers.GridItemsAdapter;
import com.zalbevio.logic.helpers.HandleUsrChangedStatus;
import com.zalbevio.logic.helpers.ISelectedUserItem;
import com.zalbevio.logic.helpers.Security;
import com.zalbevio.logic.service.MultipleUnfollowReqService;
import com.zalbevio.logic.service.ServiceHelper;
import com.zalbevio.view.activity.WorkActivity;
import com.zalbevio.view.custom_view.GenericViews;
import com.zalbevio.view.custom_view.SimpleDialogPopUpListener;
import com.zalbevio.view.custom_view.WrapContentLayoutManager;

import java.util.List;

/**
 * Acts as its own click listener for the three buttons, as the seek bar listener for the run size,
 * and as the adapter's callback for profile taps.
 */
public class AllActionsFrg extends BaseFrg
        implements View.OnClickListener, SeekBar.OnSeekBarChangeListener,
        ISelectedUserItem {
    /**
     * Starts as an empty adapter so later calls on it never meet null, even when the category has
     * no users; fillUpUserData replaces it once there are users to show.
     */
    private GridItemsAdapter mGridItemsAdapter = new GridItemsAdapter();
    private CardView zoneControl;
    private TextView txtViewTitle, txtNotFound, txtLogProgressType, txtLogProgressCounter, txtSeekBarrProgress;
    private RadioGroup radioGroup;
    private RadioButton radioBtnTop, radioBtnMiddle, radioBtnButtom;
    private Button btnAction;
    private RecyclerView recyclerViewUsers;
    private ProgressBar progressBar;
    private ImageButton btnClose, btnHelp;
    private SeekBar seekBarAmount;
    /**
     * Snapshot of the users for mRequestedCategory, taken once in onCreateView; the grid and the
     * seek bar maximum are sized from it.
     */
    private List<UsrBean> mUsrBeanList;
    /**
     * Hold the two halves of the last status log so the runnable posted in showProgressLog can
     * read them.
     */
    private String logProgress1, logProgress2;
    /**
     * The direction stays null until a radio option is checked or onResume sets it;
     * resumeSelectorListDirection falls back to top when it is null.
     */
    private String mSelectedListDirection, mRequestedCategory;
    private BroadcastReceiver statusReceiver;

    /**
     * The steps run in a fixed order: the category must be known before initializeViews sets the
     * title, and progressBar must be bound before fillUpUserData calls setupBtnText.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frg_grid_special_cmd, container, false);
        // Without arguments the category becomes a value that matches no case, so the title keeps
        // its layout text and the start button keeps its layout label.
        mRequestedCategory = getArguments() != null ? getArguments().getString(GenericConstants.KEY_SELECTED_CATEGORY_ACTIONS_ALL) : "uncknown";
        mUsrBeanList = DataFormatConverter.getListUsersByType(mRequestedCategory);
        initializeViews(view);
        fillUpUserData();
        setUpStatusReceiver();
        return view;
    }

    private void initializeViews(View v) {
        txtViewTitle = v.findViewById(R.id.txt_title);
        setupToolbarTitle();
        zoneControl = v.findViewById(R.id.zone_handle);
        txtNotFound = v.findViewById(R.id.txt_no_items);
        txtLogProgressType = v.findViewById(R.id.txt_status);
        txtLogProgressCounter = v.findViewById(R.id.txt_progress);
        txtSeekBarrProgress = v.findViewById(R.id.txt_amount);
        radioGroup = v.findViewById(R.id.group_options);
        radioGroup.setOnCheckedChangeListener((group, checkedId) -> changeCustomSelector(checkedId));
        radioBtnTop = v.findViewById(R.id.option_top);
        radioBtnMiddle = v.findViewById(R.id.option_mid);
        radioBtnButtom = v.findViewById(R.id.option_but);
        btnAction = v.findViewById(R.id.btn_start_stop);
        btnAction.setOnClickListener(this);
        btnClose = v.findViewById(R.id.btn_close);
        btnClose.setOnClickListener(this);
        btnHelp = v.findViewById(R.id.btn_help);
        btnHelp.setOnClickListener(this);
        recyclerViewUsers = v.findViewById(R.id.recycle_users);
        seekBarAmount = v.findViewById(R.id.seekbar_count);
        // The seek bar is configured only when there are users. For 25 users, max is 25, it starts
        // at 1 and the label reads "1/25". With no users, fillUpUserData hides the whole control
        // zone instead.
        if (mUsrBeanList != null && mUsrBeanList.size() > 0) {
            seekBarAmount.setMax(mUsrBeanList.size());
            String setTxtAmount = 1 + "/" + mUsrBeanList.size();
            txtSeekBarrProgress.setText(setTxtAmount);
            seekBarAmount.setProgress(1);
            seekBarAmount.setOnSeekBarChangeListener(this);
        }
        progressBar = v.findViewById(R.id.progress_bar);
        WorkActivity.handleSelectedActionBarItem(GenericConstants.STAR_OPTION_SELECTED);
    }

    /**
     * Any category other than the three listed leaves the title unchanged.
     */
    private void setupToolbarTitle() {
        switch (mRequestedCategory) {
            case GenericConstants.KEY_SELECTED_CAT_FOLLOW_ALL_FANS:
                txtViewTitle.setText(mAppContext.getResources().getString(R.string.txt_short_fans));
                break;
            case GenericConstants.KEY_SELECTED_CAT_UNFOLLOW_ALL_LOST_FOLLOERS:
                txtViewTitle.setText(mAppContext.getResources().getString(R.string.txt_short_lost_followers));
                break;
            case GenericConstants.KEY_SELECTED_CAT_UNFOLLOW_ALL_NON_FOLLOERS:
                txtViewTitle.setText(mAppContext.getResources().getString(R.string.txt_short_non_followers));
                break;
        }
    }

    /**
     * Always shows the start label first. With users it binds a grid with a fixed column count;
     * with none it shows the empty text and hides the controls, so no start can be requested.
     */
    private void fillUpUserData() {
        setupBtnText(true);
        if (mUsrBeanList != null && mUsrBeanList.size() > 0) {
            mGridItemsAdapter = new GridItemsAdapter(getActivity(), this, mUsrBeanList);
            recyclerViewUsers.setAdapter(mGridItemsAdapter);
            recyclerViewUsers.setLayoutManager(new WrapContentLayoutManager(GenericConstants.GRID_COLUMN_NR, LinearLayoutManager.VERTICAL));
            recyclerViewUsers.setHasFixedSize(true);
        } else {
            txtNotFound.setVisibility(View.VISIBLE);
            zoneControl.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_start_stop:
                // Counts the service as active while it runs or while it waits for the next hour,
                // so in both states the button becomes a stop that asks for confirmation.
                if (ServiceHelper.isServiceRunning(MultipleUnfollowReqService.class) || MultipleUnfollowReqService.isWaitingForNextHour) {
                    demandServiceStop();
                } else {
                    // The demo counter goes up before the check, on every start attempt. From 0,
                    // the first and second presses start the service (counter 1 and 2); the third
                    // press reaches 3 and shows the payment prompt instead.
                    App.setUsedDemoFreeActions(App.getUsedDemoFreeActions() + 1);
                    if (App.getUsedDemoFreeActions() >= 3 && !App.isUserPro()) {
                        askPayment();
                    } else {
                        asyncStartService(mGridItemsAdapter.getItems(), seekBarAmount.getProgress(), mSelectedListDirection);
                    }
                }
                break;
            case R.id.btn_close:
                closeFragment();
                break;
            case R.id.btn_help:
                // Shows the help dialog only while the host activity is alive; both dialog
                // callbacks do nothing.
                if (getActivity() != null && !getActivity().isFinishing()) {
                    GenericViews.createSimpleDialog(
                            mActivityContext,
                            mAppContext.getResources().getString(R.string.txt_info),
                            mAppContext.getResources().getString(R.string.txt_how_works_details),
                            false,
                            new SimpleDialogPopUpListener() {
                                @Override
                                public void onConfirmButtonClick() {
                                }

                                @Override
                                public void onCancelButtonClick() {

                                }
                            });
                }
                break;
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Limits free users to 10. Dragging to 14 calls setProgress(10), which calls this method
        // again with 10; that call takes the else branch. A Snackbar also offers the upgrade,
        // which opens payment only when the host is WorkActivity.
        if (progress > 10 && !App.isUserPro()) {
            seekBar.setProgress(10);
            String setTxtAmount = 10 + "/" + mUsrBeanList.size();
            txtSeekBarrProgress.setText(setTxtAmount);
            Snackbar snackbar = Snackbar
                    .make(WorkActivity.coordinatorLayout, mAppContext.getResources().getString(R.string.txt_limit_free), Snackbar.LENGTH_LONG)
                    .setAction(mAppContext.getResources().getString(R.string.txt_upgrade_unlimit), view -> {
                        if (getActivity() instanceof WorkActivity) {
                            ((WorkActivity) getActivity()).showPaymentDialog();
                        }
                    });
            snackbar.show();
        } else {
            // Renders the chosen amount against the list size, for example 7 of 25 as "7/25".
            String setTxtAmount = progress + "/" + mUsrBeanList.size();
            if (String.valueOf(progress).length() == 1) {
                setTxtAmount = progress + "/" + mUsrBeanList.size();
            }
            txtSeekBarrProgress.setText(setTxtAmount);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onUserProfileClick(UsrBean currBean) {
        // Called by the grid adapter through ISelectedUserItem when a user's profile is tapped.
        openProfile(currBean);
    }

    /**
     * An empty or null adapter list starts nothing. Otherwise it shows "preparing" on the UI
     * thread, does the database work in the background, and starts the service only in
     * onPostExecute, so the to-do table is filled before the service is launched.
     */
    private void asyncStartService(List<UsrBean> adapterUserList, int amountUsersFromList, String fromListDirection) {
        if (adapterUserList != null && adapterUserList.size() > 0) {
            new AsyncTask<Void, Void, Void>() {
                @Override
                protected void onPreExecute() {
                    txtLogProgressType.setText(mAppContext.getResources().getString(R.string.txt_preparing));
                }

                @Override
                protected Void doInBackground(Void... params) {
                    // Clears the previous run's to-do rows, so the table holds only this run's
                    // users.
                    dataBase.genericDeleteAllRows(DataBase.TABLE_TODO_ACTIONS);
                    // Picks amountUsersFromList users starting at the chosen direction, then drops
                    // ignored users. For example, 10 picked with 2 ignored gives the 8 rows
                    // written below, and 8 is also stored as the last selected count.
                    List<UsrBean> selectedUsers = HandleUsrChangedStatus.getSmartUserSubList(adapterUserList, amountUsersFromList, fromListDirection);
                    selectedUsers = DataFormatConverter.getFilteredByIgnoredUsers(selectedUsers);
                    dataBase.insertOrUpdateUsersToAction(selectedUsers, mRequestedCategory);
                    App.setLastCounterSelectedUnfollowers(selectedUsers.size());
                    return null;
                }

                @Override
                protected void onPostExecute(Void aVoid) {
                    // Switches the button to its stop label and shows the spinner before the
                    // service starts.
                    setupBtnText(false);
                    MultipleUnfollowReqService.shouldContinue = true;
                    // Records the category of this run; asyncHandlePostActionClearList reads it
                    // back to decide which shared lists to remove a finished user from.
                    App.setRequestedIgActionsType(mRequestedCategory);
                    Intent i = new Intent(mAppContext, MultipleUnfollowReqService.class);
                    ServiceHelper.startNeededService(mAppContext, i);
                }
            }.execute();
        }
    }

    /**
     * Called for each broadcast that carries a user pk and a status. On DONE_SUCCESS the
     * background step removes the user from App's lists for the running action type (not this
     * screen's category). It matches by UsrBean equality against a bean that holds only the pk.
     */
    private void asyncHandlePostActionClearList(String userPk, String statusDone) {
        if (mGridItemsAdapter.mUserBeenList != null && mGridItemsAdapter.mUserBeenList.size() > 0) {
            new AsyncTask<Void, Void, List<UsrBean>>() {
                @Override
                protected List<UsrBean> doInBackground(Void... params) {
                    if (statusDone.equals(HandleUsrChangedStatus.DONE_SUCCESS)) {
                        switch (App.getRequestedIgActionsType()) {
                            case GenericConstants.KEY_SELECTED_CAT_FOLLOW_ALL_FANS:
                                App.KEY_SELECTED_LIST_ALL_FANS.remove(new UsrBean(userPk));
                                App.KEY_SELECTED_LIST_NEW_FANS.remove(new UsrBean(userPk));
                                break;
                            case GenericConstants.KEY_SELECTED_CAT_UNFOLLOW_ALL_NON_FOLLOERS:
                                App.KEY_SELECTED_LIST_ALL_NON_FALLOWERS.remove(new UsrBean(userPk));
                                App.KEY_SELECTED_LIST_NEW_NON_FOLLOWERS.remove(new UsrBean(userPk));
                                // A user who is unfollowed also leaves the shared following list;
                                // the fans case leaves that list unchanged.
                                App.KEY_SELECTED_LIST_ALL_FOLLOWING.remove(new UsrBean(userPk));
                                break;
                            case GenericConstants.KEY_SELECTED_CAT_UNFOLLOW_ALL_LOST_FOLLOERS:
                                App.KEY_SELECTED_LIST_ALL_LOST_FALLOWERS.remove(new UsrBean(userPk));
                                App.KEY_SELECTED_LIST_NEW_LOST_FOLLOWERS.remove(new UsrBean(userPk));
                                App.KEY_SELECTED_LIST_ALL_FOLLOWING.remove(new UsrBean(userPk));
                                break;
                        }
                    }
                    return null;
                }

                @Override
                protected void onPostExecute(List<UsrBean> aVoid) {
                    // Updates the grid only if the activity still exists. It marks the user's new
                    // status in the adapter and shrinks the seek bar maximum to the adapter's
                    // remaining count, for example from 25 to 24.
                    if (getActivity() != null && !getActivity().isFinishing()) {
                        mGridItemsAdapter.applyActionDoneStatus(userPk, statusDone);
                        seekBarAmount.setMax(mGridItemsAdapter.mUserBeenList.size());
                    }
                }
            }.execute();
        } else {
            // When the adapter list is already empty, the screen switches to its not-found state.
            txtNotFound.setVisibility(View.VISIBLE);
            zoneControl.setVisibility(View.GONE);
        }
    }

    /**
     * With showStart true it shows the start label and hides the spinner. Otherwise it shows the
     * spinner and picks the stop label from the type of the service that is running, which can
     * differ from this screen's category. For example, on the fans screen, a running non-followers
     * job shows "stop unfollow all".
     */
    private void setupBtnText(boolean showStart) {
        switch (mRequestedCategory) {
            case GenericConstants.KEY_SELECTED_CAT_FOLLOW_ALL_FANS:
                if (showStart) {
                    btnAction.setText(mAppContext.getResources().getString(R.string.txt_start_follow_all));
                    progressBar.setVisibility(View.INVISIBLE);
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                    if (MultipleUnfollowReqService.mActionType != null && !MultipleUnfollowReqService.mActionType.equals(GenericConstants.KEY_SELECTED_CAT_FOLLOW_ALL_FANS)) {
                        btnAction.setText(mAppContext.getResources().getString(R.string.txt_stop_unfollow_all));
                    } else
                        btnAction.setText(mAppContext.getResources().getString(R.string.txt_stop_follow_all));

                }
                break;
            case GenericConstants.KEY_SELECTED_CAT_UNFOLLOW_ALL_NON_FOLLOERS:
                if (showStart) {
                    btnAction.setText(mAppContext.getResources().getString(R.string.txt_start_unfollow_all));
                    progressBar.setVisibility(View.INVISIBLE);
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                    // For both unfollow screens, a null action type or an unfollow type gives the
                    // unfollow stop label; any other type gives the follow stop label.
                    if (MultipleUnfollowReqService.mActionType != null && !MultipleUnfollowReqService.mActionType.equals(GenericConstants.KEY_SELECTED_CAT_UNFOLLOW_ALL_LOST_FOLLOERS) &&
                            !MultipleUnfollowReqService.mActionType.equals(GenericConstants.KEY_SELECTED_CAT_UNFOLLOW_ALL_NON_FOLLOERS)) {
                        btnAction.setText(mAppContext.getResources().getString(R.string.txt_stop_follow_all));
                    } else
                        btnAction.setText(mAppContext.getResources().getString(R.string.txt_stop_unfollow_all));
                }
                break;
            case GenericConstants.KEY_SELECTED_CAT_UNFOLLOW_ALL_LOST_FOLLOERS:
                if (showStart) {
                    btnAction.setText(mAppContext.getResources().getString(R.string.txt_start_unfollow_all));
                    progressBar.setVisibility(View.INVISIBLE);
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                    if (MultipleUnfollowReqService.mActionType != null && !MultipleUnfollowReqService.mActionType.equals(GenericConstants.KEY_SELECTED_CAT_UNFOLLOW_ALL_LOST_FOLLOERS) &&
                            !MultipleUnfollowReqService.mActionType.equals(GenericConstants.KEY_SELECTED_CAT_UNFOLLOW_ALL_NON_FOLLOERS)) {
                        btnAction.setText(mAppContext.getResources().getString(R.string.txt_stop_follow_all));
                    } else
                        btnAction.setText(mAppContext.getResources().getString(R.string.txt_stop_unfollow_all));
                }
                break;
        }
    }

    /**
     * Resets all three options to gray text with no background, then highlights the chosen one and
     * records its direction. An unknown id leaves all three plain and the direction unchanged; any
     * exception raised here is dropped.
     */
    private void changeCustomSelector(int idSelected) {
        try {
            Drawable noBack = mAppContext.getResources().getDrawable(R.drawable.bg_rounded_border_none);
            int grayTxt = mAppContext.getResources().getColor(R.color.secondary_text);
            int whiteTxt = mAppContext.getResources().getColor(R.color.white);
            radioBtnTop.setTextColor(grayTxt);
            radioBtnMiddle.setTextColor(grayTxt);
            radioBtnButtom.setTextColor(grayTxt);
            radioBtnTop.setBackground(noBack);
            radioBtnMiddle.setBackground(noBack);
            radioBtnButtom.setBackground(noBack);
            switch (idSelected) {
                case R.id.option_top:
                    mSelectedListDirection = GenericConstants.BEGIN_FROM_TOP;
                    radioBtnTop.setTextColor(whiteTxt);
                    radioBtnTop.setBackground(mAppContext.getResources().getDrawable(R.drawable.bg_rounded_border_left));

                    break;
                case R.id.option_mid:
                    mSelectedListDirection = GenericConstants.BEGIN_FROM_MIDDLE;
                    radioBtnMiddle.setTextColor(whiteTxt);
                    radioBtnMiddle.setBackground(mAppContext.getResources().getDrawable(R.drawable.bg_rounded_border_center));

                    break;
                case R.id.option_but:
                    mSelectedListDirection = GenericConstants.BEGIN_FROM_BUTTOM;
                    radioBtnButtom.setTextColor(whiteTxt);
                    radioBtnButtom.setBackground(mAppContext.getResources().getDrawable(R.drawable.bg_rounded_border_right));
                    break;
            }
        } catch (Exception e) {

        }
    }

    /**
     * Works only when opening profiles is turned on in App. It first tries the Instagram app
     * through a package-restricted intent with the "_u/" path, then falls back to the public
     * profile URL in any viewer. Failures from startActivity are caught and dropped.
     */
    private void openProfile(UsrBean item) {
        if (App.isActivedGoToInstaAcc()) {
            try {
                String targetedUserName = item.getuName();
                Uri uri = Uri.parse("http://instagram.com/_u/" + targetedUserName);
                Intent profileIntent = new Intent(Intent.ACTION_VIEW, uri);
                profileIntent.setPackage("com.instagram.android");
                if (Security.isInstagramInstalled(profileIntent)) {
                    mActivityContext.startActivity(profileIntent);
                } else {
                    mActivityContext.startActivity(new Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("http://instagram.com/" + targetedUserName)
                    ));
                }
            } catch (Exception e) {

            }
        }
    }

    /**
     * Restores the button, the log and the direction selector from static service state, because
     * the service outlives this view.
     */
    @Override
    public void onResume() {
        super.onResume();
        try {
            resumeServiceState();
            resumeSelectorListDirection();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * When idle it shows the ready status. When the service is active it replays the service's
     * last log and then forces the stop label; this call comes after showProgressLog, so it
     * overrides any start label that call may have set.
     */
    private void resumeServiceState() {
        if (!ServiceHelper.isServiceRunning(MultipleUnfollowReqService.class) && !MultipleUnfollowReqService.isWaitingForNextHour) {
            showProgressLog(mActivityContext.getResources().getString(R.string.txt_ready_status));
        } else {
            showProgressLog(MultipleUnfollowReqService.lastLogWorkStatus);
            setupBtnText(false);
        }
    }

    /**
     * Highlights the saved direction again after the view is recreated; with none saved it selects
     * top, which also sets mSelectedListDirection.
     */
    private void resumeSelectorListDirection() {
        if (mSelectedListDirection != null) {
            switch (mSelectedListDirection) {
                case GenericConstants.BEGIN_FROM_TOP:
                    changeCustomSelector(R.id.option_top);
                    break;
                case GenericConstants.BEGIN_FROM_MIDDLE:
                    changeCustomSelector(R.id.option_mid);
                    break;
                case GenericConstants.BEGIN_FROM_BUTTOM:
                    changeCustomSelector(R.id.option_but);
                    break;
            }
        } else changeCustomSelector(R.id.option_top);
    }

    /**
     * On confirm it clears both service flags and stops the repeating service. It then shows the
     * ready status; that text has no "|" and the wait flag is now false, so showProgressLog also
     * resets the button to its start label.
     */
    private void demandServiceStop() {
        GenericViews.createSimpleDialog(
                mActivityContext,
                mAppContext.getResources().getString(R.string.txt_caution),
                mAppContext.getResources().getString(R.string.txt_worning_cancel_service),
                true,
                new SimpleDialogPopUpListener() {
                    @Override
                    public void onConfirmButtonClick() {
                        MultipleUnfollowReqService.shouldContinue = false;
                        MultipleUnfollowReqService.isWaitingForNextHour = false;
                        ServiceHelper.startStopRepeatingServiceUnfollow(false);
                        showProgressLog(mActivityContext.getResources().getString(R.string.txt_ready_status));
                    }

                    @Override
                    public void onCancelButtonClick() {

                    }
                });
    }

    private void askPayment() {
        GenericViews.createSimpleDialog(
                mActivityContext,
                mAppContext.getResources().getString(R.string.txt_caution),
                mAppContext.getResources().getString(R.string.txt_worning_pro),
                true,
                new SimpleDialogPopUpListener() {
                    @Override
                    public void onConfirmButtonClick() {
                        // Opens payment only when the host is WorkActivity; cancel does nothing.
                        if (getActivity() instanceof WorkActivity) {
                            ((WorkActivity) getActivity()).showPaymentDialog();
                        }
                    }

                    @Override
                    public void onCancelButtonClick() {

                    }
                });
    }

    /**
     * Registers on the host activity, so the receiver must be removed before the view or the
     * fragment goes away. Each broadcast always updates the log; the grid is pruned only when both
     * the user pk and the status extras are present. Exceptions inside onReceive are swallowed.
     */
    public void setUpStatusReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(GenericConstants.KEY_FILTER_BROADCAST_RECEIVE_SPECIAL_ACTIONS);
        statusReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent != null) {
                    try {
                        String incomeProgressLog = intent.getStringExtra(GenericConstants.KEY_EXTRA_SPECIAL_ACTIONS_REAL_TIME_PROGRESS_LOG);
                        String incomePk = intent.getStringExtra(GenericConstants.KEY_EXTRA_SPECIAL_ACTIONS_REAL_TIME_USER_PK);
                        String statusDone = intent.getStringExtra(GenericConstants.KEY_EXTRA_SPECIAL_ACTIONS_REAL_TIME_SUCCES_STATUS);
                        showProgressLog(incomeProgressLog);
                        if (incomePk != null && statusDone != null) {
                            asyncHandlePostActionClearList(incomePk, statusDone);
                        }
                    } catch (Exception e) {

                    }
                }
            }
        };
        // Nothing is registered when there is no activity, and statusReceiver then stays set
        // without being registered.
        if (getActivity() != null)
            getActivity().registerReceiver(statusReceiver, filter);
    }

    /**
     * A value with "|" is split into a status and a counter; for example "A|3/10" gives "A" and
     * "3/10". A value without it counts as a final status: the counter is cleared and, unless the
     * service is waiting for the next hour, the continue flag is cleared and the start label is
     * restored. Nothing happens if the activity is gone or finishing.
     */
    private void showProgressLog(String statusValue) {
        if (getActivity() != null && !getActivity().isFinishing()) {
            if (statusValue.contains("|")) {
                String[] splittedValuesLog = statusValue.split("\\|");
                logProgress1 = splittedValuesLog[0];
                logProgress2 = splittedValuesLog[1];
            } else {
                logProgress1 = statusValue;
                logProgress2 = "";
                if (!MultipleUnfollowReqService.isWaitingForNextHour) {
                    MultipleUnfollowReqService.shouldContinue = false;
                    setupBtnText(true);
                }
            }
            // Posts the text update to the UI thread, because callers include the receiver and
            // dialog callbacks.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    txtLogProgressType.setText(logProgress1);
                    txtLogProgressCounter.setVisibility(View.VISIBLE);
                    txtLogProgressCounter.setText(logProgress2);
                }
            });
        }
    }

    /**
     * Nulls the field after unregistering, so the second call from onDetach after onDestroyView
     * does nothing; exceptions from unregistering are dropped.
     */
    public void unregisterReceiver() {
        try {
            if (getActivity() != null && statusReceiver != null) {
                getActivity().unregisterReceiver(statusReceiver);
                statusReceiver = null;
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void onDestroyView() {
        // registered again when onCreateView makes the next view
        unregisterReceiver();
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        // Covers a detach that happens without onDestroyView having unregistered first.
        unregisterReceiver();
        super.onDetach();
    }
}
