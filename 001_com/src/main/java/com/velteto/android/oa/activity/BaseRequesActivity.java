/*
 * Base for application screens: once the password check calls back, it shows an agreement dialog,
 * and accepting it fetches an application code, upload URL and photo limits (plus the earlier
 * application's details on a resubmission) for the subclass's afterLoadDataFinish. Subclasses
 * queue photo lists with addUpLoadQuery and call doQueryUpLoad, which uploads each local photo in
 * a background task, gathers the returned strings per queue position in upLoadResultQuery and then
 * calls upLoadFinish. Background work reports progress and errors to the UI through upLoadHandler.
 * Within this class PicUploadUrl is set only in afterDialogCheck, so uploads rely on that having
 * succeeded.
 */
package com.velteto.android.oa.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;

import butterknife.ButterKnife;

import com.velteto.android.emalltone.model.ApplyDetail;
import com.velteto.android.emalltone.model.UpLoadItem;
import com.velteto.android.emalltone.ui.photo.CoreConfig;
import com.velteto.android.emalltone.ui.photo.FunctionConfig;
import com.velteto.android.emalltone.ui.photo.GalleryFinal;
import com.velteto.android.emalltone.ui.photo.modle.PhotoInfo;
import com.velteto.android.oa.fragment.SculdDialog;
import com.velteto.android.oa.util.GlideImageLoader;
import com.velteto.android.oa.util.GlidePauseOnScrollListener;
import com.velteto.android.oa.webservice.Webservice;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 申请类的Base
 */
public abstract class BaseRequesActivity extends SessionActivity implements SculdDialog.SculdDialogCheck {
    /**
     * Read from the "reCommit" intent extra in init; when true, afterDialogCheck also loads the
     * existing application named by strOlCode.
     */
    protected boolean reCommit = false;//是否是再次提交
    /**
     * This and the next three fields are copied from a successful readApplyCode result in
     * afterDialogCheck.
     */
    protected String OAOnLineCode;//在线用申请编号
    protected String PicUploadUrl;//图片上传路径
    protected String PicNumLimit; //上传图片限制
    protected String PicMultNumLimit; //上传多张图片限制
    /**
     * Taken from the "strOlCode" intent extra; without extras it stays null and reCommit stays
     * false.
     */
    protected String strOlCode;//在线用申请编号

    /**
     * Public so subclasses can adjust it; initConfig sets its flags and builds the gallery config
     * from it.
     */
    public FunctionConfig.Builder functionConfigBuilder = new FunctionConfig.Builder();
    /**
     * Photo groups waiting for upload, in the order added; a group's position here is its key in
     * upLoadResultQuery.
     */
    private List<UpLoadItem> upLoadQuery = new ArrayList<UpLoadItem>();
    /**
     * Maps a queue position, or a caller-chosen code from addPicToResult, to a comma-separated
     * string of upload results.
     */
    private HashMap<Integer, String> upLoadResultQuery = new HashMap<Integer, String>();
    /**
     * Set false on a failed upload so the background loop stops before the next photo; reset to
     * true at the start of each doQueryUpLoad.
     */
    private boolean isContinue = true;


    /**
     * Built with the activity on the main thread, so the background upload code uses it to reach
     * the UI: what 1 replaces the progress text with the hint, what 2 dismisses progress and
     * toasts the error.
     */
    Handler upLoadHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 1) {
                setProgressMessage((String) msg.obj);
            } else if (msg.what == 2) {
                dismissProgress();
                showToast((String) msg.obj);
            }
            return false;
        }
    });

    /**
     * Opens the agreement dialog with type 1, the only value dialogCheck reacts to.
     */
    @Override
    public void onPwdChecked() {
        super.onPwdChecked();
        showSculdDialog(1);
    }

    /**
     * 拼接协议dialog
     */
    protected void showSculdDialog(int type) {
        SculdDialog sculdDialog =
                new SculdDialog(this, this, "免责声明", "证件真实性保证协议", "业务提交人需保证上传的证件、信息真实有效，如发现有伪造、作假行为，公司将有权将由此业务带来的变更全部还原，并对相关人员进行扣款处罚，对造假情节严重者公司将通过法律手段进行处理。");
        sculdDialog.setSculdDialogCheck(this);
        sculdDialog.showDialog(type);
    }

    @Override
    protected void init() {
        ButterKnife.inject(this);
        doCheckPsw(1);
        initConfig();
        if (getIntent().getExtras() != null) {
            strOlCode = getIntent().getStringExtra("strOlCode");
            reCommit = getIntent().getBooleanExtra("reCommit", false);
        }
    }

    protected void initConfig() {
        functionConfigBuilder.setEnableEdit(false);
        functionConfigBuilder.setEnableCrop(false);
        functionConfigBuilder.setEnableRotate(false);
        functionConfigBuilder.setEnableCamera(false);
        functionConfigBuilder.setEnablePreview(true);
        CoreConfig coreConfig = new CoreConfig.Builder(this, new GlideImageLoader())
                .setFunctionConfig(functionConfigBuilder.build())
                .setPauseOnScrollListener(new GlidePauseOnScrollListener(false, true))
                .setNoAnimcation(true)
                .build();
        GalleryFinal.init(coreConfig);
    }

    /**
     * 加入上传队列
     */
    public void addUpLoadQuery(List<PhotoInfo> photoList, String hint) {
        // Each call appends a new group, even for a list already queued; the hint becomes the
        // progress text while that group uploads.
        UpLoadItem upLoadItem = new UpLoadItem();
        upLoadItem.hint = hint;
        upLoadItem.photoInfoList = photoList;
        upLoadQuery.add(upLoadItem);
    }

    /**
     * Returns "" for an unknown code; otherwise drops only the last comma, so "a,b," becomes
     * "a,b", and a string with no comma comes back unchanged.
     */
    public String getQueryResult(int queryCode) {
        if (!upLoadResultQuery.containsKey(queryCode)) {
            return "";
        } else {
            StringBuilder stringBuilder = new StringBuilder(upLoadResultQuery.get(queryCode));
            int lastComma = stringBuilder.lastIndexOf(",");
            if (lastComma < 0) {
                return stringBuilder.toString();
            }
            return stringBuilder.deleteCharAt(lastComma).toString();
        }
    }

    /**
     * Joins the array with a trailing comma, e.g. {"a","b"} gives "a,b,", replacing any entry
     * under code; an empty array stores "" and a null array changes nothing.
     */
    public void addPicToResult(String[] ss, int code) {
        if (ss != null) {
            StringBuilder stringBuilder = new StringBuilder();
            for (String s : ss) {
                stringBuilder.append(s).append(",");
            }
            upLoadResultQuery.put(code, stringBuilder.toString());
        }
    }

    /**
     * 上传照片
     */
    public void doQueryUpLoad(final String password) {
        // An empty queue only shows a toast, and upLoadFinish is not called.
        if (null != upLoadQuery && !upLoadQuery.isEmpty()) {
            isContinue = true;
            execute(new MainTask<Boolean>() {
                @Override
                public Boolean doInBackground() {
                    for (UpLoadItem item : upLoadQuery) {
                        for (PhotoInfo photoInfo : item.photoInfoList) {
                            if (!isContinue)
                                return false;
                            if (!photoInfo.getPhotoPath().startsWith("http://") && !photoInfo.getPhotoPath().startsWith("https://")) {
                                com.velteto.android.emalltone.task.Result result = upLoadImage(photoInfo.getPhotoPath(), item.hint);
                                if (result.bSuccess) {
                                    isContinue = true;
                                    item.addResult(result.strMsg);
                                    // The group's accumulated result overwrites its previous entry
                                    // under its queue position.
                                    upLoadResultQuery.put(upLoadQuery.indexOf(item), item.getResult());
                                } else {
                                    // On a failure the error goes to the UI through the handler,
                                    // the queue is cleared and the task returns false, so
                                    // upLoadFinish is skipped; results already stored in
                                    // upLoadResultQuery remain.
                                    isContinue = false;
                                    Message message = upLoadHandler.obtainMessage();
                                    message.what = 2;
                                    message.obj = result.strMsg;
                                    upLoadHandler.sendMessage(message);
                                    cleanUpLoadQuery();
                                    return false;
                                }
                            }
                        }
                    }
                    return true;
                }

                @Override
                public void postResult(Boolean bool) {
                    // Only a run with no failed upload reaches upLoadFinish, with the password
                    // given to doQueryUpLoad.
                    if (bool) {
                        upLoadFinish(password);
                    }
                }
            });
        } else {
            showToast("上传队列为空");
        }
    }

    /**
     * 执行上传
     */
    private com.velteto.android.emalltone.task.Result upLoadImage(String filePath, String hint) {
        // The hint is posted before decoding, so it shows even if the file cannot be read.
        Message message = upLoadHandler.obtainMessage();
        message.what = 1;
        message.obj = hint;
        upLoadHandler.sendMessage(message);
        Bitmap bitmap = BitmapFactory.decodeFile(filePath);
        // decodeFile gives null for a missing or undecodable file; that becomes GET_FILE_FAIL and
        // stops the queue.
        if (bitmap == null) {
            return com.velteto.android.emalltone.task.Result.GET_FILE_FAIL;
        } else {
            // The compressed JPEG is sent as Base64 text to the .asmx endpoint under PicUploadUrl.
            String picStr = Base64.encodeToString(compress(bitmap), Base64.DEFAULT);
            return Webservice.upLoadImage(PicUploadUrl + "/OAOnLineMobile.asmx", picStr);
        }
    }

    private byte[] compress(Bitmap bitmap) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        int options = 100;
        // Quality 50 is tried first; only if that exceeds 1 MiB (1,048,576 bytes) does the loop
        // re-encode at 100, then 90, 80 and so on, keeping the first output that fits.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 50, stream);
        while (stream.toByteArray().length > 1024 * 1024) {
            stream.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, options, stream);
            options -= 10;
        }
        return stream.toByteArray();
    }

    /**
     * 照片上传后执行
     */
    protected void upLoadFinish(String password) {
    }

    /**
     * 清楚队列，如有需要，在整个流程操作结束后执行
     */
    public void cleanUpLoadQuery() {
        // Only the photo queue is cleared; upLoadResultQuery keeps its entries.
        if (null != upLoadQuery && !upLoadQuery.isEmpty()) {
            upLoadQuery.clear();
        }
    }

    @Override
    public void dialogCheck(int checkCatcher) {
        if (checkCatcher == 1)
            afterDialogCheck();
    }

    /**
     * 确认协议之后
     */
    protected void afterDialogCheck() {
        showProgress("正在初始化...");
        execute(new MainTask<com.velteto.android.emalltone.task.Result>() {
            @Override
            public com.velteto.android.emalltone.task.Result doInBackground() {
                // User ID, branch and getType() select the application; on success the code, URL
                // and limits are stored before any detail request.
                com.velteto.android.emalltone.task.Result result = Webservice.readApplyCode(getUser_2().getVarUserID(), getUser_2().getVarBranch(), getType());
                if (result.bSuccess) {
                    OAOnLineCode = result.OAOnLineCode;
                    PicUploadUrl = result.PicUploadUrl;
                    PicNumLimit = result.PicNumLimit;
                    PicMultNumLimit = result.PicMultNumLimit;
                    // On a resubmission the detail request's result replaces the first one, so its
                    // success decides what postResult does.
                    if (reCommit) result = Webservice.readApplyDetail(getUser_2().getVarUID(), strOlCode);
                }
                return result;
            }

            @Override
            public void postResult(com.velteto.android.emalltone.task.Result result) {
                dismissProgress();
                if (result.bSuccess) {
                    // On failure only a toast appears, though OAOnLineCode may already hold the
                    // code from the first request.
                    afterLoadDataFinish(result.ApplyDetail, OAOnLineCode);
                } else {
                    showToast(result.strMsg);
                }
            }
        });
    }

    /**
     * Type string sent to readApplyCode.
     */
    protected abstract String getType();

    protected abstract void afterLoadDataFinish(ApplyDetail applyDetail, String OACode);

    /**
     * Non-cancelable alert whose OK button starts clazz through startActKillSelf.
     */
    public void showSingleAlertAndGoToNext(String messgae, final Class<?> clazz) {
        new AlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage(messgae)
                .setCancelable(false)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startActKillSelf(clazz);
                    }
                })
                .show();
    }

    public void showFailMsg(String fialMsg, final Class<?> reCommitClass) {
        // A message containing "已申请" sends the user to reCommitClass on OK; any other message
        // shows an alert whose OK only closes it.
        if (fialMsg.contains("已申请")) {
            showSingleAlertAndGoToNext(fialMsg, reCommitClass);
        } else {
            new AlertDialog.Builder(this).setTitle("提示").setMessage(fialMsg).setCancelable(false).setPositiveButton("确定", null).show();
        }
    }

    public void startTempleActivity(int templateType) {
        Bundle bundle = new Bundle();
        // templateType goes under the "type" key for IDCardTempleActivity.
        bundle.putInt("type", templateType);
        startActWithBundle(IDCardTempleActivity.class, bundle);
    }
}
