/*
 * Holds the callback through which a two-button dialog reports which choice the user made.
 */
package com.alsavex.videodownloaderhd.susudownload.dialog.utils;

public class AlertDialogUtils {

    /**
     * Told which button of a dialog was pressed.
     */
    public interface IOnDialogListener {
        void onClickButtonPositive();

        void onClickButtonNegative();
    }
}
