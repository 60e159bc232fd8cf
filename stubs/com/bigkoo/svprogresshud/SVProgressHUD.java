// Stand-in for the SVProgressHUD library's com.bigkoo.svprogresshud.SVProgressHUD: a plain loading
// spinner laid over the activity's content. With mask type None (the only one the app uses) touches
// still reach the screen below, as in the library.
package com.bigkoo.svprogresshud;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

public class SVProgressHUD {
    public enum SVProgressHUDMaskType {
        None
    }

    private final Context mContext;
    private final FrameLayout mOverlay;

    public SVProgressHUD(Context context) {
        mContext = context;
        mOverlay = new FrameLayout(context);
        ProgressBar progress = new ProgressBar(context);
        mOverlay.addView(progress, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void showWithMaskType(SVProgressHUDMaskType maskType) {
        show();
    }

    public void show() {
        if (!(mContext instanceof Activity) || isShowing()) {
            return;
        }
        Activity activity = (Activity) mContext;
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        if (content != null) {
            content.addView(mOverlay, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    private boolean isShowing() {
        return mOverlay.getParent() != null;
    }

    /**
     * Removes the spinner at once; the SVProgressHUD library plays a fade-out animation first.
     */
    public void dismiss() {
        if (isShowing()) {
            ((ViewGroup) mOverlay.getParent()).removeView(mOverlay);
        }
    }
}
