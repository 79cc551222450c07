/*
 * Lets the user replace a stored phone number after proving it with a server-checked verification
 * code. init reads the title, a view id and the current number from the launching Intent and locks
 * the number field. The send button requests a code and starts a Timer whose ticks go through
 * handler to drive a countdown. Once the code field holds six characters it is verified remotely,
 * which unlocks the number field and remembers the accepted code. The save menu item runs
 * returnData, which validates in order and, for the person_data_deal_tel id, returns the new
 * number and code as the activity result.
 */
package com.velteto.android.oa.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.velteto.android.emalltone.R;
import com.velteto.android.emalltone.preference.LoginPreference;
import com.velteto.android.emalltone.task.Result;
import com.velteto.android.emalltone.ui.PersonDataActivity;
import com.velteto.android.emalltone.utils.StringUtils;
import com.velteto.android.emalltone.utils.UIHelper;
import com.velteto.android.oa.fragment.SculdDialog;
import com.velteto.android.oa.webservice.Webservice;

import java.util.Timer;
import java.util.TimerTask;

public class ModifyPhoneActivity extends SessionActivity  implements SculdDialog.SculdDialogCheck  {
	 
	@InjectView(R.id.verivication_ed) EditText vericationCodeEd;
	
	@InjectView(R.id.get_verivication_code) Button vericationCodeBtn;
	
	@InjectView(R.id.verivication_image) ImageView verivication_image;
	
	@InjectView(R.id.single_input_edit) EditText phoneEd;
	
	@InjectView(R.id.hit_message) TextView hit_message;
	
	/**
	 * Countdown seconds: overwritten by the server's value when a code is sent, decremented by the
	 * timer task, and reset to 10 when the countdown ends.
	 */
	private int countdownSeconds=10;
	private String title;
	/**
	 * View id passed by the caller; returnData uses it both to decide whether to set a result and
	 * as the result code.
	 */
	private int id;
	/**
	 * Original number from the Intent, checked before a code is requested and compared with the
	 * new number on save.
	 */
	private String msg;
	 /**
	  * Code last accepted by the server, emptied after a rejected or shortened entry; sent back
	  * with the result.
	  */
	 private String verifivationCode;
	 private LoginPreference preference;
	 
	 private CheckBox check_Box;
	@OnClick(R.id.get_verivication_code)
	void get_verivication_code(){
		
		// The original number's format is checked first, so no request is made for a malformed
		// number.
		if (!StringUtils.isMobilePhoneNum(msg)) {
			showSingleAlert("注册手机号格式不正确！");
		} else {
			getVerivicationCode();	
		}
	}

	@Override
	protected int getLayout() {
		return R.layout.activity_modify_phone;
	}

	@Override
	protected void init() {
		// Views must be injected before any of them is used below.
		ButterKnife.inject(this);
		Intent intent=getIntent();
		if (intent != null) {
			title = intent.getStringExtra("title");
			id = intent.getIntExtra("id", 0);
			msg = intent.getStringExtra("msg");
		}
		  setTitle(title);
		  phoneEd.setText(msg);
		  // The number stays read-only until a code is verified.
		  phoneEd.setEnabled(false);
		  preference= new LoginPreference(this);
		  check_Box=(CheckBox)findViewById(R.id.check_Box);	
		  vericationCodeEd.addTextChangedListener(new TextWatcher() {
			    CharSequence current;
			    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			        current=s;
			    }
				public void afterTextChanged(Editable s) {
					 // More than five characters triggers remote verification; anything shorter
					 // relocks the number field and clears the stored code.
					 if (current.length() > 5) {
						 checkVerificationCode(vericationCodeEd.getText().toString().trim());
					 }else{
						 phoneEd.setEnabled(false);
						 verivication_image.setImageResource(R.drawable.wrong);
						 verifivationCode="";
					 }
				}
				public void onTextChanged(CharSequence s, int start, int before,int count) {
					
				}
			});
	}
	
	/**
	 * Sends the user's UID, the entered code and the fixed value "2" on a background thread; the
	 * result is applied only while the activity is not finishing.
	 */
	private void checkVerificationCode(final String inPutVerificationVCode){
		new AsyncTask<Void, Void, Result>() {
			 protected Result doInBackground(Void... params) {
				return Webservice.VerifyVerificationCode(getUser_2().getVarUID(), inPutVerificationVCode,"2");
			  }
			 protected void onPostExecute(Result result) {
				 if (!isFinishing()){
					if(result.bSuccess){
						// On success the number becomes editable with the cursor at its end, and
						// the code field is frozen so it cannot differ from the stored code.
						phoneEd.setEnabled(true);
						phoneEd.setSelection(phoneEd.getText().toString().length());
						vericationCodeEd.setEnabled(false);
						phoneEd.setCursorVisible(true);
						verivication_image.setImageResource(R.drawable.right);
						verifivationCode=inPutVerificationVCode;
						show3SecondToast("验证通过");	
					}else{
						phoneEd.setEnabled(false);
						show3SecondToast("验证码无效");	
						verivication_image.setImageResource(R.drawable.wrong);
						verifivationCode="";
					}
				 }
			 }	
		}.execute();
	}
	
	/**
	 * The countdown length comes from the first entry of the returned list, e.g. "60" makes the
	 * button show 60秒, 59秒 … 1秒, after which the tick carrying 0 restores it.
	 */
	private void getVerivicationCode(){
		 showProgress("请稍等...");
		 new AsyncTask<Void, Void, Result>() {
			 protected Result doInBackground(Void... params) {
				return Webservice.GetPhoneVerificationCode(getUser_2().getVarUID());
			 }
			 protected void onPostExecute(Result result) {
				 if (isFinishing()) {
					 return;
				 }
				 dismissProgress();
		        if(result.bSuccess){
		        	showSingleAlert(result.strMsg); 
		        	countdownSeconds=Integer.parseInt(result.GetPhoneVerificationCode.get(0).VerificationCodeCountdown); 
		        	hit_message.setVisibility(View.VISIBLE);
		        	vericationCodeBtn.setEnabled(false);
			        timer = new Timer();
					// Delay 0 and period 1000 ms: each tick posts the value before decrementing,
					// so the first message carries the full count and arrives at once.
					timer.schedule(new TimerTask() {
					 @Override
					 public void run() {
						Message message =handler.obtainMessage();
						message.what=1;
						message.arg1=countdownSeconds;
						handler.sendMessage(message);
						countdownSeconds--;
					 }
				   }, 0, 1000);
		        }else{
		        	showSingleAlert(result.strMsg); 
		        }
			 }
		}.execute();
	}

	/**
	 * Checks stop at the first failure: empty code, code length not 6, new number equal to the
	 * old, bad mobile format, then an unticked declaration, which opens the dialog instead of
	 * saving. A result is set only for the person_data_deal_tel id, after an isPhoneNum check that
	 * can return without finishing; any other id finishes with no result.
	 */
	private void  returnData()  
    {  
		   
		  if ( vericationCodeEd.getText().toString().trim().equals("")) {
				showToast("请输入验证码");
			} else if (vericationCodeEd.getText().toString().trim().length() != 6) {
				showToast("验证码错误");
			}  else if (msg.equals(phoneEd.getText().toString().trim())) {
				showToast("新手机号与原手机号不能相同");
			}else if (!StringUtils.isMobilePhoneNum(phoneEd.getText()
					.toString().trim())) {// 判断手机号
				UIHelper.ToastMessage(getApplicationContext(),
						"手机号格式不正确,注：手机（以数字1开头的11位数字）");
			}else if (!check_Box.isChecked()) {
				showScludDialog();
			} else {
		        	if(id==R.id.person_data_deal_tel){
		        		if(!StringUtils.isPhoneNum(phoneEd.getText().toString().trim())){
				    		UIHelper.ToastMessage(getApplicationContext(),
				    				StringUtils	.getString(getApplicationContext(),R.string.input_post_need_8));
				    		return;
				    	}
		        		returnData(PersonDataActivity.class, phoneEd.getText().toString().trim(),id);
				    }
		        	finish();
		    }
    } 
	
	
	 /**
	  * Accepting the dialog ticks the box through dialogCheck; the user must press save again.
	  */
	 private void showScludDialog() {
			SculdDialog dialog = new SculdDialog(this, this, "同意声明", "手机号真实性声明",
					"为保障账户信息安全，需保证填写的手机号为本人真实有效手机号。若使用他人手机号，造成的一切损失将由本人承担。");
			dialog.setSculdDialogCheck(this);
			dialog.showDialog(3);
      }



	/**
	 * The result code is the caller's view id; the extras "data" and "verifivationCode" carry the
	 * new number and the accepted code.
	 */
	private void returnData(Class<?> cls, String data, int resultCode) {
		 Intent intent = new Intent(getApplicationContext(),cls);
	     intent.putExtra("data", data);
	     intent.putExtra("verifivationCode", verifivationCode);
	     setResult(resultCode, intent);
	} 

	private Timer timer;
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling the timer stops further ticks once the screen is gone.
		if(timer!=null){
			timer.cancel();
		}
	}
	
	/**
	 * Created with the activity on the main thread, so timer ticks update the button there; arg1
	 * above zero shows the remaining seconds, while zero stops the timer, resets countdownSeconds to 10 and
	 * re-enables the button.
	 */
	private Handler handler=new Handler(new Handler.Callback() {
		
			public boolean handleMessage(Message msg) {
				if(msg.what==1){
					if(msg.arg1>0){
						vericationCodeBtn.setText(msg.arg1+"秒");
						vericationCodeBtn.setBackgroundResource(R.drawable.enable_btn_bg);
					}else{
						timer.cancel();
						countdownSeconds=10;
						vericationCodeBtn.setText("重新发送");
						vericationCodeBtn.setBackgroundResource(R.drawable.bg_btn_dark);
						vericationCodeBtn.setEnabled(true);
					}
				}
				return false;
			}
	});
	

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.save, menu);
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The save item runs the validation chain in returnData.
		if (item.getItemId() == R.id.save) {
			returnData();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void dialogCheck(int type) {
		check_Box.setChecked(true);
	}


	
}
