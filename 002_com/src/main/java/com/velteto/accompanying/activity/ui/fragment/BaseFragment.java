/*
 * Base fragment whose overloaded execute helpers run four kinds of work: a background task whose
 * result is delivered on the UI thread, an EasyHttp request whose raw body comes back as a string,
 * a file download, and a multi-photo upload sent one file at a time. Download and upload share one
 * lazily created horizontal ProgressDialog that initProgress configures and the update helpers
 * show, advance and dismiss. The upload tracks its place in position and its parsed replies in
 * upLoadResults, calls itself once per file, and resets both when the batch ends or fails.
 * Subclasses supply work through the nested task types, whose callbacks these helpers invoke.
 */
package com.velteto.accompanying.activity.ui.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import androidx.fragment.app.Fragment;
import android.widget.Toast;

import com.google.gson.Gson;
import com.velteto.accompanying.activity.entity.Result;
import com.velteto.accompanying.activity.entity.UploadResult;
import com.velteto.accompanying.activity.request.ApiService;
import com.velteto.accompanying.activity.utils.BitmapUtils;
import com.velteto.accompanying.activity.utils.Constants;
import com.velteto.lib.rolmexselectfile.modle.PhotoInfo;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.body.UIProgressResponseCallBack;
import com.zhouyou.http.callback.DownloadProgressCallBack;
import com.zhouyou.http.callback.ProgressDialogCallBack;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.model.HttpParams;
import com.zhouyou.http.request.CustomRequest;
import com.zhouyou.http.request.PostRequest;
import com.zhouyou.http.subsciber.IProgressDialog;

import io.reactivex.Observable;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

public class BaseFragment extends Fragment {

    /**
     * Index of the photo being uploaded; raised by each successful upload and set back to 0 when a
     * batch finishes or fails.
     */
    protected int position = 0;
    private ProgressDialog mProgressDialog;
    /**
     * Parsed replies gathered during one upload batch; created on first upload and cleared at the
     * batch's end.
     */
    List<UploadResult> upLoadResults;

    /**
     * 耗时处理,完毕进入post, 伪同步（更新UI）
     */
    public <T> void execute(final SyncTask<T> task) {
        // Both steps check the host activity: the work is skipped, giving null, when there is none
        // or it is finishing, and postResult runs only while the activity is still alive.
        new AsyncTask<Void, Void, T>() {

            @Override
            protected T doInBackground(Void... params) {
                Activity activity = getActivity();
                return activity == null || activity.isFinishing() ? null : task.doInBackground();
            }

            @Override
            protected void onPostExecute(T result) {
                super.onPostExecute(result);
                Activity activity = getActivity();
                if (activity != null && !activity.isFinishing()) {
                    task.postResult(result);
                }

            }
        }.execute();
    }

    /**
     * 网络请求处理,完毕进入post, 伪同步（更新UI）
     */
    public void execute(final RetrofitTask task) {
        // The task fills its own params map first; those pairs are then copied into the request
        // parameters of a client built for the task's base URL.
        HttpParams httpParams = new HttpParams();
        task.parameters(task.params);
        httpParams.put(task.params);
        CustomRequest mRetrofit = EasyHttp.custom()
                .baseUrl(task.baseUrl())
                .params(httpParams)
                .build();
        ApiService service = mRetrofit.create(ApiService.class);
        // The task picks the ApiService call; a successful body is read to a string for
        // postResponse, while an error only shows a network toast and never reaches the task.
        Observable<ResponseBody> observable = mRetrofit.call(task.doInBackground(service));
        observable.subscribe(new Consumer<ResponseBody>() {
            @Override
            public void accept(@NonNull ResponseBody responseBody) throws Exception {
                task.postResponse(responseBody.string());
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(@NonNull Throwable throwable) throws Exception {
                Toast.makeText(BaseFragment.this.getContext(), "数据请求异常，请检查网络连接", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Given to the upload callback, which asks it for its dialog; each call restyles the shared
     * ProgressDialog for uploading and keeps it open on outside touches.
     */
    private IProgressDialog progressDialog = new IProgressDialog() {
        @Override
        public Dialog getDialog() {
            initProgress("提示", "正在上传", ProgressDialog.STYLE_HORIZONTAL);
            mProgressDialog.setCanceledOnTouchOutside(false);
            return mProgressDialog;
        }
    };


    public abstract class UpLoadTask {
        abstract void onError(String msg);

        abstract void onCompleted(String path);

        abstract ArrayList<PhotoInfo> files();
    }

    public abstract class DownLoadTask {
        abstract void onSucess(String path);

        abstract String onError(String msg);

        abstract String savePath();

        abstract String fileName();

        abstract String downLoadUrl();

        String tag() {
            return "";
        }
    }

    public abstract class RetrofitTask {

        public Map<String, String> params = new HashMap<>();

        /**
         * Defaults to Constants.URL_DOMAIN; a subclass overrides this to reach another host.
         */
        public String baseUrl() {
            return Constants.URL_DOMAIN;
        }

        public abstract Observable<ResponseBody> doInBackground(ApiService service);

        public abstract void postResponse(String response);

        /**
         * Parses the response into the given type with Gson; a null response skips parsing and
         * returns the shared Result.EXCEPTION_RESULT cast to T.
         */
        public <T> T invoke(String response, Class<T> tClass) {
            if (response == null) {
                return (T) Result.EXCEPTION_RESULT;
            }
            return new Gson().fromJson(response, tClass);
        }

        /**
         * Called by execute before the request is built, so the task can place its key-value pairs
         * in params.
         */
        public abstract void parameters(Map<String, String> params);

    }

    /**
     * Inside this interface the type parameter named Result hides the imported Result entity
     * class.
     */
    public interface SyncTask<Result> {
        /**
         * 耗时处理,如：缓存，读数据库，解析数据
         */
        Result doInBackground();

        /**
         * 更新界面
         */
        void postResult(Result result);

    }

    /**
     * Creates the dialog once per fragment and afterwards only restyles it, so download and upload
     * reuse one instance; the maximum of 100 matches the percentages the progress callbacks
     * compute.
     */
    private void initProgress(String title, String msg, int progressStyle) {
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(getActivity());
        }
        mProgressDialog.setProgressStyle(progressStyle);
        mProgressDialog.setTitle(title);
        mProgressDialog.setMax(100);
        mProgressDialog.setMessage(msg);
        mProgressDialog.setCancelable(true);
    }

    private void showPressDialog() {

        if (mProgressDialog != null && !getActivity().isFinishing()) {
            mProgressDialog.show();
        }
    }

    private void dismissProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * Shows the dialog on an update if it is hidden, so progress appears even when no start
     * callback displayed it.
     */
    private void updateProgressDialog(int p) {
        if (mProgressDialog != null) {
            if (!mProgressDialog.isShowing()) {
                showPressDialog();
            }
            mProgressDialog.setProgress(p);
        }
    }

    /**
     * Shows the download dialog on start, tracks the percentage during transfer, and dismisses it
     * before passing the saved path or the error message to the task.
     */
    public void execute(final DownLoadTask task) {
        EasyHttp.downLoad(task.downLoadUrl())
                .savePath(task.savePath())
                .saveName(task.fileName())
                .execute(new DownloadProgressCallBack<String>() {
                    @Override
                    public void update(long bytesRead, long contentLength, boolean done) {
                        // Multiplies before dividing so integer division keeps the percentage,
                        // e.g. 512 of 2048 bytes gives 51200 / 2048 = 25.
                        int i = (int) ((100 * bytesRead) / contentLength);
                        updateProgressDialog(i);
                        if (done) {
                            mProgressDialog.setMessage("下载完成");
                        }
                    }

                    @Override
                    public void onComplete(String path) {
                        dismissProgressDialog();
                        task.onSucess(path);
                    }

                    @Override
                    public void onStart() {
                        initProgress("提示", "正在下载...", ProgressDialog.STYLE_HORIZONTAL);
                        showPressDialog();
                    }

                    @Override
                    public void onError(ApiException e) {
                        dismissProgressDialog();
                        task.onError(e.getMessage());
                    }
                });
    }

    /**
     * Sends task.files() one at a time from position: each success stores the parsed reply and,
     * while files remain, calls this method again for the next index; after the last file the
     * source values are joined with semicolons and passed to onCompleted.
     */
    public void execute(final String uploadUrl, final UpLoadTask task) {
        if (upLoadResults == null) {
            upLoadResults = new ArrayList<>();
        }
        UIProgressResponseCallBack uiProgressResponseListener = new UIProgressResponseCallBack() {
            @Override
            public void onUIResponseProgress(long bytesRead, long contentLength, boolean done) {
                int i = (int) ((100 * bytesRead) / contentLength);
                updateProgressDialog(i);
                if (done && position >= task.files().size()) {
                    dismissProgressDialog();
                }
            }
        };
        // Does nothing once position has reached the file count, which includes an empty file
        // list.
        if (position < task.files().size()) {
            ProgressDialogCallBack<String> callBack = new ProgressDialogCallBack<String>(progressDialog, true, true) {
                @Override
                public void onStart() {
                    super.onStart();
                    // Shows a one-based counter: position 2 of five files reads 3/5.
                    mProgressDialog.setMessage("正在上传" + (position + 1) + "/" + task.files().size());
                }

                @Override
                public void onError(com.zhouyou.http.exception.ApiException e) {
                    super.onError(e);
                    // A failure drops the whole batch: replies collected so far are cleared and
                    // position returns to 0, so the next call starts again from the first file.
                    upLoadResults.clear();
                    position = 0;
                    task.onError(e.getMessage());
                    toas("上传失败");
                }

                @Override
                public void onSuccess(String t) {
                    UploadResult result = new Gson().fromJson(t, UploadResult.class);
                    upLoadResults.add(result);
                    if (position < task.files().size() - 1) {
                        position++;
                        execute(uploadUrl, task);
                    } else {
                        StringBuilder stringBuffer = new StringBuilder();
                        for (UploadResult uploadResult : upLoadResults) {
                            stringBuffer.append(uploadResult.source).append(";");
                        }
                        // Removes the trailing separator, e.g. sources a and b build "a;b;" and
                        // end as "a;b".
                        stringBuffer.deleteCharAt(stringBuffer.lastIndexOf(";"));
                        upLoadResults.clear();
                        position = 0;
                        task.onCompleted(stringBuffer.toString());
                    }
                }
            };
            File file = new File(task.files().get(position).getPhotoPath());
            // The rotation from BitmapUtils goes along as the rotate parameter next to the image
            // part, whose upload progress drives the dialog.
            int rotate = BitmapUtils.getBitmapDegree(file.getAbsolutePath());

            ((PostRequest) EasyHttp
                    .post(uploadUrl)
                    .params("rotate", String.valueOf(rotate))
                    .params("image", file, file.getName(), uiProgressResponseListener)).execute(callBack);
        }
    }

    public void toas(String s) {
        Toast.makeText(getContext(), s, Toast.LENGTH_SHORT).show();
    }
}
