/*
 * Screen for applying to change the user's mobile number: four text fields are filled through an
 * input screen, a disclaimer box is ticked, and identity photos are picked from a gallery. Commit
 * runs doCheck, then a password dialog; onPasswordVerifyed queues the photos for upload, and
 * upLoadFinish sends all field values, the upload result and the password to
 * Webservice.applyChangeMobile. Input comes back through onActivityResult, keyed by the layout id
 * that was passed to redirectTo. mPhotoList is shared by the grid adapter, the gallery callback,
 * the preview screen and the upload. On resubmission, afterLoadDataFinish refills the form from
 * the saved application.
 */
package com.velteto.android.oa.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.velteto.android.emalltone.R;
import com.velteto.android.emalltone.model.ApplyDetail;
import com.velteto.android.emalltone.task.Result;
import com.velteto.android.emalltone.ui.InputYBActivity;
import com.velteto.android.emalltone.ui.photo.GalleryFinal;
import com.velteto.android.emalltone.ui.photo.PhotoPreviewActivity;
import com.velteto.android.emalltone.ui.photo.modle.PhotoInfo;
import com.velteto.android.oa.adapter.ChoosePhotoListAdapter;
import com.velteto.android.oa.webservice.Webservice;

import java.util.ArrayList;
import java.util.List;

/**
 * 申请—修改手机号
 */
public class RequesModifyPhoneActivity extends BaseRequesActivity {


    @InjectView(R.id.mz_checkbox)
    CheckBox mz_checkbox;

    @InjectView(R.id.reques_proxyNo)
    TextView reques_proxyNo;

    @InjectView(R.id.mz_lable)
    TextView mz_lable;

    /**
     * Passes 2 to the base class's dialog helper when the underlined label is tapped.
     */
    @OnClick(R.id.mz_lable)
    void mz_lable() {
        showSculdDialog(2);
    }

    @InjectView(R.id.init_proxyNo_layout)
    RelativeLayout init_proxyNo_layout;

    @InjectView(R.id.init_proxyNo)
    TextView init_proxyNo;

    @OnClick(R.id.init_requesName_new_layout)
    void init_requesName_new() {
        // The layout id passed here is returned as the result code, and onActivityResult uses it
        // to decide which field receives the typed text.
        redirectTo(InputYBActivity.class, readValue(init_requesName_new), R.id.init_requesName_new_layout, "请输入更正后手机号");
    }

    @InjectView(R.id.init_requesName_new)
    TextView init_requesName_new;

    @InjectView(R.id.init_requesName)
    TextView init_requesName;

    @OnClick(R.id.init_requesName_layout)
    void init_requesName_layout() {
        redirectTo(InputYBActivity.class, readValue(init_requesName), R.id.init_requesName_layout, "请输入现手机号");
    }

    @InjectView(R.id.init_requesID)
    TextView init_requesID;

    @OnClick(R.id.init_requesID_layout)
    void init_requesID_layout() {
        redirectTo(InputYBActivity.class, readValue(init_requesID), R.id.init_requesID_layout, "请输入证件号码");
    }

    @InjectView(R.id.init_requesYY)
    TextView init_requesYY;

    @OnClick(R.id.init_requesYY_layout)
    void init_requesYY_layout() {
        // Only the reason field passes the extra argument 5 to redirectTo.
        redirectTo(InputYBActivity.class, readValue(init_requesYY), R.id.init_requesYY_layout, "请输入申请原因", 5);
    }

    @InjectView(R.id.lv_photo)
    GridView lv_photo;

    /**
     * Created once in initView and then only cleared and appended to, never reassigned.
     */
    private ArrayList<PhotoInfo> mPhotoList;

    private ChoosePhotoListAdapter choosePhotoListAdapter;
    //查看大图
    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Sends the whole photo list plus the tapped index, so the preview opens on the tapped
            // photo.
            Intent intent = new Intent(RequesModifyPhoneActivity.this, PhotoPreviewActivity.class);
            intent.putExtra("photo_list", mPhotoList);
            intent.putExtra("currentPosition", position);
            startActivity(intent);
        }
    };

    //选择图片回调
    private GalleryFinal.OnHanlderResultCallback mOnHanlderResultCallback = new GalleryFinal.OnHanlderResultCallback() {
        @Override
        public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
            // A null result keeps the current selection; otherwise the selection is replaced, e.g.
            // three photos selected and then two picked leaves two.
            if (resultList != null) {
                mPhotoList.clear();
                mPhotoList.addAll(resultList);
                choosePhotoListAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onHanlderFailure(int requestCode, String errorMsg) {
            showToast(errorMsg);
        }
    };

    @OnClick(R.id.init_uploadID_layout)
    void init_uploadID_layout() {
        // PicNumLimit is parsed into the gallery's maximum selection, e.g. "3" allows at most
        // three photos; when it is null the gallery does not open.
        if (PicNumLimit == null) {
            showToast("获取最小上传数量失败");
            return;
        }

        functionConfigBuilder.setMutiSelectMaxSize(Integer.parseInt(PicNumLimit));

        // Preselects the current photos so the gallery starts from the existing choice, and its
        // result replaces the whole list.
        functionConfigBuilder.setSelected(mPhotoList);
        GalleryFinal.openGalleryMuti(1, functionConfigBuilder.build(), mOnHanlderResultCallback);
    }

    @OnClick(R.id.init_uploadID_simple)
    void init_uploadID_simple() {
        startTempleActivity(1);
    }

    @OnClick(R.id.commit)
    void commit() {
        // The password dialog opens only after every check passes; submission continues in
        // onPasswordVerifyed.
        if (doCheck()) {
            showPasswordDialog();
        }
    }


    @Override
    protected int getLayout() {
        return R.layout.act_reques_modify_phone;
    }

    @Override
    protected void init() {
        super.init();
        initView();
    }

    private void initView() {
        mz_lable.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        mPhotoList = new ArrayList<PhotoInfo>();
        choosePhotoListAdapter = new ChoosePhotoListAdapter(this, mPhotoList);
        lv_photo.setAdapter(choosePhotoListAdapter);
        lv_photo.setOnItemClickListener(onItemClickListener);
        init_proxyNo.setText(getUser_2().getVarUserID());
    }

    /**
     * Checks run in a fixed order and only the first failure is shown, so a user missing both
     * phone numbers sees only the current-number prompt; returns true only when every check
     * passes.
     */
    private boolean doCheck() {

        boolean bResult = false;
        if (TextUtils.isEmpty(readValue(init_requesName))) {
            showAlert("错误提示", "请输入现手机号", R.drawable.icon_alert_cry, false);
        } else if (TextUtils.isEmpty(readValue(init_requesName_new))) {
            showAlert("错误提示", "请输入更正后手机号", R.drawable.icon_alert_cry, false);
        } else if (TextUtils.isEmpty(readValue(init_requesID))) {
            showAlert("错误提示", "请输入证件号码", R.drawable.icon_alert_cry, false);
        } else if (TextUtils.isEmpty(readValue(init_requesYY))) {
            showAlert("错误提示", "请输入申请原因", R.drawable.icon_alert_cry, false);
        } else if (!mz_checkbox.isChecked()) {
            showAlert("错误提示", "请确认免责声明", R.drawable.icon_alert_cry, false);
        } else if (mPhotoList == null || mPhotoList.isEmpty()) {
            showAlert("错误提示", "请上传身份证明", R.drawable.icon_alert_cry, false);
        } else {
            bResult = true;
        }

        return bResult;
    }

    @Override
    protected void onPasswordVerifyed(String sPassword) {
        // Photos are queued before the upload starts; once the upload finishes, upLoadFinish
        // receives the same password.
        addUpLoadQuery(mPhotoList, "正在上传证件照片...");
        showProgress("正在准备提交..");
        doQueryUpLoad(sPassword);
    }


    @Override
    protected void upLoadFinish(final String sPassword) {
        setProgressMessage("上传完成正在提交...");

        // The web service call runs in doInBackground, and postResult handles the Result it
        // returns.
        execute(new SessionActivity.MainTask<Result>() {
            @Override
            public Result doInBackground() {
                // getQueryResult(0) reads upload slot 0, the same slot that addPicToResult fills
                // when an old application is reloaded.
                return Webservice.applyChangeMobile(getUser_2().getVarUID(), getUser_2().getVarBranch(),
                        readValue(reques_proxyNo), readValue(init_proxyNo), readValue(init_requesName), readValue(init_requesID),
                        readValue(init_requesName_new), readValue(init_requesYY), getQueryResult(0), sPassword);
            }

            @Override
            public void postResult(final Result result) {
                dismissProgress();
                // Both outcomes go on to the record screen; on failure the upload queue is cleared
                // first.
                if (result.bSuccess) {
                    showSingleAlertAndGoToNext(result.strMsg, RequesModifyPhoneRecordActivity.class);
                } else {
                    cleanUpLoadQuery();
                    showFailMsg(result.strMsg, RequesModifyPhoneRecordActivity.class);
                }
            }
        });
    }

    //申请类型
    @Override
    protected String getType() {
        // Must match the type code in RequesModifyPhoneRecordActivity so the record screen lists
        // these applications.
        return "6";
    }

    @Override
    protected void afterLoadDataFinish(ApplyDetail applyDetail, String sOAOnLineCode) {

        // The fields are refilled only on a resubmission that has saved details, but the proxy
        // code below is always set.
        if (reCommit && applyDetail != null) {
            init_requesName.setText(applyDetail.varMobile);
            init_requesName_new.setText(applyDetail.varNewName);
            init_requesID.setText(applyDetail.varApplyIdentity);
            init_requesYY.setText(applyDetail.varReason);
            // Saved picture names become list entries, and the same names are registered in upload
            // slot 0.
            addPicToList(applyDetail.getVarApplyPic(), mPhotoList);
            addPicToResult(applyDetail.getVarApplyPic(), 0);
        }
        //填写代理人
        reques_proxyNo.setText(sOAOnLineCode);
    }


    /**
     * The list parameter hides the field of the same name; entries are appended, not replaced, and
     * a null array changes nothing, e.g. item "a.jpg" becomes path PicUploadUrl + "a.jpg".
     */
    private void addPicToList(String[] resultPics, List<PhotoInfo> mPhotoList) {
        if (resultPics != null) {
            for (String item : resultPics) {
                PhotoInfo photo = new PhotoInfo();
                photo.setPhotoPath(PicUploadUrl + item);
                mPhotoList.add(photo);
            }
            choosePhotoListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Switches on resultCode rather than requestCode because InputYBActivity returns the
        // layout id it was given; any other code sets no field.
        switch (resultCode) {
            case R.id.init_requesName_layout:
                init_requesName.setText(readInputStr(data));
                break;
            case R.id.init_requesName_new_layout:
                init_requesName_new.setText(readInputStr(data));
                break;
            case R.id.init_requesID_layout:
                init_requesID.setText(readInputStr(data));
                break;
            case R.id.init_requesYY_layout:
                init_requesYY.setText(readInputStr(data));
                break;
        }
    }
}
