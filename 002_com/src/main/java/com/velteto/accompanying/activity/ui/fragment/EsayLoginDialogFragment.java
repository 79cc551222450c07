/*
 * Shows the page at Constants.LOGIN_URL in a WebView inside a dialog and lets page script report a
 * finished login through the JSInterface bridge. The WebViewClient keeps every navigation inside
 * the WebView and records each page's URL as it starts loading. open acts on a windowLogin action
 * only while that URL has the login page's scheme, host and port. A login stores the user id in
 * shared preferences and adds it as a push alias, then on the UI thread passes it to LoginCallBack
 * and closes the dialog.
 */
package com.velteto.accompanying.activity.ui.fragment;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.google.gson.Gson;
import com.velteto.accompanying.activity.R;
import com.velteto.accompanying.activity.utils.Constants;
import com.velteto.accompanying.activity.utils.SharedPreferencesUtil;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;

import java.util.Map;

public class EsayLoginDialogFragment extends DialogFragment {
    @InjectView(R.id.webview)
    WebView webView;

    /**
     * Written by onPageStarted on the UI thread and read by bridge calls, which the WebView runs
     * on another thread. volatile makes the latest value visible to those calls.
     */
    private volatile String currentUrl;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.esay_login_fragment, container, false);
        ButterKnife.inject(this, view);
        // JavaScript must be enabled for page script to call the bridge. Pages also load without
        // cache and may use DOM storage.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setDomStorageEnabled(true);
        // Page script reaches JSInterface through the global name "velteto"; only methods marked
        // @JavascriptInterface are exposed.
        webView.addJavascriptInterface(new JSInterface(), "velteto");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the URL in the same view and returning true keeps every link out of an
                // external browser.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                currentUrl = url;
            }
        });
        webView.loadUrl(Constants.LOGIN_URL);
        return view;
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new Dialog(getActivity(), R.style.MainDialog);
    }


    LoginCallBack loginCallBack;

    public void setLoginCallBack(LoginCallBack loginCallBack) {
        this.loginCallBack = loginCallBack;
    }

    /**
     * Called from open on the bridge thread. The preference write and alias call run there, and
     * only the callback and dismiss are posted to the UI thread. With no callback set, the dialog
     * stays open.
     */
    private void loginSucess(String user_id) {
        SharedPreferencesUtil.put(getActivity(), "UserId", user_id);
        PushAgent mPushAgent = PushAgent.getInstance(getContext());
        mPushAgent.addAlias(user_id, "sx", new UTrack.ICallBack() {
            @Override
            public void onMessage(boolean isSuccess, String message) {

            }
        });
        if (loginCallBack != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    loginCallBack.loginSucess(user_id);
                    dismiss();
                }
            });
        }
    }

    public interface LoginCallBack {

        void loginSucess(String user_id);
    }

    /**
     * True only when the scheme, the host (compared case-insensitively) and the port all equal
     * those of LOGIN_URL. A null url, or a login URL with no host or scheme, gives false. Ports
     * compare as parsed, so -1 on both sides matches when neither URL names a port.
     */
    private boolean isLoginOrigin(String url) {
        if (url == null) {
            return false;
        }
        Uri page = Uri.parse(url);
        Uri login = Uri.parse(Constants.LOGIN_URL);
        return login.getHost() != null && login.getHost().equalsIgnoreCase(page.getHost())
                && login.getScheme() != null && login.getScheme().equalsIgnoreCase(page.getScheme())
                && login.getPort() == page.getPort();
    }

    public class JSInterface {

        @JavascriptInterface
        public String getData(String param) {
            // Returns the text "null" for a missing or empty argument, and an empty string after
            // parsing any other argument.
            if (param == null || param.isEmpty()) {
                return "null";
            }
            Log.i("JSBridge", "param=" + param);
            Gson gson = new Gson();
            Map<String, String> paramData = gson.fromJson(param, Map.class);
            if (paramData.containsKey("action")) {
                String action = String.valueOf(paramData.get("action"));
                switch (action) {
                }
            }
            return "";
        }

        @JavascriptInterface
        public void open(String json) {
            if (json == null || json.isEmpty()) {
                return;
            }
            Log.i("JSBridge", "json=" + json);
            // Messages are ignored unless the page that most recently started loading is on the
            // login page's scheme, host and port.
            if (!isLoginOrigin(currentUrl)) {
                return;
            }

            Gson gson = new Gson();
            Map<String, String> result = gson.fromJson(json, Map.class);
            if (result.containsKey("action")) {
                String action = result.get("action");
                switch (action) {
                    // A windowLogin message passes its UserId value to loginSucess; the value is
                    // null when the field is absent.
                    case "windowLogin":
                        String UserId = result.get("UserId");
                        loginSucess(UserId);
                        break;
                }
            }
        }
    }
}
