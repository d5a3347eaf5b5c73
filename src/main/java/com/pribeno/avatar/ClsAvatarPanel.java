package com.pribeno.avatar;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.mivilia.avatar.ClsAvatarData;
import com.mivilia.utility.ClsRecyclerTouchListener;
import com.pribeno.R;

import java.util.ArrayList;

//This class is to create the Avatar View
public class ClsAvatarPanel {

    private Context context;

    private View personGroupPanelView;

    private RecyclerView recyclerView;

    private ClsAvatarRecyclerAdapter clsAvatarRecyclerAdapter;

    /**
     * The same list instance is handed to the adapter, so a clicked position indexes exactly the
     * item the adapter drew at that position.
     */
    private ArrayList<ClsAvatarData> clsAvatarDataArrayList;

    //DataType - Avatar Panel Item Click Data Listener
    public interface AvatarPanelListener{
        void onSelected(ClsAvatarData clsAvatarData);
    }

    /**
     * May be null; clicks on avatars are then ignored.
     */
    private AvatarPanelListener avatarPanelListener;

    //To get the View Context, Avatar List Data and the Item Click Listener for the View Launching Class
    public ClsAvatarPanel(Context context, ArrayList<ClsAvatarData> clsAvatarDataArrayList, AvatarPanelListener avatarPanelListener) {
        this.context = context;
        this.clsAvatarDataArrayList = clsAvatarDataArrayList;
        this.avatarPanelListener = avatarPanelListener;
    }

    //To get the Avatar Panel View
    public View getListingView() throws IndexOutOfBoundsException {
        // Each call inflates a fresh panel and replaces the stored view, RecyclerView and adapter.
        // If inflation fails, the exception is only printed and the previously stored view, or
        // null on the first call, is returned.
        LayoutInflater objInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        try {
            // Inflated with no parent, so layout attributes on the root of the XML are not
            // applied; the caller sets layout params when adding the view.
            personGroupPanelView = objInflater.inflate(R.layout.wenoi_avatar_panel, null);
            //Once the Avatar Panel View inflated to the context, we integrate the Recycler View inside it
            initRecyclerView(personGroupPanelView);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return personGroupPanelView;
    }

    //To integrate the Recycler View inside the Avatar Panel
    private void initRecyclerView(View personGroupPanelView) {
        try {
            //We get the Recylcer View of the Panel layout
            recyclerView = personGroupPanelView.findViewById(R.id.avatar_recycler_view);
            //We get the Recycler View Adapter by instantiate the class with context and Data
            clsAvatarRecyclerAdapter = new ClsAvatarRecyclerAdapter(context, clsAvatarDataArrayList);
            //Each item in the Avatar Panel is horizontally placed in the Recycler View
            recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            //We set the Recycler View Item Animator
            RecyclerView.ItemAnimator itemAnimator = recyclerView.getItemAnimator();
            // With change animations off, notifyItemChanged rebinds the row in place instead of
            // cross-fading old and new views.
            if (itemAnimator instanceof SimpleItemAnimator) {
                ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
            }
            //We set the Adapter to the Recycler View
            recyclerView.setAdapter(clsAvatarRecyclerAdapter);
            //We add the Touch Listener to Recycler View for Avatar selection
            recyclerView.addOnItemTouchListener(new ClsRecyclerTouchListener(context, recyclerView, new ClsRecyclerTouchListener.ClickListener() {
                @Override
                public void onClick(View view, int position) {
                    if(avatarPanelListener != null) {
                        //We send the Selected Avatar to the click listener to receive on the implementer class
                        avatarPanelListener.onSelected(clsAvatarDataArrayList.get(position));
                    }
                }

                // Long press has no action.
                @Override
                public void onLongClick(View view, int position) {

                }
            }));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    //Update the item in the list
    private void notifyItemChanged(int position) {
        // Both notify helpers do nothing until getListingView has created the adapter.
        if (clsAvatarRecyclerAdapter != null)
            clsAvatarRecyclerAdapter.notifyItemChanged(position);
    }

    //To notify the entire data set is changed in the list
    private void notifyDataSetChanged() {
        if (clsAvatarRecyclerAdapter != null)
            clsAvatarRecyclerAdapter.notifyDataSetChanged();
    }
}
