/*
 * Lets the user change the account picture, either to an avatar chosen from a bottom-sheet list or
 * to an image file picked by the host from the gallery or the camera. The host must call
 * initEditProfileFragListener before the view is created. onViewCreated then finds the views, sets
 * the action bar, shows the current picture from the arguments and wires the click handlers. It
 * then creates a ClsEditProfileFragLogic and calls callAccountAvatars on it; the avatar panel
 * later reads its list from that same object. A choice is held as either an avatar id or a file
 * path, never both, and onSubmitClick uploads whichever is set through the listener, or just
 * returns to the account screen.
 */
package com.pribeno.account;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.mivilia.account.accountUtility.ClsEditProfileFragLogic;
import com.mivilia.avatar.ClsAvatarData;
import com.pribeno.R;
import com.pribeno.avatar.ClsAvatarPanel;

import java.io.File;

public class EditProfileFragment extends Fragment implements ClsAvatarPanel.AvatarPanelListener,
        ClsEditProfileFragLogic.EditProfileFragLogicListener
{

    /**
     * Request codes handed unchanged to the listener: 311 with openGalleryForResult, and 312 and
     * 313 together with openCameraForResult.
     */
    public static final int GALLERY_PICK_CODE = 311;

    public static final int CAMERA_CAPTURE_CODE = 312;
    public static final int VIDEO_CAPTURE_CODE = 313;

    /**
     * Argument keys read in onViewCreated; with no arguments Bundle at all, the initial picture is
     * not set.
     */
    public static final String EXTRA_IMAGE_URL = "com.quaravel.roseslibrary.account.EXTRA_IMAGE_URL";
    public static final String EXTRA_THUMBNAIL_URL = "com.quaravel.roseslibrary.account.EXTRA_THUMBNAIL_URL";
    public static final String EXTRA_IMAGE_DATE_TIME = "com.quaravel.roseslibrary.account.EXTRA_IMAGE_DATE_TIME";

    private BottomSheetDialog bottomSheetDialog;

    /**
     * The current choice: setProfileAvatar clears the path and setProfileImage(String) clears the
     * id, so at most one is non-empty, and onSubmitClick checks the id first.
     */
    private String strSelectedFilePath = "";
    private String strSelectedAvatarId = "";

    private ImageView profileImage;
    private ImageView avatar;
    private ImageView gallery;
    private ImageView camera;

    private EditProfileFragListener editProfileFragListener;

    private ClsEditProfileFragLogic clsEditProfileFragLogic;

    /**
     * Sent as the size limit with every upload, for avatars and files alike.
     */
    private final String strMaxImageSize = "300";

    private int intContainerId;

    public EditProfileFragment() { }

    public void initContainerId(int intContainerId) {
        this.intContainerId = intContainerId;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.wenoi_editprofile_frag, container, false);
    }

    public ClsEditProfileFragLogic getClsEditProfileFragLogic() {
        return clsEditProfileFragLogic;
    }

    /**
     * Order matters here: registerViews must run before setListeners, which dereferences the view
     * fields, and the listener must already be set or the title and initial picture are skipped.
     * The logic object is created last, so until then an avatar tap shows the "not available"
     * toast. Any exception stops the remaining steps and is only printed.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        try
        {
            registerViews(view);
            if (editProfileFragListener != null)
            {
                editProfileFragListener.handleActionBarUI("Edit Profile", true, false);
            }

            if (getArguments() != null)
            {
                String strImageUrl = getArguments().getString(EXTRA_IMAGE_URL);
                String strThumbnailUrl = getArguments().getString(EXTRA_THUMBNAIL_URL);
                String strImageDateTime = getArguments().getString(EXTRA_IMAGE_DATE_TIME);

                setProfileImage(profileImage, strImageUrl, strThumbnailUrl, strImageDateTime);
            }

            setListeners();

            // The fragment is passed as the logic's listener, so its handleProgressbar calls reach
            // the host through this fragment.
            clsEditProfileFragLogic = new ClsEditProfileFragLogic(requireActivity().getApplicationContext(), this);
            clsEditProfileFragLogic.callAccountAvatars();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * findViewById returns null for an id missing from the layout; setListeners would then throw
     * on that view, and its catch would skip every later listener.
     */
    private void registerViews(View rootView)
    {
        try
        {

            profileImage = rootView.findViewById(R.id.profileImage);
            avatar = rootView.findViewById(R.id.avatar);
            gallery = rootView.findViewById(R.id.gallery);
            camera = rootView.findViewById(R.id.camera);

        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * The gallery and camera handlers do nothing while no listener is set; the avatar handler
     * depends only on the logic object.
     */
    private void setListeners() {
        try {

            avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        showAvatarPanel();
                    }
                    catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });

            gallery.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if(editProfileFragListener !=null) {
                            editProfileFragListener.openGalleryForResult(GALLERY_PICK_CODE);
                        }
                    }
                    catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });

            camera.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if(editProfileFragListener !=null) {
                            editProfileFragListener.openCameraForResult(CAMERA_CAPTURE_CODE, VIDEO_CAPTURE_CODE);
                        }
                    }
                    catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * Delegates the initial picture to the host, skipping it when either the listener or the view
     * is missing.
     */
    private void setProfileImage(ImageView imageView, String strImageUrl, String strThumbnailUrl, String strImageDateTime)
    {

        try
        {
            if(editProfileFragListener != null && imageView != null)
            {
                editProfileFragListener.setProfileImage(imageView, strImageUrl, strThumbnailUrl, strImageDateTime);
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    public void goBackToAccount()
    {
        try {

            if (editProfileFragListener != null) {
                editProfileFragListener.goBackToAccount();
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * Records the avatar as the choice even if its image never loads. The local copy is preferred:
     * a non-empty path naming an existing regular file is loaded through the host listener. Any
     * other path, such as "" or a file that has since been deleted, falls back to downloading
     * strImageUrl through the logic's avatar download helper, with the default avatar as
     * placeholder.
     */
    public void setProfileAvatar(String strAvatarId, String strImageUrl, String strFilePath)
    {
        try
        {
            strSelectedAvatarId = strAvatarId;
            strSelectedFilePath = "";
                //avatar image
                if(strFilePath != null && strFilePath.length() > 0) {

                    File imgFile = new File(strFilePath);
                    if (imgFile.exists() && imgFile.isFile()) {

                        if (profileImage != null) {
                            if (editProfileFragListener != null) {
                                editProfileFragListener.loadImageInImageView(getContext(), strFilePath,
                                        profileImage, R.drawable.wenoi_avatar_default);
                            }
                        }
                    } else {
                        if (profileImage != null && getClsEditProfileFragLogic() != null
                                && getClsEditProfileFragLogic().getClsAvatarDownloadLogic() != null) {
                            getClsEditProfileFragLogic().getClsAvatarDownloadLogic().loadImageFromUrl(getContext(), strImageUrl,
                                    profileImage, R.drawable.wenoi_avatar_default);
                        }
                    }
                }
                else {
                    if (profileImage != null && getClsEditProfileFragLogic() != null
                            && getClsEditProfileFragLogic().getClsAvatarDownloadLogic() != null) {
                        getClsEditProfileFragLogic().getClsAvatarDownloadLogic().loadImageFromUrl(getContext(), strImageUrl,
                                profileImage, R.drawable.wenoi_avatar_default);
                    }
                }
        }

        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * Records a gallery or camera file as the choice and drops any avatar. A null path still
     * clears the avatar id and leaves both fields empty, so a later submit just returns to the
     * account screen.
     */
    public void setProfileImage(String strFilePath)
    {
        try
        {
            strSelectedFilePath = strFilePath;
            strSelectedAvatarId = "";
            if(strFilePath != null)
            {
                if(profileImage != null)
                {
                    if(editProfileFragListener !=null)
                    {
                        editProfileFragListener.loadImageInImageView(getContext(), strFilePath,
                                profileImage, R.drawable.account);
                    }
                }
            }
        }

        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * Chooses the upload by priority: a non-empty avatar id is sent as type "avatar" with an empty
     * path, otherwise a non-empty path is sent as type "image" with an empty id. With no choice,
     * or no listener, it calls goBackToAccount, which itself does nothing without a listener.
     */
    public void onSubmitClick()
    {
        try
        {
            if(strSelectedAvatarId != null && strSelectedAvatarId.length() > 0)
            {
                if(editProfileFragListener != null)
                {
                    editProfileFragListener.upLoadAccountImage("avatar", strSelectedAvatarId, "",
                            strMaxImageSize);
                }
                else
                {
                    goBackToAccount();

                }
            }
            else if(strSelectedFilePath != null && strSelectedFilePath.length() > 0)
            {
                if(editProfileFragListener != null)
                {
                    editProfileFragListener.upLoadAccountImage("image", "", strSelectedFilePath,
                            strMaxImageSize);
                }
                else
                {
                    goBackToAccount();

                }
            }
            else
            {
                goBackToAccount();
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * Clears both fields, so a repeat submit goes straight back instead of uploading again.
     */
    public void onUploadSuccess() {
        strSelectedAvatarId = "";
        strSelectedFilePath = "";
        goBackToAccount();
    }

    /**
     * Keeps the current choice, so pressing submit again retries the same upload.
     */
    public void onUploadFailed() {
        Toast.makeText(getContext(), "Unable to Change Profile, try again!", Toast.LENGTH_SHORT).show();
    }

    /**
     * Requires the logic object and a non-empty avatar list. A new panel is built on each tap with
     * this fragment as listener, so a pick comes back through onSelected. Only
     * IndexOutOfBoundsException is caught here; other errors reach the click handler's catch.
     */
    private void showAvatarPanel()
    {
        try {
            if(getClsEditProfileFragLogic() != null && getClsEditProfileFragLogic().getClsAvatarDataArrayList() != null
                    && getClsEditProfileFragLogic().getClsAvatarDataArrayList().size() > 0){
                ClsAvatarPanel clsAvatarPanel = new ClsAvatarPanel(getContext(),
                        getClsEditProfileFragLogic().getClsAvatarDataArrayList(), this);

                showMemGrpPanel(getContext(), clsAvatarPanel.getListingView());
            }
            else
                Toast.makeText(getContext(), "Avatars are not available", Toast.LENGTH_SHORT).show();
        } catch (IndexOutOfBoundsException indEx) {
            indEx.printStackTrace();
        }

    }

    /**
     * Reuses a dialog that is still showing by swapping in the new content; otherwise it builds a
     * new one, which cannot be closed by touching outside it.
     */
    public void showMemGrpPanel(Context context, View contentView)
    {
        try {
            if (bottomSheetDialog != null && bottomSheetDialog.isShowing()) {
                bottomSheetDialog.setContentView(contentView);
                return;
            } else {
                bottomSheetDialog = new BottomSheetDialog(context);
                bottomSheetDialog.setContentView(contentView);

                bottomSheetDialog.setCanceledOnTouchOutside(false);
                bottomSheetDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {

                    }
                });

                // The sheet is shown first and then forced to the expanded state, so it always
                // opens at full height.
                bottomSheetDialog.show();

                FrameLayout bottomSheet = bottomSheetDialog.findViewById(com.google.android.material.R.id.design_bottom_sheet);
                BottomSheetBehavior.from(bottomSheet).setState(BottomSheetBehavior.STATE_EXPANDED);
                // Retrieve the bottom sheet behavior
                final BottomSheetBehavior<FrameLayout> behavior = BottomSheetBehavior.from(bottomSheet);

                // Together with the forced expanded state, this keeps the sheet fixed in place,
                // and the dialog closes once the sheet reaches the collapsed or hidden state.
                behavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
                    @Override
                    public void onStateChanged(@NonNull View bottomSheet, int newState) {
                        try {
                            if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                                // Prevent dragging
                                behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                            } else if (newState == BottomSheetBehavior.STATE_COLLAPSED || newState == BottomSheetBehavior.STATE_HIDDEN) {
                                // Close only when it's collapsed or hidden
                                bottomSheetDialog.dismiss();
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                    @Override
                    public void onSlide(View bottomSheet, float slideOffset) {
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Used after an avatar is picked and when the view is destroyed; it does nothing if no dialog
     * is showing.
     */
    private void dismissSendPanelBottomSheet()
    {
        try {
            if(bottomSheetDialog != null && bottomSheetDialog.isShowing())
                bottomSheetDialog.dismiss();

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Dismisses before dropping the reference, so the dialog is not left open once its field is
     * null; the next panel request then builds a fresh dialog.
     */
    @Override
    public void onDestroyView() {
        dismissSendPanelBottomSheet();
        bottomSheetDialog = null;
        super.onDestroyView();
    }

    /**
     * Implemented by the host. Every call made from this fragment is guarded by a null check, so
     * with no listener the calls are skipped.
     */
    public interface EditProfileFragListener {
        void openGalleryForResult(int intRequestCode);
        void openCameraForResult(int intCameraCode, int intVideoCode);
        void setProfileImage(ImageView imageView, String strImageUrl, String strThumbnailUrl, String strImageDateTime);
        void handleActionBarUI(String strTitle, boolean blnShowBack, boolean blnShowHome);
        void upLoadAccountImage(String strProfileType, String strAvatarId, String strImageFilePath, String strImageMaxSize);
        void goBackToAccount();
        /**
         * intPlaceHolder is a drawable resource id: the default avatar for avatars and
         * R.drawable.account for picked files.
         */
        void loadImageInImageView(Context context, String strImageUrl, ImageView imageView, int intPlaceHolder);
        void handleProgressbar(boolean blnShow);
    }

    /**
     * Must be set before onViewCreated runs for the title, the initial picture, and the gallery
     * and camera buttons to work.
     */
    public void initEditProfileFragListener(EditProfileFragListener editProfileFragListener)
    {
        this.editProfileFragListener = editProfileFragListener;
    }

    /**
     * Records the pick and shows it first, then closes the sheet.
     */
    @Override
    public void onSelected(ClsAvatarData clsAvatarData) {
        setProfileAvatar(clsAvatarData.getId(), clsAvatarData.getStrImageUrl(), clsAvatarData.getStrImageFilePath());
        dismissSendPanelBottomSheet();
    }

    /**
     * Forwards the logic object's progress requests to the host, and drops them while no listener
     * is set.
     */
    @Override
    public void handleProgressbar(boolean blnShow) {
        if(editProfileFragListener != null)
            editProfileFragListener.handleProgressbar(blnShow);
    }
}
