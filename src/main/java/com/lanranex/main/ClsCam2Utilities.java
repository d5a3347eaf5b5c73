package com.lanranex.main;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.media.ExifInterface;

import com.lanranex.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Static state shared with the activity, plus size, decode and rotation helpers for image files.
 */
public class ClsCam2Utilities {

    //------- Variables --------//
    public static String strAppParentDirPath = "";

    /**
     * Set in ClsCam2Activity.onCreate and cleared in its onDestroy; null while no such activity
     * exists.
     */
    public static ClsCam2Activity objCam2Activity = null;

       //------- Variables --------//

    /*Function used for creating folder required For saving the files in it for particular folder*/
    public static String createFolderInParentDir(String strAppParentDirPath, String strFolderName) {
        // Returns the absolute path of parent/folder and creates both directories as needed.
        // Returns null when the parent path is null or empty, the parent can't be created, or an
        // exception occurs.
        try {
            if (strAppParentDirPath != null && strAppParentDirPath.length() > 0) {
                // For example, ("/x", "Camera2Lib") gives "/x/Camera2Lib".
                File dirAppDest = new File(strAppParentDirPath);
                /*The parent directory must exist or be created before the destination folder is created inside it*/
                if (dirAppDest.exists() || dirAppDest.mkdirs()) {
                    /*Creating the directory for the App_Files, the folder name of parent directory*/
                    File dirFolder = new File(strAppParentDirPath + "/" + strFolderName);
                    /*Create the folder if it doesn't exist yet; its path is returned either way*/
                    if (dirFolder.exists() != true) {
                        if (dirFolder.mkdirs()) {
                            return dirFolder.getAbsolutePath();
                        }
                    }
                    return dirFolder.getAbsolutePath();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
        return null;
    }

    public int getGridItemDimen (Context context) {
        // The normal-size value is the fallback for an undefined screen size. It is read outside
        // the try, so a missing normal dimension throws to the caller.
        int intGridItemDimen = (int) context.getResources().getDimension(R.dimen.menu_column_dimen_normal) + (int)context.getResources().getDimension(R.dimen.menu_column_ver_space_normal);
        try {
            ClsCam2IdentifyDevice objIdentifyDevice = new ClsCam2IdentifyDevice();
            // The size buckets are exclusive, so the order of these checks doesn't change the
            // result.
            if (objIdentifyDevice.isPhone(context)) {
                // getDimension returns pixels as a float, and each term is truncated separately:
                // 40.7 + 8.6 gives 40 + 8 = 48, not 49.
                intGridItemDimen = (int) context.getResources().getDimension(R.dimen.menu_column_dimen_normal) + (int)context.getResources().getDimension(R.dimen.menu_column_ver_space_normal);
            }
            else if (objIdentifyDevice.isTablet(context)) {
                intGridItemDimen = (int) context.getResources().getDimension(R.dimen.menu_column_dimen_large) + (int)context.getResources().getDimension(R.dimen.menu_column_ver_space_large);
            }
            else if (objIdentifyDevice.isPhoneSmall(context)) {
                intGridItemDimen = (int) context.getResources().getDimension(R.dimen.menu_column_dimen_small) + (int)context.getResources().getDimension(R.dimen.menu_column_ver_space_small);
            }
            else if (objIdentifyDevice.isTabletLarge(context)) {
                intGridItemDimen = (int) context.getResources().getDimension(R.dimen.menu_column_dimen_xlarge) + (int)context.getResources().getDimension(R.dimen.menu_column_ver_space_xlarge);
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        return intGridItemDimen;
    }

    public int getGridColumnDimen (Context context) {
        // Column width only, without the spacing that getGridItemDimen adds; same fallback and
        // bucket rules.
        int intGridColDimen = (int) context.getResources().getDimension(R.dimen.menu_column_dimen_normal);
        try {
            ClsCam2IdentifyDevice objIdentifyDevice = new ClsCam2IdentifyDevice();

            if (objIdentifyDevice.isPhone(context)) {
                intGridColDimen = (int) context.getResources().getDimension(R.dimen.menu_column_dimen_normal);
            }
            else if (objIdentifyDevice.isTablet(context)) {
                intGridColDimen = (int) context.getResources().getDimension(R.dimen.menu_column_dimen_large);
            }
            else if (objIdentifyDevice.isPhoneSmall(context)) {
                intGridColDimen = (int) context.getResources().getDimension(R.dimen.menu_column_dimen_small);
            }
            else if (objIdentifyDevice.isTabletLarge(context)) {
                intGridColDimen = (int) context.getResources().getDimension(R.dimen.menu_column_dimen_xlarge);
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        return intGridColDimen;
    }

    public int getImageDimen (Context context) {
        // Same bucket selection, using the image dimensions.
        int intImgDimen = (int) context.getResources().getDimension(R.dimen.menu_image_dimen_normal);
        try {
            ClsCam2IdentifyDevice objIdentifyDevice = new ClsCam2IdentifyDevice();

            if (objIdentifyDevice.isPhone(context)) {
                intImgDimen = (int) context.getResources().getDimension(R.dimen.menu_image_dimen_normal);
            }
            else if (objIdentifyDevice.isTablet(context)) {
                intImgDimen = (int) context.getResources().getDimension(R.dimen.menu_image_dimen_large);
            }
            else if (objIdentifyDevice.isPhoneSmall(context)) {
                intImgDimen = (int) context.getResources().getDimension(R.dimen.menu_image_dimen_small);
            }
            else if (objIdentifyDevice.isTabletLarge(context)) {
                intImgDimen = (int) context.getResources().getDimension(R.dimen.menu_image_dimen_xlarge);
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        return intImgDimen;
    }

    /**
     * Decodes the image file scaled to fit inside the given size
     * @param context
     * @param imgFile
     * @param width
     * @param height
     * @return the scaled bitmap, a white bitmap if the file can't be read, or null for a non-positive size
     */
    public Bitmap imageSetToSize(Activity context, File imgFile, int width, int height) {
        // Fits the image inside width x height and keeps its aspect ratio; smaller images are not
        // enlarged.
        if (width > 0 && height > 0) {
            Bitmap scaledBitmap = null;
            /*Defining options property for the decoding*/
            BitmapFactory.Options options = new BitmapFactory.Options();
            // inDensity equals inTargetDensity, so decoding applies no density scaling and only
            // inSampleSize shrinks the image.
            options.inDensity = context.getResources().getDisplayMetrics().densityDpi;
            options.inTargetDensity = context.getResources().getDisplayMetrics().densityDpi;
            // Bounds-only pass: bmp stays null and only outWidth/outHeight are filled.
            options.inJustDecodeBounds = true;

            /*Calling the module for the decoding the file*/
            String filePath = imgFile.getPath();
            Bitmap bmp = BitmapFactory.decodeFile(filePath, options);

            int actualHeight = options.outHeight;
            int actualWidth = options.outWidth;

            // A file that can't be decoded reports a non-positive size and falls through to the
            // white bitmap.
            if (actualWidth > 0 && actualHeight > 0) {
                float imgRatio = (float) actualWidth / (float) actualHeight;
                float maxRatio = (float) width / (float) height;
                /*
                 * The width and height of the required bitmap is checked with
                 * the actual width and actual height, which is assigned with
                 * the value of options*/
                if (actualHeight > height || actualWidth > width) {
                    /*checking is there difference between the width and height
                     * if there is more in width then set maxHeight with that and
                     * width according to ratio of both heights
                     */
                    if (imgRatio < maxRatio) {
                        // Example: a 3000x4000 image into a 1000x1000 box gives ratio 0.75 < 1, so
                        // height 1000 and width (int)(0.333*3000) = 1000*0.75 = 750.
                        imgRatio = (float) height / (float) actualHeight;
                        actualWidth = (int) (imgRatio * actualWidth);
                        actualHeight = height;
                    }

                    /*
                     * Now it is checked is there higher value in height also to
                     * get maxWidth from here and height from the ratio of both
                     */
                    else if (imgRatio > maxRatio) {
                        // Example: a 4000x3000 image into a 1000x1000 box gives width 1000 and
                        // height (int)(0.25*3000) = 750.
                        imgRatio = (float) width / (float) actualWidth;
                        actualHeight = (int) (imgRatio * actualHeight);
                        actualWidth = width;
                    }
                    /*
                     * if everything is same as required dimensions the change
                     * the actual values accordingly
                     */
                    else {
                        actualHeight = height;
                        actualWidth = width;
                    }
                }

                /*Getting sample size of the Bitmap*/
                options.inSampleSize = calculateInSampleSize(options, actualWidth, actualHeight);

                /*
                 * Inserting values in the options object which are required for re-fetching the bitmap from the file. Along
                 * with defining if it needs to be purgable and shared or not.
                 */
                options.inJustDecodeBounds = false;
                // Both flags are ignored on Android 5.0 and later.
                options.inPurgeable = true;
                options.inInputShareable = true;

                /*Creating the Temporary Storage byte Array with Size of 16KB*/
                options.inTempStorage = new byte[16 * 1024];

                try {
                    /*re-decoding the bitmap with the required new values*/
                    bmp = BitmapFactory.decodeFile(filePath, options);
                } catch (Exception exception) {
                    exception.printStackTrace();
                }

                try {
                    scaledBitmap = Bitmap.createBitmap(actualWidth, actualHeight, Bitmap.Config.ARGB_8888);
                } catch (Exception exception) {
                    exception.printStackTrace();
                }

                /*Setting the ratio and middle values, to scale the Image properly with other components*/
                float ratioX = actualWidth / (float) options.outWidth;
                // outWidth/outHeight now hold the sampled size from the second decode, so these
                // ratios cover only the scaling that sampling left. For 4000x3000 into 1000x750,
                // sample size 4 decodes 1000x750 and both ratios are 1.
                float ratioY = actualHeight / (float) options.outHeight;
                float middleX = actualWidth / 2.0f;
                float middleY = actualHeight / 2.0f;

                /*re sizing has been done and its value will be set in the Scale Matrix*/
                Matrix scaleMatrix = new Matrix();
                /*Setting the actual ratio in various dimensions to set with the new resized bitmap*/
                scaleMatrix.setScale(ratioX, ratioY, middleX, middleY);

                /*The new Bitmap will be drawn over the canvas with the new scaled value*/
                Canvas canvas = new Canvas(scaledBitmap);
                // The matrix scales about the centre, and the source is drawn centred, so after
                // scaling it fills the target. The integer halving can shift it by a pixel.
                canvas.setMatrix(scaleMatrix);
                canvas.drawBitmap(bmp, middleX - bmp.getWidth() / 2, middleY - bmp.getHeight() / 2, new Paint(Paint.FILTER_BITMAP_FLAG));

                /*Recycling the original bitmap, as it has been drawn resized into the new one*/
                bmp.recycle();
                /*the final bitmap will be returned*/
                return scaledBitmap;
            } else {
                // Unreadable files still give a bitmap of the requested size, filled white.
                Bitmap whiteImage = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                Canvas mCanvas = new Canvas(whiteImage);
                mCanvas.drawColor(Color.WHITE);
                return whiteImage;
            }
        } else {
            return null;
        }
    }

    /*Calculating the sample size of the Bitmap, which will be used in while encoding the bitmap*/
    public int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        /*The original height and width, stored in the options object which is retrieved from the InSampleSize check*/
        final int height = options.outHeight;
        // Example: 4000x3000 with a request of 1000x750 gives ratios 4 and 4, so 4. Rounding means
        // a ratio below 1.5 stays 1, and taking the smaller ratio keeps one side at least as large
        // as requested.
        final int width = options.outWidth;

        /*We are assuming the default original inSampleSize as 1*/
        int inSampleSize = 1;

        /*
         * finding the original height and width is greater than the required height and width, then only we need to reset the inSampleSize. Otherwise
         * the original inSampleSize value will be returned
         */
        if (height > reqHeight || width > reqWidth) {
            /*Ratio for height and width are being measured to set the inSampleSize as it includes the information for required value and original file
            properties*/
            final int heightRatio = Math.round((float) height / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);

            /*Whichever height or width is smaller in the combination, the value will set to the heightOrWidthRatio Value*/
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }

        /*Original Total Number of Pixels is being calculated to measure with the required Total Number of Pixels*/
        final float totalPixels = width * height;

        /*The Exact Amount of Pixels Required to Resize the original image dimension is retrieved*/
        final float totalReqPixelsCap = reqWidth * reqHeight * 2;

        /*
         * While the Original Total Number of Pixels is greater than the Required Total Number of Pixels, the inSampleSize value is being incremented and
         * accordingly set with the square of the inSampleSize, which reizes the x and y axis separately
         */
        while (totalPixels / (inSampleSize * inSampleSize) > totalReqPixelsCap) {
            // Stops once the sampled pixel count is at most twice the requested count;
            // 12,000,000/16 = 750,000 is under 1,500,000. The decoder rounds values that aren't
            // powers of two down, so 6 decodes like 4.
            inSampleSize += 1;
        }

        /*The newly set inSample Size will be returned*/
        return inSampleSize;
    }

    /*Decodes the image file and returns it rotated according to its exif orientation*/
    public Bitmap getRotatedImage(File imgFile) throws FileNotFoundException {
        // Returns the decoded bitmap unchanged when no rotation is needed, otherwise a rotated
        // copy. Returns null when the file can't be decoded and needs rotating.
        Bitmap rotatedBitmap = null;
        try {
            /*Reading file from the path provided*/
            Bitmap img = BitmapFactory.decodeFile(imgFile.getPath());

            /*Provding the File object for which the Orientation needs to be measured*/
            int intRotate = getImageRotation(imgFile);

            if (intRotate == 0) {
                return img;
            }

            rotatedBitmap = getBitmapRotatedByDegree(img, intRotate);
            // The source is recycled only after the copy exists; callers get only the rotated
            // bitmap.
            img.recycle();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rotatedBitmap;
    }

    /*Returning  Rotated Bitmap*/
    public Bitmap getRotatedImage(File imgFile, Bitmap img) throws FileNotFoundException {
        // When rotated, the passed bitmap is recycled and must not be used again; on a null return
        // the caller keeps using its own bitmap.
        Bitmap rotatedBitmap = null;
        try {
            /*Providing the File object for which the Orientation needs to be measured*/
            int intRotate = getImageRotation(imgFile);

            /*Only rotate when required, otherwise null is returned*/
            if (intRotate != 0) {
                /*Rotating ByDegree*/
                rotatedBitmap = getBitmapRotatedByDegree(img, intRotate);
                img.recycle();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rotatedBitmap;
    }

    /*Getting image Rotation orientation after checking the exif*/
    public int getImageRotation(File imgFile) {
        // Stays null only when reading the exif fails, which gives 0. A missing orientation tag
        // defaults to normal, which is also 0.
        ExifInterface exifInterface = null;
        int rotation = 0;
        try{
            /*Getting an Exif interface from Image File*/
            exifInterface = new ExifInterface(imgFile.getPath());
            /*Getting Orientation according to image exif data*/
            rotation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        }catch (IOException e) {
            e.printStackTrace();
        }

        /*Return the rotation in degrees, 0 when the exif can't be read*/
        return exifInterface == null ? 0 : exifToDegrees(rotation);
    }

    /*Get the correct Orientation according to Photo Taken*/
    private int exifToDegrees(int exifOrientation) {
        // Only the three pure rotations give degrees; mirrored orientations map to 0 and are left
        // unflipped.
        if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_90) {
            return 90;
        } else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_180) {
            return 180;
        } else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_270) {
            return 270;
        } else {
            return 0;
        }
    }

    /*Returns a copy of the bitmap rotated by the given degree*/
    private Bitmap getBitmapRotatedByDegree(Bitmap bitmap, int rotationDegree) {
        Matrix matrix = new Matrix();
        // createBitmap shifts the rotated result to fit, so 90 or 270 degrees swaps width and
        // height; the last argument turns on filtering.
        matrix.preRotate(rotationDegree);

        Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);

        return rotatedBitmap;
    }
}
