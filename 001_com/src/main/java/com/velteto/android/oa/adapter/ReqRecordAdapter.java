/*
 * Shows request records as cards of nine label/value rows. The adapter's type string, "1" to "9",
 * chooses the labels and record fields for rows one to six, while rows seven to nine always show
 * the apply time, status and audit time. Each card also has a button whose text, visibility and
 * target screen depend on the record's chrStatus and UploadFlag and on the type. Tapping the card
 * opens a detail screen. The record code reaches each next screen as the "strOlCode" extra.
 */
package com.velteto.android.oa.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.velteto.android.emalltone.R;
import com.velteto.android.emalltone.adapter.ArrayAdapter;
import com.velteto.android.emalltone.model.OAOnLineRecord;
import com.velteto.android.emalltone.utils.StringUtils;
import com.velteto.android.oa.activity.ApplyProShopActivity;
import com.velteto.android.oa.activity.RequesInitPwdActivity;
import com.velteto.android.oa.activity.RequesLinealRelativeQualificationActivity;
import com.velteto.android.oa.activity.RequesModifyIDActivity;
import com.velteto.android.oa.activity.RequesModifyNmaeActivity;
import com.velteto.android.oa.activity.RequesModifyPhoneActivity;
import com.velteto.android.oa.activity.RequesOpenOrderAndTransActivity;
import com.velteto.android.oa.activity.RequesRecordDetailActivity;
import com.velteto.android.oa.activity.RequesUnRegistActivity;

public class ReqRecordAdapter extends ArrayAdapter<OAOnLineRecord> {
	/**
	 * The activity is used both to start screens and to finish itself after a button action.
	 */
	private LayoutInflater inflater;
	private Activity activity;
	/**
	 * The "1" default is always replaced in the constructor, and nothing else assigns type, so
	 * every row of one adapter uses the same layout choice.
	 */
	private String type = "1";
	/**
	 * type must be a decimal integer string, because bindData and the resubmit click both pass it
	 * to Integer.parseInt, which throws on anything else.
	 */
	public ReqRecordAdapter(Activity activity,String type) {
		super(activity, 0);
		this.activity = activity;
		this.type = type;
		inflater = LayoutInflater.from(activity);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.pwd_init_list_item, null);

			holder.gridLayout = (GridLayout) convertView.findViewById(R.id.item_layout);
			holder.lable1 = (TextView) convertView.findViewById(R.id.label1);
			holder.lable2 = (TextView) convertView.findViewById(R.id.label2);
			holder.lable3 = (TextView) convertView.findViewById(R.id.label3);
			holder.lable4 = (TextView) convertView.findViewById(R.id.label4);
			holder.lable5 = (TextView) convertView.findViewById(R.id.label5);
			holder.lable6 = (TextView) convertView.findViewById(R.id.label6);
			holder.lable7 = (TextView) convertView.findViewById(R.id.label7);
			holder.lable8 = (TextView) convertView.findViewById(R.id.label8);
			holder.lable9 = (TextView) convertView.findViewById(R.id.label9);
			holder.count1 = (TextView) convertView.findViewById(R.id.count1);
			holder.count2 = (TextView) convertView.findViewById(R.id.count2);
			holder.count3 = (TextView) convertView.findViewById(R.id.count3);
			holder.count4 = (TextView) convertView.findViewById(R.id.count4);
			holder.count5 = (TextView) convertView.findViewById(R.id.count5);
			holder.count6 = (TextView) convertView.findViewById(R.id.count6);
			holder.count7 = (TextView) convertView.findViewById(R.id.count7);
			holder.count8 = (TextView) convertView.findViewById(R.id.count8);
			holder.count9 = (TextView) convertView.findViewById(R.id.count9);
			holder.reCommit = (Button) convertView.findViewById(R.id.reCommit);
			// Saves the button text from the layout in its tag before any binding changes it, so
			// the status "3"/"6" case can restore it on a reused row that last showed "上传资料".
			holder.reCommit.setTag(holder.reCommit.getText());
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// record is final so the listeners created below can read it; each bind creates new
		// listeners that replace those of the item the row showed before.
		final OAOnLineRecord record = getItem(position);
		bindData(record, holder, type);
		
		// Status "1" with UploadFlag "1" shows an upload button, but only for type "9". For any
		// other type the button is hidden.
		if(record.chrStatus!=null &&record.chrStatus.equals("1")&&
				record.UploadFlag!=null&&record.UploadFlag.equals("1")){
			if(type.equals("9")){
				holder.reCommit.setVisibility(View.VISIBLE);
				holder.reCommit.setText("上传资料");
				holder.reCommit.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Sends the record code with both reCommit and UploadFlag set to true,
						// then finishes the current activity.
						Intent intent = new Intent(activity,ApplyProShopActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("strOlCode", record.varOLCode);
						bundle.putBoolean("reCommit", true);
						bundle.putBoolean("UploadFlag", true);
						intent.putExtras(bundle);
						activity.startActivity(intent);
						activity.finish();
					}
				});
				
			}else{
				holder.reCommit.setVisibility(View.GONE);
			}
		}else if(record.chrStatus!=null&&(record.chrStatus.equals("3")||record.chrStatus.equals("6"))){
			holder.reCommit.setVisibility(View.VISIBLE);
			holder.reCommit.setText((CharSequence) holder.reCommit.getTag());
			holder.reCommit.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = null;	
					switch (Integer.parseInt(type)) {
					case 1:
						intent = new Intent(activity,RequesInitPwdActivity.class);
						break;
					case 2:
						intent = new Intent(activity,RequesModifyNmaeActivity.class);
						break;
					case 3:
						intent = new Intent(activity,RequesModifyIDActivity.class);
						break;
					case 4:
						intent = new Intent(activity,RequesUnRegistActivity.class);
						break;
					case 5:
						intent = new Intent(activity,RequesLinealRelativeQualificationActivity.class);
						
						break;
					case 6:
						intent = new Intent(activity,RequesModifyPhoneActivity.class);
						break;
					case 7:
						intent = new Intent(activity,RequesOpenOrderAndTransActivity.class);
						break;
					case 8:
					case 9:
						intent = new Intent(activity,ApplyProShopActivity.class);
						break;
					default:
						break;
					}
					// Unlike the upload path, this path sends only strOlCode and reCommit=true,
					// with no UploadFlag extra.
					Bundle bundle = new Bundle();
					bundle.putString("strOlCode", record.varOLCode);
					bundle.putBoolean("reCommit", true);
					assert intent != null;
					intent.putExtras(bundle);
					activity.startActivity(intent);
					activity.finish();
				}
			});
		}else{
			holder.reCommit.setVisibility(View.GONE);
		}
		// Tapping anywhere on the card opens the detail screen with the record code and type;
		// unlike the button actions, this leaves the current activity running.
		holder.gridLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity,RequesRecordDetailActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("strOlCode", record.varOLCode);
				bundle.putString("type", type);
				intent.putExtras(bundle);
				activity.startActivity(intent);

			}
		});
		return convertView;
	}

	/**
	 * Fills rows one to six according to type, then fills rows seven to nine the same way for
	 * every type. Rows that a type does not use are set GONE and are never set back to VISIBLE.
	 * This stays consistent because one adapter's type never changes, so reused rows always need
	 * the same rows hidden. A type outside 1 to 9 leaves rows one to six as they were inflated.
	 */
	private void bindData(OAOnLineRecord record, ViewHolder holder,String type) {
		switch (Integer.parseInt(type)) {
		case 1:
			holder.lable1.setText("受理单号");
			holder.count1.setText(record.varOLCode);
			holder.lable2.setText("代理编号");
			holder.count2.setText(record.varBankCode);
			holder.lable3.setText("申请人编号");
			holder.count3.setText(record.varApplyCode);
			holder.lable4.setText("申请人姓名");
			holder.count4.setText(record.varApplyName);
			holder.lable5.setText("证件号码");
			holder.count5.setText(record.varApplyIdentity);
			holder.lable6.setText("申请人手机");
			// Masks the middle of the phone number: the first three characters, then "****", then
			// everything from index 7. So "13812345678" becomes "138****5678", and a 7-character
			// number such as "1234567" becomes "123****". A null number, or one shorter than 7
			// characters, is shown unchanged.
			String phoneNum = record.varMobile;
			if(phoneNum!=null&&phoneNum.length()>=7){
				phoneNum =phoneNum.substring(0, 3)+"****"+phoneNum.substring(7);
			}
			holder.count6.setText(phoneNum);
			break;
		case 2:
			holder.lable1.setText("受理单号");
			holder.count1.setText(record.varOLCode);
			holder.lable2.setText("申请人编号");
			holder.count2.setText(record.varApplyCode);
			holder.lable3.setText("现姓名");
			holder.count3.setText(record.varApplyName);
			holder.lable4.setText("证件号码");
			holder.count4.setText(record.varApplyIdentity);
			holder.lable5.setText("姓名更正");
			holder.count5.setText(record.varNewName);
			// Type 2 fills only five value rows, so row six is hidden.
			holder.lable6.setVisibility(View.GONE);
			holder.count6.setVisibility(View.GONE);
			break;
		case 3:
			holder.lable1.setText("受理单号");
			holder.count1.setText(record.varOLCode);
			holder.lable2.setText("申请人编号");
			holder.count2.setText(record.varApplyCode);
			holder.lable3.setText("姓名");
			holder.count3.setText(record.varApplyName);
			holder.lable4.setText("现证件号码");
			holder.count4.setText(record.varApplyIdentity);
			holder.lable5.setText("身份证号码更正");
			holder.count5.setText(record.varNewIdentity);
			holder.lable6.setVisibility(View.GONE);
			holder.count6.setVisibility(View.GONE);
			break;
		case 4:
			holder.lable1.setText("受理单号");
			holder.count1.setText(record.varOLCode);
			holder.lable2.setText("申请人编号");
			holder.count2.setText(record.varApplyCode);
			holder.lable3.setText("姓名");
			holder.count3.setText(record.varApplyName);
			holder.lable4.setText("证件号码");
			holder.count4.setText(record.varApplyIdentity);
			// Type 4 fills four rows, so rows five and six are hidden.
			holder.lable5.setVisibility(View.GONE);
			holder.count5.setVisibility(View.GONE);
			holder.lable6.setVisibility(View.GONE);
			holder.count6.setVisibility(View.GONE);
			break;
		case 5:
			holder.lable1.setText("受理单号");
			holder.count1.setText(record.varOLCode);
			holder.lable2.setText("申请人编号");
			holder.count2.setText(record.varApplyCode);
			holder.lable3.setText("现姓名");
			holder.count3.setText(record.varApplyName);
			holder.lable4.setText("现证件号码");
			holder.count4.setText(record.varApplyIdentity);
			holder.lable5.setText("新姓名");
			holder.count5.setText(record.varNewName);
			holder.lable6.setVisibility(View.GONE);
			holder.count6.setVisibility(View.GONE);
			break;
		case 6:
			holder.lable1.setText("受理单号");
			holder.count1.setText(record.varOLCode);
			holder.lable2.setText("申请人编号");
			holder.count2.setText(record.varApplyCode);
			holder.lable3.setText("现手机号");
			holder.count3.setText(record.varMobile);
			holder.lable4.setText("手机号更正");
			holder.count4.setText(record.varNewName);
			holder.lable5.setText("证件号码");
			holder.count5.setText(record.varApplyIdentity);
			holder.lable6.setVisibility(View.GONE);
			holder.count6.setVisibility(View.GONE);
			break;
		case 7:
			holder.lable1.setText("受理单号");
			holder.count1.setText(record.varOLCode);
			holder.lable2.setText("申请人编号");
			holder.count2.setText(record.varApplyCode);

			holder.lable3.setText("证件号码");
			holder.count3.setText(record.varApplyIdentity);
			// Type 7 fills three rows, so rows four to six are hidden.
			holder.lable4.setVisibility(View.GONE);
			holder.count4.setVisibility(View.GONE);
			
			holder.lable5.setVisibility(View.GONE);
			holder.count5.setVisibility(View.GONE);
			holder.lable6.setVisibility(View.GONE);
			holder.count6.setVisibility(View.GONE);
			break;
		case 8:
		// Types 8 and 9 show the same three rows and hide rows four to six.
		case 9:
			holder.lable1.setText("受理单号");
			holder.count1.setText(record.varOLCode);
			holder.lable2.setText("申请人编号");
			holder.count2.setText(record.varApplyCode);
			holder.lable3.setText("证件号码");
			holder.count3.setText(record.varApplyIdentity);
			holder.lable4.setVisibility(View.GONE);
			holder.count4.setVisibility(View.GONE);
			
			holder.lable5.setVisibility(View.GONE);
			holder.count5.setVisibility(View.GONE);
			holder.lable6.setVisibility(View.GONE);
			holder.count6.setVisibility(View.GONE);
			break;
		}
		
		// These rows are the same for every type; both times are passed through
		// StringUtils.getDateFormat before display.
		holder.lable7.setText("申请时间");
		holder.count7.setText(StringUtils.getDateFormat(record.dtmApplyTime));
		holder.lable8.setText("状态");
		holder.count8.setText(record.ApplyStatus);
		holder.lable9.setText("审核时间");
		holder.count9.setText(StringUtils.getDateFormat(record.dtmAuditTime));
	}

	/**
	 * Holds the nine label/value pairs, the clickable card container and the action button of one
	 * reused row.
	 */
	class ViewHolder {
		public TextView lable1 ;
		public TextView lable2;
		public TextView lable3 ;
		public TextView lable4 ;
		public TextView lable5;
		public TextView lable6;
		public TextView lable7;
		public TextView lable8;
		public TextView lable9;
		
		public TextView count1 ;
		public TextView count2 ;
		public TextView count3 ;
		public TextView count4 ;
		public TextView count5 ;
		public TextView count6 ;
		public TextView count7 ;
		public TextView count8 ;
		public TextView count9 ;
		public GridLayout gridLayout;
		public Button reCommit;
	}
}
