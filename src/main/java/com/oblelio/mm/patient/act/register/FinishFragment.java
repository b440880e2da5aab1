/*
 * Shows the last screen of the password flow. Its button hands control back to the host activity
 * with step result 4098 and the fragment's own arguments, unchanged.
 */
package com.oblelio.mm.patient.act.register;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.oblelio.mm.common.b.OnStepResultListener;
import com.oblelio.mm.common.callback.DebouncedClickListener;
import com.oblelio.mm.patient.R;
import com.oblelio.mm.patient.base.BaseFragment;

/**
 * Step four: the new password is set; its button ends the flow.
 */
public class FinishFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.register_finish_layout, container, false);
        // The host activity must implement OnStepResultListener, or the cast in the handler throws
        // ClassCastException on the tap.
        view.findViewById(R.id.finishBtn).setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSingleClick(View v) {
                ((OnStepResultListener) getActivity()).onStepResult(4098, getArguments());
            }
        });
        return view;
    }
}
