/*
 * Shows a message page in a WebView and turns taps on its links into work-order navigation. Each
 * tapped link's text after "?" is parsed as JSON, and its "type" sets the shared static
 * Container.workType. A numeric "content" is sent to the presenter as a work-order id. The
 * presenter answers in loadWorkOrderInfo, which reparses the saved linkQuery and opens
 * DealOrderActivity or WorkOrderLookActivity. The choice depends on the order's status, the user's
 * assign permission and whether the order is assigned to the current user.
 */
package com.sellalio.property.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.sellalio.property.R;
import com.sellalio.property.base.BaseMVPActivity;
import com.sellalio.property.moudle.network.Container;
import com.sellalio.property.moudle.network.bean.WorkOrderInfoBean;
import com.sellalio.property.presenter.InformationPtr;
import com.sellalio.property.ui.customview.ActionBarLayout;
import com.sellalio.property.ui.utils.ToastUtils;
import com.sellalio.property.utils.HaveActionUtils;
import com.sellalio.property.utils.SpUtil;
import com.sellalio.property.utils.SystemUtil;
import com.sellalio.property.view.IInformationAtView;

import java.util.Collections;

import me.leefeng.promptlibrary.PromptDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class InformationActivity extends BaseMVPActivity<InformationPtr> implements IInformationAtView {

    private ActionBarLayout actionBarLayout;
    private WebView mWebView;

    /**
     * Set by the most recently tapped link and read again in loadWorkOrderInfo, so the callback
     * uses the latest tap's query.
     */
    private String linkQuery;
    private PromptDialog promptDialog;
    /**
     * Set only for the "complain" and "maintain" work types; for any other type it keeps its
     * earlier value.
     */
    private boolean hasHandleAction = false;
    private boolean hasAcceptAction = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_information);

        initView();
        initData();
    }

    private void initView() {
        mWebView = findViewById(R.id.atif_webView);
        promptDialog = new PromptDialog(this);
        actionBarLayout = findViewById(R.id.atif_actionbar);
        actionBarLayout.setTitle("消息");
        actionBarLayout.setOnActionBarListner(new ActionBarLayout.OnActionBarListner() {
            @Override
            public void onAbBack() {
                finish();
            }

            @Override
            public void onAbOperation() {

            }
        });
    }

    private void initData() {
        String infoUrl = getIntent().getStringExtra("infoIntent");
        // the token goes in a header, not in the address
        mWebView.loadUrl(infoUrl, Collections.singletonMap("Authorization", SpUtil.getCompleteToken(this)));
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBlockNetworkImage(false);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setUserAgentString(SystemUtil.getUserAgent(this));
        promptDialog.showLoading("");

        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView webView, int newProgress) {
                super.onProgressChanged(webView, newProgress);
                if (newProgress > 50) {
                    promptDialog.dismiss();
                }
            }
        });
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                // the query part of the link carries a JSON object
                linkQuery = url.substring(url.indexOf("?") + 1, url.length());

                try {
                    JSONObject json = new JSONObject(linkQuery);
                    if (!json.isNull("type")) {
                        // "complain" and "complaint" both set "complain". "error" only toasts its
                        // content. Unknown types leave workType unchanged.
                        switch (json.getString("type")) {
                            case "maintain":
                                Container.workType = "maintain";
                                break;
                            case "complain":
                                Container.workType = "complain";
                                break;
                            case "complaint":
                                Container.workType = "complain";
                                break;
                            case "error":
                                if (!json.isNull("content")) {
                                    Toast.makeText(InformationActivity.this, json.getString("content"), Toast.LENGTH_SHORT).show();
                                }
                                break;
                        }
                        // This runs for every type, "error" included; a non-numeric content makes
                        // getInt throw, the catch swallows it and no request is sent.
                        if (!json.isNull("content")) {
                            mvpPresenter.loadWorkOrderInfo(InformationActivity.this, json.getInt("content"));
                        }
                    }


                } catch (JSONException exception) {
                    exception.printStackTrace();
                }

                // Returning true for every link keeps the WebView on the message page.
                return true;
            }

            @Override
            public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
                super.onReceivedError(webView, webResourceRequest, webResourceError);
                ToastUtils.showToast("请检查网络");
                promptDialog.dismiss();
            }
        });
    }

    @Override
    protected InformationPtr createPresenter() {
        return new InformationPtr(this);
    }

    @Override
    public void loadWorkOrderInfo(WorkOrderInfoBean workOrderInfoBean) {
        if ("100000".equals(workOrderInfoBean.getStatus_code())) {
            // Stays -1 when the saved query has no content.
            int case_id = -1;
            JSONObject json = null;
            try {
                json = new JSONObject(linkQuery);
                if (!json.isNull("content")) {
                    case_id = json.getInt("content");
                }
                Intent intent;
                // The permission checked depends on the work type: "投诉指派" for complaints, "报修指派"
                // for repairs.
                if ("complain".equals(Container.workType)) {
                    hasHandleAction = HaveActionUtils.hasAction("投诉指派", this);
                } else if ("maintain".equals(Container.workType)) {
                    hasHandleAction = HaveActionUtils.hasAction("报修指派", this);
                }
                // Only orders in "处理中" can reach the handling screen, and only when the user holds
                // the permission and the order's towho equals the stored user id parsed as an int;
                // in every other case the order opens read-only.
                if ("处理中".equals(workOrderInfoBean.getData().getCaseX().getStatus())) {
                    if (hasHandleAction) {
                        if (workOrderInfoBean.getData().getCaseX().getTowho() == Integer.parseInt(SpUtil.getUserId(this))) {
                            intent = new Intent(this, DealOrderActivity.class);
                        } else {
                            intent = new Intent(this, WorkOrderLookActivity.class);
                        }
                    } else {
                        // A user without the permission gets a toast and no screen opens.
                        ToastUtils.showToast("无权限");
                        return;
                    }
                } else {
                    intent = new Intent(this, WorkOrderLookActivity.class);
                }
                // DealOrderActivity and WorkOrderLookActivity read the id from the same "case_id"
                // extra.
                intent.putExtra("case_id", case_id);
                startActivity(intent);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            // On a non-success code the server's message is shown and nothing opens.
            ToastUtils.showToast(workOrderInfoBean.getMessage());
        }
    }
}
