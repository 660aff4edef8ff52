package com.samsung.sdraw;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;

/**
 * In dialog mode the setting view shows in this dialog, at the position of the panel shown.
 */
class SettingDialog extends Dialog {
    private AbstractSettingView settingView;

    SettingDialog(Context context) {
        super(context);
    }

    void setSettingView(AbstractSettingView settingView) {
        this.settingView = settingView;
    }

    /** Left and top of the dialog on the screen. */
    void setPosition(int x, int y) {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.LEFT | Gravity.TOP;
        params.x = x;
        params.y = y;
        getWindow().setAttributes(params);
    }

    @Override
    public void show() {
        if (settingView != null && settingView.getParent() != findViewById(android.R.id.content)) {
            if (settingView.getParent() != null) {
                ((ViewGroup) settingView.getParent()).removeView(settingView);
            }
            setContentView(settingView);
        }
        super.show();
    }
}
