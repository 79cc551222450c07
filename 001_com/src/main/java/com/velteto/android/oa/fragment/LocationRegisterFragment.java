/*
 * Dialog that shows the location-register agreement as HTML in a web view, with one button to
 * postpone and one that opens LocationRegisterActivity. The HTML comes from LocationRegisterUtil,
 * and a red prompt paragraph is appended during its prompt time.
 */
package com.velteto.android.oa.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.webkit.WebView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.velteto.android.emalltone.R;
import com.velteto.android.oa.activity.LocationRegisterActivity;
import com.velteto.android.oa.util.LocationRegisterUtil;

public class LocationRegisterFragment extends DialogFragment{
    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The negative button has no listener, so tapping it only closes the dialog, since
        // AlertDialog buttons dismiss on click.
        return new AlertDialog.Builder(getActivity())
                .setView(createView())
                .setNegativeButton("稍后再说", null)
                .setPositiveButton("前往填写", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        Intent intent = new Intent(getActivity(), LocationRegisterActivity.class);
                        intent.putExtra("fromDialog", true);
                        startActivity(intent);

                        dismiss();
                    }
                })
                .create();
    }

    @InjectView(R.id.webView)
    WebView mWebView;

    private View createView(){
        View view = getActivity().getLayoutInflater().inflate(R.layout.frag_location_register_agreement, null);
        // Injection must come before loadDataWithBaseURL, because mWebView is only set by it. With
        // a null base URL, the HTML has no base for resolving relative links.
        ButterKnife.inject(this, view);

        mWebView.loadDataWithBaseURL(null, agreement(), "text/html", "utf-8", null);

        return view;
    }

    private String agreement(){
        return LocationRegisterUtil.isPromptTime() ?
                LocationRegisterUtil.getContent() +
                        "<p><font color='red'>" + LocationRegisterUtil.getPrompt() + "</font></p>" :
                LocationRegisterUtil.getContent();
    }
}
