/*
 * Shows a dialog that hosts a WebView loading a certification questionnaire page, and reacts to
 * the result the page reports. The page address is the url argument with the uid argument and
 * "&c=p" appended, and every link followed inside the view gets the same suffix. When the page
 * raises a JS alert, its status code is turned into a message in a native dialog. Tapping OK then
 * tells the hosting HomeActivity to hide this fragment, or to hide and reset it so the questions
 * can be answered again.
 */
package com.velteto.android.oa.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.velteto.android.emalltone.R;
import com.velteto.android.oa.activity.HomeActivity;

public class QuestionAgreement extends DialogFragment {

  @InjectView(R.id.webView)
  WebView mWebView;

  private String url = null;
  private String uid = null;
  private HomeActivity activity = null;

  public static QuestionAgreement getInstence(Bundle args) {
    QuestionAgreement sf = new QuestionAgreement();
    sf.setArguments(args);
    return sf;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (getArguments() != null) {
      url = getArguments().getString("url");
      uid = getArguments().getString("uid");
    }
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // The host has to be a HomeActivity, or this cast throws; the alert handler needs this
    // reference to hide the fragment.
    this.activity = (HomeActivity) activity;
  }

  @NonNull
  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity()).setView(createView());
    return builder.create();
  }

  private View createView() {
    // Inflated with no parent because the AlertDialog hosts the view. ButterKnife.inject has to
    // run next so that mWebView is set before its settings are touched.
    View view = getActivity().getLayoutInflater().inflate(R.layout.frag_location_register_agreement, null);
    ButterKnife.inject(this, view);

    WebSettings setting = mWebView.getSettings();
    setting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
    setting.setJavaScriptEnabled(true);
    setting.setJavaScriptCanOpenWindowsAutomatically(true);
    setting.setUseWideViewPort(true);
    mWebView.loadUrl(url + uid + "&c=p");
    mWebView.setWebViewClient(new WebViewClient() {
      @Override
      public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // The same suffix is appended to every navigated link. The page is loaded here and the
        // method returns true, so the WebView does not also load the original link.
        view.loadUrl(url + uid + "&c=p");
        return true;
      }
    });
    mWebView.setWebChromeClient(chromeClient);

    return view;
  }

  // The page reports the certification result through a JS alert carrying a status code
  WebChromeClient chromeClient = new WebChromeClient() {
    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
      // A message other than "1" to "4" leaves str empty, so a blank dialog is shown and OK only
      // confirms the result without hiding the fragment.
      String str = "";
      switch (message) {
        case "1":
          str = "恭喜您通过了高级经理认证！";
          break;
        case "2":
          str = "您已通过了高级经理认证！";
          break;
        case "3":
          str = "您已达到高级经理级别（未认证），但没有签署经理级销售员承诺书，暂不能做高级经理认证！";
          break;
        case "4":
          str = "您的高级经理认证未通过，请重新答题!";
          break;
      }
      // Returning true means the page's own alert is replaced, and the JsResult is confirmed
      // when the OK button is tapped.
      AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
      builder.setTitle("提示");
      builder.setMessage(str);
      builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
          result.confirm();
          switch (message) {
            case "1":
            case "2":
              activity.hideFragment();
              break;
            case "3":
              activity.hideFragment();
              break;
            // Only the failed case resets the fragment after hiding it, so the questions can be
            // taken again.
            case "4":
              activity.hideFragment();
              activity.reSetFragment();
              break;
          }
        }
      });
      // The dialog can't be dismissed without pressing OK, which is what confirms the JsResult.
      builder.setCancelable(false);
      builder.create();
      builder.show();
      return true;
    }
  };
}
