/*
 * Shows a paged list of downloadable files and, on tap, opens a local copy or downloads it first.
 * init() runs initUI() before loadData(), because the list view and the MyQuery instance must
 * exist before the adapter is attached and before any tap. The endless adapter fetches pages of 10
 * from Api.getFiles in the background and stores the server's FileUrl in baseUrl. onItemClick
 * joins baseUrl to the item's path, maps it to a file under "velteto/docs" in external storage, and
 * either opens it with a viewer intent or downloads it with a progress dialog.
 */
package com.velteto.android.emalltone.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.commonsware.cwac.endless.EndlessAdapter;
import com.velteto.android.emalltone.Api;
import com.velteto.android.emalltone.R;
import com.velteto.android.emalltone.adapter.AbsEndlessAdapter;
import com.velteto.android.emalltone.adapter.FileAdapter;
import com.velteto.android.emalltone.model.FileInfo;
import com.velteto.android.emalltone.utils.StringUtils;
import com.velteto.android.emalltone.utils.UIHelper;
import com.velteto.android.oa.activity.SessionActivity;

import java.io.File;

public class FileDownActivity extends SessionActivity implements
		AdapterView.OnItemClickListener {
	private ListView listView;
	private String baseUrl;
	MyQuery myQuery;

	@Override
	protected void init() {
		initUI();
		loadData();
	}

	private void loadData() {

		EndlessAdapter la = new AbsEndlessAdapter<FileInfo>(this,
				new FileAdapter(this)) {
			@Override
			protected boolean cacheInBackground() throws Exception {

				boolean hasMore = false;
				com.velteto.android.emalltone.task.Result result = Api.getFiles(10, nextPage);
				if (result.isSuccess()) {
					itemList = result.FileList;
					// Shared with onItemClick, which prefixes every tapped item's path with it;
					// each successful page overwrites it.
					FileDownActivity.this.baseUrl = result.FileUrl;
					// Works out whether another page exists, e.g. TotalRecord 25 with nextPage 2
					// gives 25 > 20, so true; with nextPage 3 it gives 25 > 30, so false and
					// loading stops.
					if (result.TotalRecord > nextPage * 10) {
						hasMore = true;
					}
				} else {
					// A failed result is passed to the handler as message 0, and hasMore stays
					// false, so no further pages are requested.
					handler.obtainMessage(0, result).sendToTarget();
				}
				return hasMore;
			}
		};
		listView.setAdapter(la);
	}

	@Override
	protected int getLayout() {
		return R.layout.activity_announcement;
	}

	private void initUI() {
		listView = (ListView) findViewById(R.id.announcement_listview);
		listView.setOnItemClickListener(this);
		myQuery = new MyQuery(this);
	}

	@Override
	public void onItemClick(AdapterView<?> adapter, View v, int position,
			long id) {
		FileInfo fi = (FileInfo) adapter.getItemAtPosition(position);
		// Backslashes in the stored path become forward slashes so the path joins into a URL.
		Uri uri = Uri.parse(baseUrl + fi.varFileURL.replace("\\", "/"));
		File file = makeFile(uri);
		// An existing regular file counts as already downloaded; a directory of the same name does
		// not.
		if (file.exists() && file.isFile()) {
			tryOpen(file);
		} else {
			downloadFile(uri, file);
		}

	}

	private void downloadFile(Uri uri, File file) {
		ProgressDialog progressDialog = makeProgressDialog();
		myQuery.progress(progressDialog).download(uri.toString(), file,
				new AjaxCallback<File>() {
					@Override
					public void callback(String url, File object,
							AjaxStatus status) {
						// A null file means the download failed. Success only shows a toast, so
						// the user must tap the item again to open it.
						if (object != null) {
							UIHelper.showToast(StringUtils.getString(
									getApplicationContext(),
									R.string.download_success));
						} else {
							UIHelper.showToast(StringUtils.getString(
									getApplicationContext(),
									R.string.download_fail));
						}

					}
				});
	}

	private void tryOpen(File file) {
		Intent i = new Intent(Intent.ACTION_VIEW);
		// The wildcard application MIME type leaves the choice of viewer to the system.
		i.setDataAndType(Uri.fromFile(file), "application/*");
		try {
			startActivity(i);
		} catch (RuntimeException e) {
			// No matching viewer, or the platform refuses to expose a file URI.
			UIHelper.showToast(String.valueOf(e.getLocalizedMessage()));
		}
	}

	private File makeFile(Uri uri) {
		File root = Environment.getExternalStorageDirectory();
		File dir = new File(root, "velteto/docs");
		if (!dir.exists()) {
			dir.mkdirs();
		}
		// Only the last URL segment names the local file, so two URLs ending in the same file name
		// share one local copy.
		File file = new File(dir, uri.getLastPathSegment());
		return file;
	}

	private ProgressDialog makeProgressDialog() {
		ProgressDialog progressDialog = new ProgressDialog(this);
		progressDialog.setTitle(StringUtils.getString(getApplicationContext(),
				R.string.download_file));
		progressDialog.setMessage(StringUtils.getString(
				getApplicationContext(), R.string.downloading));
		// A determinate horizontal bar is used so the download can report its progress.
		progressDialog.setIndeterminate(false);
		progressDialog.setCancelable(true);
		progressDialog.setOnCancelListener(null);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		return progressDialog;
	}

}
