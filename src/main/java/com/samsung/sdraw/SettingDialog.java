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

    /** Takes the setting view out of its parent, before any panel is built, and holds it. */
    void setSettingView(AbstractSettingView settingView) {
        if (settingView.getParent() != null) {
            ((ViewGroup) settingView.getParent()).removeView(settingView);
        }
        setContentView(settingView);
    }

    /** Left and top of the dialog on the screen. */
    void setPosition(int x, int y) {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.LEFT | Gravity.TOP;
        params.x = x;
        params.y = y;
        getWindow().setAttributes(params);
    }
}
