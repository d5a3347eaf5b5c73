package com.mivilia.account.accountUtility;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.mivilia.utility.ClsUtilityMiviLia;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Profile image helpers: the temporary folder for picked or captured images, resizing, EXIF
 * orientation and saving before the upload, and the local copies of the member's profile image
 * and thumbnail under the member folder.
 */
public class ClsAccountUtility {
    private static final String PROFILE_IMAGE_DIR_NAME = "ProfileImage";

    public static String getTempProfileImageDirPath(String strMemberDirPath) {
        File dir = new File(strMemberDirPath + "/" + PROFILE_IMAGE_DIR_NAME + "/Temp");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    public static String getTempProfileImageFilePath(String strMemberDirPath) {
        return getTempProfileImageDirPath(strMemberDirPath) + "/profile_" + System.currentTimeMillis() + ".jpg";
    }

    /**
     * Deletes the files in the folder; the folder itself and any sub-folders stay.
     */
    public static void deleteDirectoryFiles(String strDirPath) {
        File[] files = new File(strDirPath).listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isFile()) {
                    file.delete();
                }
            }
        }
    }

    public static String getPathFromURI(Activity activity, Uri contentUri) {
        return new ClsUtilityMiviLia().getPathFromURI(activity, contentUri);
    }

    /**
     * Scales the bitmap down so that its longer side is at most intMaxImageSize, keeping the
     * aspect ratio. A smaller bitmap is returned as it is.
     */
    public static Bitmap resizeBitmap(Bitmap bitmap, int intMaxImageSize) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        if (width <= intMaxImageSize && height <= intMaxImageSize) {
            return bitmap;
        }
        float ratio = Math.min((float) intMaxImageSize / width, (float) intMaxImageSize / height);
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(width * ratio)), Math.max(1, Math.round(height * ratio)), true);
    }

    /**
     * Turns the bitmap upright by the EXIF orientation of the original image file, which the
     * decoded bitmap no longer carries.
     */
    public static Bitmap modifyOrientation(Bitmap bitmap, String strImagePath) throws IOException {
        ExifInterface exifInterface = new ExifInterface(strImagePath);
        int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        Matrix matrix = new Matrix();
        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                matrix.postRotate(90);
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                matrix.postRotate(180);
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                matrix.postRotate(270);
                break;
            case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
                matrix.preScale(-1, 1);
                break;
            case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                matrix.preScale(1, -1);
                break;
            default:
                return bitmap;
        }
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Writes the bitmap as JPEG to the path, over any file already there. The callers pass "" as
     * strExtra. Returns null when the image could not be written.
     */
    public static File saveImageToFile(Bitmap bitmap, String strFilePath, String strExtra) {
        File file = new File(strFilePath);
        try (OutputStream outputStream = new FileOutputStream(file)) {
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream)) {
                throw new IOException("JPEG compression failed");
            }
        } catch (IOException e) {
            e.printStackTrace();
            file.delete();
            return null;
        }
        return file;
    }

    /**
     * A null or empty path loads nothing and leaves the view as it is. Both caches are skipped, so
     * a file written again at the same path shows its new content.
     */
    public static void loadImageView(Context context, String strFilePath, ImageView imageView, int intPlaceholderResId) {
        try {
            if (strFilePath != null && strFilePath.length() > 0) {
                Glide.with(context)
                        .load(new File(strFilePath))
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .placeholder(intPlaceholderResId)
                        .into(imageView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void downloadMemberProfileImage(Context appContext, String strMemberDirPath, String strImageUrl, String strImageDateTime, ImageView imageView, int intPlaceholderResId) {
        downloadMemberFile(appContext, new File(strMemberDirPath + "/" + PROFILE_IMAGE_DIR_NAME + "/Image"), strImageUrl, strImageDateTime, imageView, intPlaceholderResId);
    }

    public static void downloadMemberProfileThumbnail(Context appContext, String strMemberDirPath, String strThumbnailUrl, String strImageDateTime, ImageView imageView, int intPlaceholderResId) {
        downloadMemberFile(appContext, new File(strMemberDirPath + "/" + PROFILE_IMAGE_DIR_NAME + "/Thumbnail"), strThumbnailUrl, strImageDateTime, imageView, intPlaceholderResId);
    }

    /**
     * Keeps one copy of the image in the folder, named after its date-time. When that copy is
     * missing, it is downloaded and the older copies are deleted. The view, if any, shows the copy
     * (or the placeholder when there is no image) on the main thread. An empty or "null" URL
     * downloads nothing.
     */
    private static void downloadMemberFile(Context appContext, File dir, String strUrl, String strImageDateTime, ImageView imageView, int intPlaceholderResId) {
        try {
            if (strUrl == null || strUrl.length() == 0 || strUrl.equals("null")) {
                showFile(appContext, null, imageView, intPlaceholderResId);
                return;
            }
            File imageFile = new File(dir, strImageDateTime + ".png");
            if (imageFile.exists()) {
                showFile(appContext, imageFile, imageView, intPlaceholderResId);
                return;
            }
            URL url = new URL(strUrl);
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(url.getProtocol() + "://" + url.getAuthority() + "/")
                    .build();
            FileDownloadClient fileDownloadClient = retrofit.create(FileDownloadClient.class);
            fileDownloadClient.downloadFile(strUrl).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    File savedFile = null;
                    if (response.body() != null) {
                        dir.mkdirs();
                        deleteDirectoryFiles(dir.getAbsolutePath());
                        if (writeResponseBodyToDisk(response.body(), imageFile)) {
                            savedFile = imageFile;
                        }
                    }
                    showFile(appContext, savedFile, imageView, intPlaceholderResId);
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    showFile(appContext, null, imageView, intPlaceholderResId);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void showFile(Context context, File file, ImageView imageView, int intPlaceholderResId) {
        if (imageView != null) {
            new Handler(Looper.getMainLooper()).post(() -> {
                if (file != null) {
                    loadImageView(context, file.getAbsolutePath(), imageView, intPlaceholderResId);
                } else {
                    imageView.setImageResource(intPlaceholderResId);
                }
            });
        }
    }

    private static boolean writeResponseBodyToDisk(ResponseBody body, File file) {
        try (InputStream inputStream = body.byteStream(); OutputStream outputStream = new FileOutputStream(file)) {
            byte[] buffer = new byte[4096];
            int read;
            while ((read = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, read);
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            file.delete();
            return false;
        }
    }
}
