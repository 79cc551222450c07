/*
 * Collects a star rating and a written remark to confirm installation of the item whose id arrives
 * as "itemId". commit validates the input first. A background task then sends the user id, the
 * item id, the chosen star index and the remark, and the result is shown in an alert.
 * afterAlertAction returns the launching Intent with whereGoType 3 as RESULT_OK and finishes.
 */
package com.velteto.android.oa.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.velteto.android.emalltone.R;
import com.velteto.android.emalltone.task.Result;
import com.velteto.android.emalltone.utils.StringUtils;
import com.velteto.android.oa.webservice.Webservice;
import com.velteto.android.oa.widget.StarView;

public class InstallMakeSureActivity extends SessionActivity {

	@InjectView(R.id.starView)
	StarView starView;
	@InjectView(R.id.edit_mark)
	EditText edit_mark;
	@InjectView(R.id.edit_mark_num)
	TextView edit_mark_num;
	
	private String intID;
	
	@OnClick(R.id.commit)
	void commit(){
		if(checkData()){
			doTransfData();
		}
	}
	
	
	@Override
	protected int getLayout() {
		return R.layout.act_install_makesure;
	}

	@Override
	protected void init() {
		ButterKnife.inject(this);
		
		// Stars become tappable here; checkData treats an index of 0 as no star chosen.
		starView.setCanClick(true);
		
		if(getIntent()!=null){
			intID=getIntent().getStringExtra("itemId");
		}
		
		setInputChangeLintener();
	}


	private void setInputChangeLintener() {
		edit_mark.addTextChangedListener(new TextWatcher() {
			
			// Holds the latest text from onTextChanged so that afterTextChanged can measure it.
			CharSequence currentmsg="";
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				currentmsg=s;
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
				String color="#00ff00";
				
				// For example, 45 characters show a green "45/200字"; at 200 or more characters the
				// number turns red.
				if(currentmsg.length()>=200){
					color="#ff0000";
				}
				
				Spanned spanned=Html.fromHtml("<font color=" + color + ">" + currentmsg.length() +"</font>/200字");
				edit_mark_num.setText(spanned);
				
			}
		});
	}
	
	private void doTransfData() {
		
		showProgress("正在提交...");
		
		execute(new MainTask<Result>() {

            @Override
            public Result doInBackground() {
                // The star index is sent as a decimal string, for example 4 becomes "4". The
                // remark is read when the task body runs.
                return Webservice.ConfirmInstall(getUser_2().getVarUserID(),intID,String.valueOf(starView.getCurrentChooseIndex()),readValue(edit_mark));
            }

            @Override
            public void postResult(Result result) {
            	
            	// The progress dialog is dismissed before either alert is shown.
            	dismissProgress();
                if (result.checkMachineResultIsOk()) {
                    showAlert("提示信息", result.strMsg,R.drawable.icon_alert_smail, true);
                }else {
                	showAlert("错误提示", result.strMsg,R.drawable.icon_alert_cry, false);
                }
            }
        });
	}

	@Override
	protected void afterAlertAction() {
		// Reuses the launching Intent as the result data, so extras such as itemId go back
		// together with whereGoType.
		Intent intent=getIntent();
		// InstallActivity reads 3 as "show the third tab and reload the last two lists".
		intent.putExtra("whereGoType", 3);
		setResult(Activity.RESULT_OK, intent);
		finish();
	}

	/**
	 * Checks in order and stops at the first failure, showing one error alert: no star chosen,
	 * then no item id, then an empty remark.
	 */
	private boolean checkData() {
		if(starView.getCurrentChooseIndex()==0){
			showAlert("错误提示", "请选择安装服务的星数",R.drawable.icon_alert_cry, false);
			return false;
		}
		
		if (StringUtils.isEmpty(intID)) {
			showAlert("错误提示", "产品ID获取失败",R.drawable.icon_alert_cry, false);
			return false;
		}
		
		if(StringUtils.isEmpty(readValue(edit_mark))){
			showAlert("错误提示", "请输入安装服务评价",R.drawable.icon_alert_cry, false);
			return false;
		}
		
		return true;
	}

}
