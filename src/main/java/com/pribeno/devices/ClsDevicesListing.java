package com.pribeno.devices;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivilia.devices.ClsDevices;
import com.pribeno.R;
import com.pribeno.utility.RecyclerTouchListener;

import java.util.ArrayList;

/**
 * Builds the RecyclerView for the devices and reports a tapped device to the ItemClickListener.
 * The ArrayList passed in is the same object held by the fragment and the adapter.
 */
public class ClsDevicesListing {

    private Context context;
    private ArrayList<ClsDevices> arrayList;
    public interface ItemClickListener
    {
        void onItemClick(View view, int position, ClsDevices clsDevice);
    }

    private ClsDevicesListing.ItemClickListener itemClickListener;


    public ClsDevicesListing(Context context, ClsDevicesListing.ItemClickListener itemClickListener, ArrayList<ClsDevices> arrayList)
    {
        this.context = context;
        this.arrayList = arrayList;
        this.itemClickListener = itemClickListener;
    }

    /**
     * Inflates a new view and a new adapter on every call. The view is inflated without a parent,
     * and its layout params come from the caller's addView.
     */
    public View getDevicesView() {
        View listView = null;
        try {
            LayoutInflater objInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            listView = objInflater.inflate(R.layout.features_recycler_list, null);

            RecyclerView recyclerView = (RecyclerView) listView.findViewById(R.id.recycler_view);

            // define an adapter
            ClsDevicesRecyclerAdapter recyclerAdapter = new ClsDevicesRecyclerAdapter(context, arrayList);

            RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(context);
            recyclerView.setLayoutManager(mLayoutManager);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setAdapter(recyclerAdapter);

            recyclerView.addOnItemTouchListener(new RecyclerTouchListener(context, recyclerView, new RecyclerTouchListener.ClickListener() {
                @Override
                public void onClick(View view, int position) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(view, position, arrayList.get(position));
                    }
                }

                @Override
                public void onLongClick(View view, int position) {

                }
            }));

        } catch (Exception e) {
            e.printStackTrace();
        }

        return listView;
    }
}
