/*
 * Extends AQuery's base class unchanged except for loading an image from a local file, which it
 * routes through the URL-based image loader.
 */
package com.velteto.android.emalltone.ui;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.androidquery.AbstractAQuery;
import com.androidquery.callback.BitmapAjaxCallback;

import java.io.File;

public class MyQuery extends AbstractAQuery<MyQuery> {

	public MyQuery(Activity act) {
		super(act);
	}
	
	public MyQuery(View root) {
		super(root);
	}
	
	public MyQuery(Context context) {
		super(context);
	}
	
	public MyQuery(Activity act, View root) {
		super(act, root);
	}
	
	@Override
	public MyQuery image(File file, boolean memCache, int targetWidth, BitmapAjaxCallback callback){
		
		// A missing callback is created so the file can be attached to it; a null file gives a
		// null URL, and the true and 0 arguments turn on file caching with no fallback image.
		if(callback == null){
			callback = new BitmapAjaxCallback();
		}
		
		callback.file(file);
		
		String url = null;
		
		if(file != null){
			url = "file://localhost" + file.getAbsolutePath();
		}
		
		return image(url, memCache, true, targetWidth, 0, callback);
		
	}

}
