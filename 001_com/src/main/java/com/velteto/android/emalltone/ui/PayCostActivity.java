/*
 * Collects a fee payment (payment type, paying account, amount, payer number and remark) and
 * submits it to the server after a password check. init wires the views, loads the payment types
 * asynchronously into one spinner and builds a fixed two-entry account list for the other.
 * Submitting runs doCheck, then the Saripaar validator, whose success opens the password dialog.
 * The verified password comes back through onPasswordVerifyed into doTransfer, which posts the
 * payment and shows the server's message in a dialog. Field values edited on other screens come
 * back through onActivityResult.
 */
package com.velteto.android.emalltone.ui;

import android.content.Intent;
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
import com.velteto.android.emalltone.task.Task;
import com.velteto.android.emalltone.utils.StringUtils;
import com.velteto.android.emalltone.utils.UIHelper;
import com.velteto.android.emalltone.widget.MyAlertDialog;
import com.velteto.android.oa.activity.SessionActivity;

import java.util.ArrayList;
import java.util.List;

public class PayCostActivity extends SessionActivity {

 	/**
 	 * account_list holds the two fixed account choices built in bindSpinner(). paymentType holds
 	 * the server's types after two entries are dropped, and doCheck treats a null or empty
 	 * paymentType as no type available.
 	 */
 	private List<DicBean> account_list, paymentType;// 账户
 	private Spinner spinner_pay_type, spinner_pay_account; //付款类型 	

 	private DicAdapter payment_type_adapter, account_adapter;

 	private TextView pay_mny, pay_number, pay_user_name, pay_desc_label;
 	private RelativeLayout pay_mny_layout, pay_number_layout ,pay_user_name_layout, pay_desc_layout;

	private Button submit_btn;
	private Validator validator;
	/**
	 * Copied from the logged-in user in init. It only chooses the label of the second account
	 * entry.
	 */
	private boolean chrIsShop = false;
	private ProgressBar progressBar;


	@Override
	protected void init() {
		// Must be read before initUI, because initUI calls bindSpinner(), which reads chrIsShop.
		chrIsShop = MainApp.getInstance().getUser_2().isChrIsShop();
		// initUI must run before loadSpinnerData, which shows the progressBar that initUI looks
		// up.
		initUI();
 		loadSpinnerData();
        doCheckPsw(0);			//检查密码状态是否可用

	    // The validator checks the activity's annotated fields, and only its success opens the
	    // password dialog. The click handler calls validate only after doCheck has passed.
	    validator = new Validator(this);
	    validator.setValidationListener(new SimpleValidatorListener() {
	        public void onValidationSucceeded() {

	    		showPasswordDialog();
	        }	     
	      
	    });

	}


	@Override
	protected void onPasswordVerifyed(String password) {
	    // Last step of the submit chain, reached only after the password dialog has verified the
	    // password.
	    doTransfer(password);
	}
	
	@Override
	protected int getLayout() {
		return R.layout.activity_pay_cast;
	}

	//获取付款类型数据源
	private void loadSpinnerData() {
		progressBar.setVisibility(View.VISIBLE);
		String typeList = "paymentType";
		Api.getDicByListAsync(typeList, new TaskCallback() {

			@Override
			public void onTaskComplete(Task task, com.velteto.android.emalltone.task.Result result) {
				// The bar is hidden whatever the outcome. On failure the type spinner stays empty
				// and paymentType stays null, so doCheck later reports a missing type.
				progressBar.setVisibility(View.GONE);
				if (isFinishing()) {
					return;
				}					
				if (result.bSuccess) {
					bindSpinner(result);
				}
			}
		});

	}

	/**
	 * 填充付款类型列表
	 */
	private void bindSpinner(com.velteto.android.emalltone.task.Result result) {

		paymentType = result.PaymentType;
		// Index 2 is removed before index 0 so that the first removal does not shift the second.
		// With [A,B,C,D], removing 2 gives [A,B,D], then removing 0 gives [B,D]; the reverse order
		// would remove A and then D. The list needs at least three entries, or remove throws
		// IndexOutOfBoundsException.
		paymentType.remove(2);
		paymentType.remove(0);
		payment_type_adapter = new DicAdapter(PayCostActivity.this, paymentType);
		spinner_pay_type.setAdapter(payment_type_adapter);

	};


	private void doTransfer(String password){
		// Both selected items must be non-null here. doCheck has already checked the type spinner
		// on this path, and the account spinner always holds two entries.
		String chrPayType = ((DicBean) spinner_pay_type.getSelectedItem()).varDicValue;
		String chrAccountType = ((DicBean) spinner_pay_account.getSelectedItem()).varDicValue;
		// The amount is parsed from the field text, with 50.0 passed as the same figure initUI
		// puts in the field.
		double decPayMoney = StringUtils.toDouble(pay_mny.getText().toString().trim(), 50.0);
		String varPayUserID = pay_number.getText().toString().trim();
		String varRemark = pay_desc_label.getText().toString().trim();
		showWaitDialog(StringUtils.getString(getApplicationContext(), R.string.pay_cost_loading));
		Api.payFeeToMobileAsync(password, chrPayType, chrAccountType,
				decPayMoney, varPayUserID, varRemark,
				new TaskCallback() {

					@Override
					public void onTaskComplete(Task task, com.velteto.android.emalltone.task.Result result) {
						dismissWaitDialog();
						if (isFinishing()) {
							return;
						}
						// Both outcomes show the server's message with false as the last argument;
						// only the icon differs.
						if (result.bSuccess == true) {
							showAlertDialot("费用缴纳", result.getMessage(), R.drawable.icon_alert_smail, false);
						} else {
							showAlertDialot("费用缴纳", result.getMessage(), R.drawable.icon_alert_cry, false);
						}
					}
				});
	}

//	初始化UI
	private void initUI(){
		spinner_pay_type = (Spinner) findViewById(R.id.pay_cost_pay_type_spinner);
		spinner_pay_account = (Spinner) findViewById(R.id.pay_cost_pay_count_spinner);
		pay_mny = (TextView) findViewById(R.id.pay_cost_pay_mny);
		pay_number = (TextView) findViewById(R.id.pay_cost_pay_num);
		pay_user_name = (TextView) findViewById(R.id.pay_cost_look_owner);
		pay_desc_label = (TextView) findViewById(R.id.pay_cost_description);
		submit_btn = (Button) findViewById(R.id.pay_cost_save_btn);	
		pay_mny_layout = (RelativeLayout) findViewById(R.id.pay_cost_pay_mny_layout);
		pay_number_layout = (RelativeLayout) findViewById(R.id.pay_cost_pay_num_layout);
		pay_user_name_layout = (RelativeLayout) findViewById(R.id.pay_cost_look_owner_layout);
		pay_desc_layout = (RelativeLayout) findViewById(R.id.pay_cost_description_layout);

		// This bar is shown while the payment types load.
		progressBar = (ProgressBar) findViewById(R.id.pay_cost_pay_type_spinner_right);
		
		submit_btn.setOnClickListener(buttonListener);
		pay_mny.setText(String.valueOf(50));
		pay_number_layout.setOnClickListener(buttonListener);
		pay_user_name_layout.setOnClickListener(buttonListener);
		pay_desc_layout.setOnClickListener(buttonListener);
		bindSpinner();
	}

//	付款账户
	private void bindSpinner() {
		account_list = new ArrayList<DicBean>();
		// The entry values "1" (personal wallet) and "2" are what doTransfer sends as
		// chrAccountType. The list always has exactly these two entries.
		account_list.add(0,
				new DicBean(StringUtils.getString(
						getApplicationContext(), R.string.wallet_person_wal),
						"1"));
		if (chrIsShop) {
			account_list.add(
					1,
					new DicBean(StringUtils.getString(
							getApplicationContext(),
							R.string.store_payment_account), "2"));
		} else {
			// Non-shop users get this literal label instead of a string resource.
			account_list.add(1, new DicBean("支付账户", "2"));
		}
		account_adapter = new DicAdapter(this, account_list);
		spinner_pay_account.setAdapter(account_adapter);
	}

//	检测
	private boolean doCheck() {

		// The checks run in order and only the first failure shows a toast: empty payer number,
		// then no loaded types, then no selected type.
		boolean res = true;
		String varPayUserID = pay_number.getText().toString().trim();
		// 基本信息

		if (StringUtils.isEmpty(varPayUserID)) {
			res = false;
			UIHelper.ToastMessage(
					getApplicationContext(),
					StringUtils.getString(
							getApplicationContext(),
							R.string.query_cost_pay_num_empty));
		} else if (paymentType == null || paymentType.size() == 0) {
			res = false;
			UIHelper.ToastMessage(
					getApplicationContext(),
					StringUtils.getString(
							getApplicationContext(),
							R.string.query_cost_pay_type_empty));
		} else {

			try {
				// 未选中付款类型时此处抛出异常
				String varDicValue = ((DicBean) spinner_pay_type
						.getSelectedItem()).varDicValue;
			} catch (Exception e) {
				// getSelectedItem returns null when nothing is selected. Reading varDicValue then
				// throws and lands here, giving the same toast as an empty type list.
				res = false;
				UIHelper.ToastMessage(
						getApplicationContext(),
						StringUtils.getString(
								getApplicationContext(),
								R.string.query_cost_pay_type_empty));
			}

		}

		return res;
	}


//	获取用户名
	private void loadOwnerName() {
		final String in_shop_no = pay_number.getText().toString();
		Api.findUsernameAsync(in_shop_no, new TaskCallback() {

			@Override
			public void onTaskComplete(Task task, com.velteto.android.emalltone.task.Result result) {
				if(isFinishing()){
					return;
				}
				// A null result falls back to the DEFAULT_RESULT message. Success shows the real
				// name; failure shows the server's message in the same field.
				if (result != null) {
					if (result.bSuccess == true) {
						pay_user_name.setText(result.strRealName);
					} else {
						pay_user_name.setText(result.strMsg);
					}
				} else {
					pay_user_name.setText(com.velteto.android.emalltone.task.Result.DEFAULT_RESULT.strMsg);
				}
			}
		});
	}

//	检查商家编号
	private void doCheckIsShopID(String userId) {
		
		Api.GetShopNameByUserIDAsync(userId, new TaskCallback() {

			@Override
			public void onTaskComplete(Task task, com.velteto.android.emalltone.task.Result result) {
				//提示错误信息
				
				if ( result. bSuccess == false ){
					// Any failure clears the entered number, so a later submit stops at doCheck's
					// empty-number check.
					pay_number.setText("");
					if ( result.sysStatus != null ){
						// Status "1" and "2" both use UIHelper.showAlert and differ only in the
						// fifth argument. Any other status, or a null one, goes to the local
						// showAlertDialog.
						if ( result.sysStatus.equals("1") ){
							UIHelper.showAlert(PayCostActivity.this, StringUtils.getString(
									getApplicationContext(), R.string.system_msg), result.strMsg, R.drawable.icon_alert_cry, true,false);
						}else if ( result.sysStatus.equals("2") ){
							UIHelper.showAlert(PayCostActivity.this, StringUtils.getString(
									getApplicationContext(), R.string.system_msg), result.strMsg, R.drawable.icon_alert_cry, false,false);
						}else{
							showAlertDialog(StringUtils.getString(getApplicationContext(), R.string.add_user_wrong_title), result.strMsg, R.drawable.icon_alert_cry, false);
						}
					}else{
						showAlertDialog(StringUtils.getString(getApplicationContext(), R.string.add_user_wrong_title), result.strMsg, R.drawable.icon_alert_cry, false);
					}
				
				}
			
			}
		});
	
	}

	
	
//	显示提示框
	private void showAlertDialog(String title, String msg, int drawId, final boolean isSucess) {
		final MyAlertDialog alertDialog = new MyAlertDialog(this);
		alertDialog.OpenAlert(title, msg, drawId, isSucess);
		alertDialog.setAlertDialogListener(new MyAlertDialog.AlertDialogListener() {
			
			@Override
			public void onEnsureListener(boolean isSucess) {
				// The callback's own isSucess argument shadows the outer parameter of the same
				// name. Only true closes the dialog and finishes the activity; otherwise the
				// dialog just closes.
				if (isSucess) {
					alertDialog.CloseAlert();
					finish();
				}else {alertDialog.CloseAlert();}
				
			}
		});
	}

	private View.OnClickListener buttonListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The branches are independent ifs that compare view identity, so only the branch for
			// the clicked view runs.
			if (v == submit_btn){
				if (doCheck()) {
					validator.validate();
				}
			} 
			if (v == pay_mny_layout) {
				// Opens the input screen with the current text and the target view id. The edited
				// value comes back through onActivityResult with that id as the result code.
				redirectTo(InputPNActivity.class,pay_mny.getText().toString().trim(), R.id.pay_cost_pay_mny, "输入缴纳金额","最多输入10个字符，小数点后保留两位");
			} 
			if (v == pay_number_layout ){
				redirectTo(InputPNActivity.class,pay_number.getText().toString().trim(), R.id.pay_cost_pay_num, "输入缴费编号","请输入正确的编号");	
			}
			
			if (v == pay_user_name_layout ){
				// With no payer number, a prompt is placed in the owner field instead of sending a
				// query.
				if (StringUtils.isEmpty(pay_number.getText().toString())) {
					pay_user_name.setText(StringUtils.getString(
							getApplicationContext(),
							R.string.enter_store_number));
				} else {
					loadOwnerName();
				}
			}
			
			if (v == pay_desc_layout) {
				redirectTo(InputBZActivity.class,pay_desc_label.getText().toString(), R.id.pay_cost_description, StringUtils.getString(
								getApplicationContext(),
								R.string.input_note));
			}
		
		}
	}; 
	
//	返回结果
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The switch is on resultCode, not requestCode; the cases are the view ids passed to
        // redirectTo, and each sets the matching field from the "data" extra. Any other code falls
        // to default, so data is not read.
        switch(resultCode) {
        case R.id.pay_cost_pay_mny:
        	pay_mny.setText(data.getStringExtra("data"));
        	break;
        case R.id.pay_cost_pay_num:
        	pay_number.setText(data.getStringExtra("data"));
        	break;

        case R.id.pay_cost_description:
        	pay_desc_label.setText(data.getStringExtra("data"));
        	break;
        default:
        	break;
        }

    }
    
//    显示缴费结果提示框
    private void showAlertDialot(String title, String msg, int drawId, final boolean isSuccess) {
    	final MyAlertDialog myDialog = new MyAlertDialog(this);
    	myDialog.OpenAlert(title, msg, drawId, isSuccess);
		myDialog.setAlertDialogListener(new MyAlertDialog.AlertDialogListener() {
			
			@Override
			public void onEnsureListener(boolean isSucess) {
				// Same close-and-finish rule as showAlertDialog; doTransfer passes false for both
				// outcomes.
				if (isSucess) {
					myDialog.CloseAlert();
					finish();
				}else {myDialog.CloseAlert();}
				
			}
		});
    }
}
