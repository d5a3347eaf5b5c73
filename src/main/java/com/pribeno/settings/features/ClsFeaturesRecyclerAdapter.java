/*
 * Binds a list of feature entries into rows that each show a name and an on/off switch, and
 * reports switch changes back through FeaturesRcyAdaptListener. onBindViewHolder copies an entry's
 * name and selected flag into the row. The holder wires the switch once, when the row is created,
 * and reads the position at toggle time, so a recycled row reports the slot it currently fills.
 * The adapter never writes the checked state into an entry itself, so a toggle survives scrolling
 * only if the listener records it in the list.
 */
package com.pribeno.settings.features;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.mivilia.settings.ClsFeaturesData;
import com.pribeno.R;

import java.util.ArrayList;

public class ClsFeaturesRecyclerAdapter extends RecyclerView.Adapter<ClsFeaturesRecyclerAdapter.MyViewHolder>  {
    private Context context;
    private ArrayList<ClsFeaturesData> dataArrayList;
    private FeaturesRcyAdaptListener featuresRcyAdaptListener;

    /**
     * The list is held by reference, so changes the caller makes to it appear here after a notify
     * call.
     */
    public ClsFeaturesRecyclerAdapter(Context context, ArrayList<ClsFeaturesData> objArrayList,  FeaturesRcyAdaptListener objResultRcyAdaptListener) {
        this.context = context;
        this.dataArrayList = objArrayList;
        this.featuresRcyAdaptListener = objResultRcyAdaptListener;
    }
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View mView = LayoutInflater.from(parent.getContext()).inflate(R.layout.feature_list_item, parent, false);
        return new MyViewHolder(mView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        try {
            ClsFeaturesData objData = dataArrayList.get(position);
            if (objData != null) {
                // A null or empty name hides the title and clears its text, so a recycled row
                // never shows a previous entry's name.
                if (objData.getStrName() != null && objData.getStrName().length() > 0) {
                    holder.titleTv.setVisibility(View.VISIBLE);
                    holder.titleTv.setText(objData.getStrName());
                } else {
                    holder.titleTv.setVisibility(View.GONE);
                    holder.titleTv.setText("");
                }

                // Whenever the state really changes, setChecked fires the OnCheckedChangeListener
                // set in MyViewHolder, so rebinding a recycled row can itself call onChecked.
                if (objData.isSelected()) {
                    holder.passcodeSwitch.setChecked(Boolean.TRUE);
                }else {
                    holder.passcodeSwitch.setChecked(Boolean.FALSE);
                }
            }
        } catch (Exception objExp) {
            objExp.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return dataArrayList.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView titleTv;
        private SwitchCompat passcodeSwitch;
        private RelativeLayout passcodeSwitchparent;

        public MyViewHolder(View view) {
            super(view);
            try {
                titleTv = (TextView) view.findViewById(R.id.passcodeSwitchText);
                passcodeSwitch = (SwitchCompat) view.findViewById(R.id.passcodeSwitch);
                // The listener is attached once per holder, and getAdapterPosition is read when
                // the switch flips, not when the row was bound.
                passcodeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean blnChecked) {
                           if(featuresRcyAdaptListener!=null){
                               featuresRcyAdaptListener.onChecked(blnChecked,getAdapterPosition());
                           }
                    }
                });
                passcodeSwitchparent = (RelativeLayout) view.findViewById(R.id.passcodeSwitchparent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Receives the switch's new state and the row's adapter position.
     */
    public interface FeaturesRcyAdaptListener {
        public void onChecked(final boolean blnChecked, final int itemPosition);
    }
}
