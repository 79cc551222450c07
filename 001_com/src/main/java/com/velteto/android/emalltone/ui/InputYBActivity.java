/*
 * Lets the user edit one text value for a field chosen by the caller and sends it back as an
 * activity result. The caller passes the field's view id as "id", plus a title, the current text
 * as "msg", a line count as "length" and an optional "type", and init fills the single EditText
 * from these. Pressing the save menu item runs returnData(), which picks a validation rule by id.
 * On bad input it shows a toast and stays open; on good input it stores the text under "data" with
 * setResult, using that id as the result code. The screen closes only through the finish() at the
 * end of returnData(), after a shared non-empty check.
 */
package com.velteto.android.emalltone.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import com.velteto.android.emalltone.R;
import com.velteto.android.emalltone.utils.StringUtils;
import com.velteto.android.emalltone.utils.UIHelper;
import com.velteto.android.oa.activity.AddFriendActivity;
import com.velteto.android.oa.activity.BaseActivity;
import com.velteto.android.oa.activity.ConsumeFormActivity;
import com.velteto.android.oa.activity.ExchangeProductActivity;
import com.velteto.android.oa.activity.NewDoubleConsomptopnActivity;
import com.velteto.android.oa.activity.OrderGoodsActivity;

public class InputYBActivity extends BaseActivity {
	/**
	 * The only input view; every validation and every returned value reads its current text.
	 */
	private EditText edit;
	/**
	 * View id of the field being edited, copied from the "id" extra. It selects the validation
	 * branch and is sent back as the result code.
	 */
	private int id;
	/**
	 * Visible line count for the EditText; init always overwrites this initializer with the
	 * "length" extra.
	 */
	private int length=1;
	/**
	 * Set once an if branch in returnData() has accepted the text and stored a result.
	 */
	private boolean resultSet;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The theme must be set before super.onCreate, because the activity inflates its views
		// from the current theme. Only a "type" extra of exactly "exchange" switches to
		// LuckDrawTheme; otherwise the theme is left unchanged.
		Intent intent=this.getIntent();
		if(intent!=null){
			String type=intent.getStringExtra("type");
			if(type!=null&&type.equals("exchange")){
				setTheme(R.style.LuckDrawTheme);
			}
		}
		super.onCreate(savedInstanceState);

	}

	@Override
	protected void init() {
		Intent intent=getIntent();
		// A missing "id" gives 0, which matches no branch in returnData(). Saving non-empty text
		// then finishes without any setResult call, so the caller gets the default cancelled
		// result.
		id=intent.getIntExtra("id", 0);
		length=intent.getIntExtra("length", 1);
		edit=(EditText) findViewById(R.id.single_input_edit);
		setTitle(intent.getStringExtra("title"));
		// Prefills the box with the caller's current value so the user edits it rather than
		// retyping it.
		edit.setText(intent.getStringExtra("msg"));
		// A "length" extra of 3 makes the box three lines tall; without the extra it stays one
		// line.
		edit.setLines(length);
	}

	@Override
	protected int getLayout() {
		return R.layout.activity_sigleinput;
	}

	/**
	 * The if blocks are not chained with else, but each compares id with a different view id, so
	 * at most one applies. A rejecting branch toasts and returns at once. An accepting branch only
	 * calls setResult and falls through to the common check at the end, which is the only place
	 * the screen closes.
	 */
	private void returnData(){
		if(id==R.id.person_data_deal_yb){
			// The zip code is optional here: the toast appears only when the trimmed text is
			// non-empty and fails isZipCode, so blank text passes this branch.
			if(!StringUtils.isZipCode(edit.getText().toString().trim())
					&&!StringUtils.isEmpty(edit.getText().toString().trim())){				
				UIHelper.ToastMessage(this.getApplicationContext(),StringUtils.getString(this.getApplicationContext(),R.string.input_post_need_6));
				return;
			}
			returnData(PersonDataActivity.class,edit.getText().toString().trim(), id);
		}
		if(id==R.id.person_data_deal_tel){
			// Unlike the bytel branch below, there is no empty-text exemption here, so the trimmed
			// text must pass isPhoneNum.
			if(!StringUtils.isPhoneNum(edit.getText().toString().trim())){
				UIHelper.ToastMessage(this.getApplicationContext(),StringUtils.getString(this.getApplicationContext(),R.string.input_phone_wrong));
				return;
			}
			returnData(PersonDataActivity.class,edit.getText().toString().trim(), id);
		}
		if(id==R.id.person_data_deal_email){
			if(!StringUtils.isEmail(edit.getText().toString().trim())
					&&!StringUtils.isEmpty(edit.getText().toString().trim())){
				UIHelper.ToastMessage(this.getApplicationContext(),StringUtils.getString(this.getApplicationContext(),R.string.input_email_wrong));
				return;
			}
			returnData(PersonDataActivity.class,edit.getText().toString().trim(), id);
		}
		if(id==R.id.person_data_deal_bytel){
			if(!StringUtils.isPhoneNum(edit.getText().toString().trim())
					&&!StringUtils.isEmpty(edit.getText().toString().trim())){
				UIHelper.ToastMessage(this.getApplicationContext(),StringUtils.getString(this.getApplicationContext(),R.string.input_phone_wrong));
				return;
			}
			returnData(PersonDataActivity.class,edit.getText().toString().trim(), id);
		}
		if(id==R.id.person_data_deal_wm){
			// The illegal-character test runs on the untrimmed text before the name rule. Both
			// later paths send back the untrimmed text, and an empty value skips isNetName
			// entirely.
			if(StringUtils.isContantIlCha(edit.getText().toString())){
				UIHelper.ToastMessage(this.getApplicationContext(),StringUtils.getString(this.getApplicationContext(),R.string.contain_wrong_chars));//含有非法字符
				return;
			}
			if(!StringUtils.isEmpty(edit.getText().toString())){
				if(!StringUtils.isNetName(edit.getText().toString())){
					UIHelper.ToastMessage(this.getApplicationContext(),StringUtils.getString(getApplicationContext(),R.string.input_enter_2_10));
					return;
				}
				returnData(PersonDataActivity.class,edit.getText().toString(), id);
			}else if(StringUtils.isEmpty(edit.getText().toString())){
				returnData(PersonDataActivity.class,edit.getText().toString(), id);
			}
		}
		if(id==R.id.order_yb){
			if(!StringUtils.isZipCode(edit.getText().toString())){
				UIHelper.ToastMessage(this.getApplicationContext(),StringUtils.getString(this.getApplicationContext(),R.string.input_post_need_6));
				return;
			}
			returnData(OrderGoodsActivity.class,edit.getText().toString().trim(),id);
		}
		if(id==R.id.order_spare_contact){
			// Length is counted before trimming and the limit is exclusive: 19 characters pass and
			// 20 are rejected, although the value sent back is trimmed.
			if(edit.getText().toString().length()>=20){
				UIHelper.ToastMessage(this.getApplicationContext(),StringUtils.getString(this.getApplicationContext(),R.string.input_post_need_7));
				return;
			}
			returnData(OrderGoodsActivity.class,edit.getText().toString().trim(), id);
		}
		if(id==R.id.order_spare_phone){
			if(!StringUtils.isPhoneNum(edit.getText().toString().trim())){
				UIHelper.ToastMessage(this.getApplicationContext(),StringUtils.getString(this.getApplicationContext(),R.string.input_post_need_8));
				return;
			}
			returnData(OrderGoodsActivity.class,edit.getText().toString().trim(), id);
		}
		if(id==R.id.baodan_phone){
			if(!StringUtils.isPhoneNum(edit.getText().toString().trim())){
				UIHelper.ToastMessage(this.getApplicationContext(),StringUtils.getString(this.getApplicationContext(),R.string.input_post_need_8));
				return;
			}
			returnData(OrderGoodsActivity.class,edit.getText().toString().trim(), id);
		}
		if(id==R.id.double_spending_order_shr){
			if(StringUtils.isContantIlCha(edit.getText().toString())){
				UIHelper.ToastMessage(this.getApplicationContext(),StringUtils.getString(this.getApplicationContext(),R.string.contain_wrong_chars));//含有非法字符
				return;
			}
			if(!StringUtils.isOpenName(edit.getText().toString().trim())){
				UIHelper.ToastMessage(this.getApplicationContext(),StringUtils.getString(getApplicationContext(),R.string.input_enter_2_10));
				return;
			}
			returnData(ConsumeFormActivity.class,edit.getText().toString().trim(), id);
		}
		if(id==R.id.double_spending_order_yb){
			if(!StringUtils.isZipCode(edit.getText().toString().trim())){
				UIHelper.ToastMessage(this.getApplicationContext(),StringUtils.getString(this.getApplicationContext(),R.string.input_post_need_6));
				return;
			}
			// The zip check above uses the trimmed text, and the trimmed text is what
			// ConsumeFormActivity receives.
			returnData(ConsumeFormActivity.class,edit.getText().toString().trim(), id);
		}
		if(id==R.id.double_spending_order_jxsid){
			if(!StringUtils.isNumeric(edit.getText().toString().trim())){
				UIHelper.ToastMessage(this.getApplicationContext(),StringUtils.getString(this.getApplicationContext(),R.string.input_wrong_type));
				return;
			}
			returnData(ConsumeFormActivity.class,edit.getText().toString().trim(), id);
		}
		if(id==R.id.bu_order_jxsid){
			if(!StringUtils.isNumeric(edit.getText().toString().trim())){
				UIHelper.ToastMessage(this.getApplicationContext(),StringUtils.getString(this.getApplicationContext(),R.string.input_wrong_type));
				return;
			}
			returnData(ConsumeFormActivity.class,edit.getText().toString().trim(), id);
		}
		if(id==R.id.bu_order_shop_num){
			if(!StringUtils.isNumeric(edit.getText().toString().trim())){
				UIHelper.ToastMessage(this.getApplicationContext(),StringUtils.getString(this.getApplicationContext(),R.string.input_wrong_type));
				return;
			}
			returnData(ConsumeFormActivity.class,edit.getText().toString().trim(), id);
		}
		
		if(id==R.id.add_friend_user_name){//用户名-用户信息
			// The user name must be non-empty; the value sent back is trimmed.
			if(StringUtils.isEmpty(edit.getText().toString())){
				UIHelper.ToastMessage(this.getApplicationContext(),StringUtils.getString(this.getApplicationContext(),R.string.add_user_toast_username));//请输入用户名
				return;
			}
			returnData(AddFriendActivity.class, edit.getText().toString().trim(), id);
		}
		if(id==R.id.add_friend_credit_num){
			// Credit number, open address and ds are returned without any validation.
			returnData(AddFriendActivity.class, edit.getText().toString(), id);
		}
		if(id==R.id.add_friend_shop_num){//购物券号-用户信息
			if(!StringUtils.isNumeric(edit.getText().toString())){
				UIHelper.ToastMessage(this.getApplicationContext(),StringUtils.getString(this.getApplicationContext(),R.string.input_wrong_type));
				return;
			}
			returnData(AddFriendActivity.class, edit.getText().toString(), id);
		}
		if(id==R.id.add_friend_service_num){//服务券号-用户信息
			if(!StringUtils.isNumeric(edit.getText().toString())){
				UIHelper.ToastMessage(this.getApplicationContext(),StringUtils.getString(this.getApplicationContext(),R.string.input_wrong_type));
				return;
			}
			returnData(AddFriendActivity.class, edit.getText().toString(), id);
		}
		if(id==R.id.add_friend_saler_num){//销售券号-用户信息
			if(!StringUtils.isNumeric(edit.getText().toString())){
				UIHelper.ToastMessage(this.getApplicationContext(),StringUtils.getString(this.getApplicationContext(),R.string.input_wrong_type));
				return;
			}
			returnData(AddFriendActivity.class, edit.getText().toString(), id);
		}
		if(id==R.id.add_friend_net_name){//网名-用户信息
			if(StringUtils.isContantIlCha(edit.getText().toString())){
				UIHelper.ToastMessage(this.getApplicationContext(),StringUtils.getString(this.getApplicationContext(),R.string.contain_wrong_chars));//含有非法字符
				return;
			}
			// As with the profile net name, blank text is exempt from isNetName here, while the
			// illegal-character test above still applies.
			if(!StringUtils.isNetName(edit.getText().toString().trim())
					&&!StringUtils.isEmpty(edit.getText().toString().trim())){
				UIHelper.ToastMessage(this.getApplicationContext(),StringUtils.getString(getApplicationContext(),R.string.input_enter_2_10));
				return;
			}
			returnData(AddFriendActivity.class, edit.getText().toString().trim(), id);
		}
		if(id==R.id.add_friend_open_name){//开户行-用户信息
			if(StringUtils.isContantIlCha(edit.getText().toString())){
				UIHelper.ToastMessage(this.getApplicationContext(),StringUtils.getString(this.getApplicationContext(),R.string.contain_wrong_chars));//含有非法字符
				return;
			}
			// Unlike the net name, the open name has no blank exemption and must pass isOpenName.
			if(!StringUtils.isOpenName(edit.getText().toString().trim())){
				UIHelper.ToastMessage(this.getApplicationContext(),StringUtils.getString(getApplicationContext(),R.string.input_enter_2_10));
				return;
			}
			returnData(AddFriendActivity.class, edit.getText().toString().trim(), id);
		}
		if(id==R.id.add_friend_bank_num){//银行账号-用户信息
			// Bank account numbers use isAccount, shared with the profile bank account branch
			// below.
			if(!StringUtils.isAccount(edit.getText().toString().trim())){
				UIHelper.ToastMessage(this.getApplicationContext(),StringUtils.getString(this.getApplicationContext(),R.string.input_wrong_type));
				return;
			}
			returnData(AddFriendActivity.class, edit.getText().toString().trim(), id);
		}
		if(id==R.id.person_data_deal_yhcount){//银行账号-修改个人信息
			if(!StringUtils.isAccount(edit.getText().toString().trim())){
				UIHelper.ToastMessage(this.getApplicationContext(),StringUtils.getString(this.getApplicationContext(),R.string.input_wrong_type));
				return;
			}
			returnData(PersonDataActivity.class, edit.getText().toString().trim(), id);
		}
		if(id==R.id.add_friend_open_address){//开户地址-用户信息
			returnData(AddFriendActivity.class, edit.getText().toString(), id);
		}
		if(id==R.id.add_friend_post_code){//邮政编码-用户信息
			if(!StringUtils.isZipCode(edit.getText().toString().trim())
					&&!StringUtils.isEmpty(edit.getText().toString().trim())){
				UIHelper.ToastMessage(this.getApplicationContext(),StringUtils.getString(this.getApplicationContext(),R.string.input_wrong_type));
				return;
			}
			returnData(AddFriendActivity.class, edit.getText().toString().trim(), id);
		}
		if(id==R.id.add_friend_email){//邮箱-用户信息
			if(!StringUtils.isEmail(edit.getText().toString().trim())
					&&!StringUtils.isEmpty(edit.getText().toString().trim())){
				UIHelper.ToastMessage(this.getApplicationContext(),StringUtils.getString(this.getApplicationContext(),R.string.input_wrong_type));
				return;
			}
			returnData(AddFriendActivity.class, edit.getText().toString().trim(), id);
		}
		if(id==R.id.add_friend_ds){
			returnData(AddFriendActivity.class, edit.getText().toString().trim(), id);
		}
		if(id==R.id.store_transfer_in_store_num){//店铺编号-转入表单
			if(!StringUtils.isNumeric(edit.getText().toString().trim())){
				UIHelper.ToastMessage(this.getApplicationContext(),StringUtils.getString(this.getApplicationContext(),R.string.input_wrong_type));
				return;
			}
			// Store and transfer ids send their results to StoreTransferActivity and
			// TransferActivity, but only after the same isNumeric rule used for the other id
			// fields.
			returnData(StoreTransferActivity.class, edit.getText().toString().trim(), id);
		}
		if(id==R.id.transfer_shop_id){//转出店铺编号
			if(!StringUtils.isNumeric(edit.getText().toString().trim())){
				UIHelper.ToastMessage(this.getApplicationContext(),StringUtils.getString(this.getApplicationContext(),R.string.input_wrong_type));
				return;
			}
			returnData(TransferActivity.class, edit.getText().toString().trim(), id);
		}
		if(id==R.id.dealer_id){
			if(!StringUtils.isNumeric(edit.getText().toString().trim())){
				UIHelper.ToastMessage(this.getApplicationContext(),StringUtils.getString(this.getApplicationContext(),R.string.input_wrong_type));
				return;
			}
			returnData(NewDoubleConsomptopnActivity.class, edit.getText().toString().trim(), id);
		}
		if(id==R.id.double_spending_order_tel){//电话-商业+
			if(!StringUtils.isPhoneNum(edit.getText().toString().trim())){
				UIHelper.ToastMessage(this.getApplicationContext(),StringUtils.getString(this.getApplicationContext(),R.string.input_wrong_type));
				return;
			}
			returnData(ConsumeFormActivity.class, edit.getText().toString().trim(), id);
		}
		if(id==R.id.order_lxdh){//电话-购物车
			if(!StringUtils.isPhoneNum(edit.getText().toString().trim())){
				UIHelper.ToastMessage(this.getApplicationContext(),StringUtils.getString(this.getApplicationContext(),R.string.input_wrong_type));
				return;
			}
			returnData(OrderGoodsActivity.class, edit.getText().toString().trim(), id);
		}
		if(id==R.id.order_shr){//收货人-购物车
			if(!StringUtils.isOpenName(edit.getText().toString().trim())){
				UIHelper.ToastMessage(this.getApplicationContext(),StringUtils.getString(getApplicationContext(),R.string.input_enter_2_10));
				return;
			}
			returnData(OrderGoodsActivity.class, edit.getText().toString().trim(), id);
		}
		if(id==R.id.qa_qe_uid){
			if(!StringUtils.isNumeric(edit.getText().toString().trim())){
				UIHelper.ToastMessage(this.getApplicationContext(),StringUtils.getString(this.getApplicationContext(),R.string.input_wrong_type));
				return;
			}
			returnData(QAActivity.class, edit.getText().toString().trim(), id);
		}
		if(id==R.id.exchange_product_receiver){//收货人-兑换商品
			// Only text that is blank after trimming is rejected; any other receiver text is
			// accepted.
			if(edit.getText().toString().trim().equals("")){
				UIHelper.ToastMessage(this.getApplicationContext(),StringUtils.getString(this.getApplicationContext(),R.string.input_wrong_type));
				return;
			}
			returnData(ExchangeProductActivity.class, edit.getText().toString().trim(), id);
		}
		if(id==R.id.exchange_product_post){//邮编-兑换商品
			if(!StringUtils.isZipCode(edit.getText().toString().trim())){
				UIHelper.ToastMessage(this.getApplicationContext(),StringUtils.getString(this.getApplicationContext(),R.string.input_wrong_type));
				return;
			}
			returnData(ExchangeProductActivity.class, edit.getText().toString().trim(), id);
		}
		if(id==R.id.exchange_product_phone){//电话-兑换商品
			// Both exchange phone fields use isMobile rather than the isPhoneNum rule that the
			// other phone fields use.
			if(!StringUtils.isMobile(edit.getText().toString().trim())){
				UIHelper.ToastMessage(this.getApplicationContext(),StringUtils.getString(this.getApplicationContext(),R.string.input_wrong_type));
				return;
			}
			returnData(ExchangeProductActivity.class, edit.getText().toString().trim(), id);
		}
		if(id==R.id.exchange_product_phone_second){//电话-兑换商品
			if(!StringUtils.isMobile(edit.getText().toString().trim())){
				UIHelper.ToastMessage(this.getApplicationContext(),StringUtils.getString(this.getApplicationContext(),R.string.input_wrong_type));
				return;
			}
			returnData(ExchangeProductActivity.class, edit.getText().toString().trim(), id);
		}
		if(id==R.id.exchange_product_receiver_second){//收货人-兑换商品
			// The second receiver must pass isNetName, which is stricter than the first receiver's
			// blank-only check.
			if(!StringUtils.isNetName(edit.getText().toString().trim())){
				UIHelper.ToastMessage(this.getApplicationContext(),StringUtils.getString(this.getApplicationContext(),R.string.input_wrong_type));
				return;
			}
			returnData(ExchangeProductActivity.class, edit.getText().toString().trim(), id);
		}
		// Every id reaches this point, including those handled above. Empty text shows this toast
		// and keeps the screen open, unless a branch above has already accepted it and called
		// setResult.
		if(!resultSet&&StringUtils.isEmpty(readValue(edit))){
			showToast("内容不能为空");
			return ;
		}else{
			// Ids in this switch use the overload without a component. Ids handled by the if
			// blocks above, and unknown ids, hit default and are then closed by finish().
			switch (id) {
				case R.id.init_requesID_layout :
				case R.id.init_requesID_new_layout:
					// A failed ID-card check returns before finish(), so the screen stays open for
					// correction.
					if(StringUtils.isIDCard(readValue(edit))){
						returnData(readValue(edit),id);
					}else {
						showToast("身份证格式错误");
						return ;
					}
					break;
				case R.id.link_phone:
				case R.id.init_receivephone_layout:
					if(StringUtils.isEmpty(readValue(edit))){
						showToast("电话不能为空");
						return ;
					}else {
						if(!StringUtils.isPhoneNum(readValue(edit))){
							// The message lists the accepted formats: an 11-digit number starting
							// with 1, or an area code and number joined by a hyphen.
							showToast("以1开头的11位数字；固话：区号-电话号码");
							return ;
						}
						returnData(readValue(edit),id);
					}

					break;
				case R.id.init_receiveman_layout:
				// Any non-empty name is accepted. The break sits inside else because the empty
				// case has already returned, so control never falls into the next cases.
				case R.id.link_name:
					if(StringUtils.isEmpty(readValue(edit))){
						showToast("姓名不能为空");
						return ;
					}else {
						returnData(readValue(edit),id);
						break;
					}

				// These five fields and order_zmdid accept any non-empty text unchanged.
				case R.id.reques_bank_num_layout:
				case R.id.init_requesYY_layout:
				case R.id.init_requesNo_layout:
				case R.id.init_requesName_layout:
				case R.id.init_requesName_new_layout:
					returnData(readValue(edit),id);
					break;
				case R.id.order_zmdid:
					returnData(readValue(edit),id);
					break;
				default:

					break;
				}
			// Reached only with non-empty text and no rejecting case. Finishing delivers whatever
			// result was set above, or the default cancelled result if none was.
			finish();
		}
	}


	/**
	 * Builds a result Intent whose component is the given activity class and puts the text under
	 * "data". The result code is the field id, so the receiver can tell which field changed. The
	 * class only names a component in the returned Intent; the result still goes to the activity
	 * that started this one for a result. The screen is not finished here.
	 */
	private void returnData(Class activity,String toast,int id){
		Intent intent=new Intent(this.getApplicationContext(), activity);
		intent.putExtra("data", toast);
		setResult(id, intent);
		resultSet=true;
	}
	/**
	 * Same as the overload above, but the Intent names no component; only the switch cases use it.
	 */
	private void returnData(String toast,int id){
		Intent intent=new Intent();
		intent.putExtra("data", toast);
		setResult(id, intent);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Adds the save action from R.menu.save; selecting it is the only path in this class to
		// returnData().
		getMenuInflater().inflate(R.menu.save, menu);
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item){
		// The save item is always consumed, whether or not validation passes; other items are left
		// to the superclass.
		if(item.getItemId()==R.id.save){
			returnData();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
	
}
