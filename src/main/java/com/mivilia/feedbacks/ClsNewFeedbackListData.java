package com.mivilia.feedbacks;

/**
 * One entry of the new-feedback reply: the id the server gave the feedback, and the temporary id
 * (verify) the app sent for it.
 */
public class ClsNewFeedbackListData {

    private final String strId;

    private final String strVerify;

    public ClsNewFeedbackListData(String strId, String strVerify) {
        this.strId = strId;
        this.strVerify = strVerify;
    }

    public String getId() {
        return strId;
    }

    public String getVerify() {
        return strVerify;
    }
}
