/*
 * Shows a popup from R.layout.popup_sex with two choices and reports the pick through
 * onDialogClickLisener.onChooseMan or onChooseFeman. The caller sets the listener and then calls
 * getDialog, which builds and shows a new Dialog each time. The handlers read the listener field
 * when clicked, not when the dialog is built.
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

public class ChoseSexDialog implements View.OnClickListener {

    private onDialogClickLisener mDialogClickLisener;

    public ChoseSexDialog() {

    }

    public void setmDialogClickLisener(onDialogClickLisener mDialogClickLisener) {
        this.mDialogClickLisener = mDialogClickLisener;
    }

    public interface onDialogClickLisener {
        void onChooseMan();
        void onChooseFeman();
    }

    /**
     * The window setup is the same as in ChoseAlumDialog. There is no cancel button, so an outside
     * touch closes the dialog without a callback.
     */
    public void getDialog(Activity mContext) {
        View view = mContext.getLayoutInflater().inflate(R.layout.popup_sex, null, false);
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

        // This layout reuses the ids btnFromPhoto and btnFromCamera: the first maps to onChooseMan
        // and the second to onChooseFeman. Each button dismisses the dialog before calling the
        // listener, and only calls it if one is set.
        Button btnFromPhoto = (Button) view.findViewById(R.id.btnFromPhoto);
        btnFromPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (mDialogClickLisener != null) {
                    mDialogClickLisener.onChooseMan();
                }
            }
        });

        Button btnFromCamera = (Button) view.findViewById(R.id.btnFromCamera);
        btnFromCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (mDialogClickLisener != null) {
                    mDialogClickLisener.onChooseFeman();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
    }
}
