/*
 * Resets the login password by user name. postCode first looks up the user's platform record,
 * keeps its RequestIP and AuthToken in the session, then asks for a login code. reSetPwd then
 * submits the name with the entered code. Lookup failures become a failed Result carrying the
 * message, so the view handles them like service errors.
 */
package com.velteto.android.oa.presenter;

import android.os.Bundle;

import com.velteto.android.emalltone.model.Platform;
import com.velteto.android.emalltone.task.Result;
import com.velteto.android.oa.activity.ResetPwdActivity;
import com.velteto.android.oa.util.SdcardLibHelper;
import com.velteto.android.oa.util.Session;
import com.velteto.android.oa.webservice.Webservice;

import javax.security.auth.login.LoginException;

public class ResetPwdPresenter extends BasePresenter<ResetPwdActivity> {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onViewReady() {
        super.onViewReady();
    }

    private Platform fetchDepartment(String userId) {
        // Queries the platform service with the fixed argument "1", the user ID and the card
        // serial read through SdcardLibHelper.
        Platform platform = Webservice.UserGetIPKeyService("1", userId, new SdcardLibHelper().getCsn());
        return platform;
    }

    /**
     * Turns a null platform, or one with bSuccess false, into a LoginException carrying a message
     * for the user.
     */
    private void checkPlatform(Platform department) throws LoginException {
        if (department == null) throw new LoginException("获取部门信息失败");
        if (!department.bSuccess) throw new LoginException(department.strMsg);
    }

    private Result sendCode(String userName) {
        Session session = getSession();
        Result result;
        try {
            Platform platform = fetchDepartment(userName);
            checkPlatform(platform);
            // Session values are written only after the check passes, so a failed lookup leaves
            // earlier values in place.
            session.set("RequestIP", platform.RequestIP);
            session.set("AuthToken", platform.AuthToken);
            result = Webservice.SendLoginCode(userName);
        } catch (LoginException e) {
            // The exception message becomes the message of the failed Result that postCode shows.
            result = new Result(false, e.getMessage());
        }
        return result;
    }

    public void postCode(final String userName) {
        view.showProgress("正在发送...");
        execute(new PresenterTask<Result>() {
            @Override
            public Result doInBackground() {
                return sendCode(userName);
            }

            @Override
            public void postResult(Result result) {
                view.dismissProgress();
                if (result.bSuccess) {

                    String limit = result.strSeconds;
                    // strSeconds must parse as an integer, for example "60" gives sculudTime(60).
                    view.sculudTime(Integer.parseInt(limit));
                    view.show3SecondToast(result.getMessage());

                } else {
                    view.showSingleAlert(result.getMessage());
                }

            }
        });


    }


    public void reSetPwd(final String username, final String verifivationCode) {
        view.showProgress("正在重置中...");
        execute(new PresenterTask<Result>() {
            @Override
            public Result doInBackground() {
                return Webservice.ResetLoginPwd(username, verifivationCode);

            }

            @Override
            public void postResult(Result result) {
                view.dismissProgress();
                if (result.bSuccess) {
                    // On success the screen stays open and shows the message in an alert; failure
                    // shows a toast instead.
                    view.showSingleAlert(result.getMessage());

                } else {
                    view.showToast(result.getMessage());
                }

            }
        });
    }
}
