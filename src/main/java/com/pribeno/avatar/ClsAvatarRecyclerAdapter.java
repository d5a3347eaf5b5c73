package com.pribeno.avatar;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.mivilia.avatar.ClsAvatarData;
import com.pribeno.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

//This class is responsible for the Recycler View Layout with Avatar items
public class ClsAvatarRecyclerAdapter extends RecyclerView.Adapter<ClsAvatarRecyclerAdapter.MyViewHolder> {

    private Context context;

    /**
     * Same list instance the panel holds; any change to it must be followed by a notify call
     * before the RecyclerView next lays out.
     */
    private ArrayList<ClsAvatarData> clsAvatarDataArrayList;

    //To get the View Context, Avatar List Data from the Calling Class
    public ClsAvatarRecyclerAdapter(Context context, ArrayList<ClsAvatarData> clsAvatarDataArrayList) {
        this.context = context;
        this.clsAvatarDataArrayList = clsAvatarDataArrayList;
    }

    //While creating the Recycler View layout, we set the Recycler View item xml for the Recycler View item
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.wenoi_avatar_item, parent, false);
        return new MyViewHolder(itemView);
    }

    //While binding the Avatar data to the Views in the Recycler View item
    @Override
    public void onBindViewHolder(MyViewHolder holder, int position, List<Object> payloads) {
        // When the first payload is a ClsAvatarData the bind is skipped, so the row keeps its
        // current image. An empty or other payload falls through to the super call, which runs the
        // full two-argument bind below.
        if (payloads != null && !payloads.isEmpty() && payloads.get(0) instanceof ClsAvatarData) {
        } else {
            //Whenever the data set changed, we bind the entire data to the views in the Recycler View
            super.onBindViewHolder(holder, position, payloads);
        }
    }

    //Bind method triggered at the item wise data set to View items in the Recycler View item,
    //Here we set the Avatar information to specific Recycler View item
    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Read outside the try, so an out-of-range position throws instead of being printed.
        final ClsAvatarData clsAvatarData = clsAvatarDataArrayList.get(position);
        try {
            //We load the Avatar image if available
            if(isFileAvailable(clsAvatarData.getStrImageFilePath())){
                //instantiate the Glide with context and the ImageView reference together with avatar image file path
                loadImagView(clsAvatarData.getStrImageFilePath(),holder.imageView);
            } else {
                //if image is not available, we cancel any pending load and set the Default Avatar Icon
                Glide.with(context).clear(holder.imageView);
                holder.imageView.setImageResource(R.drawable.wenoi_avatar_default);
            }
        } catch (Exception e) {
            // On failure the holder keeps whatever image it last showed.
            e.printStackTrace();
        }
    }

    //To get the number of Avatar Items
    @Override
    public int getItemCount() {
        // The list must be non-null; an empty list shows no avatars.
        return clsAvatarDataArrayList.size();
    }

    //Glide is used to load the image into the image view
    private void loadImagView(String strFilePath, ImageView imageView) {
        try {
            // A null, empty or missing path leaves the ImageView untouched here; the caller sets
            // the default icon in that case.
            if(strFilePath != null && strFilePath.length() > 0) {
                File object = new File(strFilePath);
                if(object.exists()){
                    // With both the memory cache and the disk cache off, every bind decodes the
                    // file again, so a file overwritten at the same path shows its new content.
                    Glide.with(context)
                            .load(object)                   //to load the image from a File
                            .skipMemoryCache(true)          //to skip the image to store into memory cache after loading
                            .diskCacheStrategy(DiskCacheStrategy.NONE)  //to not perform the caching for the image
                            .listener(new RequestListener<Drawable>() {
                                // Returning false lets Glide continue its own failure handling for
                                // the target after the default icon is set.
                                @Override   //If failed to load the image, we place the default icon image
                                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                    imageView.setImageResource(R.drawable.wenoi_avatar_default);
                                    return false;
                                }

                                // Returning false lets Glide place the drawable into the ImageView
                                // itself.
                                @Override   //On successfully loading the image into the image view, we can perform more activities
                                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                    return false;
                                }
                            })
                            .into(imageView);  //finally the imageview reference to load the image
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //To check whether the Avatar Image exists or not
    private boolean isFileAvailable(String strPath){
        // True only for an existing regular file; a directory, a null or empty path, or any
        // exception gives false.
        try {
            if (strPath != null && strPath.length() > 0) {
                File thumbnailFile = new File(strPath);
                if (thumbnailFile.exists()) {
                    if(thumbnailFile.isFile())
                        return true;
                }
            }
        } catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }

    //Assigning the view items in the Avatar Item View
    class MyViewHolder extends RecyclerView.ViewHolder {

        private ImageView imageView;

        private RelativeLayout avatar_parent;

        //This constructor is to find the Views from the Recycler View Layout
        private MyViewHolder(View view) {
            super(view);
            try {
                //We find the Image View reference from the Recycler View Item Layout
                imageView = view.findViewById(R.id.avatar_imgview);
                //We find the Content Relative Layout reference from the Recycler View Item Layout
                avatar_parent = view.findViewById(R.id.avatar_parent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
