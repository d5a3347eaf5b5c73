/*
 * Binds each ClsFeedback in the list it was given to a row showing name, description, created
 * date, a status icon and, when a response exists, a response card with the updated date. The list
 * is the one ClsFeedbacksListing holds, so rows it appends or renames are seen here. updateArray
 * and updateFeedbackId then notify single positions so only those rows redraw. getItemCount reads
 * that list's size, so every change to the list must be followed by a matching notify call.
 */
package com.pribeno.feedback;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.mivilia.feedbacks.ClsFeedback;
import com.pribeno.R;

import java.util.ArrayList;

public class ClsFeedbacksRecyclerAdapter extends RecyclerView.Adapter<ClsFeedbacksRecyclerAdapter.MyViewHolder> {

    private Context context;
    private ArrayList<ClsFeedback> arrayList;

    public ClsFeedbacksRecyclerAdapter(Context context, ArrayList<ClsFeedback> arrayList){
        this.context = context;
        this.arrayList = arrayList;
    }

    public void updateArray(ClsFeedback clsFeedback) {
        try {
            // The list may be shared with the caller, which may already have appended the item
            if (arrayList.isEmpty() || arrayList.get(arrayList.size() - 1) != clsFeedback) {
                arrayList.add(clsFeedback);
            }
            notifyItemInserted(arrayList.size() - 1);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public void updateFeedbackId(int intPosition, String strId) {
        try {
            // The position must be in range; otherwise the IndexOutOfBoundsException is rethrown
            // wrapped in a RuntimeException. notifyItemChanged rebinds just that row.
            arrayList.get(intPosition).setId(strId);
            notifyItemChanged(intPosition);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView name,description,dateTv,response,response_dateTv;
        RelativeLayout listViewItem;
        ImageView statusIndicator;
        private CardView cardview_response;

        public MyViewHolder(View view) {
            super(view);
            // Views are looked up once per holder, so binding does not search the layout each
            // time.
            try {
                listViewItem = (RelativeLayout) view.findViewById(R.id.listViewItem);
                name = (TextView) view.findViewById(R.id.name);
                description = (TextView) view.findViewById(R.id.description);
                dateTv = (TextView) view.findViewById(R.id.dateTv);
                statusIndicator = (ImageView) view.findViewById(R.id.statusIndicator);
                cardview_response = (CardView) view.findViewById(R.id.cardview_response);
                response = (TextView) view.findViewById(R.id.response);
                response_dateTv = (TextView) view.findViewById(R.id.response_dateTv);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public ClsFeedbacksRecyclerAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent for the right layout params but not attached, since
        // RecyclerView attaches item views itself.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.feedback_listitem, parent, false);

        return new ClsFeedbacksRecyclerAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ClsFeedbacksRecyclerAdapter.MyViewHolder holder, int position) {
        try {
            ClsFeedback clsFeedback = arrayList.get(position);

            // Holders are reused across positions, so each field is set on every bind, including
            // the empty case of the response card below.
            holder.name.setText(clsFeedback.getName());
            holder.description.setText(clsFeedback.getDescription());
            holder.dateTv.setText(clsFeedback.getCreated());

            // Status matching is case-sensitive. Any other value, or a null status, clears the
            // indicator image.
            String strStatus = arrayList.get(position).getDatastatus();
            switch (strStatus == null ? "" : strStatus){
                case "Draft" :
                    holder.statusIndicator.setVisibility(View.VISIBLE);
                    holder.statusIndicator.setImageResource(R.drawable.status_draft);
                    break;
                case "Active" :
                    holder.statusIndicator.setVisibility(View.VISIBLE);
                    holder.statusIndicator.setImageResource(R.drawable.status_active);
                    break;
                case "Complete" :
                    holder.statusIndicator.setVisibility(View.VISIBLE);
                    holder.statusIndicator.setImageResource(R.drawable.status_complete);
                    break;
                case "Cancelled" :
                    holder.statusIndicator.setVisibility(View.VISIBLE);
                    holder.statusIndicator.setImageResource(R.drawable.status_cancelled);
                    break;
                case "Inactive" :
                    holder.statusIndicator.setVisibility(View.VISIBLE);
                    holder.statusIndicator.setImageResource(R.drawable.status_inactive);
                    break;
                default :
                    holder.statusIndicator.setImageDrawable(null);
                    break;
            }

            // Only a response with non-blank text shows the card, so "  " hides it. Both texts are
            // cleared otherwise, so a reused holder shows nothing from its last row.
            if(clsFeedback.getResponse() != null && clsFeedback.getResponse().trim().length() > 0){
                holder.cardview_response.setVisibility(View.VISIBLE);
                holder.response.setText(clsFeedback.getResponse());
                holder.response_dateTv.setText(clsFeedback.getUpdated());
            }else {
                holder.cardview_response.setVisibility(View.GONE);
                holder.response.setText("");
                holder.response_dateTv.setText("");
            }

        } catch (Exception e) {
            // A failure is printed, and the row keeps whatever a previous bind left in it.
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }
}
