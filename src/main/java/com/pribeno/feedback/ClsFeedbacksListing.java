/*
 * Builds the RecyclerView that shows the feedback rows and keeps the same list reference that it
 * gives the adapter, so appends here and in the adapter land in one list. getDevicesView must run
 * first, because it creates recyclerAdapter, which addItem and updateAddedItem both use.
 */
package com.pribeno.feedback;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivilia.feedbacks.ClsFeedback;
import com.mivilia.feedbacks.ClsNewFeedbackListData;
import com.pribeno.R;
import com.pribeno.utility.RecyclerTouchListener;

import java.util.ArrayList;

public class ClsFeedbacksListing {

    private Context context;
    private View listView;
    public ClsFeedbacksRecyclerAdapter recyclerAdapter;
    private ArrayList<ClsFeedback> arrayList;
    public interface ItemClickListener
    {

    }

    private RecyclerView recyclerView;

    private ClsFeedbacksListing.ItemClickListener itemClickListener;


    public ClsFeedbacksListing(Context context, ClsFeedbacksListing.ItemClickListener itemClickListener, ArrayList<ClsFeedback> arrayList)
    {
        this.context = context;
        this.arrayList = arrayList;
        this.itemClickListener = itemClickListener;
    }

    public View getDevicesView() throws IndexOutOfBoundsException{

        try {
            LayoutInflater objInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated with no parent, so the caller's LayoutParams decide the size when it adds
            // the view. Each call inflates a new view and creates a new adapter.
            listView = objInflater.inflate(R.layout.features_recycler_list, null);

            recyclerView = (RecyclerView) listView.findViewById(R.id.recycler_view);

            // define an adapter
            recyclerAdapter = new ClsFeedbacksRecyclerAdapter(context, arrayList);

            RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(context);
            recyclerView.setLayoutManager(mLayoutManager);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setAdapter(recyclerAdapter);

            recyclerView.addOnItemTouchListener(new RecyclerTouchListener(context, recyclerView, new RecyclerTouchListener.ClickListener() {
                @Override
                public void onClick(View view, int position) {

                }

                @Override
                public void onLongClick(View view, int position) {

                }
            }));

        } catch (Exception e) {
            e.printStackTrace();
        }

        // If anything above throws, the trace is printed and whatever listView holds is returned,
        // which may be null on a first call.
        return listView;
    }

    public void addItem(ClsFeedback clsFeedback){
        try {
            if (arrayList == null) {
                arrayList = new ArrayList<>();
            }
            // The item is appended here first. updateArray then finds it already last in the
            // shared list and only notifies the insertion.
            arrayList.add(clsFeedback);
            recyclerAdapter.updateArray(clsFeedback);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public void updateAddedItem(ClsNewFeedbackListData newfeedback){
        try {
            if (arrayList != null) {
                for (int i =0;i<arrayList.size();i++) {
                    // Only the first row whose current id equals the entry's verify value gets the
                    // returned id. The adapter call sets the same id and redraws that one row.
                    // With no match, the list is left unchanged.
                    if(newfeedback.getVerify().contentEquals(arrayList.get(i).getId())){
                        arrayList.get(i).setId(newfeedback.getId());
                        recyclerAdapter.updateFeedbackId(i,newfeedback.getId());
                        return;
                    }
                }
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

}
