/*
 * Shows a popup listing the drivers passed to the constructor and reports the tapped one through
 * onDialogClickLisener.onCheckDriver. The constructor keeps the caller's list reference rather
 * than a copy, so the selection flags that setDataCheck writes are visible to the caller
 * afterwards. getDialog builds a fresh Dialog and a fresh DriverAdapter on every call.
 * setDataCheck refreshes whichever adapter the latest getDialog created.
 */
package com.obretix.app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import com.obretix.app.R;
import com.obretix.app.adapter.DriverAdapter;
import com.obretix.app.model.DriverBean;
import com.obretix.app.util.ScreenTools;

import java.util.List;

public class ChoseDriverDialog implements View.OnClickListener {
 
    private onDialogClickLisener mDialogClickLisener;
    private DriverAdapter mDriverAdapter;
    private Activity mContext;
    private List<DriverBean> list;

    public ChoseDriverDialog(Activity mContext, List<DriverBean> list) {
        this.mContext = mContext;
        this.list = list;
    }

    public void setmDialogClickLisener(onDialogClickLisener mDialogClickLisener) {
        this.mDialogClickLisener = mDialogClickLisener;
    }
 
    public interface onDialogClickLisener {
        void onCheckDriver(DriverBean item);
    }

    /**
     * The window setup matches the other popups: full width, wrapped height, y set from
     * ScreenTools.getScreenHeight, and closable by an outside touch without a callback.
     */
    public void getDialog() {
        View view = mContext.getLayoutInflater().inflate(R.layout.popup_driver, null, false);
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
        ListView listView = (ListView) view.findViewById(R.id.list);
        mDriverAdapter = new DriverAdapter(mContext, list);
        listView.setAdapter(mDriverAdapter);
        // On a tap the flags are updated and the adapter is refreshed first, so the bean handed to
        // onCheckDriver already has its flag set; the dialog closes last. The listener is called
        // unconditionally, so setmDialogClickLisener must run before any item is tapped.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                setDataCheck(position);
                mDialogClickLisener.onCheckDriver(list.get(position));
                dialog.dismiss();
            }
        });
    }


    /**
     * Leaves exactly one bean flagged, e.g. 3 drivers and position 1 give false, true, false. An
     * out-of-range position clears every flag. getDialog must run first, since it creates
     * mDriverAdapter.
     */
    public void setDataCheck(int position) {
        for (int i = 0; i < list.size(); i++) {
            if (i == position) {
                list.get(i).setSeclect(true);
            } else {
                list.get(i).setSeclect(false);
            }
        }
        mDriverAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
    }
}
