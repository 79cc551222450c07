/*
 * Backs the account unlock screen with two routes: an SMS code and security questions. For SMS,
 * onRequestSms asks the server to send a code and stores the returned code with the current time
 * in a RandomCodePreference. unlockBySms then compares the entered code with that stored copy
 * before asking the server to unlock. For questions, onRequestQuestions fetches and binds the
 * list, and unlockByQuestion submits the chosen question and answer. Each server call shows a
 * progress dialog that postResult dismisses.
 */
package com.velteto.android.oa.presenter;

import android.os.Bundle;
import android.text.TextUtils;

import com.velteto.android.emalltone.Api;
import com.velteto.android.emalltone.preference.RandomCodePreference;
import com.velteto.android.oa.activity.UnlockActivity;

public class UnlockPresenter extends BasePresenter<UnlockActivity> {
    private static final String TAG = UnlockPresenter.class.getSimpleName();
    private RandomCodePreference preference;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The preference is created in onCreate under the class's simple name, so the SMS methods
        // depend on onCreate having run first.
        preference = new RandomCodePreference(getActivity(), TAG);
    }
    
    /**
     * 获取验证码
     * @param userName 
     */
    public void onRequestSms(final String userName) {
        view.showProgress("正在处理...");
        execute(new PresenterTask<com.velteto.android.emalltone.task.Result>() {

            @Override
            public com.velteto.android.emalltone.task.Result doInBackground() {
                return Api.sendUnLockRandomCode(userName);
            }

            @Override
            public void postResult(com.velteto.android.emalltone.task.Result result) {
                view.dismissProgress();
                // The server message is shown whether or not the request succeeded; only success
                // overwrites the stored code and timestamp.
                view.showToast(result.getMessage());
                if(result.isSuccess()) {
                    preference.setRandomCode(result.RandomCode, null, System.currentTimeMillis());
                }
            }
        });
    }
    
    /**
     * 根据验证码解锁
     * @param userName
     * @param smsCode 验证码
     */
    public void unlockBySms(final String userName, String smsCode) {
        String savedRandomCode = preference.getRandomCode(null);
        // 30 * 60 * 1000 is 1,800,000 ms, so a code saved more than thirty minutes ago counts as
        // expired.
        boolean randomCodeExpired = System.currentTimeMillis() - preference.getTimestamp() > 30 * 60 * 1000;
        boolean randomCodeNotMatch = !TextUtils.equals(smsCode, savedRandomCode);
        // The explicit null check is needed because TextUtils.equals treats two nulls as equal, so
        // a null entry would otherwise match a missing code.
        if(savedRandomCode == null || randomCodeExpired || randomCodeNotMatch) {
            view.showToast("手机验证码错误");
            // Only an expired code is cleared; after a mismatch the stored code is kept, so the
            // user can retry within the window.
            if(randomCodeExpired) {
                preference.clear();
            }
            return;
        } else {
            view.showProgress("正在处理...");
            execute(new PresenterTask<com.velteto.android.emalltone.task.Result>() {
                @Override
                public com.velteto.android.emalltone.task.Result doInBackground() {
                    // Only the user name is sent; the code was already checked above.
                    return Api.userUnLockByRandomCode(userName);
                }
                @Override
                public void postResult(com.velteto.android.emalltone.task.Result result) {
                    view.dismissProgress();
                    view.showToast(result.getMessage());
                }
            });
        }
    }
    
    /**
     * 获取密保问题
     * @param userName
     */
    public void onRequestQuestions(final String userName) {
        view.showProgress("正在处理...");
        execute(new PresenterTask<com.velteto.android.emalltone.task.Result>() {

            @Override
            public com.velteto.android.emalltone.task.Result doInBackground() {
                return Api.searchQuestionByUserID(userName);
            }

            @Override
            public void postResult(com.velteto.android.emalltone.task.Result result) {
                view.dismissProgress();
                if(result.isSuccess()) {
                    view.bindQuestions(result.questionList);
                } else {
                    view.showToast(result.getMessage());
                }
            }
        });
    }
    
    /**
     * 根据密保解锁
     * @param userName
     * @param question
     * @param answer
     */
    public void unlockByQuestion(final String userName, final String question, final String answer) {
        view.showProgress("正在处理...");
        execute(new PresenterTask<com.velteto.android.emalltone.task.Result>() {

            @Override
            public com.velteto.android.emalltone.task.Result doInBackground() {
                return Api.userUnLockByQuestion(userName, question, answer);
            }

            @Override
            public void postResult(com.velteto.android.emalltone.task.Result result) {
                view.dismissProgress();
                view.showToast(result.getMessage());
            }
        });
    }

}
