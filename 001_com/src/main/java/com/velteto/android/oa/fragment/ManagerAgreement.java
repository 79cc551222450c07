/*
 * Agreement dialog hosted by HomeActivity that shows HTML stored in the session and runs a chain
 * of web-service checks on either answer. Each answer first fetches the user's WelfareGrade2
 * value, then sends it with the user id to VerificationCommitment. A status of "0" makes
 * HomeActivity show its question dialog after agreeing, or its no-pass dialog after cancelling.
 * Agreeing also posts a ManagerEvent on the app bus.
 */
package com.velteto.android.oa.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.velteto.android.emalltone.MainApp;
import com.velteto.android.emalltone.R;
import com.velteto.android.emalltone.task.Result;
import com.velteto.android.oa.activity.HomeActivity;
import com.velteto.android.oa.event.ManagerEvent;
import com.velteto.android.oa.webservice.Context;
import com.velteto.android.oa.webservice.Method;
import com.velteto.android.oa.webservice.Webservice;

public class ManagerAgreement extends DialogFragment {
    @InjectView(R.id.webView)
    WebView mWebView;

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setView(createView())
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // The dialog closes on its own after this, since AlertDialog buttons
                        // dismiss by default, and the checks carry on afterwards.
                        checkHeigthManager(false);
                    }
                })
                .setPositiveButton("同意", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The event is posted before the checks start, so subscribers hear of the
                        // agreement whatever the service later answers.
                        MainApp.getBus().post(new ManagerEvent());
                        dismiss();
                        checkHeigthManager(true);
                    }
                })
                .create();
    }

    HomeActivity activity;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // The cast throws ClassCastException if the host is not a HomeActivity. The background
        // tasks read this field after the dialog has closed.
        this.activity = (HomeActivity)activity;
    }

    private View createView() {
        View view = getActivity().getLayoutInflater().inflate(R.layout.frag_location_register_agreement, null);
        ButterKnife.inject(this, view);

        mWebView.loadDataWithBaseURL(null, MainApp.getSession().get("managerAgreement"), "text/html", "utf-8", null);

        return view;
    }
    private void checkHeigthManager(final boolean flag){
        new AsyncTask<Void, Void, Result>(){
            @Override
            protected Result doInBackground(Void... voids) {
                // Runs off the main thread. If the lookup fails (bSuccess false), the chain ends
                // with no follow-up.
                return Webservice.GetDicValueByCE("WelfareGrade", "WelfareGrade2", activity.getUser_2().getVarUID());
            }

            @Override
            protected void onPostExecute(Result result) {
                if(result.bSuccess){
                    if(flag){
                        // onPostExecute runs on the main thread, so the next task is started from
                        // there; flag true means the user agreed.
                        checkHeightManager(result.WelfareGrade2);
                    }else{
                        checkManager(result.WelfareGrade2);
                    }
                }
            }
        }.execute();
    }
    private void checkHeightManager(final String strWelfare_Grade) {
        new AsyncTask<Void, Void, Result>(){
            @Override
            protected Result doInBackground(Void... voids) {
                Method method = Context.current().method("VerificationCommitment");
                method.add("varUID",activity.getUser_2().getVarUID());
                method.add("strWelfare_Grade",strWelfare_Grade);

                return method.invoke(Result.class, Result.DEFAULT_RESULT);
            }

            @Override
            protected void onPostExecute(Result result) {
                // TextUtils.equals also accepts a null strStatus, which simply shows nothing.
                if(TextUtils.equals(result.strStatus,"0")){
                    activity.showQuestionDialog();
                }
            }
        }.execute();
    }


    private void checkManager(final String strWelfare_Grade) {
        new AsyncTask<Void, Void, Result>(){
            @Override
            protected Result doInBackground(Void... voids) {
                // This is the same request as checkHeightManager; only the dialog shown on status
                // "0" differs.
                Method method = Context.current().method("VerificationCommitment");
                method.add("varUID",activity.getUser_2().getVarUID());
                method.add("strWelfare_Grade",strWelfare_Grade);

                return method.invoke(Result.class, Result.DEFAULT_RESULT);
            }

            @Override
            protected void onPostExecute(Result result) {
                if(TextUtils.equals(result.strStatus,"0")){
                    activity.showNoPassDialog();
                }
            }
        }.execute();
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // commitAllowingStateLoss lets the dialog be added even after the host has saved its
        // state, where a plain commit would throw. The added fragment may then be missing when
        // that state is restored.
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }
}
