/*
 * Builds a fixed two-button alert from dialog_commom_layout in the constructor, so callers only
 * set texts and a listener before show. Both buttons share one click handler that dismisses first
 * and then reports which button was pressed.
 */
package com.obretix.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.obretix.app.R;

/**
 * Centred alert with a title, an optional content line and two buttons. Either button closes it
 * and reports to OnCloseListener; confirm is true for the positive button.
 */
public class CommomDialog extends Dialog implements View.OnClickListener {
    private TextView titleTxt;
    private TextView contentTxt;
    private TextView submitTxt;
    private TextView cancelTxt;
    private OnCloseListener listener;

    public CommomDialog(Context context) {
        super(context, R.style.commom_dialog_style);
        setContentView(R.layout.dialog_commom_layout);
        // Touches outside the dialog are ignored, so a close by touch always goes through a
        // button.
        setCanceledOnTouchOutside(false);
        titleTxt = (TextView) findViewById(R.id.commom_title_txt);
        contentTxt = (TextView) findViewById(R.id.commom_content_txt);
        submitTxt = (TextView) findViewById(R.id.commom_submit_txt);
        cancelTxt = (TextView) findViewById(R.id.commom_cancel_txt);
        submitTxt.setOnClickListener(this);
        cancelTxt.setOnClickListener(this);
    }

    public void setOnCloseListener(OnCloseListener listener) {
        this.listener = listener;
    }

    /**
     * Overrides Dialog's title so the text goes into the layout's own title view instead of a
     * window title bar.
     */
    @Override
    public void setTitle(CharSequence title) {
        titleTxt.setText(title);
    }

    /**
     * Empty content hides the content line.
     */
    public void setContent(String content) {
        contentTxt.setText(content);
        contentTxt.setVisibility(TextUtils.isEmpty(content) ? View.GONE : View.VISIBLE);
    }

    public void setPositiveButton(String name) {
        submitTxt.setText(name);
    }

    /**
     * Setting a label also shows the button again after setNegativeButtonV has hidden it.
     */
    public void setNegativeButton(String name) {
        cancelTxt.setText(name);
        cancelTxt.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the negative button, leaving a single-button alert.
     */
    public void setNegativeButtonV() {
        cancelTxt.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        // Dismissing before the callback means the listener sees an already closed dialog and can
        // open another one from it.
        dismiss();
        if (listener != null) {
            listener.onClick(this, v.getId() == R.id.commom_submit_txt);
        }
    }

    public interface OnCloseListener {
        void onClick(Dialog dialog, boolean confirm);
    }
}
