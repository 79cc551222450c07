/*
 * Screen whose logic sits in QualificationPresenter. The activity injects its views, creates the
 * presenter, forwards submit and gift clicks to it, and offers public methods to show the status,
 * agreement text, user info and dialogs.
 */
package com.velteto.android.oa.activity;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.velteto.android.emalltone.R;
import com.velteto.android.emalltone.task.Result;
import com.velteto.android.emalltone.utils.StringUtils;
import com.velteto.android.emalltone.widget.MyAlertDialog;
import com.velteto.android.oa.presenter.QualificationPresenter;

public class QualificationActivity extends SessionActivity {

	@InjectView(R.id.submit)
	Button submitBtn;
	
	@InjectView(R.id.gift_btn)
	Button giftBtn;
	
	@InjectView(R.id.agreement)
	TextView agreement_label;
	
	@InjectView(R.id.user_info)
	TextView agreement_user_info;
	
	QualificationPresenter presenter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_qualification);
		ButterKnife.inject(this);
		
		presenter = initPresenter(QualificationPresenter.class);
	}
	
	/**
	 * Turns "A：x,B：y" into "A：&nbsp<font color='#3380b1'>x</font><br>B：&nbsp<font …>y</font>", so
	 * each value after a full-width colon is coloured and each comma ends the colour and breaks
	 * the line. Empty info leaves the view unchanged.
	 */
	public void setUserInfo(String info){
		if(!StringUtils.isEmpty(info)){
			info = info.replace("：", "：&nbsp<font color='#3380b1'>");
			info = info.replace(",", "</font><br>");
			info += "</font>";
			agreement_user_info.setText(Html.fromHtml(info));
		}
	}
	
	public void setQCInfo(String info){
		agreement_label.setText(Html.fromHtml(info));
	}
	
	public void setStatus(Result result){
		if(result.isSuccess()){
			submitBtn.setText(R.string.qa_dialog_submit_yes_btn);
			setGift(result.url);
			setUserInfo(result.remarks);
		}else{
			submitBtn.setText(R.string.join_treaty_btn_label_no);
		}
		// Submit stays enabled only after a failed result, so a successful status blocks further
		// submission.
		submitBtn.setEnabled(!result.isSuccess());
		submitBtn.setVisibility(View.VISIBLE);
	}
	
	/**
	 * The gift button appears only for a non-empty URL, and its click hands that URL to the
	 * presenter.
	 */
	public void setGift(final String url){
		if(!StringUtils.isEmpty(url)){
			giftBtn.setVisibility(View.VISIBLE);
			giftBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					presenter.getGift(url);
				}
			});
		}	
	}
	
	@OnClick(R.id.submit)
	void onSubmitClick(){
		
		presenter.onSubmit();
		
	}
	/**
	 * The ensure button always closes the dialog; when isSucess is true it also finishes the
	 * activity.
	 */
	public void showAlertDialog(String title, String msg, int drawId,final boolean isSucess) {
		 final MyAlertDialog alertDialog = new MyAlertDialog(this);
		 alertDialog.OpenAlert(title, msg, drawId ,isSucess);
		 alertDialog.setAlertDialogListener(new MyAlertDialog.AlertDialogListener() {
					@Override
					public void onEnsureListener(boolean isSucess) {
						if(isSucess){
							alertDialog.CloseAlert();
							finish();
						}else{
							alertDialog.CloseAlert();
						}
					}
				});
	}
	/**
	 * The callback runs after the dialog closes, whatever the flag passed to the listener.
	 */
	public void confirm(String msg,final Runnable callback){
		 final MyAlertDialog alertDialog = new MyAlertDialog(this);
		 alertDialog.OpenAlert("系统提示", msg, R.drawable.icon_alert_smail ,true);
		 alertDialog.setAlertDialogListener(new MyAlertDialog.AlertDialogListener() {
					@Override
					public void onEnsureListener(boolean isSucess) {
						alertDialog.CloseAlert();
						callback.run();
					}
			  });
	}
}
