/*
 * Wraps a dialog built from the photo_view layout and exposes its three text views, so the caller
 * can attach its own click handlers and then open and close it through show and dismiss.
 */
package com.braneza.BeeFramework.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.braneza.nineshop.R;

public class PhotoView {
    private Dialog mDialog;
    public TextView photo_local, photo_camara, photo_cancel;

    public PhotoView(Context context) {
        View layout = LayoutInflater.from(context).inflate(R.layout.photo_view, null);
        mDialog = new Dialog(context, R.style.dialog);
        mDialog.setContentView(layout);
        // Touching outside the dialog does not close it, so the caller's handlers decide when it
        // goes.
        mDialog.setCanceledOnTouchOutside(false);

        photo_local = (TextView) layout.findViewById(R.id.photo_local);
        photo_camara = (TextView) layout.findViewById(R.id.photo_camara);
        photo_cancel = (TextView) layout.findViewById(R.id.photo_cancel);
    }

    public void show() {
        mDialog.show();
    }

    public void dismiss() {
        mDialog.dismiss();
    }
}
