/*
 * Serializable holder for a photo's ID and thumbnail URL with plain accessors; the fixed
 * serialVersionUID keeps stored copies readable for as long as the class stays compatible.
 */
package com.pribeno.settings.imageViewer;

import java.io.Serializable;

public class PhotoData implements Serializable {

    private static final long serialVersionUID = 618945096267757563L;
    String strPhotoID, strThumbnailURL;
    public String getStrPhotoID() {
        return strPhotoID;
    }

    public void setStrPhotoID(String strPhotoID) {
        this.strPhotoID = strPhotoID;
    }

    public String getStrThumbnailURL() {
        return strThumbnailURL;
    }

    public void setStrThumbnailURL(String strThumbnailURL) {
        this.strThumbnailURL = strThumbnailURL;
    }

}
