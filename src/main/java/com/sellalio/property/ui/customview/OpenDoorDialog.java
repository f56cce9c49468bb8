/*
 * Dialog that asks the user to confirm opening or closing a door channel, then sends the request.
 * onCreateView inflates the view, wires both buttons, loads the arguments into fields and then
 * creates the presenter. The presenter callback shows the returned message in a toast and
 * dismisses the dialog. Confirm passes the stored channel_id, operate and type to
 * OpenDoorDgPtr.openDoor, and cancel only dismisses.
 */
package com.sellalio.property.ui.customview;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.sellalio.property.R;
import com.sellalio.property.moudle.network.bean.OpenDoorBean;
import com.sellalio.property.presenter.OpenDoorDgPtr;
import com.sellalio.property.view.IOpenDoorDialogView;

public class OpenDoorDialog extends DialogFragment {

    private TextView mTvName;
    private Button mBtnSure;
    private Button mBtnCancle;
    private TextView mTvTitle;
    private OpenDoorDgPtr openDoorDgPtr;
    private String channel_id;
    private String operate;
    private String type;
    private String name;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_opendoor, container, false);
        initView(view);
        // initData writes into the title and name views, so it must run after initView has looked
        // them up.
        initData();
        // The confirm listener reads openDoorDgPtr only when clicked, so creating the presenter
        // after wiring the buttons still happens before any click can occur.
        openDoorDgPtr = new OpenDoorDgPtr(new IOpenDoorDialogView() {
            @Override
            public void openResult(OpenDoorBean openDoorBean) {
                Toast.makeText(getActivity(), openDoorBean.getMessage(), Toast.LENGTH_SHORT).show();
                dismiss();
            }
        });

        return view;
    }

    public void initData() {
        // The caller must set arguments before showing the dialog; a null bundle makes the next
        // line throw. Missing keys leave the fields null.
        Bundle bundle = getArguments();
        channel_id = bundle.getString("channel_id");
        operate = bundle.getString("operate");
        type = bundle.getString("type");
        name = bundle.getString("name");
        // Any operate value other than "open", including null, gets the close-door title, while
        // operate itself is sent unchanged.
        if ("open".equals(operate)) {
            mTvTitle.setText("确认是否开门");
        } else {
            mTvTitle.setText("确认是否关门");
        }
        mTvName.setText(name);
    }

    private void initView(View view) {
        mTvName = view.findViewById(R.id.dg_tv_name);
        mBtnSure = view.findViewById(R.id.dg_btn_sure);
        mBtnCancle = view.findViewById(R.id.dg_btn_cancle);
        mTvTitle = view.findViewById(R.id.dg_tv_title);

        mBtnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDoorDgPtr.openDoor(channel_id, operate, type, getContext());
            }
        });
        mBtnCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

}
