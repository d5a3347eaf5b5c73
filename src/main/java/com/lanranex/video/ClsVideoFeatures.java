/*
 * Serializable holder of four on/off flags for video capture: zoom, flip, torch and camera
 * switching. Each flag has one plain getter and setter, and all four start false.
 */
package com.lanranex.video;

import java.io.Serializable;

public class ClsVideoFeatures implements Serializable {
    /**
     * Fixed so that serialized copies of this class stay readable while the class keeps the same
     * fields.
     */
    static final long serialVersionUID = 331286312152407693L;
    boolean blnZoom;
    boolean blnFlip;
    boolean torch;
    boolean switchCamera;

    public boolean isSwitchCamera() {
        return switchCamera;
    }

    public void setSwitchCamera(boolean switchCamera) {
        this.switchCamera = switchCamera;
    }

    public boolean isTorch() {
        return torch;
    }

    public void setTorch(boolean torch) {
        this.torch = torch;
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
}
