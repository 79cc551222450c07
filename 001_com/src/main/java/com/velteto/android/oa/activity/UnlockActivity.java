/*
 * Screen for unlocking an account named by a user name, either with an SMS code or with a security
 * question and answer. The click handlers read and check the input fields, show a toast for the
 * first empty one, and hand valid input to UnlockPresenter. The public read methods and
 * bindQuestions let other code read the form and fill the question list. The unlock-type spinner
 * decides both which input container is visible and which path onUnlockClicked takes, with
 * position 0 meaning the question path.
 */
package com.velteto.android.oa.activity;

import android.os.Bundle;
import android.support.v7.widget.GridLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.velteto.android.emalltone.R;
import com.velteto.android.emalltone.model.Question;
import com.velteto.android.emalltone.utils.StringUtils;
import com.velteto.android.oa.presenter.UnlockPresenter;

import java.util.List;

public class UnlockActivity extends BaseActivity {

	@InjectView(R.id.unlockType)
	Spinner mUnlockType;
	@InjectView(R.id.userName)
	EditText mUserName;
	@InjectView(R.id.requestSms)
	Button mRequestSms;
	@InjectView(R.id.sms)
	EditText mSms;
	@InjectView(R.id.requestQuestions)
	Button mRequestQuestions;
	@InjectView(R.id.questionSpinner)
	Spinner mQuestionSpinner;
	@InjectView(R.id.answer)
	EditText mAnswer;
	@InjectView(R.id.unlock)
	Button mUnlock;
	@InjectView(R.id.smsContainer)
	GridLayout mSmsContainer;
	@InjectView(R.id.questionContainer)
	GridLayout mQuestionContainer;

	/**
	 * Created only after the views are injected and the UI is initialised. The handlers
	 * dereference it, so clicks assume onCreate has completed.
	 */
	UnlockPresenter presenter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Order matters here: inject needs the inflated layout, and initUi needs the injected
		// spinner and containers.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_unlock);
		ButterKnife.inject(this);
		initUi();

		presenter = initPresenter(UnlockPresenter.class);

	}

	public String readUserName() {
		return readValue(mUserName);
	}

	public String readCode() {
		return readValue(mSms);
	}

	public String readQuestion() {
		// Returns null when nothing is selected, for example before bindQuestions has set an
		// adapter. Otherwise the selected item must be a Question, as bindQuestions supplies, and
		// its nvrQuestion text is returned.
		return mQuestionSpinner.getSelectedItem() == null ? null : ((Question) mQuestionSpinner.getSelectedItem()).nvrQuestion;
	}

	public String readAnswer() {
		return readValue(mAnswer);
	}

	@OnClick({ R.id.requestSms })
	void onRequestSms() {
		// Both request handlers check only the user name. An empty name gives the same toast
		// asking for the dealer number, and nothing reaches the presenter.
		String userName = readValue(mUserName);
		if (StringUtils.isEmpty(userName))
			showToast("请输入经销商编号");
		else
			presenter.onRequestSms(userName);
	}

	@OnClick({ R.id.requestQuestions })
	void onRequestQuestions() {
		String userName = readValue(mUserName);
		if (StringUtils.isEmpty(userName))
			showToast("请输入经销商编号");
		else
			presenter.onRequestQuestions(userName);
	}

	@OnClick({ R.id.unlock })
	void onUnlockClicked() {
		String userName = readUserName();
		if (StringUtils.isEmpty(userName)) {
			showToast("请输入经销商编号");
			return;
		}

		// Relies on the first entry of the unlock_mode array being the question mode, matching the
		// visibility rule in initUi. Every other position takes the SMS path.
		if (mUnlockType.getSelectedItemPosition() == 0) {// 密保问题
			unlockByQuestion(userName);
		}
		else {
			unlockBySms(userName);
		}
	}

	private void unlockBySms(String userName) {
		String smsCode = readCode();
		if (StringUtils.isEmpty(smsCode))
			showToast("请输入手机验证码");
		else
			presenter.unlockBySms(userName, smsCode);
	}

	private void unlockByQuestion(String userName) {
		String question = readQuestion();
		// The checks run question first, then answer, and stop at the first empty one, so only one
		// toast is shown.
		if (StringUtils.isEmpty(question)) {
			showToast("请选择密保问题");
			return;
		}

		String answer = readAnswer();
		if (StringUtils.isEmpty(answer)) {
			showToast("请输入密保答案");
			return;
		}
		else
			presenter.unlockByQuestion(userName, question, answer);
	}

	public void bindQuestions(List<Question> questions) {
		// ArrayAdapter displays each Question through its toString, while readQuestion reads
		// nvrQuestion from the selected object.
		ArrayAdapter<Question> adapter = new ArrayAdapter<Question>(this, android.R.layout.simple_spinner_item, questions);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mQuestionSpinner.setAdapter(adapter);

		hide(mRequestQuestions);
	}

	private void initUi() {
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, getResources().getStringArray(R.array.unlock_mode));
		adapter.setDropDownViewResource(android.support.design.R.layout.support_simple_spinner_dropdown_item);
		mUnlockType.setAdapter(adapter);
		mUnlockType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Position 0 shows the question container and hides the SMS one, and any other
				// position does the reverse. GONE is used so the hidden container takes no layout
				// space.
				int smsCon = position == 0 ? View.GONE : View.VISIBLE;
				int qCon = position == 0 ? View.VISIBLE : View.GONE;
				mSmsContainer.setVisibility(smsCon);
				mQuestionContainer.setVisibility(qCon);

			}

			// With nothing selected, both containers stay as they were.
			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
	}

}
