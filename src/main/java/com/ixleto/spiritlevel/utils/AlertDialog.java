/*
 * Collects the settings in a platform Builder until show() builds and displays the dialog, which
 * is then kept for the button callbacks. For each button, onButton turns the platform click into a
 * call of the given View listener. It passes the dialog's own Button view for the slot that was
 * pressed.
 */
package com.ixleto.spiritlevel.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

// Chained wrapper of the platform AlertDialog whose buttons call a View.OnClickListener.
public class AlertDialog {

    private android.app.AlertDialog.Builder builder;
    private android.app.AlertDialog dialog;

    public AlertDialog(Context context) {
        builder = new android.app.AlertDialog.Builder(context);
    }

    /**
     * Returns the same instance, so a chain can read new AlertDialog(ctx).builder().setTitle(...).
     */
    public AlertDialog builder() {
        return this;
    }

    public AlertDialog setCancelable(boolean cancelable) {
        builder.setCancelable(cancelable);
        return this;
    }

    public AlertDialog setTitle(String title) {
        builder.setTitle(title);
        return this;
    }

    public AlertDialog setMsg(String msg) {
        builder.setMessage(msg);
        return this;
    }

    public AlertDialog setPositiveButton(String text, View.OnClickListener listener) {
        builder.setPositiveButton(text, onButton(listener));
        return this;
    }

    public AlertDialog setNegativeButton(String text, View.OnClickListener listener) {
        builder.setNegativeButton(text, onButton(listener));
        return this;
    }

    public AlertDialog show() {
        dialog = builder.show();
        return this;
    }

    private DialogInterface.OnClickListener onButton(final View.OnClickListener listener) {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                // which is the platform button constant, for example BUTTON_POSITIVE, so getButton
                // returns the Button view that was pressed.
                listener.onClick(dialog.getButton(which));
            }
        };
    }
}
