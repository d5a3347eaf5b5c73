/*
 * Holds a set of camera-screen feature switches and integer settings as a plain serializable value
 * object, with no behavior beyond getters and setters. No setter checks its argument; each stores
 * the value unchanged. Fields that are never set keep the Java defaults of false and 0. The fields
 * are package-private, so classes in the same package can read or write them directly without the
 * accessors.
 */
package com.lanranex.photo.photoMain;

import java.io.Serializable;

public class ClsPhotoFeatures implements Serializable {

    /**
     * Fixed stream version id. Java serialization rejects a serialized instance whose class id
     * differs, so changing this number stops previously serialized objects from being read back.
     */
    static final long serialVersionUID = 331286312152407693L;

    boolean blnFlip;
    boolean blnZoom;
    boolean blnImageCapture;
    boolean blnOverlay;
    boolean blnSwitchCamera;
    boolean blnEditBtn;

    /**
     * Integer selectors whose allowed values are not checked here; any int, including a negative
     * one, is stored as given.
     */
    int intCaptureType;
    int intPreviewSizeType;

    int intAutoExposureType;
    /**
     * No range is enforced, so a value outside 0 to 100, such as 150, is kept as is. Any bounding
     * has to happen where it is set or read.
     */
    int intAutoExposurePercentage;

    boolean isDrawerLayout;
    boolean isMenuBtn;
    boolean isPhotoSavedFrag;
    boolean isDotAvailable;
    boolean isActionOkCanel;
    int intScanLineType;

    boolean isScanOverlayBtn;

    public boolean isBlnEditBtn() {
        return blnEditBtn;
    }

    public void setBlnEditBtn(boolean blnEditBtn) {
        this.blnEditBtn = blnEditBtn;
    }

    /**
     * The getter has the same name as the field it returns, which Java allows because methods and
     * fields live in separate namespaces. Its setter drops the is prefix, as do the setters of the
     * other is-named properties.
     */
    public boolean isDrawerLayout() {
        return isDrawerLayout;
    }

    public void setDrawerLayout(boolean drawerLayout) {
        isDrawerLayout = drawerLayout;
    }

    public boolean isMenuBtn() {
        return isMenuBtn;
    }

    public void setMenuBtn(boolean menuBtn) {
        isMenuBtn = menuBtn;
    }

    public boolean isPhotoSavedFrag() {
        return isPhotoSavedFrag;
    }

    public void setPhotoSavedFrag(boolean photoSavedFrag) {
        isPhotoSavedFrag = photoSavedFrag;
    }

    public boolean isBlnSwitchCamera() {
        return blnSwitchCamera;
    }

    public void setBlnSwitchCamera(boolean blnSwitchCamera) {
        this.blnSwitchCamera = blnSwitchCamera;
    }

    public boolean isDotAvailable() {
        return isDotAvailable;
    }

    public void setDotAvailable(boolean dotAvailable) {
        isDotAvailable = dotAvailable;
    }

    public boolean isActionOkCanel() {
        return isActionOkCanel;
    }

    public void setActionOkCanel(boolean actionOkCanel) {
        isActionOkCanel = actionOkCanel;
    }

    public int getIntAutoExposurePercentage() {
        return intAutoExposurePercentage;
    }

    public void setIntAutoExposurePercentage(int intAutoExposurePercentage) {
        this.intAutoExposurePercentage = intAutoExposurePercentage;
    }

    public int getIntAutoExposureType() {
        return intAutoExposureType;
    }

    public void setIntAutoExposureType(int intAutoExposureType) {
        this.intAutoExposureType = intAutoExposureType;
    }

    public boolean isBlnOverlay() {
        return blnOverlay;
    }

    public void setBlnOverlay(boolean blnOverlay) {
        this.blnOverlay = blnOverlay;
    }



    public boolean isBlnImageCapture() {
        return blnImageCapture;
    }

    public void setBlnImageCapture(boolean blnImageCapture) {
        this.blnImageCapture = blnImageCapture;
    }

    public boolean isBlnFlip() {
        return blnFlip;
    }

    public void setBlnFlip(boolean blnFlip) {
        this.blnFlip = blnFlip;
    }

    public boolean isBlnZoom() {
        return blnZoom;
    }

    public void setBlnZoom(boolean blnZoom) {
        this.blnZoom = blnZoom;
    }

    public int getIntCaptureType() {
        return intCaptureType;
    }

    public void setIntCaptureType(int intCaptureType) {
        this.intCaptureType = intCaptureType;
    }

    public int getIntPreviewSizeType() {
        return intPreviewSizeType;
    }

    public void setIntPreviewSizeType(int intPreviewSizeType) {
        this.intPreviewSizeType = intPreviewSizeType;
    }

    public boolean isScanOverlayBtn() {
        return isScanOverlayBtn;
    }

    public void setScanOverlayBtn(boolean scanOverlayBtn) {
        isScanOverlayBtn = scanOverlayBtn;
    }

    public int getIntScanLineType() {
        return intScanLineType;
    }

    public void setIntScanLineType(int intScanLineType) {
        this.intScanLineType = intScanLineType;
    }
}
