/*
 * Builds and shows a popup from R.layout.popup_photo with three buttons, and reports the choice
 * through the nested onDialogClickLisener. A caller sets the listener with setmDialogClickLisener
 * and then calls getDialog, which inflates, sizes and shows a new Dialog on every call. The button
 * handlers read the listener field at click time, so a listener set after getDialog still receives
 * the click.
 */
package com.obretix.app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.obretix.app.R;
import com.obretix.app.util.ScreenTools;

public class ChoseAlumDialog implements View.OnClickListener {
 
    private onDialogClickLisener mDialogClickLisener;
 
    public ChoseAlumDialog() {
 
    }
 
    public void setmDialogClickLisener(onDialogClickLisener mDialogClickLisener) {
        this.mDialogClickLisener = mDialogClickLisener;
    }
 
    public interface onDialogClickLisener {
        public void onAlumClick();
        public void onCameraClick();
    }

    /**
     * Width fills the parent and height wraps the layout. y is set to the value
     * ScreenTools.getScreenHeight returns, and onWindowAttributesChanged applies the edited
     * attributes. A touch outside the dialog closes it without any callback.
     */
    public void getDialog(Activity mContext) {
        View view = mContext.getLayoutInflater().inflate(R.layout.popup_photo, null, false);
        final Dialog dialog = new Dialog(mContext,R.style.popupWindowStyle);
        dialog.setContentView(view,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.PopupAnimation);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        wl.y = ScreenTools.getScreenHeight(mContext);
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialog.onWindowAttributesChanged(wl);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

        // Each choice dismisses the dialog first and then calls the listener. With no listener
        // set, a tap only closes the dialog.
        Button btnFromPhoto = (Button) view.findViewById(R.id.btnFromPhoto);
        btnFromPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (mDialogClickLisener != null) {
                    mDialogClickLisener.onAlumClick();
                }
            }
        });

        Button btnFromCamera = (Button) view.findViewById(R.id.btnFromCamera);
        btnFromCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (mDialogClickLisener != null) {
                    mDialogClickLisener.onCameraClick();
                }
            }
        });

        // Cancel only dismisses, so the listener hears nothing, the same as after an outside
        // touch.
        Button btnCancel = (Button) view.findViewById(R.id.btnCancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    @Override
    public void onClick(View v) {
    }
}
