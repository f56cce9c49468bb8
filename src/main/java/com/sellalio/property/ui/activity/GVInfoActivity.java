/*
 * Opens a detail web page in a WebView for an id passed in the intent, without a presenter. The
 * address is built from the stored district code and that id. The page loads with an Authorization
 * header holding the stored token. A loading prompt shows until progress passes 50 or a load error
 * occurs.
 */
package com.sellalio.property.ui.activity;

import android.os.Bundle;
import android.util.Log;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.sellalio.property.R;
import com.sellalio.property.base.BaseMVPActivity;
import com.sellalio.property.base.BasePresenter;
import com.sellalio.property.ui.customview.ActionBarLayout;
import com.sellalio.property.ui.utils.ToastUtils;
import com.sellalio.property.utils.SpUtil;
import com.sellalio.property.utils.SystemUtil;

import java.util.Collections;

import me.leefeng.promptlibrary.PromptDialog;

public class GVInfoActivity extends BaseMVPActivity {

    /**
     * Callers put the page id under this key; the id becomes the last path segment of the address.
     */
    public static String intentKey = "GVInfoId";
    private ActionBarLayout actionBarLayout;
    private String url;
    private PromptDialog promptDialog;
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gvinfo);
        // initView must run first: it creates the WebView, settings and clients that initData's
        // load depends on.
        initView();
        initData();
    }

    private void initData() {
        url = "http://" + SpUtil.getDistrictCode(this) + ".property-host.example:8001/gv/" + getIntent().getStringExtra(intentKey);
        Log.i("wssss",url);
        // the token goes in a header, not in the address
        webView.loadUrl(url, Collections.singletonMap("Authorization", SpUtil.getCompleteToken(this)));
    }

    private void initView() {
        promptDialog = new PromptDialog(this);
        webView = findViewById(R.id.atgv_webview);
        actionBarLayout = findViewById(R.id.atgv_actionbar);
        actionBarLayout.setTitle("详情");
        actionBarLayout.setOnActionBarListner(new ActionBarLayout.OnActionBarListner() {
            @Override
            public void onAbBack() {
                finish();
            }

            @Override
            public void onAbOperation() {

            }
        });
        // JavaScript and DOM storage are on, and the user agent comes from SystemUtil for the
        // pages this screen loads.
        WebSettings webSettings = webView.getSettings();
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBlockNetworkImage(false);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setUserAgentString(SystemUtil.getUserAgent(this));
        // Shown before loading starts; the progress and error callbacks below are the only places
        // that hide it.
        promptDialog.showLoading("");

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView webView, int newProgress) {
                super.onProgressChanged(webView, newProgress);
                // Hidden once progress passes 50, before the page has fully loaded; later
                // callbacks call dismiss again.
                if (newProgress > 50) {
                    promptDialog.dismiss();
                }
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                // Followed links load in the same WebView, without the header map used in
                // initData; returning true marks the navigation as handled here.
                webView.loadUrl(url);

                return true;
            }

            @Override
            public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
                super.onReceivedError(webView, webResourceRequest, webResourceError);
                // Any failed resource request, not only the main page, shows the network toast and
                // hides the prompt.
                ToastUtils.showToast("请检查网络");
                promptDialog.dismiss();
            }
        });
    }

    @Override
    protected BasePresenter createPresenter() {
        // No presenter is used, so the base class gets null.
        return null;
    }
}
