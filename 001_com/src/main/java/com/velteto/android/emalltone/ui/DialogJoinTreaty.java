/*
 * Presents the franchise agreement inside HomeActivity and lets the user sign it. After the view
 * is inflated and its fields injected, init starts two independent requests. One fills the
 * agreement text, and the other reads whether this user has already signed and sets the join
 * button to match. Pressing the button sends AgreementAdd in a background task. A status of "1"
 * marks the session as signed, posts AgreementSignedEvent on the app bus and closes the agreement;
 * any other outcome only shows the server message under the agreement.
 */
package com.velteto.android.emalltone.ui;

import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.velteto.android.emalltone.Api;
import com.velteto.android.emalltone.MainApp;
import com.velteto.android.emalltone.R;
import com.velteto.android.emalltone.task.Task;
import com.velteto.android.emalltone.utils.StringUtils;
import com.velteto.android.emalltone.utils.UIHelper;
import com.velteto.android.oa.activity.HomeActivity;
import com.velteto.android.oa.event.AgreementSignedEvent;
import com.velteto.android.oa.presenter.BasePresenter;
import com.velteto.android.oa.webservice.Webservice;

/**
 * 加盟商条款
 *
 */
public class DialogJoinTreaty extends BasePresenter<HomeActivity> {
    @InjectView(R.id.join_treaty_save_btn)
    Button join_btn;

    @InjectView(R.id.join_treaty_agreement_string)
    TextView agreement_label;

    @InjectView(R.id.join_treaty_user_info)
    TextView agreement_user_info;

    @Override
    public android.view.View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        android.view.View view = inflater.inflate(R.layout.dialog_join_treaty, null);
        // Injection must happen before onViewReady, since init uses join_btn and the callbacks
        // write to both labels.
        ButterKnife.inject(this, view);
        return view;
    }

    @Override
    protected void onViewReady() {
        init();
    }

    protected void init() {
        getTreaty();
        getAgreement();
        // The button is shown before the status arrives; getAgreement later sets its text and
        // whether it can be clicked.
        join_btn.setVisibility(android.view.View.VISIBLE);
        join_btn.setOnClickListener(buttonListener);
    }

    private void getAgreement() {
        view.showWaitDialog("正在加载...");
        Api.getAgreementAsync(new TaskCallback() {

            @Override
            public void onTaskComplete(Task task, com.velteto.android.emalltone.task.Result result) {
                view.dismissWaitDialog();
                {
                    if (!result.bSuccess) {
                        UIHelper.ToastMessage(getActivity(), result.strMsg);
                    } else {
                        // Status "0" means not yet joined, so the button stays clickable with the
                        // not-joined label; any other status disables it and shows the joined
                        // label.
                        if (result.strStatus.equals("0")) {
                            // 不是加盟商
                            join_btn.setVisibility(android.view.View.VISIBLE);
                            join_btn.setClickable(true);
                            join_btn.setText(StringUtils.getString(getActivity(),
                                    R.string.join_treaty_btn_label_no));
                        } else {
                            // 是加盟商
                            join_btn.setVisibility(android.view.View.VISIBLE);
                            join_btn.setText(StringUtils.getString(getActivity(),
                                    R.string.join_treaty_btn_label_yes));
                            join_btn.setClickable(false);
                            if (!StringUtils.isEmpty(result.strInfo)) {
                                Log.i("solmelix", "result.strInfo=" + result.strInfo);
                                String agree = result.strInfo;
                                // Turns the info text into HTML, coloring each value after a
                                // full-width colon and starting a new line at each full-width
                                // comma. Example: "A：x，B：y" becomes "A：&nbsp<font
                                // color='#3380b1'>x</font><br>B：&nbsp<font
                                // color='#3380b1'>y</font>", with the final closing tag coming
                                // from the append below.
                                agree = agree.replace("：", "：&nbsp<font color='#3380b1'>");
                                agree = agree.replace("，", "</font><br>");
                                agree = agree + "</font>";
                                agreement_user_info.setText(Html.fromHtml(agree));
                            }
                        }
                    }
                }
            }
        });
    }

    private void getTreaty() {
        Api.getAgreementInfoAsync(new TaskCallback() {

            @Override
            public void onTaskComplete(Task task, com.velteto.android.emalltone.task.Result result) {
                if (result.bSuccess) {
                    // remarks is rendered as HTML. This request shows no wait dialog, so only
                    // getAgreement controls the dialog.
                    agreement_label.setText(Html.fromHtml(result.remarks));
                } else {
                    UIHelper.ToastMessage(getActivity(), result.strMsg);
                }
            }
        });
    }

    private android.view.View.OnClickListener buttonListener = new android.view.View.OnClickListener() {

        @Override
        public void onClick(android.view.View v) {
            if (v == join_btn) {
                joinTreaty();
            }
        }
    };

    private void joinTreaty() {
        view.showWaitDialog("正在处理...");
        execute(new PresenterTask<com.velteto.android.emalltone.task.Result>() {
            @Override
            public com.velteto.android.emalltone.task.Result doInBackground() {
                // Signs for the current user's ID and runs off the main thread.
                return Webservice.AgreementAdd(getUser().getVarUserID());
            }

            @Override
            public void postResult(com.velteto.android.emalltone.task.Result result) {
                view.dismissWaitDialog();
                // A successful call alone is not enough; the agreement counts as signed only when
                // strStatus is "1".
                if (result.isSuccess()) {
                    agreement_user_info.setText(result.strMsg);
                    if (result.strStatus.equals("1")) {
                        join_btn.setClickable(false);
                        join_btn.setText(StringUtils.getString(getActivity(),
                                R.string.join_treaty_btn_label_yes));
                        // The session flag is set before the event is posted, so listeners that
                        // read the session see the signed state.
                        getSession().setAgreementSigned(true);
                        MainApp.getBus().post(new AgreementSignedEvent());
                        view.dismissAgreement();
                    } else {
                        agreement_user_info.setText(result.strMsg);
                    }
                } else {
                    agreement_user_info.setText(result.strMsg);
                }
            }
        });
    }
}
