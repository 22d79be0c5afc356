/*
 * Shows PhoneBindView as the content of a titleless dialog with a transparent window, and
 * dismisses the dialog when the view reports that binding finished. The constructor runs init
 * before setupContent because requestWindowFeature must come before setContentView.
 */
package com.veldezo.shoumeng.sdk.game.activity.account;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.view.Window;

import com.veldezo.shoumeng.sdk.game.GameSDK;

/**
 * 绑定手机对话框
 */
public class BindPhoneDialog extends Dialog {

    public BindPhoneDialog(Context context) {
        super(context);
        init(context);
        setupContent(context);
    }

    private
    void init(Context context) {
        // The back key closes the dialog, but touches outside it do not.
        setCancelable(true);
        setCanceledOnTouchOutside(false);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Transparent window so only PhoneBindView's own background shows.
        getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
    }

    private
    void setupContent(Context context) {
        PhoneBindView view = new PhoneBindView(context, GameSDK.requireInstance()
                .getUserInfo(), true);
        view.prepareForDialog();
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(view);
        // Completing the bind closes the dialog. No other path in this class dismisses it.
        view.setOnBindFinishListener(new PhoneBindView.OnBindFinishListener() {
            @Override
            public
            void onBindFinish() {
                dismiss();
            }
        });
    }
}
