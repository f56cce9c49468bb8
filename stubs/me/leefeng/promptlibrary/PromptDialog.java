/*
 * Builds each prompt as a white vertical column in a fresh Dialog; showing one first dismisses any
 * earlier one, the loading column can't be cancelled, and a sheet button dismisses the dialog
 * before calling its listener.
 */
package me.leefeng.promptlibrary;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Stand-in for the PromptDialog library (not served by the registries): a loading dialog and an
 * action sheet whose buttons call their listener.
 */
public class PromptDialog {
    private final Activity activity;
    private Dialog dialog;

    public PromptDialog(Activity activity) {
        this.activity = activity;
    }

    public void showLoading(String text) {
        LinearLayout layout = column();
        layout.addView(new ProgressBar(activity));
        if (!TextUtils.isEmpty(text)) {
            layout.addView(label(text));
        }
        show(layout, false);
    }

    public void showAlertSheet(String title, boolean cancelable, PromptButton cancel, PromptButton... buttons) {
        LinearLayout layout = column();
        if (!TextUtils.isEmpty(title)) {
            layout.addView(label(title));
        }
        for (PromptButton button : buttons) {
            layout.addView(button(button));
        }
        layout.addView(button(cancel));
        show(layout, cancelable);
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Closes a showing dialog and returns false; returns true when nothing was showing, so the
     * caller goes back.
     */
    public boolean onBackPressed() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            return false;
        }
        return true;
    }

    private void show(View content, boolean cancelable) {
        dismiss();
        dialog = new Dialog(activity);
        dialog.setContentView(content);
        dialog.setCancelable(cancelable);
        dialog.show();
    }

    private LinearLayout column() {
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setBackgroundColor(Color.WHITE);
        layout.setPadding(40, 40, 40, 40);
        return layout;
    }

    private TextView label(String text) {
        TextView textView = new TextView(activity);
        textView.setText(text);
        textView.setTextColor(Color.DKGRAY);
        textView.setGravity(Gravity.CENTER);
        return textView;
    }

    private Button button(final PromptButton promptButton) {
        Button button = new Button(activity);
        button.setText(promptButton.getText());
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (promptButton.getListener() != null) {
                    promptButton.getListener().onClick(promptButton);
                }
            }
        });
        return button;
    }
}
