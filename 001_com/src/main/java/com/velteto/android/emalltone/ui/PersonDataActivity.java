/*
 * Shows the signed-in user's profile, lets them edit part of it and sends the changes to the web
 * service. init looks up the views, starts the profile load and wires a form validator. The
 * profile reply fills the views and starts lookups for the bank list and the address names. Clicks
 * on editable rows open child screens, and their results come back through onActivityResult, which
 * overwrites both the shown text and the address fields held on this activity. Saving runs
 * doCheck, then a password dialog, then the validator, then an operation-password match, and only
 * then the background UpdateUserInfo call.
 */
package com.velteto.android.emalltone.ui;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.mobsandgeeks.saripaar.Validator;
import com.velteto.android.emalltone.Api;
import com.velteto.android.emalltone.MainApp;
import com.velteto.android.emalltone.R;
import com.velteto.android.emalltone.adapter.ArrayAdapter;
import com.velteto.android.emalltone.adapter.DicAdapter;
import com.velteto.android.emalltone.adapter.SexyAdapter;
import com.velteto.android.emalltone.form.SimpleValidatorListener;
import com.velteto.android.emalltone.model.DicBean;
import com.velteto.android.emalltone.model.UserBean;
import com.velteto.android.emalltone.task.Task;
import com.velteto.android.emalltone.task.TaskU;
import com.velteto.android.emalltone.utils.StringUtils;
import com.velteto.android.emalltone.utils.UIHelper;
import com.velteto.android.emalltone.widget.PasswordDialog;
import com.velteto.android.oa.activity.ModifyPhoneActivity;
import com.velteto.android.oa.activity.SessionActivity;
import com.velteto.android.oa.webservice.Webservice;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Overrides init and getLayout and relies on inherited helpers such as showWaitDialog, showAlert,
 * isSessionTimeout, onSessionTimeout and getUser_2.
 */
public class PersonDataActivity extends SessionActivity {
	private DicAdapter bankAdapter;
	private SexyAdapter sexyAdapter;
	private Validator validator;
	private List<DicBean> bankList;
	/**
	 * Empty until the phone-change screen returns a code in onActivityResult. It is sent with
	 * every update and reset to empty after a successful one, so a later save without a new phone
	 * change sends an empty code.
	 */
	private String verifivationCode = "";
	public TextView deal_yb,deal_tel, deal_dz, deal_email, deal_bytel, deal_wm,deal_lxr,deal_khdz;
	private LinearLayout deal_xb_layout;
	private Button deal_save_btn;
	private TextView deal_khm,deal_xsr,deal_fwr,deal_jdwz,deal_bm,deal_fljb,deal_jb,deal_zjnum,deal_zjtype,deal_edate,
	deal_name,deal_uname,deal_id,deal_yhcount,deal_sr;
	/**
	 * 性别、开户行
	 */
	private Spinner deal_xb,deal_khyh;
	private Calendar calendar; // 用来装日期的
	/**
	 * Holds the man label at index 0 and the woman label at index 1; bindData and updateUserInfo
	 * both depend on this order when mapping chrSex.
	 */
	private List<String> sexy = new ArrayList<String>();
	/**
	 * Written by the password dialog just before validator.validate() runs, then read in
	 * onValidationSucceeded, so it must be set before validation starts.
	 */
	private String two_password;

	/**
	 * Stays visible until the bankType lookup replies, and is hidden whether that lookup succeeded
	 * or not.
	 */
	private ProgressBar bank_right;
	/*省市区地址*/
	private int intBProvinceID;//变更后地址省
	private int intBCityID;//变更后地址市
	private int intBCountyID;//变更后地址区县
	private String  varBProvince;//变更后地址省名称
	private String  varBCity;//变更后地址市名称
	private String  varBCounty;//变更后地址区县名称
	private String  addressB;//变更后地址门牌号

	/**
	 * This group is the bank opening address shown in deal_khdz. It is seeded from the profile's
	 * bank fields, replaced when the address screen returns for deal_khdz, and sent as the second
	 * address group of UpdateUserInfo. The B-prefixed fields above do the same for the address
	 * shown in deal_dz.
	 */
	private int intProvince;
	private int intCity;
	private int intCounty;
	private String varProvince;
	private String varCity;
	private String varCounty;
	private String varLocal;
	/**
	 * Every one of these rows is looked up in initUI, but only the editable rows get
	 * buttonListener; the rest are display-only.
	 */
	private RelativeLayout deal_id_layout,deal_uname_layout,deal_name_layout,deal_edate_layout,deal_zjtype_layout,

	deal_zjnum_layout,deal_jb_layout,deal_bm_layout,deal_xsr_layout,deal_fwr_layout,deal_jdwz_layout,
	deal_yhcount_layout,deal_khm_layout,deal_khyh_layout,deal_khdz_layout,deal_lxr_layout,deal_yb_layout,
	deal_tel_layout,deal_dz_layout,deal_email_layout,deal_bytel_layout,
	deal_wm_layout,deal_sr_layout;

	@Override
	@SuppressWarnings("unchecked")
	protected void init() {
		// Taken once, so the birthday picker always opens on the date this screen was created, not
		// on the birthday already shown.
		calendar = Calendar.getInstance();
		// 控件初始化
		initUI();
		// 数据初始化
		loadData();
		// 初始化校验器
		validator = new Validator(this);
		// 设置校验监听器
		validator.setValidationListener(new SimpleValidatorListener() {

			@Override
			public void onValidationSucceeded() {
				// The operation password is matched locally before any request goes out; on a
				// mismatch only a toast is shown and nothing is sent.
				if(MainApp.getInstance().isOperatPwdMatched(two_password)){
					updateUserInfo(two_password);
				}else{
					UIHelper.showToast(StringUtils.getString(getApplicationContext(), R.string.two_psw_wrong));
				}
			}

		});

		doCheckPsw(0);
	}


	private void loadData() {
		// The wait dialog is dismissed in the callback before the finishing check, so it is closed
		// even when the screen is already going away.
		showWaitDialog(StringUtils.getString(getApplicationContext(), R.string.waiting_dialog_loading));
		Api.getUserInfoAsync(MainApp.getInstance().getUser_2().getVarUID(),	new TaskU.TaskUCallback() {
			@Override
			public void onTaskUComplete(TaskU task, UserBean userBean) {
				dismissWaitDialog();
				// Returning here keeps the callback from touching views of an activity that is
				// finishing.
				if(isFinishing()){//Activity以销毁
					return;
				}
				// A timed-out session takes precedence over the success flag. Any other failure is
				// handed to UIHelper.doCheckSystem, and the views stay empty.
				if (isSessionTimeout(userBean)) {
					onSessionTimeout();
				}else if(userBean.isSuccess()){
					bindData(userBean);
				}else {//提示异常信息
					UIHelper.doCheckSystem(PersonDataActivity.this, userBean);
				}
			}
		});
	}

	/**
	 * 绑定数据
	 * 
	 * @param user
	 */
	private void bindData(final UserBean user) {
		// The ids are sent as decimal strings. The names come back asynchronously and fill
		// varBProvince, varBCity and varBCounty, which are otherwise only set when the address
		// screen returns.
		loadDZ(user.intProvince+"", user.intCity+"", user.intCounty+"", user.varUserAddress);
		//地址的ID赋值
		intBProvinceID =user.intProvince;
		intBCityID = user.intCity;
		intBCountyID = user.intCounty;
		addressB=user.varUserAddress;
		// 开户行Spinner加载
		Api.getDicByListAsync("bankType", new TaskCallback() {
			@Override
			public void onTaskComplete(Task task, com.velteto.android.emalltone.task.Result result) {
				// From here on, the bank spinner holds DicBean items only if the lookup succeeded;
				// updateUserInfo casts the selected item on that basis.
				bank_right.setVisibility(View.GONE);
				if (result.bSuccess && result.BankType != null) { 
					bankList = result.BankType;
					bankAdapter = new DicAdapter(PersonDataActivity.this, bankList);
					deal_khyh.setAdapter(bankAdapter);
					// There is no break, so if several entries match the saved bank name, the last
					// one stays selected. If none match, the spinner keeps its default position.
					for (int i = 0; i < bankList.size(); i++) {
						if (user.varBankName.equals(bankList.get(i).varDicDesc)) {
							deal_khyh.setSelection(i);
						}
					}

				}
			}
		});

		// 性别Spinner加载
		sexy.add(StringUtils.getString(getApplicationContext(), R.string.man));
		sexy.add(StringUtils.getString(getApplicationContext(), R.string.women));
		// Each call appends two more labels to the shared sexy list, and the adapter is built on
		// that list.
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(
				PersonDataActivity.this, R.layout.simple_spinner_item, sexy);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		deal_xb.setAdapter(adapter);
		// 性别默认
		int position = 0;
		// "1" selects index 0 (man) and "2" selects index 1 (woman); any other code leaves index
		// 0.
		if (user.chrSex.equals("1")) {
			position = 0;
		} else if (user.chrSex.equals("2")) {
			position = 1;
		}
		deal_xb.setSelection(position);
		/*开户地址*/
		intProvince =  user.intBankProvince;
		intCity =      user.intBankCity;
		intCounty =    user.intBankCounty;
		varProvince =  user.varProvince;
		varCity =      user.varCity;
		varCounty =    user.varCounty;
		varLocal =     user.varBankAddrees;
		deal_id.setText(user.varUserID);
		deal_uname.setText(user.varUserName.trim().toString());
		deal_name.setText(user.varRealName);
		// Keeps only the text before the first space, so a value shaped like "date time" shows
		// just its date part.
		deal_edate.setText(user.dtmAddTime.substring(0,user.dtmAddTime.indexOf(' ')));
		deal_zjtype.setText(user.getCodeType());
		deal_zjnum.setText(user.varUserCode);
		deal_jb.setText(user.getUserGrade());
		deal_fljb.setText(user.varRank);
		deal_bm.setText(user.getBranch());
		deal_xsr.setText(user.varFatherName);
		deal_fwr.setText(user.varReName);
		deal_jdwz.setText(user.getTreePlace());
		deal_yhcount.setText(user.varBankNO);
		deal_khm.setText(user.varRealName);
		deal_khdz.setText(user.getOpenAddress());
		deal_lxr.setText(user.varContact_Name);
		deal_yb.setText(user.varZipCode);
		deal_tel.setText(user.varMobile);
		deal_email.setText(user.varEmail);
		deal_bytel.setText(user.varTelephone);
		deal_wm.setText(user.varNicName.trim().toString());
		deal_sr.setText(user.dtmBirthday);
	}

	private void initUI() {
		deal_id_layout=(RelativeLayout) findViewById(R.id.person_data_deal_id_layout);
		deal_id = (TextView) findViewById(R.id.person_data_deal_id);
		deal_uname_layout=(RelativeLayout) findViewById(R.id.person_data_deal_uname_layout);
		deal_uname = (TextView) findViewById(R.id.person_data_deal_uname);
		deal_name_layout=(RelativeLayout) findViewById(R.id.person_data_deal_name_layout);
		deal_name = (TextView) findViewById(R.id.person_data_deal_name);
		deal_edate_layout=(RelativeLayout) findViewById(R.id.person_data_deal_edate_layout);
		deal_edate = (TextView) findViewById(R.id.person_data_deal_edate);
		deal_zjtype_layout=(RelativeLayout) findViewById(R.id.person_data_deal_zjtype_layout);
		deal_zjtype = (TextView) findViewById(R.id.person_data_deal_zjtype);
		deal_zjnum_layout=(RelativeLayout) findViewById(R.id.person_data_deal_zjnum_layout);
		deal_zjnum = (TextView) findViewById(R.id.person_data_deal_zjnum);
		deal_jb_layout=(RelativeLayout) findViewById(R.id.person_data_deal_jb_layout);
		deal_jb = (TextView) findViewById(R.id.person_data_deal_jb);
		deal_fljb = (TextView) findViewById(R.id.person_data_deal_fljb);
		deal_bm_layout=(RelativeLayout) findViewById(R.id.person_data_deal_bm_layout);
		deal_bm = (TextView) findViewById(R.id.person_data_deal_bm);
		deal_xsr_layout=(RelativeLayout) findViewById(R.id.person_data_deal_xsr_layout);
		deal_xsr = (TextView) findViewById(R.id.person_data_deal_xsr);
		deal_fwr_layout=(RelativeLayout) findViewById(R.id.person_data_deal_fwr_layout);
		deal_fwr = (TextView) findViewById(R.id.person_data_deal_fwr);
		deal_jdwz_layout=(RelativeLayout) findViewById(R.id.person_data_deal_jdwz_layout);
		deal_jdwz = (TextView) findViewById(R.id.person_data_deal_jdwz);
		deal_yhcount_layout=(RelativeLayout) findViewById(R.id.person_data_deal_yhcount_layout);
		deal_yhcount = (TextView) findViewById(R.id.person_data_deal_yhcount);
		deal_khm_layout=(RelativeLayout) findViewById(R.id.person_data_deal_khname_layout);
		deal_khm = (TextView) findViewById(R.id.person_data_deal_khname);
		deal_khyh_layout=(RelativeLayout) findViewById(R.id.person_data_deal_khyh_layout);
		deal_khyh = (Spinner) findViewById(R.id.person_data_deal_khyh);
		deal_khdz_layout=(RelativeLayout) findViewById(R.id.person_data_deal_khdz_layout);
		deal_khdz = (TextView) findViewById(R.id.person_data_deal_khdz);
		deal_lxr_layout=(RelativeLayout) findViewById(R.id.person_data_deal_lxr_layout);
		deal_lxr = (TextView) findViewById(R.id.person_data_deal_lxr);
		deal_yb_layout=(RelativeLayout) findViewById(R.id.person_data_deal_yb_layout);
		deal_yb = (TextView) findViewById(R.id.person_data_deal_yb);
		deal_tel_layout=(RelativeLayout) findViewById(R.id.person_data_deal_tel_layout);
		deal_tel = (TextView) findViewById(R.id.person_data_deal_tel);
		deal_dz_layout=(RelativeLayout) findViewById(R.id.person_data_deal_dz_layout);
		deal_dz = (TextView) findViewById(R.id.person_data_deal_dz);
		deal_email_layout=(RelativeLayout) findViewById(R.id.person_data_deal_email_layout);
		deal_email = (TextView) findViewById(R.id.person_data_deal_email);
		deal_bytel_layout=(RelativeLayout) findViewById(R.id.person_data_deal_bytel_layout);
		deal_bytel = (TextView) findViewById(R.id.person_data_deal_bytel);
		deal_wm_layout=(RelativeLayout) findViewById(R.id.person_data_deal_wm_layout);
		deal_wm = (TextView) findViewById(R.id.person_data_deal_wm);
		deal_sr_layout=(RelativeLayout) findViewById(R.id.person_data_deal_sr_layout);
		deal_sr = (TextView) findViewById(R.id.person_data_deal_sr);
		deal_xb_layout = (LinearLayout) findViewById(R.id.person_data_deal_xb_layout);
		deal_xb = (Spinner) findViewById(R.id.person_data_deal_xb);
		deal_save_btn=(Button) findViewById(R.id.person_data_deal_save_btn);
		bank_right  =  (ProgressBar) findViewById(R.id.person_data_deal_khyh_right);
		// Only these rows and the save button react to taps; they all share one listener that
		// tells them apart by view identity.
		deal_yb_layout.setOnClickListener(buttonListener);
		deal_tel_layout.setOnClickListener(buttonListener);
		deal_dz_layout.setOnClickListener(buttonListener);
		deal_email_layout.setOnClickListener(buttonListener);
		deal_bytel_layout.setOnClickListener(buttonListener);
		deal_wm_layout.setOnClickListener(buttonListener);
		deal_xb_layout.setOnClickListener(buttonListener);
		deal_sr_layout.setOnClickListener(buttonListener);
		deal_save_btn.setOnClickListener(buttonListener);
		deal_yhcount_layout.setOnClickListener(buttonListener);
		deal_khdz_layout.setOnClickListener(buttonListener);
	}

	private View.OnClickListener buttonListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The checks are separate ifs rather than else-ifs, but each compares against a
			// different view, so at most one branch runs per click. Text rows pass their current
			// value so the child screen can prefill it, together with the view id that comes back
			// as the result code.
			if (v == deal_yb_layout) {//邮编
				redirectTo(InputYBActivity.class, deal_yb.getText()+"", R.id.person_data_deal_yb, 
						StringUtils.getString(getApplicationContext(), R.string.add_user_enter_code_number));
			}
			if (v == deal_tel_layout) {//手机
				redirectTo(ModifyPhoneActivity.class, deal_tel.getText()+"", R.id.person_data_deal_tel, 
						StringUtils.getString(getApplicationContext(), R.string.modify_user_enter_phone_number));
			}
			if (v == deal_dz_layout) {//地址
				// Passes the currently held address names, ids and street for deal_dz so the
				// manager screen can start from them. The result returns under the same view id.
				UIHelper.redirectToAddManager(PersonDataActivity.this, R.id.person_data_deal_dz, varBProvince, varBCity, varBCounty, addressB, intBProvinceID,intBCityID,intBCountyID);
			}
			if (v == deal_khdz_layout) { //开户地址
				// Same as the deal_dz branch, but with the bank opening address group and the
				// deal_khdz id.
				UIHelper.redirectToAddManager(PersonDataActivity.this, R.id.person_data_deal_khdz, varProvince, varCity, varCounty, varLocal, intProvince,intCity,intCounty);
			}
			if (v == deal_email_layout) {//邮箱
				redirectTo(InputYBActivity.class, deal_email.getText()+"", R.id.person_data_deal_email, 
						StringUtils.getString(getApplicationContext(), R.string.add_user_enter_email));
			}   
			if (v == deal_bytel_layout) {//办公电话
				redirectTo(InputYBActivity.class, deal_bytel.getText()+"", R.id.person_data_deal_bytel, 
						StringUtils.getString(getApplicationContext(), R.string.add_user_by_phone_number));
			}
			if (v == deal_wm_layout) {//网名
				redirectTo(InputYBActivity.class, deal_wm.getText()+"", R.id.person_data_deal_wm, 
						StringUtils.getString(getApplicationContext(), R.string.change_net_name));
			}
			if (v == deal_sr_layout) {//生日
				DatePickerDialog dpd = new DatePickerDialog(PersonDataActivity.this,
						new DatePickerDialog.OnDateSetListener() {

							@Override
							public void onDateSet(DatePicker view, int year,
									int monthOfYear, int dayOfMonth) {
								// monthOfYear is zero-based, hence +1. For example, monthOfYear 0
								// with dayOfMonth 5 gives "...-1-5" with no zero padding, and that
								// text is sent as dtmBirthday unchanged.
								deal_sr.setText(year + "-" + (monthOfYear + 1) + "-"+ dayOfMonth);
							}
						}, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
						calendar.get(Calendar.DAY_OF_MONTH));
				dpd.show();
			}
			if (v == deal_yhcount_layout) {//银行卡
				redirectTo(InputYBActivity.class, deal_yhcount.getText().toString(), 
						R.id.person_data_deal_yhcount, StringUtils.getString(getApplicationContext(), R.string.add_user_enter_bank_number));
			}
			// doCheck shows its own toast on failure, so the password dialog opens only when every
			// field check passes.
			if (v == deal_save_btn) {//保存
				if (doCheck()) {
					checkPassword();
				}
			}
		}
	};


	@Override
	protected int getLayout() {
		return R.layout.activity_person_data;
	}

	/**
	 * 校验
	 * 
	 * @return
	 */
	private boolean doCheck() {
		// The checks run in a fixed order and stop at the first failure, so the user sees one
		// message at a time. Zip code, email, office phone and nickname are checked only when
		// filled in. Mobile, address and bank number are required.
		if (!StringUtils.isEmpty(deal_yb.getText().toString().trim())&&!StringUtils.isZipCode(deal_yb.getText().toString().trim())) {
			UIHelper.ToastMessage(getApplicationContext(), StringUtils.getString(getApplicationContext(), R.string.enter_right_post_code));
		}else if (StringUtils.isEmpty(deal_tel.getText().toString().trim())) {
			UIHelper.ToastMessage(getApplicationContext(), StringUtils.getString(getApplicationContext(), R.string.enter_input_phone));
		}else if (!StringUtils.isPhoneNum(deal_tel.getText().toString().trim())) {
			UIHelper.ToastMessage(getApplicationContext(), StringUtils.getString(getApplicationContext(), R.string.enter_right_phone_number));
		}else if (StringUtils.isEmpty(deal_dz.getText().toString().trim())) {
			UIHelper.ToastMessage(getApplicationContext(), StringUtils.getString(getApplicationContext(), R.string.enter_address));
		}else if (!StringUtils.isEmpty(deal_email.getText().toString().trim())&&!StringUtils.isEmail(deal_email.getText().toString().trim())) {
			UIHelper.ToastMessage(getApplicationContext(), StringUtils.getString(getApplicationContext(), R.string.enter_right_email));
		}else if (!StringUtils.isEmpty(deal_bytel.getText().toString().trim())&&!StringUtils.isPhoneNum(deal_bytel.getText().toString().trim())) {
			UIHelper.ToastMessage(getApplicationContext(), StringUtils.getString(getApplicationContext(), R.string.enter_right_by_phone_number));
		}else if (!StringUtils.isEmpty(deal_wm.getText().toString().trim())&&!StringUtils.isNetName(deal_wm.getText().toString().trim())) {
			UIHelper.ToastMessage(getApplicationContext(), StringUtils.getString(getApplicationContext(), R.string.enter_rignt_user_net_name));
		}else if(StringUtils.isEmpty(deal_yhcount.getText().toString())){
			UIHelper.ToastMessage(getApplicationContext(), StringUtils.getString(getApplicationContext(), R.string.add_user_toast_bankNumber));
		}else if(StringUtils.isEmpty(varLocal)) {
			UIHelper.ToastMessage(getApplicationContext(), StringUtils.getString(getApplicationContext(), R.string.add_user_toast_openAddressLocal));
		}else  if(varLocal.length()<2||varLocal.length()>50){
			UIHelper.ToastMessage(getApplicationContext(), StringUtils.getString(getApplicationContext(), R.string.add_user_toast_address_length));
		}else{
			return true;
		}
		return false;
	}

	// 负责管理子屏返回的数据
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Dispatches on resultCode, not requestCode. The cases are the same view ids that
		// buttonListener passes to redirectTo and redirectToAddManager, so each child screen's
		// reply lands on the field that opened it.
		switch (resultCode) {

		case R.id.person_data_deal_yhcount:// 银行卡号
			deal_yhcount.setText(data.getStringExtra("data"));
			break;

		case R.id.person_data_deal_khdz://开户地址
			// Address screens return a nested bundle with ids and names; the ids replace the held
			// values that UpdateUserInfo sends.
			Bundle bundle_khdz = data.getBundleExtra("bundle");
			intProvince =   bundle_khdz.getInt("intProvinceID");
			varProvince = bundle_khdz.getString("varProvince");
			intCity=bundle_khdz.getInt("intCityID");
			varCity= bundle_khdz.getString("varCity");
			intCounty=bundle_khdz.getInt("intCountyID");
			varCounty= bundle_khdz.getString("varCounty");
			varLocal=  bundle_khdz.getString("address");
			// The shown text is the plain concatenation of province, city, county and street, with
			// no separators.
			deal_khdz.setText(varProvince+varCity+varCounty+varLocal);
			break;

		case R.id.person_data_deal_yb:// 邮编
			deal_yb.setText(data.getStringExtra("data"));
			break;

		case R.id.person_data_deal_tel:// 手机号
			deal_tel.setText(data.getStringExtra("data"));
			// The phone screen returns both the new number and a verification code; the code is
			// kept for the next update call.
			verifivationCode =data.getStringExtra("verifivationCode");
			break;

		case R.id.person_data_deal_dz:// 地址
			Bundle bundle = data.getBundleExtra("bundle");

			// Overwrites the ids and street that bindData seeded from the profile, so the next
			// save sends the edited address.
			intBProvinceID =   bundle.getInt("intProvinceID");
			varBProvince =     bundle.getString("varProvince");
			intBCityID =       bundle.getInt("intCityID");
			varBCity =         bundle.getString("varCity");
			intBCountyID =     bundle.getInt("intCountyID");
			varBCounty =       bundle.getString("varCounty");
			addressB =         bundle.getString("address");
			deal_dz.setText(varBProvince+varBCity+varBCounty+addressB);
			break;

		case R.id.person_data_deal_email:// 邮箱
			deal_email.setText(data.getStringExtra("data"));
			break;

		case R.id.person_data_deal_bytel:// 办公电话
			deal_bytel.setText(data.getStringExtra("data"));
			break;

		case R.id.person_data_deal_wm:// 昵称
			deal_wm.setText(data.getStringExtra("data"));
			break;
        default:
        	break;
		}
	}

	/**
	 * 校验支付密码
	 */
	private void checkPassword(){
		// The dialog reports a button position: 1 confirms, 2 cancels and 3 resets the operation
		// password.
		final PasswordDialog dialog=new PasswordDialog(PersonDataActivity.this);
		dialog.SetPasswordListener(new PasswordDialog.PasswordOnButtonListener() {
			@Override
			public void OnButtonListener(int position, String input) {
				// The input is stored before validate() because the validator callback reads
				// two_password, not the dialog.
				if (position == 1) {
					two_password = input;
					validator.validate();
					dialog.CloseDialog();
				} else if (position == 2) {
					UIHelper.ToastMessage(
							getApplicationContext(),
							StringUtils.getString(
									getApplicationContext(),
									R.string.add_user_cancel_progress));
					dialog.CloseDialog();
				} else if (position == 3) {
					// The dialog is not closed on this branch, so it stays open while the reset
					// runs.
					reSetOpPwd();
				}
			}
		});
		dialog.OpenDialog();
	}
	/**
	 * 获取省市区地址
	 */

	private void loadDZ (String strProvince,String strCity,String strCounty,final String  strAddress)
	{
		// Three independent lookups with type codes 5, 6 and 7, one for each level, and each uses
		// the first entry of its result list. Every reply rebuilds the full address text from all
		// three name fields, so the display fills in as the replies arrive, in whatever order.
		Api.searchAreaInfo(5, strProvince, new TaskCallback() {		
			@Override
			public void onTaskComplete(Task task, com.velteto.android.emalltone.task.Result result) {
				if(isFinishing()){
					return;
				}
				if(result.bSuccess){
					varBProvince =  result.ProvModel.get(0).varProvince;
					deal_dz.setText(varBProvince+varBCity+varBCounty+strAddress);
				}
			}
		});
		Api.searchAreaInfo(6, strCity, new TaskCallback() {	
			@Override
			public void onTaskComplete(Task task, com.velteto.android.emalltone.task.Result result) {
				if(isFinishing()){
					return;
				}
				if(result.bSuccess){
					varBCity =  result.CityModel.get(0).varCity;
					deal_dz.setText(varBProvince+varBCity+varBCounty+strAddress);
				}
			}
		});
		Api.searchAreaInfo(7, strCounty, new TaskCallback() {	
			@Override
			public void onTaskComplete(Task task, com.velteto.android.emalltone.task.Result result) {
				if(isFinishing()){
					return;
				}
				if(result.bSuccess){
					varBCounty =  result.CountyModel.get(0).varCounty;
					deal_dz.setText(varBProvince+varBCity+varBCounty+strAddress);
				}
			}
		});
	}

	/**
	 * 修改个人信息
	 * @param psw
	 */
	private void updateUserInfo(final String psw) {
		//网名
		final String 	varNicName			= 	deal_wm.getText().toString().trim();
		final String	varZipCode			=	deal_yb.getText().toString().trim();   //varZipCode
		final String	varEmail			=	deal_email.getText().toString().trim();   //varEmail
		final String	varMobile			=	deal_tel.getText().toString().trim();   //varMobile
		final String	varTelephone		=	deal_bytel.getText().toString().trim(); //varTelephone
		final String 	dtmBirthday			=	deal_sr.getText().toString().trim();   //dtmBirthday  
		// Compares the selected label with the man string: a match sends "1" and anything else
		// sends "2", mirroring the order of the sexy list.
		final String 	chrSex				=	deal_xb.getSelectedItem().toString().equals(StringUtils.getString(getApplicationContext(),R.string.man))?"1":"2";
		// The cast assumes the bank spinner already has a DicBean adapter. If the bankType lookup
		// failed, nothing is selected and the update is not sent.
		DicBean dicBeanBank = (DicBean) deal_khyh.getSelectedItem();
		// A null selection shows the cancel toast and sends nothing.
		if (dicBeanBank == null) {
			UIHelper.ToastMessage(getApplicationContext(), StringUtils.getString(getApplicationContext(), R.string.add_user_cancel_progress));
			return;
		}
		final String 	varBankName			=	dicBeanBank.varDicDesc;   //varBankName 
		final String 	varBankNO			=	deal_yhcount.getText().toString().trim();   //varBankNO 
		// All view text is read above, on the UI thread. The address ids, street, bank address and
		// verification code are read from fields when doInBackground runs.
		showWaitDialog(StringUtils.getString(getApplicationContext(), R.string.double_spending_submiting));
		new AsyncTask<Void, Void, com.velteto.android.emalltone.task.Result>() {
			@Override
			protected com.velteto.android.emalltone.task.Result doInBackground(Void... params) {
				return Webservice.UpdateUserInfo(getUser_2().getVarUID(),
						varNicName,varZipCode,varEmail,varMobile,varTelephone, intBProvinceID, intBCityID, intBCountyID, addressB,
						dtmBirthday, chrSex, varBankName, varBankNO, intProvince, intCity, intCounty, varLocal, psw ,verifivationCode);
			}

			@Override
			protected void onPostExecute(com.velteto.android.emalltone.task.Result result) {
				// When the activity is finishing, this returns before dismissWaitDialog and before
				// any alert.
				if(isFinishing()){
					return;
				}
				dismissWaitDialog();
				if(result.bSuccess){
					showAlert(StringUtils.getString(getApplicationContext(), R.string.modify_msg),result.strMsg,R.drawable.icon_alert_smail,true);
					// The code is cleared only on success, so after a failure the same code is
					// sent again on the next attempt.
					verifivationCode="";
				}else{
					showAlert(StringUtils.getString(getApplicationContext(), R.string.modify_msg),result.strMsg,R.drawable.icon_alert_cry,false);
				}
			}
		}.execute();
	}
}
