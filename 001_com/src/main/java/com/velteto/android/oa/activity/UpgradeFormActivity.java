/*
 * Order-submission form in which the user picks a dealer id through a separate input screen,
 * products in a GoodFragment, an order type loaded from the server and one of two fixed stock
 * types. Submission runs as a chain: the save button opens a confirm dialog, and its confirm
 * button runs doCheck. A passing check opens a password dialog, which stores the entered password
 * in two_password and runs the Saripaar validator. On validation success the password is checked
 * through MainApp before doTrasfer posts the order. A dealer id returned from the input screen is
 * looked up on the server and cleared if the lookup fails.
 */
package com.velteto.android.oa.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.mobsandgeeks.saripaar.Validator;
import com.velteto.android.emalltone.Api;
import com.velteto.android.emalltone.MainApp;
import com.velteto.android.emalltone.R;
import com.velteto.android.emalltone.adapter.DicAdapter;
import com.velteto.android.emalltone.form.SimpleValidatorListener;
import com.velteto.android.emalltone.model.DicBean;
import com.velteto.android.emalltone.task.Result;
import com.velteto.android.emalltone.task.Task;
import com.velteto.android.emalltone.ui.InputYBActivity;
import com.velteto.android.emalltone.utils.StringUtils;
import com.velteto.android.emalltone.utils.UIHelper;
import com.velteto.android.emalltone.widget.EnsureDialog;
import com.velteto.android.emalltone.widget.PasswordDialog;
import com.velteto.android.oa.fragment.GoodFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 报单
 */
public class UpgradeFormActivity extends SessionActivity {

	/**店铺商家编号框***/
	private RelativeLayout jxsid_layout;
	/**店铺商家编号***/
	private TextView jxsid_text;
	/**订单类型**/
	private Spinner  type_spinner;
	/**
	 * Set only in bindSpinnerData. When the request fails or returns no types, it stays unset,
	 * type_spinner has no selection, and doCheck refuses to submit.
	 */
	private DicAdapter type_adapter;
	/**
	 * Loading indicator for the order-type request, hidden as soon as the request completes,
	 * whatever the outcome.
	 */
	private ProgressBar type_right;
	
	/**
	 * Filled from a fixed local list in setKcAdapter, which is why initUI hides its indicator
	 * kc_right straight away.
	 */
	private Spinner  kc_spinner;
	private DicAdapter kc_adapter;
	private ProgressBar kc_right;
	
	private Button save_btn;
	
	private Validator validator;
	/**
	 * Password typed in the password dialog, kept between validate() and the validation callback,
	 * which checks it and passes it to doTrasfer.
	 */
	private String two_password;
	/**
	 * Product picker. Its isEmpty gates doCheck, and its Caculator supplies every amount and
	 * product list sent by doTrasfer.
	 */
	GoodFragment goodFragment;
	
	@Override
	protected int getLayout() {
		return R.layout.act_upgrade_form;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// On a fresh start the fragment is created and added. After recreation the fragment
		// manager has already restored it, so it is looked up by container id rather than added a
		// second time.
		if (savedInstanceState == null) {
			goodFragment = GoodFragment.newInstance("2", getUser_2().isChrIsShop());
			getSupportFragmentManager().beginTransaction()
					.add(R.id.goodFragment, goodFragment).commit();
		} else {
			goodFragment = (GoodFragment) getSupportFragmentManager().findFragmentById(R.id.goodFragment);
		}
	}

	@Override
	protected void init() {
		// initUI must run first because the loaders and adapters below use the views it finds.
		initUI();
		setSpinnerData();
		setKcAdapter();
		
		validator = new Validator(this);
		validator.setValidationListener(new SimpleValidatorListener(){
			
			@Override
			public void onValidationSucceeded() {
				// Reached only after validation succeeds. A false result from isOperatPwdMatched
				// shows a toast, and nothing is sent.
				if (MainApp.getInstance().isOperatPwdMatched(two_password))
					 doTrasfer(two_password);
				else{
					UIHelper.showToast(StringUtils.getString(getApplicationContext(), R.string.two_psw_wrong));
				}
			}
		});
		
		doCheckPsw(0);
		
	}
	
	
	/**
	 * 请求订单类型
	 */
	private void setSpinnerData(){
		Api.IPOSTAsync(new TaskCallback(){
			@Override
			public void onTaskComplete(Task task, Result result) {
				type_right.setVisibility(View.GONE);
				if(result.bSuccess){
					// An empty type list is handled like a failure for the user: a toast is shown
					// and no adapter is set.
					if(result.OrderType.size() > 0){
						bindSpinnerData(result);				
					}else{
						UIHelper.ToastMessage(getApplicationContext(), getApplicationContext().getResources().getString(R.string.bu_type_no_data));
					}
				}else{
					UIHelper.ToastMessage(getApplicationContext(), result.strMsg);
				}
			}
		});
	}
	
	/**
	 *绑定Spinner数据
	 * @param result
	 */
	private void bindSpinnerData(Result result){
		type_adapter     = new DicAdapter(this,result.OrderType);
		type_spinner.setAdapter(type_adapter);
	}
	
	/***
	 * initView
	 */
	private void initUI(){
		jxsid_layout  = (RelativeLayout)findViewById(R.id.bu_order_jxsid_layout);
		jxsid_text    = (TextView)findViewById(R.id.bu_order_jxsid);
		
		type_right    = (ProgressBar)findViewById(R.id.bu_custom_type_right);
		type_spinner  = (Spinner)findViewById(R.id.bu_custom_type);
		
		kc_right      = (ProgressBar)findViewById(R.id.bu_order_kc_type_right);
		kc_spinner    = (Spinner)findViewById(R.id.bu_order_kc_type);
		
		kc_right.setVisibility(View.GONE);
		
		save_btn      = (Button)findViewById(R.id.bu_order_save_btn);
		
		// Both clickable views share one listener that branches on view identity.
		jxsid_layout.setOnClickListener(buttonListener);
		save_btn.setOnClickListener(buttonListener);
		
	}
	
	private void setKcAdapter(){
		List<DicBean> pointList = new ArrayList<DicBean>();
		// The first argument is the label shown, and the second is the value doTrasfer reads back
		// from the selected DicBean.
		pointList.add(new DicBean("店支付库存","1"));
		pointList.add(new DicBean("奖励积分库存","2"));
		kc_adapter     = new DicAdapter(this,pointList);
		kc_spinner.setAdapter(kc_adapter);
	}
	
	/****
	 * 点击事件
	 */
	private View.OnClickListener buttonListener = new View.OnClickListener(){
		
		@Override
		public void onClick(View v) {
			/**请输入经销商编号**/
			if(v == jxsid_layout){
				// The reply is handled in onActivityResult, which matches it by a resultCode equal
				// to R.id.bu_order_jxsid, the same id passed here.
				redirectTo(InputYBActivity.class,
		    			jxsid_text.getText().toString(),
		    			R.id.bu_order_jxsid,
		    			StringUtils.getString(getApplicationContext(), R.string.double_spending_enter_dealer_id));
			}
			
			/**提交**/
			if(v == save_btn){
				showEnsureDialog(StringUtils.getString(getApplicationContext(), R.string.system_msg),
	   					StringUtils.getString(getApplicationContext(), R.string.dialog_ensure_bu));
			}
		}
	};
	
	/***
	 * 提交（密码验证）
	 */
	private void checkPassword(){
		final PasswordDialog dialog = new PasswordDialog(this);
		dialog.SetPasswordListener(new PasswordDialog.PasswordOnButtonListener() {
			
			@Override
			public void OnButtonListener(int select, String password) {
				// 1 confirms, 2 cancels, and 3 starts a reset without closing the dialog. Any
				// other value does nothing.
				if(select == 1){
					two_password = password;
					// validate() reports to the listener set in init, so the password check and
					// the submission happen there, not here.
					validator.validate();
					dialog.CloseDialog();
				}else if(select == 2){
					UIHelper.ToastMessage(getApplicationContext(), StringUtils.getString(getApplicationContext(), R.string.add_user_cancel_progress));
					dialog.CloseDialog();
				}else if(select == 3){
					reSetOpPwd();
				}
				
			}
		});
		dialog.OpenDialog();
	}
	
	/***
	 * 确认对话框
	 */
	private void showEnsureDialog(String title,String msg){
		final EnsureDialog ensureDialog = new EnsureDialog(UpgradeFormActivity.this);
		// The listener is attached after the dialog opens. Button 1 confirms. Button 2 closes the
		// dialog and also finishes the activity, dropping the form.
		ensureDialog.OpenEnsureDialog(title, msg);
		ensureDialog.setEnsureDialogListener(new EnsureDialog.EnsureDialogListener() {
			
			@Override
			public void onButtonListener(int buttonIndex) {
				switch (buttonIndex) {
				case 1:
					ensureDialog.CloseEnsureDialog();
					// A failed doCheck has already shown its toast, so the dialog just closes.
					if(doCheck()) checkPassword();
					break;

				case 2:
					ensureDialog.CloseEnsureDialog();
					finish();
				default:
					break;
				}
				
			}
		});
	}

	 /**
	  * Checks stop at the first failure in the order dealer id, products, order type, so only one
	  * toast appears. A true result means type_spinner has a selected item for doTrasfer to cast.
	  */
	 private boolean doCheck() {
		 boolean result = false;
		String uid = jxsid_text.getText().toString().trim();
		if (StringUtils.isEmpty(uid)) {
			//请输入经销商编号
			UIHelper.ToastMessage(getApplicationContext(), StringUtils.getString(getApplicationContext(), R.string.add_user_toast_dealer));
		}
		else if (goodFragment.isEmpty()) {
			UIHelper.ToastMessage(this, "请选择产品");
		}
		else if (type_spinner.getSelectedItem() == null) {
			UIHelper.ToastMessage(getApplicationContext(), StringUtils.getString(getApplicationContext(), R.string.bu_type_no_data));
		}
		else
			result = true;
		return result;

	}
	
	protected void doTrasfer(String two_password){
		// Avoids stacking a second wait dialog if one is already showing; the callback below
		// dismisses it.
		if(!isWaitDialogShowing()){
			showWaitDialog(StringUtils.getString(getApplicationContext(), R.string.double_spending_submiting));
		}
		
		//订单类型
		String type = ((DicBean)type_spinner.getSelectedItem()).varDicValue;
		//库存类型 1店支付库存,2奖励积分库存
		String kcType = ((DicBean)kc_spinner.getSelectedItem()).varDicValue;
		
		GoodFragment.Caculator caculator = goodFragment.getCaculator();
		
		// The totals are converted to double and sent with the per-product number, count and price
		// lists from the Caculator, along with the same password that passed the local check.
		Api.UGUAsync("", type, jxsid_text.getText().toString().trim(), caculator.totalMoney().doubleValue(), caculator.totalPv().doubleValue(), caculator.varProductNOs(), caculator.pCounts(), caculator.jCounts(), caculator.mnyPrices(), caculator.mnyPVs(), two_password, new TaskCallback() {
			
			@Override
			public void onTaskComplete(Task task, Result result) {
				// 关闭等待框
				dismissWaitDialog();
				// Success and failure both show the server message; only the icon and the final
				// flag differ.
				if (result.bSuccess) {
					showAlert(StringUtils.getString(getApplicationContext(), R.string.add_user_ts_title), result.strMsg,
							R.drawable.icon_alert_smail, true);
				} else {
					showAlert(StringUtils.getString(getApplicationContext(), R.string.add_user_ts_title), result.strMsg,
							R.drawable.icon_alert_cry, false);
				}
			}
		});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Dispatch is on resultCode, which must equal the view id R.id.bu_order_jxsid. Any other
		// result, including a cancel, is ignored.
		switch (resultCode) {
		case R.id.bu_order_jxsid:
			// The text is set before the server lookup, so a rejected id stays visible until the
			// callback clears it.
			jxsid_text.setText(data.getStringExtra("data"));
			doCheckUserID(data.getStringExtra("data"));
			break;
		default:
			break;
		}
	}
	
	/**验证经销商编号**/
	private void doCheckUserID(String userID) {
		// An empty id skips the server lookup and leaves the field empty for doCheck to reject.
		if (!TextUtils.isEmpty(userID)) {
			Api.getUserModelAsync(userID, new TaskCallback() {
				
				@Override
				public void onTaskComplete(Task task, Result result) {
					if (!result.bSuccess) {
						showAlert(StringUtils.getString(getApplicationContext(), R.string.add_user_wrong_title), StringUtils.getString(getApplicationContext(), R.string.add_user_toast_dealer_true),
										R.drawable.icon_alert_cry, false);
						// Clearing the field makes doCheck refuse submission until a valid id is
						// chosen.
						jxsid_text.setText("");
					}
				}
			});
		}
	}
	
}
