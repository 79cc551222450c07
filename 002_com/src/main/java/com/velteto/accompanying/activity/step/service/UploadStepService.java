/*
 * Sends today's stored step count to the server as a background job. onHandleIntent runs on the
 * IntentService worker thread and reads the first stored activity and today's StepData row,
 * matched by a yyyy-MM-dd string. When both exist, it posts activity_id, user_id and steps through
 * ApiService.upLoadSteps, built by EasyHttp with a Gson converter against Constants.URL_DOMAIN.
 * When either lookup finds nothing, no request is made.
 */
package com.velteto.accompanying.activity.step.service;

import android.app.IntentService;
import android.content.Intent;

import com.google.gson.Gson;
import com.velteto.accompanying.base.app.BaseApplication;
import com.velteto.accompanying.activity.entity.Activity;
import com.velteto.accompanying.activity.request.ApiService;
import com.velteto.accompanying.activity.step.mode.StepData;
import com.velteto.accompanying.activity.utils.Constants;
import com.privezo.greendaodemo.greendao.gen.ActivityDao;
import com.privezo.greendaodemo.greendao.gen.StepDataDao;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.model.HttpParams;
import com.zhouyou.http.request.CustomRequest;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 上传步数的服务
 */
public class UploadStepService extends IntentService {
	public UploadStepService() {
		super("UploadStepService");
	}
	@Override
	protected void onHandleIntent(Intent intent) {
		if(intent!=null){
			ActivityDao activityDao = BaseApplication.getInstance().getDaoSession().getActivityDao();
			List<Activity> activities = activityDao.queryBuilder().list();
			if(activities!=null&&!activities.isEmpty()){
				StepDataDao stepDataDao = BaseApplication.getInstance().getDaoSession().getStepDataDao();
				List<StepData> stepDatas = stepDataDao.queryBuilder().where(StepDataDao.Properties.Today.eq(getTodayDate())).list();
				if(stepDatas!=null&&!stepDatas.isEmpty()){
					try {
						Map<String, String> params = new HashMap<>();
						params.put("activity_id", activities.get(0).getActivity_id());
						params.put("user_id", activities.get(0).getUser_id());
						params.put("steps", stepDatas.get(0).getStep());
						HttpParams httpParams = new HttpParams();
						httpParams.put(params);
						// The same map is set as request params here and also passed to
						// upLoadSteps below.
						CustomRequest customRequest = EasyHttp.custom().addConverterFactory(GsonConverterFactory.create(new Gson())).baseUrl(Constants.URL_DOMAIN).params(httpParams).build();
						ApiService apiService = customRequest.create(ApiService.class);
						// The response body is closed once received and request errors only print
						// a stack trace, so the upload result has no further effect.
						customRequest.call(apiService.upLoadSteps(params)).subscribe(body -> body.close(), Throwable::printStackTrace);
					}catch (Exception e){
						e.printStackTrace();
					}
				}
			}
		}
	}
	/**
	 * Same pattern as the day key written by StepService, so the query finds the row saved for
	 * today.
	 */
	private String getTodayDate(){
		Date date = new Date(System.currentTimeMillis());
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		return sdf.format(date);
	}
}
