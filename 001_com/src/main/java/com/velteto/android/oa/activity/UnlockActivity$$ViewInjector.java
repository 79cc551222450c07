/*
 * Binds UnlockActivity's layout views to its fields and wires its three buttons to the activity's
 * handlers. inject must run after the activity's content view is set, because each view is found
 * by id in source. reset undoes only the field assignments.
 */
package com.velteto.android.oa.activity;

import android.support.v7.widget.GridLayout;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import butterknife.ButterKnife;

import com.velteto.android.emalltone.R;

public class UnlockActivity$$ViewInjector
{
  /**
   * Each findRequiredView call looks up one id in source. Through ButterKnife, a missing view
   * raises an error naming the given field and method text, and the injection stops at that view.
   * A view of another class fails at its cast.
   */
  public static void inject(ButterKnife.Finder finder, final UnlockActivity target, Object source)
  {
    target.mUnlockType = ((Spinner)finder.findRequiredView(source, R.id.unlockType, "field 'mUnlockType'"));
    target.mUserName = ((EditText)finder.findRequiredView(source, R.id.userName, "field 'mUserName'"));
    View requestSmsView = finder.findRequiredView(source, R.id.requestSms, "field 'mRequestSms' and method 'onRequestSms'");
    target.mRequestSms = ((Button)requestSmsView);
    // The listener captures the final target and calls its handler on every click. The clicked
    // View argument is ignored.
    requestSmsView.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View view)
      {
        target.onRequestSms();
      }
    });
    target.mSms = ((EditText)finder.findRequiredView(source, R.id.sms, "field 'mSms'"));
    View requestQuestionsView = finder.findRequiredView(source, R.id.requestQuestions, "field 'mRequestQuestions' and method 'onRequestQuestions'");
    target.mRequestQuestions = ((Button)requestQuestionsView);
    requestQuestionsView.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View view)
      {
        target.onRequestQuestions();
      }
    });
    target.mQuestionSpinner = ((Spinner)finder.findRequiredView(source, R.id.questionSpinner, "field 'mQuestionSpinner'"));
    target.mAnswer = ((EditText)finder.findRequiredView(source, R.id.answer, "field 'mAnswer'"));
    View unlockView = finder.findRequiredView(source, R.id.unlock, "field 'mUnlock' and method 'onUnlockClicked'");
    target.mUnlock = ((Button)unlockView);
    unlockView.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View view)
      {
        target.onUnlockClicked();
      }
    });
    target.mSmsContainer = ((GridLayout)finder.findRequiredView(source, R.id.smsContainer, "field 'mSmsContainer'"));
    target.mQuestionContainer = ((GridLayout)finder.findRequiredView(source, R.id.questionContainer, "field 'mQuestionContainer'"));
  }

  /**
   * Only the ten field references are cleared; the click listeners set by inject stay attached to
   * the views themselves.
   */
  public static void reset(UnlockActivity target)
  {
    target.mUnlockType = null;
    target.mUserName = null;
    target.mRequestSms = null;
    target.mSms = null;
    target.mRequestQuestions = null;
    target.mQuestionSpinner = null;
    target.mAnswer = null;
    target.mUnlock = null;
    target.mSmsContainer = null;
    target.mQuestionContainer = null;
  }
}
