/*
 * Binds ServiceBean dealer records into list rows and makes each row's user name open
 * ServiceUserInfoActivity, provided NavigationHelper grants the detail permission. The three money
 * columns go through StringUtils.getFourFormat together with a divisor read from the hosting
 * SessionActivity's session on every bind. Rows are recycled through a ViewHolder stored in each
 * view's tag.
 */
package com.velteto.android.emalltone.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velteto.android.emalltone.R;
import com.velteto.android.emalltone.model.ServiceBean;
import com.velteto.android.emalltone.ui.ServiceUserInfoActivity;
import com.velteto.android.emalltone.utils.StringUtils;
import com.velteto.android.emalltone.utils.UIHelper;
import com.velteto.android.oa.activity.SessionActivity;
import com.velteto.android.oa.util.NavigationHelper;

import java.math.BigDecimal;

public class ServiceAdapter extends ArrayAdapter<ServiceBean> {
	
	SessionActivity activity;
	private LayoutInflater mInflater;
	NavigationHelper navigationHelper;
	/**
	 * Shared across calls rather than held per row: each getView reassigns it before use, so it
	 * refers to the row currently being bound.
	 */
	private ViewHolder viewHolder;
	
	/**
	 * act must be a SessionActivity, or the cast throws ClassCastException; the inflater and
	 * session both come from that activity.
	 */
	public ServiceAdapter(Activity act){
		super(act, 0);
		this.activity = (SessionActivity) act;
		mInflater = activity.getLayoutInflater();
		navigationHelper = new NavigationHelper();
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		if(convertView == null){
			// New row: inflate adapter_service with a null parent, cache the seven TextViews and
			// store the holder as the tag.
			convertView = mInflater.inflate(R.layout.adapter_service, null);
			viewHolder = new ViewHolder();
			viewHolder.service_dealer_num = (TextView)convertView.findViewById(R.id.service_dealer_num);
			viewHolder.service_user_name = (TextView)convertView.findViewById(R.id.service_user_name);
			viewHolder.service_per_retails_sale = (TextView)convertView.findViewById(R.id.service_per_retail_sale);
			viewHolder.service_commission = (TextView)convertView.findViewById(R.id.service_commission);
			viewHolder.service_team_retail_sale = (TextView)convertView.findViewById(R.id.service_team_retail_sale);
			viewHolder.service_person = (TextView)convertView.findViewById(R.id.service_person);
			viewHolder.service_is_treaty = (TextView)convertView.findViewById(R.id.service_is_treaty_value);
			
			convertView.setTag(viewHolder);			
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		viewHolder.service_dealer_num.setText(getItem(position).varUserID);
		viewHolder.service_user_name.setText(getItem(position).varUserName);
		final
		ServiceBean service = getItem(position);
		
		// A fresh listener on each bind captures this position's bean, so a recycled row opens the
		// dealer it now shows.
		viewHolder.service_user_name.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Without the permission only a toast is shown; with it, varUID is passed to the
				// detail screen as extra_uid.
				if (navigationHelper.isOk("经销商详情")) {
					Intent intent = new Intent(activity, ServiceUserInfoActivity.class);
					intent.putExtra("extra_uid", service.varUID);
					activity.startActivity(intent);
				} else {
					UIHelper.ToastMessage(getContext(), StringUtils.getString(getContext(), R.string.service_sorry_no_per_to_check));
				}
			}
		});
		
		// The session's divisor entry is read and turned into a new BigDecimal once for each of
		// the three money columns, so it must be present and a valid number for that constructor
		// or the row cannot be bound.
		viewHolder.service_per_retails_sale.setText(StringUtils.getFourFormat(getItem(position).mnyRetail, new BigDecimal(activity.getSession().get("divisor"))));
		viewHolder.service_commission.setText(StringUtils.getFourFormat(getItem(position).mnyB1, new BigDecimal(activity.getSession().get("divisor"))));
		viewHolder.service_team_retail_sale.setText(StringUtils.getFourFormat(getItem(position).mnyTeamRetail, new BigDecimal(activity.getSession().get("divisor"))));
		viewHolder.service_person.setText(getItem(position).varReName);
		viewHolder.service_is_treaty.setText(getItem(position).IsAgree);
		
		return convertView;
	}

	
	static final class ViewHolder{
		TextView service_dealer_num;
		TextView service_user_name;
		TextView service_per_retails_sale;
		TextView service_commission;
		TextView service_team_retail_sale;
		TextView service_person;
		TextView service_is_treaty;		
		
		
	}
}
