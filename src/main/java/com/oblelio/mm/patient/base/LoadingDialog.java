/*
 * Centered, wrap-content progress dialog built from progress_dialog_layout with the
 * myDialogActivity style; setMessage writes into its message view and returns the dialog so calls
 * can chain.
 */
package com.oblelio.mm.patient.base;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.oblelio.mm.patient.R;

public class LoadingDialog extends Dialog {
    private TextView titleView;
    private TextView messageView;

    public LoadingDialog(Context context) {
        super(context, R.style.myDialogActivity);
        initView();
    }

    private void initView() {
    	// The layout is inflated in the constructor, so the message view exists before any
    	// setMessage call.
    	View view = View.inflate(getContext(), R.layout.progress_dialog_layout, null);
        setContentView(view);
        titleView = (TextView)view.findViewById(R.id.dialog_title);
        messageView = (TextView)view.findViewById(R.id.dialog_massage);
		getWindow().getAttributes().gravity = Gravity.CENTER;
		getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT);
	}

    public LoadingDialog setMessage(String msg) {
        if (messageView != null) {
        	messageView.setText(msg);
        }
        return this;
    }

}
