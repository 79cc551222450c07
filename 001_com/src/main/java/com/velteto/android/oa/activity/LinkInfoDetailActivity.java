/*
 * Collects a contact name, phone and address for an install request on one machine item and
 * submits them with Webservice.ApplyInstall. init binds the views, reads the item from the "item"
 * extra and shows its product fields. The name and phone rows open InputYBActivity and the address
 * row opens the address manager. onActivityResult switches on resultCode, matching the same view
 * ids, to put each returned value into its text view or into the province, city, county and detail
 * fields. commitClick runs checkInputData and then doTransfData, whose result is shown in an
 * alert. afterAlertAction opens InstallApplySucessActivity, and a RESULT_OK reply carrying
 * "whereGoType" ends this screen.
 */
package com.velteto.android.oa.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.velteto.android.emalltone.R;
import com.velteto.android.emalltone.model.MachineData;
import com.velteto.android.emalltone.task.Result;
import com.velteto.android.emalltone.ui.InputYBActivity;
import com.velteto.android.emalltone.utils.StringUtils;
import com.velteto.android.emalltone.utils.UIHelper;
import com.velteto.android.oa.webservice.Webservice;

/**
 * 申请安装-信息录入
 */
public class LinkInfoDetailActivity extends SessionActivity {
    @InjectView(R.id.product_no)TextView product_no; //产品编号
    @InjectView(R.id.product_name)TextView product_name ; //产品名称
    @InjectView(R.id.order_no) TextView order_no ; //订单编号
    @InjectView(R.id.out_date)TextView out_date; //出库时间

    @InjectView(R.id.link_name)TextView link_name ; //联系人
    @InjectView(R.id.link_phone)TextView link_phone ;  //联系电话
    @InjectView(R.id.link_address)TextView link_address ; //联系地址

    /**
     * Stays null when the launching intent has no "item" extra. In that case initData leaves the
     * product fields untouched.
     */
    private MachineData item ;

    /**
     * These ids and names are filled only by the link_address result in onActivityResult. A
     * province id of 0 means no address has come back yet, and checkInputData rejects that.
     */
    private int intProvinceID = 0;  //省ID
    private int intCityID = 0;      //市ID
    private int intCountyID = 0;    //县ID
    private String varProvince;     //省
    private String varCity;         //市
    private String varCounty;       //县
    private String address;         //详细地址

    @OnClick(R.id.link_name_layout)
    void nameClick(){
        // The current text is passed along as the starting value. The view id passed here
        // reappears as the resultCode case in onActivityResult that writes the reply into
        // link_name.
        redirectTo(InputYBActivity.class, link_name.getText().toString(),
                R.id.link_name, "请输入联系人姓名");
    }

    @OnClick(R.id.link_phone_layout)
    void phoneClick(){
        redirectTo(InputYBActivity.class, link_phone.getText().toString(),
                R.id.link_phone, "请输入联系人电话");
    }

    @OnClick(R.id.link_address_layout)
    void addressClick(){
        // Sends the previously chosen names and ids to the address manager. On the first visit
        // that means null names and 0 ids.
        UIHelper.redirectToAddManager(LinkInfoDetailActivity.this, R.id.link_address,
                varProvince, varCity, varCounty, address, intProvinceID, intCityID, intCountyID);
    }

    @OnClick(R.id.commit)
    void commitClick(){
        // On failure checkInputData has already shown its own alert, so nothing else is done here.
        if(checkInputData()){
            doTransfData();
        }
    }

    /**
     * 请求安装服务
     */
    private void doTransfData() {
        showProgress("正在提交...");
        // The web call is made in doInBackground and its Result is handled in postResult. The
        // progress dialog opened just above is dismissed there in both outcomes.
        execute(new MainTask<Result>() {
            @Override
            public Result doInBackground() {
                // The region ids go out as decimal strings, and only the detail address is sent,
                // not the combined text shown in link_address. For example, province 11 is sent as
                // "11".
                return  Webservice.ApplyInstall(getUser_2().getVarUserID(), item.intID, readValue(link_name),
                        readValue(link_phone), String.valueOf(intProvinceID), String.valueOf(intCityID),
                        String.valueOf(intCountyID), address, item.varSOuCode);
            }

            @Override
            public void postResult(Result result) {
                dismissProgress();
                // Both branches show the server's strMsg. Only the title, icon and final flag of
                // showAlert differ, with true on success and false on error.
                if (result.checkMachineResultIsOk()) {
                    showAlert("提示信息", result.strMsg, R.drawable.icon_alert_smail,true);
                } else {
                    showAlert("错误提示", result.strMsg, R.drawable.icon_alert_cry, false);
                }
            }
        });
    }

    @Override
    protected void afterAlertAction() {
        // link_address carries the combined display text built in onActivityResult, not the
        // separate parts. The reply from this request code 0 comes back through onActivityResult,
        // where RESULT_OK with "whereGoType" closes this screen.
        Intent intent = new Intent(LinkInfoDetailActivity.this, InstallApplySucessActivity.class);
        intent.putExtra("item", item);
        intent.putExtra("link_name", readValue(link_name));
        intent.putExtra("link_phone", readValue(link_phone));
        intent.putExtra("link_address", readValue(link_address));
        startActivityForResult(intent, 0);
    }

    @Override
    protected int getLayout() {
        return R.layout.act_linkinfo_detail;
    }

    @Override
    protected void init() {
        // Must run before initData, which writes into the injected text views.
        ButterKnife.inject(this);

        if(getIntent() != null){
            item = (MachineData) getIntent().getSerializableExtra("item");
        }
        initData();
    }

    private void initData() {
        if(item != null) {
            product_no.setText(item.intID);
            product_name.setText(item.nvrProName);
            order_no.setText(item.varDsOGoCode);
            out_date.setText(item.dtmSOuDate);
        }
    }

    /**
     * 检查输入的数据格式是否正确
     */
    private boolean checkInputData(){
        // The checks stop at the first failure and show only that alert. For example, an empty
        // name together with an empty phone reports only the name. The order is name, session UID,
        // session user id, phone presence, phone format, province id, then address text.
        boolean isSuccess = false;
        if(StringUtils.isEmpty(readValue(link_name))){
            showAlert("错误提示", "联系人姓名不能为空", R.drawable.icon_alert_cry, false);
        }else if(StringUtils.isEmpty(getUser_2().getVarUID())){
            showAlert(StringUtils.getString(getApplicationContext(), R.string.add_user_wrong_title),
                    StringUtils.getString(getApplicationContext(), R.string.order_prepared_toast_uid),
                    R.drawable.icon_alert_cry,
                    false);
        }else if(StringUtils.isEmpty(getUser_2().getVarUserID())){
            showAlert(StringUtils.getString(getApplicationContext(), R.string.add_user_wrong_title),
                    StringUtils.getString(getApplicationContext(), R.string.add_user_toast_varUserID),
                    R.drawable.icon_alert_cry,
                    false);
        }else if(StringUtils.isEmpty(readValue(link_phone))){
            showAlert("错误提示", "联系人电话不能为空", R.drawable.icon_alert_cry, false);
        }else if(!StringUtils.isPhoneNum(readValue(link_phone))){
            showAlert("错误提示", "以1开头的11位数字；固话：区号-电话号码", R.drawable.icon_alert_cry, false);
        }else if(intProvinceID == 0){
            showAlert("错误提示", "获取地址编号错误", R.drawable.icon_alert_cry, false);
        }else if(StringUtils.isEmpty(readValue(link_address))){
            showAlert("错误提示", "联系人地址不能为空", R.drawable.icon_alert_cry, false);
        }else{
            isSuccess = true;
        }

        return isSuccess;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The switch is on resultCode, not requestCode. The editor screens reply with the view id
        // of the field they edited, and RESULT_OK is kept for the reply from the success screen.
        switch (resultCode){
            case RESULT_OK:
                // When "whereGoType" is present, the reply is retargeted at InstallActivity and
                // passed up to this screen's caller, and this screen closes. Without it the
                // RESULT_OK case does nothing.
                if(data.hasExtra("whereGoType")) {
                    data.setClass(this, InstallActivity.class);
                    setResult(RESULT_OK, data);
                    finish();
                }
                break;
            case R.id.link_name: //联系人姓名
                link_name.setText(data.getStringExtra("data"));
                break;
            case R.id.link_phone: //联系人电话
                link_phone.setText(data.getStringExtra("data"));
                break;
            case R.id.link_address: //地址
                // Address data comes back inside a nested Bundle under "bundle", not as top-level
                // extras.
                Bundle bundle = data.getBundleExtra("bundle");
                intProvinceID = bundle.getInt("intProvinceID");
                varProvince = bundle.getString("varProvince") + "";

                intCityID = bundle.getInt("intCityID");
                varCity = bundle.getString("varCity");

                intCountyID = bundle.getInt("intCountyID");
                varCounty = bundle.getString("varCounty");

                address = bundle.getString("address");

                // The parts are joined with no separator. Province "P", city "C", county "X" and
                // detail "No.5" display as "PCXNo.5".
                link_address.setText(varProvince + varCity + varCounty + address);
                break;
        }
    }
}
