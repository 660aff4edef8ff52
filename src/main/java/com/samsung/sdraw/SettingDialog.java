package com.samsung.sdraw;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;

/**
 * In dialog mode the setting view lives in this dialog, which shows at the position of the panel
 * shown.
 */
class SettingDialog extends Dialog {
    SettingDialog(Context context) {
        super(context);
    }

    private ViewGroup parent;
    private int index;
    private ViewGroup.LayoutParams params;

    /** Takes the setting view out of its parent, before any panel is built, and holds it. */
    void setSettingView(AbstractSettingView settingView) {
        // The index and layout params are kept so that releaseSettingView puts the view back in
        // the same slot with the same size.
        parent = (ViewGroup) settingView.getParent();
        if (parent != null) {
            index = parent.indexOfChild(settingView);
            params = settingView.getLayoutParams();
            // A view that still has a parent cannot go into setContentView, so it leaves that
            // parent first.
            parent.removeView(settingView);
        }
        setContentView(settingView);
    }

    /** Dismisses the dialog and puts the setting view back where setSettingView took it from. */
    void releaseSettingView(AbstractSettingView settingView) {
        dismiss();
        ((ViewGroup) settingView.getParent()).removeView(settingView);
        // A view that had no parent at setSettingView stays detached.
        if (parent != null) {
            parent.addView(settingView, index, params);
        }
    }

    /** Left and top of the dialog on the screen. */
    void setPosition(int x, int y) {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Left and top gravity make x and y offsets from the screen's top-left corner.
        params.gravity = Gravity.LEFT | Gravity.TOP;
        params.x = x;
        params.y = y;
        getWindow().setAttributes(params);
    }
}
