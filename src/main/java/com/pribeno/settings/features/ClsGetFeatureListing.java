/*
 * Builds a single-column RecyclerView of feature toggles and tracks which entries are selected.
 * getListingView inflates the layout, creates ClsFeaturesRecyclerAdapter over the shared data list
 * and routes each switch change into handleSelectionOnChecked. That method writes the new state
 * into the entry and asks the adapter to rebind the row. getSelectedData later reads the same list
 * to collect the checked entries. The notify and refresh helpers do nothing until getListingView
 * has created the adapter, and resetGridLayout also needs the RecyclerView that getListingView
 * sets up.
 */
package com.pribeno.settings.features;

import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivilia.settings.ClsFeaturesData;
import com.mivilia.utility.ClsIdentifyDevice;
import com.pribeno.R;

import java.util.ArrayList;

public class ClsGetFeatureListing {
    private View chatListView;
    private Context context;
    private RecyclerView recyclerView;
    private GridLayoutManager gridLayoutManager;
    /**
     * Public so callers can reach the adapter directly; it is null until getListingView runs.
     */
    public ClsFeaturesRecyclerAdapter recyclerAdapter;
    private ArrayList<ClsFeaturesData> dataArrayList;
    /**
     * Held only for callers through the accessors below.
     */
    private String strActions;

    public ClsGetFeatureListing(final Context context, ArrayList<ClsFeaturesData> dataArrayList) {
        this.context = context;
        this.dataArrayList = dataArrayList;

    }

    /**
     * Swaps only this class's reference; an adapter that already exists keeps the list it was
     * given until getListingView runs again.
     */
    public void updateArrayList(ArrayList<ClsFeaturesData> dataArrayList) {
            this.dataArrayList = dataArrayList;
    }

    /**
     * Each call inflates a fresh view and adapter, replacing the earlier ones. If a step fails,
     * the exception is printed and the returned view may be null or only partly set up.
     */
    public View getListingView() throws IndexOutOfBoundsException {
        try {
            LayoutInflater objInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            chatListView = objInflater.inflate(R.layout.features_recycler_list, null);
            recyclerView = (RecyclerView) chatListView.findViewById(R.id.recycler_view);
            // The lambda sends each switch change to handleSelectionOnChecked, so the selection is
            // kept in dataArrayList rather than in the row.
            recyclerAdapter = new ClsFeaturesRecyclerAdapter(context, dataArrayList,(blnChecked, itemPosition) -> {
                handleSelectionOnChecked(blnChecked,itemPosition);
            });
            // A span count of 1 makes the grid behave as a plain vertical list.
            gridLayoutManager = new GridLayoutManager(context,1);
            recyclerView.setLayoutManager(gridLayoutManager);
            recyclerView.setAdapter(recyclerAdapter);
            recyclerView.setVerticalScrollBarEnabled(false);

        } catch (Exception objExp) {
            objExp.printStackTrace();
        }
        return chatListView;
    }

    /**
     * Rebuilds the layout manager with getNumOfCol columns and reattaches the same adapter. Called
     * before getListingView, it throws on the null recyclerView, and the exception is caught and
     * printed.
     */
    public void resetGridLayout() {
        try {
            gridLayoutManager = new GridLayoutManager(context,getNumOfCol());
            recyclerView.setLayoutManager(gridLayoutManager);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setAdapter(recyclerAdapter);
        } catch (Exception objExp) {
            objExp.printStackTrace();
        }
    }
    private RecyclerView.OnScrollListener recyclerViewOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView rcy_chatList, int newState) {
            super.onScrollStateChanged(rcy_chatList, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
        }
    };



    public String getStrActions() {
        return strActions;
    }

    public void setStrActions(String strActions) {
        this.strActions = strActions;
    }


    public void notifyItemAdded(int intPosition) {
        try {
            if (recyclerAdapter != null) {
                recyclerAdapter.notifyItemInserted(intPosition);
            }
        } catch (Exception objExp) {
            objExp.printStackTrace();
        }
    }

    public void notifyItemRemoved(int intPosition) {
        try {
            if (recyclerAdapter != null) {
                recyclerAdapter.notifyItemRemoved(intPosition);
            }
        } catch (Exception objExp) {
            objExp.printStackTrace();
        }
    }

    public void notifyItemChanged(int intPosition) {
        try {
            if (recyclerAdapter != null) {
                recyclerAdapter.notifyItemChanged(intPosition);
                Log.v("SelectionItem", "Notify Item "+intPosition);
            }
        } catch (Exception objExp) {
            objExp.printStackTrace();
        }
    }

    /**
     * Rebinds every row. With blnScrollToStart true, scrollToPositionWithOffset(0, 0) puts the
     * first item flush with the top.
     */
    public void refreshAdapter(final boolean blnScrollToStart) {
        try {
            if (recyclerAdapter != null) {
                recyclerAdapter.notifyDataSetChanged();
            }
            if (blnScrollToStart) {
                if (gridLayoutManager != null) {
                    gridLayoutManager.scrollToPositionWithOffset(0, 0);
                }
            }
        } catch (Exception objExp) {
            objExp.printStackTrace();
        }
    }

    /**
     * Starts at 1, and every device and orientation branch assigns 1, so the result is always 1.
     * Each branch can be changed on its own to give that device class and orientation a different
     * count.
     */
    private int getNumOfCol() {
        int intNumOfCol = 1;
        try {
            ClsIdentifyDevice objIdf = new ClsIdentifyDevice();
            boolean blnPotriat = getScreenOrientation();
            // A device that matches none of the four checks keeps the default of 1.
            if (objIdf.isPhoneSmall(context) || objIdf.isPhone(context)) {
                if (blnPotriat) {
                    intNumOfCol = 1;
                } else {
                    intNumOfCol = 1;
                }
            } else if (objIdf.isTablet(context) || objIdf.isTabletLarge(context)) {
                if (blnPotriat) {
                    intNumOfCol = 1;
                } else {
                    intNumOfCol = 1;
                }
            }
        } catch (Exception objExp) {
            objExp.printStackTrace();
        }
        return intNumOfCol;
    }




    /**
     * Only rebinds the rows; it does not recompute the column count, which resetGridLayout does.
     */
    public void onConfigurationChanged(Configuration newConfig) {
        refreshAdapter(false);
    }

    /**
     * Defaults to true, so a failure to read the configuration counts as portrait. Landscape and
     * undefined orientations give false.
     */
    private boolean getScreenOrientation() {
        boolean blnPotrait = true;
        try {
            final int orientation = context.getResources().getConfiguration().orientation;
            blnPotrait = (orientation == Configuration.ORIENTATION_PORTRAIT);
        } catch (Exception objExp) {
            objExp.printStackTrace();
        }
        return blnPotrait;
    }

    /**
     * Returns a new list holding the same entry objects whose selected flag is set, in list order.
     * The list is empty when dataArrayList is null or nothing is checked.
     */
    public ArrayList<ClsFeaturesData> getSelectedData(){
        ArrayList<ClsFeaturesData> selectedArrayList=new ArrayList<>();
        try{
             if(dataArrayList!=null){
                 for (int intCount=0;intCount<dataArrayList.size();intCount++){
                     if(dataArrayList.get(intCount).isSelected()){
                         selectedArrayList.add(dataArrayList.get(intCount));
                     }
                 }
             }
        }catch (Exception objExp){
            objExp.printStackTrace();
        }
        return selectedArrayList;
    }

    /**
     * The size check skips positions at or past the end: with 3 entries, a toggle at position 2
     * updates entry 2 and rebinds it, while position 3 is ignored. The return value is always
     * false, and the lambda that calls it ignores it.
     */
    private boolean handleSelectionOnChecked(boolean blnChecked,int itemPosition) {
        try {
            if(dataArrayList!=null && dataArrayList.size()>itemPosition){
                dataArrayList.get(itemPosition).setSelected(blnChecked);
                if(recyclerAdapter!=null){
                    // The rebind calls setChecked with the value just stored, so the switch state
                    // does not change and its listener does not fire again.
                    recyclerAdapter.notifyItemChanged(itemPosition,dataArrayList.get(itemPosition));
                }
            }
        } catch (NullPointerException npEXp) {
            npEXp.printStackTrace();
        } catch (IndexOutOfBoundsException iooEXp) {
            iooEXp.printStackTrace();
        } catch (Exception objEXp) {
            objEXp.printStackTrace();
        }
        return false;
    }

}
