/*
 * Builds a single-column list of languages in a RecyclerView and keeps a selection over it. Each
 * item's default-language flag is the selection state that the adapter draws as a checked radio
 * button. From this side, selectedArrayList and intSelCounter track the same items. Taps go
 * through onItemClicked into handleSelection, which flips the flag, updates the list and counter,
 * and asks the adapter to redraw. getListingView must run before resetGridLayout, and before any
 * adapter notification has an effect, because the view and adapter are created there.
 */
package com.pribeno.settings.languages;

import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivilia.startup.nixellib.languages.ClsLanguagesList;
import com.mivilia.utility.ClsIdentifyDevice;
import com.pribeno.R;
import com.pribeno.utility.RecyclerTouchListener;

import java.util.ArrayList;

public class ClsGetLangsListing {

    private String strActions;
    /**
     * The list shown on screen. The adapter holds this same reference, so changes made to it
     * appear after a notify call.
     */
    private ArrayList<ClsLanguagesList> dataArrayList;
    public ClsLanRecyclerAdapter recyclerAdapter;
    private RecyclerView.OnScrollListener recyclerViewOnScrollListener;
    private RecyclerView recyclerView;
    private Context context;
    private View view;
    private GridLayoutManager gridLayoutManager;
    /**
     * Number of selected items. It rises and falls with each add to or removal from
     * selectedArrayList. A value of 1 after a select, or 0 after a deselect, triggers a full
     * adapter refresh.
     */
    private int intSelCounter = 0;
    /**
     * Items selected through this class, in the order they were chosen. It is created lazily, so
     * it stays null until the first selection.
     */
    private ArrayList<ClsLanguagesList> selectedArrayList;

    public ClsGetLangsListing(Context context, ArrayList<ClsLanguagesList> dataArrayList) {
        recyclerViewOnScrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        };
        this.context = context;
        this.dataArrayList = dataArrayList;
        // This runs before any view or adapter exists, so only the selection bookkeeping happens
        // here. The adapter later draws the flags as they stand.
        handlePreSelectedItem();
    }

    public void updateArrayList(ArrayList<ClsLanguagesList> updateArrayList) {
        dataArrayList = updateArrayList;
        if (recyclerView != null) {
            // A fresh adapter is bound because the old one keeps the previous list reference.
            recyclerAdapter = new ClsLanRecyclerAdapter(context, dataArrayList);
            recyclerView.setAdapter(recyclerAdapter);
        }
        // Items selected from the old list stay in selectedArrayList. The contains check relies on
        // the item's equals to avoid adding a match twice.
        handlePreSelectedItem();
    }

    /**
     * Adopts as a selection the first item whose flag is already set, without changing any flag.
     * Only that first flagged item is considered, because the loop breaks after it whether it was
     * added or already present.
     */
    public void handlePreSelectedItem() {
        try {
            if (dataArrayList != null) {
                for (int i = 0; i < dataArrayList.size(); i++) {
                    if (dataArrayList.get(i).getDefaultLangBln()) {
                        try {
                            if (selectedArrayList == null) {
                                selectedArrayList = new ArrayList<>();
                            }
                            if (selectedArrayList.contains(dataArrayList.get(i))) {
                                break;
                            }
                            selectedArrayList.add(dataArrayList.get(i));
                            intSelCounter++;
                            // A first selection (counter 1) refreshes the whole adapter. Any later
                            // count passes no refresh, so only the item notify below redraws.
                            if (intSelCounter == 1) {
                                setSelectionInAdapter(true, true);
                            } else {
                                setSelectionInAdapter(true, false);
                            }
                            // The item is passed as payload. This adapter only overrides the
                            // two-argument onBindViewHolder, so the full row is rebound.
                            if (recyclerAdapter != null)
                                recyclerAdapter.notifyItemChanged(i, dataArrayList.get(i));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    }
                }
            }
        } catch (Exception error) {
            error.printStackTrace();
        }
    }

    /**
     * Inflates the list layout with no parent, then wires a one-column grid, the adapter and the
     * tap listener, and returns the root view. On an exception the error is printed and the view
     * is returned as far as it got, which can be null on a first call.
     */
    public View getListingView() throws IndexOutOfBoundsException {
        try {
            LayoutInflater objInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = objInflater.inflate(R.layout.features_recycler_list, null);
            recyclerView = view.findViewById(R.id.recycler_view);
            // The adapter keeps the list reference given at this point. A later updateArrayList
            // gives the view a new adapter for the new list.
            recyclerAdapter = new ClsLanRecyclerAdapter(context, dataArrayList);
            gridLayoutManager = new GridLayoutManager(context, 1);
            recyclerView.setLayoutManager(gridLayoutManager);
            recyclerView.setAdapter(recyclerAdapter);
            recyclerView.setVerticalScrollBarEnabled(false);
            // Taps are forwarded by position to handleSelection. Long presses do nothing.
            recyclerView.addOnItemTouchListener(new RecyclerTouchListener(context, recyclerView, new RecyclerTouchListener.ClickListener() {
                @Override
                public void onClick(View view, final int position) {
                    onItemClicked(view, position);
                }

                @Override
                public void onLongClick(View view, final int position) {

                }
            }));

        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    private void onItemClicked(View view, int position) {
        try {
            handleSelection(position);
        } catch (Exception error) {
            error.printStackTrace();
        }
    }

    /**
     * Deselects everything by clearing each selected item's flag and lowering the counter once per
     * item. It then refreshes the whole adapter, even when nothing was selected.
     */
    public void handleBackSelection() {
        try {
            if (selectedArrayList != null && selectedArrayList.size() > 0) {
                // Walking backwards keeps remove(p) from shifting the items still to be visited.
                for (int p = selectedArrayList.size() - 1; p >= 0; p--) {
                    selectedArrayList.get(p).setDefaultLangBln(false);
                    selectedArrayList.remove(p);
                    intSelCounter--;
                }
            }
            setSelectionInAdapter(false, true);
        } catch (Exception error) {
            error.printStackTrace();
        }
    }

    /**
     * Acts only when exactly one item is selected. With none or several, the flags, counter and
     * list are left as they are.
     */
    public void handleOnSaveSelected() {
        try {
            if (selectedArrayList != null && selectedArrayList.size() == 1) {
                selectedArrayList.get(0).setDefaultLangBln(false);
                intSelCounter--;
                setSelectionInAdapter(false, true);
                selectedArrayList.clear();
            }
        } catch (Exception error) {
            error.printStackTrace();
        }
    }

    /**
     * Clears the flag of every selected item, lowering the counter once for each, then empties the
     * list. No adapter refresh follows, so rows redraw only on a later notify or refresh.
     */
    public void handleOnCopySelectedMessages() {
        try {
            if (selectedArrayList != null) {
                if (selectedArrayList.size() == 1) {
                    selectedArrayList.get(0).setDefaultLangBln(false);
                    intSelCounter--;
                } else {
                    for (int p = 0; p < selectedArrayList.size(); p++) {
                        selectedArrayList.get(p).setDefaultLangBln(false);
                        intSelCounter--;
                    }
                }
                selectedArrayList.clear();
            }
        } catch (Exception error) {
            error.printStackTrace();
        }
    }

    /**
     * Only a single selection has its flag cleared and the counter lowered. The list is emptied
     * whenever it exists, and nothing is redrawn.
     */
    public void handleOnSaveSelectedFile() {
        try {
            if (selectedArrayList != null) {
                if (selectedArrayList.size() == 1) {
                    selectedArrayList.get(0).setDefaultLangBln(false);
                    intSelCounter--;
                }
                selectedArrayList.clear();
            }
        } catch (Exception error) {
            error.printStackTrace();
        }
    }

    /**
     * Same single-item clearing and emptying as handleOnSaveSelectedFile.
     */
    public void handleOnReplySelectedMessage() {
        try {
            if (selectedArrayList != null) {
                if (selectedArrayList.size() == 1) {
                    selectedArrayList.get(0).setDefaultLangBln(false);
                    intSelCounter--;
                }
                selectedArrayList.clear();
            }
        } catch (Exception error) {
            error.printStackTrace();
        }
    }

    /**
     * Same single-item clearing and emptying as handleOnSaveSelectedFile.
     */
    public void handleOnForwardSelectedMessage() {
        try {
            if (selectedArrayList != null) {
                if (selectedArrayList.size() == 1) {
                    selectedArrayList.get(0).setDefaultLangBln(false);
                    intSelCounter--;
                }
                selectedArrayList.clear();
            }
        } catch (Exception error) {
            error.printStackTrace();
        }
    }

    /**
     * Same single-item clearing and emptying as handleOnSaveSelectedFile.
     */
    public void handleOnSendFileSelectedMessage() {
        try {
            if (selectedArrayList != null) {
                if (selectedArrayList.size() == 1) {
                    selectedArrayList.get(0).setDefaultLangBln(false);
                    intSelCounter--;
                }
                selectedArrayList.clear();
            }
        } catch (Exception error) {
            error.printStackTrace();
        }
    }

    /**
     * Replaces the layout manager with one using getNumOfCol columns, adds the default item
     * animator and reattaches the adapter. If getListingView has not run, recyclerView is null and
     * the resulting exception is printed instead.
     */
    public void resetGridLayout() {
        try {
            gridLayoutManager = new GridLayoutManager(context, getNumOfCol());
            recyclerView.setLayoutManager(gridLayoutManager);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setAdapter(recyclerAdapter);
        } catch (Exception error) {
            error.printStackTrace();
        }
    }

    public String getStrActions() {
        return strActions;
    }

    public void setStrActions(String strActions) {
        this.strActions = strActions;
    }

    /**
     * The list must already hold the new item at intPosition, because the adapter reads the shared
     * list when it binds.
     */
    public void notifyItemAdded(int intPosition) {
        try {
            if (recyclerAdapter != null)
                recyclerAdapter.notifyItemInserted(intPosition);
        } catch (Exception error) {
            error.printStackTrace();
        }
    }

    /**
     * Call this after removing the item from the list, passing the index it had.
     */
    public void notifyItemRemoved(int intPosition) {
        try {
            if (recyclerAdapter != null)
                recyclerAdapter.notifyItemRemoved(intPosition);
        } catch (Exception error) {
            error.printStackTrace();
        }
    }

    public void notifyItemChanged(int intPosition) {
        try {
            if (recyclerAdapter != null) {
                recyclerAdapter.notifyItemChanged(intPosition);
                Log.v("SelectionItem", "Notify Item " + intPosition);
            }
        } catch (Exception error) {
            error.printStackTrace();
        }
    }

    /**
     * Rebinds every row. With blnScrollToStart, the first row is also placed flush at the top
     * through an offset of 0.
     */
    public void refreshAdapter(boolean blnScrollToStart) {
        try {
            if (recyclerAdapter != null) {
                recyclerAdapter.notifyDataSetChanged();
            }
            if (blnScrollToStart) {
                if (gridLayoutManager != null) {
                    gridLayoutManager.scrollToPositionWithOffset(0, 0);
                }
            }
        } catch (Exception error) {
            error.printStackTrace();
        }
    }

    /**
     * Picks a column count from device class and orientation. Every branch gives 1, as does the
     * fallback when no class matches or a check throws.
     */
    private int getNumOfCol() {
        int columns = 1;
        try {
            ClsIdentifyDevice identifyDevice = new ClsIdentifyDevice();
            boolean isPotriat = getScreenOrientation();
            if (identifyDevice.isPhoneSmall(context) || identifyDevice.isPhone(context)) {
                if (isPotriat)
                    columns = 1;
                else
                    columns = 1;
            } else if (identifyDevice.isTablet(context) || identifyDevice.isTabletLarge(context)) {
                if (isPotriat)
                    columns = 1;
                else
                    columns = 1;
            }
        } catch (Exception error) {
            error.printStackTrace();
        }
        return columns;
    }

    /**
     * True for portrait. Defaults to true if reading the configuration fails.
     */
    private boolean getScreenOrientation() {
        boolean isPotrait = true;
        try {
            isPotrait = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
        } catch (Exception error) {
            error.printStackTrace();
        }
        return isPotrait;
    }

    /**
     * Returns a new list holding the selected items, so callers can change it without touching the
     * selection, though the items themselves are shared. The result is empty, never null, when
     * nothing is selected.
     */
    public ArrayList<ClsLanguagesList> getSelectedData() {
        ArrayList<ClsLanguagesList> dataArrayList = new ArrayList<>();
        try {
            if (selectedArrayList != null && selectedArrayList.size() > 0) {
                dataArrayList.addAll(selectedArrayList);
            }
        } catch (Exception error) {
            error.printStackTrace();
        }
        return dataArrayList;
    }

    /**
     * Toggles the item at position. Selecting sets the flag, adds the item and raises the counter.
     * Deselecting clears the flag and lowers the counter only if the item was in the list. For
     * example, selecting A then B gives counts 1 (full refresh) and 2 (row notify only);
     * deselecting A then B gives 1 (row notify only) and 0 (full refresh). The return value is
     * always false.
     */
    private boolean handleSelection(int position) {
        try {
            // Only the upper bound is checked here. A negative position throws and is caught
            // below.
            if (dataArrayList != null && position < dataArrayList.size()) {
                if (dataArrayList.get(position).getDefaultLangBln()) {
                    dataArrayList.get(position).setDefaultLangBln(false);
                    if (selectedArrayList != null && selectedArrayList.remove(dataArrayList.get(position)))
                        intSelCounter--;
                    if (intSelCounter == 0) {
                        setSelectionInAdapter(false, true);
                    }
                } else {
                    dataArrayList.get(position).setDefaultLangBln(true);
                    if (selectedArrayList == null) {
                        selectedArrayList = new ArrayList<>();
                    }
                    selectedArrayList.add(dataArrayList.get(position));
                    intSelCounter++;
                    if (intSelCounter == 1) {
                        setSelectionInAdapter(true, true);
                    } else
                        setSelectionInAdapter(true, false);
                }
                if (recyclerAdapter != null)
                    recyclerAdapter.notifyItemChanged(position, dataArrayList.get(position));
            }
        } catch (Exception error) {
            error.printStackTrace();
        }
        return false;
    }

    /**
     * Refreshes the rows without scrolling. The column count is only recomputed through
     * resetGridLayout.
     */
    public void onConfigurationChanged(Configuration newConfig) {
        refreshAdapter(false);
    }

    /**
     * Only blnRefreshAdapter affects the outcome. When it is true, the whole adapter is refreshed
     * without scrolling.
     */
    private void setSelectionInAdapter(boolean blnActive, boolean blnRefreshAdapter) {
        try {
            if (blnRefreshAdapter)
                refreshAdapter(false);
        } catch (Exception error) {
            error.printStackTrace();
        }
    }
}
