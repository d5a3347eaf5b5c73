/*
 * Shows the user's feedback list and starts adding new entries, with ClsFeedbacksFragLogic making
 * the requests and answering through the LogicListener methods of this class. The same ArrayList
 * is kept in dataArrayList and handed to ClsFeedbacksListing, which passes it on to its adapter,
 * so appends made through any of them reach one list. A new entry is added locally under a
 * placeholder id and shown at once, then sent; onFeedbackAdded later swaps in the id from the
 * reply. addFeedback does nothing until onViewCreated has built fragLogic, and the methods that
 * touch views need the views found there.
 */
package com.pribeno.feedback;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.mivilia.feedbacks.ClsFeedback;
import com.mivilia.feedbacks.ClsFeedbacksFragLogic;
import com.mivilia.feedbacks.ClsNewFeedbackListData;
import com.mivilia.utility.ClsUtilityMiviLia;
import com.pribeno.R;

import java.util.ArrayList;

public class ClsFeedbacksFragment extends Fragment implements ClsFeedbacksFragLogic.LogicListener {

    /**
     * Null until a non-empty list has been shown; addAndUpdateList uses that to choose between
     * appending to the live list and building the view.
     */
    private ClsFeedbacksListing listing;
    private FloatingActionButton fab_add_feedback;
    private ClsFeedbacksFragLogic fragLogic;
    private ArrayList<ClsFeedback> dataArrayList;
    private LinearLayout no_feedbacks_container,list_container;

    public interface FeedbacksFragListener {
        void handleTitle(String title);
        void moveToAddFeedback();
        void goBack();
    }

    private FeedbacksFragListener fragListener;
    private ProgressBar progressbar;
    private ImageView no_feedbacks_image;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.feedbacks_frag_layout, container, false);
    }

    public void initListener(FeedbacksFragListener fragListener) {
        this.fragListener = fragListener;
    }

    /**
     * This only keeps the reference. onViewCreated then shows this list instead of requesting
     * one.
     */
    public void setDevicesArray(ArrayList<ClsFeedback> arrayList) {
        this.dataArrayList = arrayList;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        try {
            if (fragListener != null) {
                fragListener.handleTitle("Feedback");
            }

            list_container = (LinearLayout) view.findViewById(R.id.feedbacks_container);
            no_feedbacks_container = (LinearLayout) view.findViewById(R.id.no_feedbacks_container);
            no_feedbacks_image = (ImageView) view.findViewById(R.id.no_feedbacks_image);
            progressbar = (ProgressBar) view.findViewById(R.id.progressbar);
            fab_add_feedback = (FloatingActionButton) view.findViewById(R.id.fab_add_feedback);

            // Rebuilt on every view creation with this fragment as its listener, so results arrive
            // through the overrides below.
            fragLogic = new ClsFeedbacksFragLogic(getApplicationContext(),this);
            // The view made again on the way back from Add Feedback shows the kept list with its
            // new row; without a list the server is asked. The result comes back through
            // onFeedbacksAvailable and handleProgressbar.
            if (dataArrayList != null) {
                loadDevicesView(dataArrayList, list_container);
            } else {
                fragLogic.callFeedbacks("","app", "all");
            }

            fab_add_feedback.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getDevicesFragListener() != null){
                        getDevicesFragListener().moveToAddFeedback();
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadDevicesView(ArrayList<ClsFeedback> dataArrayList, LinearLayout list_container){
        try {
            // An empty or null list only shows the empty-state container and leaves list_container
            // as it was. A non-empty one builds a fresh listing each time, and removeAllViews
            // keeps the container to a single list view.
            if(dataArrayList != null && dataArrayList.size() > 0) {
                handleOnFeedbacksAvailable(true);

                listing = new ClsFeedbacksListing(getContext(), new ClsFeedbacksListing.ItemClickListener() {}, dataArrayList);
                View devicesView = listing.getDevicesView();
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                list_container.setVisibility(View.VISIBLE);
                list_container.removeAllViews();
                list_container.addView(devicesView,params);
            }else {
                handleOnFeedbacksAvailable(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * True hides the empty-state container and false shows it. It reads a view field, so it only
     * works after onViewCreated.
     */
    public void handleOnFeedbacksAvailable(boolean blnAvailable) {
        no_feedbacks_container.setVisibility(blnAvailable ? View.GONE : View.VISIBLE);
    }

    private Context getApplicationContext(){
        return requireActivity().getApplicationContext();
    }

    public FeedbacksFragListener getDevicesFragListener() {
        return fragListener;
    }

    public void onClickBack() {
        if(getDevicesFragListener() != null){
            getDevicesFragListener().goBack();
        }
    }

    @Override
    public void onFeedbacksAvailable(ArrayList<ClsFeedback> dataArrayList) {
        // Replaces the kept list, so a later view creation shows this result instead of asking
        // again.
        this.dataArrayList = dataArrayList;
        loadDevicesView(this.dataArrayList,list_container);
    }

    @Override
    public void handleProgressbar(boolean blnShow) {
        progressbar.setVisibility(blnShow ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onFeedbackAdded(ArrayList<ClsNewFeedbackListData> feedbacksList) {
        // Each entry is matched to a local row by ClsFeedbacksListing.updateAddedItem. With no
        // listing yet, the entries are ignored.
        if(feedbacksList != null){
            for (ClsNewFeedbackListData newfeedback: feedbacksList) {
                if(listing != null){
                    listing.updateAddedItem(newfeedback);
                }
            }
        }
    }

    public void addFeedback(String strName,String strDescription){
        if(fragLogic != null){
            // The timestamp serves as the verify value and, with "1" appended, as the row's
            // placeholder id: for a stamp S the row id is "S1". Both strings go with the request,
            // and updateAddedItem later looks for the row whose id equals a returned verify value.
            String strVerify = ClsUtilityMiviLia.getTimeStamp();
            String strVerifyList = strVerify + "1";
            String strCreatedDate = fragLogic.getCreatedDate(strVerify);

            ClsFeedback clsFeedback = new ClsFeedback();
            clsFeedback.setId(strVerifyList);
            clsFeedback.setName(strName);
            clsFeedback.setDescription(strDescription);
            // An empty response keeps the response card hidden, and "Active" picks the active
            // status icon in the adapter. Created and updated share one date.
            clsFeedback.setResponse("");
            clsFeedback.setCreated(strCreatedDate);
            clsFeedback.setUpdated(strCreatedDate);
            clsFeedback.setDatastatus("Active");

            // The row is shown before the request is sent, so it appears while the call is still
            // pending.
            addAndUpdateList(clsFeedback);

            fragLogic.callAddFeedback(getApplicationContext(),strVerify,strName,strDescription,strVerify,strVerifyList);
        }
    }

    private void addAndUpdateList(ClsFeedback clsFeedback) {
        try {
            // With a listing, the item goes through it into the shared list and the adapter.
            // Without one, the list was empty or never shown: with no list at all, a new list of
            // one is made, and loadDevicesView builds the view and hides the empty state.
            if(listing != null){
                listing.addItem(clsFeedback);
            }else {
                if(dataArrayList == null){
                    dataArrayList = new ArrayList<>();
                }
                dataArrayList.add(clsFeedback);
                loadDevicesView(dataArrayList,list_container);
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

}
