/*
 * Builds and shows a three-button message dialog inside its constructor, with the button labels
 * given as string resource ids. Each button first dismisses the dialog and then calls the matching
 * method of whatever callback is registered at that moment. Since the dialog is already on screen
 * when the constructor returns, the callback is attached afterwards through setListener.
 */
package com.teldarix.tetris;

import android.content.Context;
import android.content.DialogInterface;

public class AlertDialogHelper {

    private DialogCallback listener;

    // 三个按钮的对话框，点击后回调 listener
    public AlertDialogHelper(Context context, String message, boolean cancel, int positiveMsg,
                             int negativeMsg, int neutralMsg) {

        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(context);
        builder.setMessage(message);
        builder.setPositiveButton(positiveMsg, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The listener is looked up at click time, so while it is null a click is just a
                // plain dismiss.
                dialog.dismiss();
                if (listener != null) {
                    listener.onPositive();
                }
            }
        });
        builder.setNegativeButton(negativeMsg, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onNegative();
                }
            }
        });
        builder.setNeutralButton(neutralMsg, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onNeutral();
                }
            }
        });
        builder.create().show();
    }

    public void setListener(DialogCallback callback) {
        this.listener = callback;
    }

    /**
     * One method per button; only the one matching the pressed button runs.
     */
    public interface DialogCallback {
        void onPositive();

        void onNeutral();

        void onNegative();
    }
}
