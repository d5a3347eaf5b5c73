package com.renletra.hai.logic;

/**
 * Callbacks from the quick question sheet to the screen that shows it.
 */
public interface QuickQuestionListener {

    void onCloseClicked();

    void onResponseAvailable();
}
