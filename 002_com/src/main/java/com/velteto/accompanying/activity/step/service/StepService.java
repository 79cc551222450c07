/*
 * Counts steps in the background from the hardware step counter, keeps today's total in
 * CURRENT_STEP and shows it in an ongoing foreground notification. onCreate registers the sensor
 * listener and a receiver for screen, unlock, shutdown and date-change broadcasts. It then loads
 * today's stored count and starts a 10-second countdown that saves the count each time it
 * finishes, then restarts. Each onStartCommand reads the first stored activity; once its start
 * date has passed, it reloads today's count, shows the notification and schedules a daily 22:00
 * alarm to AlarmBroadcastReceiver. After the end date it cancels that alarm and stops the service.
 * Counts are stored one row per day, keyed by a yyyy-MM-dd string.
 */
package com.velteto.accompanying.activity.step.service;

import android.annotation.TargetApi;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.IBinder;
import androidx.core.app.NotificationCompat;
import android.util.Log;
import android.widget.Toast;

import com.velteto.accompanying.activity.R;
import com.velteto.accompanying.base.app.BaseApplication;
import com.velteto.accompanying.activity.entity.Activity;
import com.velteto.accompanying.activity.step.mode.StepData;
import com.velteto.accompanying.activity.step.receiver.AlarmBroadcastReceiver;
import com.privezo.greendaodemo.greendao.gen.ActivityDao;
import com.privezo.greendaodemo.greendao.gen.StepDataDao;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 计步服务
 */
@TargetApi(Build.VERSION_CODES.CUPCAKE)
public class StepService extends Service implements SensorEventListener {
	/**
	 * Also used as the notification channel id, so the channel created in updateNotification and
	 * the builder refer to the same channel.
	 */
	private final String TAG = StepService.class.getSimpleName();
	private NotificationManager nm;
	private NotificationCompat.Builder builder;
	/**
	 * Day key in yyyy-MM-dd form that save writes under; it changes only when initTodayData runs.
	 */
	private String CURRENTDATE = "";
	private TimeCount time;
	private BroadcastReceiver mScreenDateReceiver;
	private int TODAY_STEP = 0;
	/**
	 * 今日步数
	 */
	private int CURRENT_STEP = 0;
	private ActivityDao activityDao;
	private StepDataDao stepDataDao;
	@Override
	public boolean onUnbind(Intent intent) {
		return super.onUnbind(intent);
	}
	@Override
	public void onSensorChanged(SensorEvent event) {
		// A step-counter event carries the cumulative total since the device booted, as a float in
		// values[0]; the cast truncates it.
		int tempStep = (int) (event.values[0]);
		if (tempStep < TODAY_STEP) {
			// 重启手机后，sensor会被置零
			tempStep = TODAY_STEP + tempStep;
		}
		calculationStep(tempStep);

	}

	/**
	 * The raw sensor total that stands for zero steps today; it is set on the first reading while
	 * hasRecord is false.
	 */
	private int lastSaveSteps = 0;

	private void calculationStep(int tepmStep) {
		// The first reading after start or a date change sets the baseline below it by the steps
		// already counted today, so they carry on; CURRENT_STEP is left unchanged on this call.
		if (!hasRecord) {
			hasRecord = true;
			lastSaveSteps = tepmStep - CURRENT_STEP;
		} else {
			// Today's steps are the distance from the baseline, e.g. 800 saved and a first reading
			// of 12000 give a baseline of 11200, and 12400 - 11200 = 1200.
			CURRENT_STEP = (tepmStep - lastSaveSteps);
		}
		updateNotification();
	}

	private void startTimeCount() { // 计时器
		if (time == null) {
			// 10000 ms in total with 1000 ms ticks; only onFinish does work, so a save happens
			// roughly every 10 seconds.
			time = new TimeCount(10000, 1000);
		}
		// start() on a reused timer begins the full 10-second countdown again.
		time.start();
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {

	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Sensor callbacks arrive on the main thread after onCreate returns, so initTodayData has
		// already loaded the stored count before the first reading sets the baseline.
		reRegisterSensor();
		initBroadcastReceiver();
		initTodayData();
		startTimeCount();
	}

	private void reRegisterSensor() {
		SensorManager sm = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		try {
			// Unregistering first means a repeated call does not leave the listener registered
			// twice.
			sm.unregisterListener(StepService.this);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
			// The last argument is a maximum report latency of 60000000 µs (60 s), so readings may
			// be batched and delivered up to a minute late.
			sm.registerListener(StepService.this, sm.getDefaultSensor(Sensor.TYPE_STEP_COUNTER),
							SensorManager.SENSOR_DELAY_NORMAL, 60000000);
		} else {
			// The step-counter sensor type exists from Android 4.4, so older devices only get this
			// toast and never receive readings.
			Toast.makeText(StepService.this, "您的设备暂不支持此项功能", Toast.LENGTH_SHORT).show();
		}
	}

	private void initBroadcastReceiver() {
		Log.v(TAG, "initBroadcastReceiver");
		final IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		filter.addAction(Intent.ACTION_DATE_CHANGED);
		filter.addAction(Intent.ACTION_SHUTDOWN);
		filter.addAction(Intent.ACTION_SCREEN_ON);
		filter.addAction(Intent.ACTION_USER_PRESENT);
		filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
		mScreenDateReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				String action = intent.getAction();
				// Unlock, closing system dialogs and shutdown each force a save, while screen on
				// and off change nothing.
				if (Intent.ACTION_SCREEN_ON.equals(action)) {
					Log.v(TAG, "screen on");
				} else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
					// 熄屏时不做处理
				} else if (Intent.ACTION_USER_PRESENT.equals(action)) {
					Log.v(TAG, "screen unlock");
					save();
				} else if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction())) {
					Log.v(TAG, " receive Intent.ACTION_CLOSE_SYSTEM_DIALOGS");
					//保存一次
					save();
				} else if (Intent.ACTION_SHUTDOWN.equals(intent.getAction())) {
					Log.v(TAG, " receive ACTION_SHUTDOWN");
					save();
				} else if (Intent.ACTION_DATE_CHANGED.equals(intent.getAction())) {
					Log.v(TAG, " receive ACTION_DATE_CHANGED");
					//清除一下数据
					initTodayData();
					clearStepData();
				}
			}
		};
		// Registered at runtime and unregistered in onDestroy.
		registerReceiver(mScreenDateReceiver, filter);
	}

	public StepService() {
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means the service cannot be bound and is only used through start
		// requests.
		return null;
	}
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		checkIfActivityStart();
		// START_STICKY lets the system recreate the service after killing it, which calls
		// onStartCommand again.
		return START_STICKY;
	}
	/**
	 * 检查活动是否到开始时间
	 */
	private void checkIfActivityStart() {
		//从数据库读取活动信息
		if(activityDao==null){
			activityDao = BaseApplication.getInstance().getDaoSession().getActivityDao();
		}
		List<Activity> activities = activityDao.queryBuilder().list();
		if(activities!=null&&!activities.isEmpty()){
			Activity activity = activities.get(0);
			Date now = new Date();
			// Both dates are parsed as yyyy-MM-dd, which is midnight at the start of that day, so
			// the end check already passes from the first moment of the end date.
			Date startTime = getDate(activity.getActTimeStart());
			Date endTime = getDate(activity.getActTimeEnd());
			if(now.after(startTime)){
				//今天的数据
				initTodayData();
				if(CURRENT_STEP==0){
					//如果CURRENT_STEP=0，说明是重新安装或者清空数据后打开程序,尝试查询数据库看看当天有没有数据，有的话进行设置
					CURRENT_STEP = getCurrentStepData();
				}
				updateNotification();
				// setAlarm runs on every qualifying start; the same intent and request code 0 give
				// an equal PendingIntent, so the alarm is replaced rather than added again.
				setAlarm();
			}
			if(now.after(endTime)){
				cancleAlarm();
				stopSelf();
			}
		}
	}
	/**
	 * 设置定时器
	 */
	private void setAlarm() {
		Calendar calendar = Calendar.getInstance();
		// Targets 22:00:00 today; the milliseconds are left from the current time.
		calendar.set(Calendar.HOUR_OF_DAY, 22);
		calendar.set(Calendar.MINUTE, 00);
		calendar.set(Calendar.SECOND, 00);

		Intent intent = new Intent(this, AlarmBroadcastReceiver.class);
		PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
		//注意：对于 API 19版本以后，使用此方法闹钟时间并不是精确的，可能会延迟或提前几分钟响铃
		alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);
	}
	private void cancleAlarm(){
		// An equal intent with request code 0 is needed to match the PendingIntent registered in
		// setAlarm, otherwise nothing is cancelled.
		Intent intent = new Intent(this, AlarmBroadcastReceiver.class);
		AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
		alarmManager.cancel(PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT));
	}
	/**
	 * 已有的步数
	 * @return
	 */
	private int getCurrentStepData() {
		if(stepDataDao == null){
			stepDataDao = BaseApplication.getInstance().getDaoSession().getStepDataDao();
		}
		// The step count is stored as a string, so it is parsed back to an int here.
		List<StepData> stepDatas = stepDataDao.queryBuilder().where(StepDataDao.Properties.Today.eq(getTodayDate())).list();
		if(stepDatas!=null&&!stepDatas.isEmpty()){
			if(stepDatas.get(0).getStep() !=null && stepDatas.get(0).getStep() !=null){
				return Integer.parseInt(stepDatas.get(0).getStep());
			}
		}
		return 0;
	}
	/**
	 * Returns null after printing the stack trace when the string does not parse as yyyy-MM-dd.
	 */
	private Date getDate(String str){
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		Date date =null;
		try {
			date = formatter.parse(str);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return date;
	}
	
	/**
	 * Sets CURRENTDATE to today and replaces CURRENT_STEP with that day's stored count, or 0 when
	 * the day has no row.
	 */
	private void initTodayData() {
		CURRENTDATE = getTodayDate();
		if (stepDataDao == null) {
			stepDataDao = BaseApplication.getInstance().getDaoSession().getStepDataDao();
		}
		List<StepData> list = stepDataDao.queryBuilder().where(StepDataDao.Properties.Today.eq(CURRENTDATE))
						.list();
		if (list.size() == 0 || list.isEmpty()) {
			CURRENT_STEP = 0;
		} else {
			CURRENT_STEP = Integer.parseInt(list.get(0).getStep());
		}
	}
	/**
	 * Formats the current time in the default time zone, in the same pattern used for the stored
	 * day key.
	 */
	private String getTodayDate(){
		Date date = new Date(System.currentTimeMillis());
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		return sdf.format(date);
	}
	@Override
	public void onDestroy() {
		//取消前台进程
		stopForeground(true);
		unregisterReceiver(mScreenDateReceiver);
		((SensorManager) getSystemService(Context.SENSOR_SERVICE)).unregisterListener(this);
		time.cancel();
		// nm is set only in updateNotification, which has not run if the service stops before
		// any reading or before the activity starts.
		if (nm != null) {
			nm.cancelAll();
		}
		super.onDestroy();
	}
	/**
	 * A repeating autosave: each 10-second run ends in onFinish, which saves and starts the next
	 * run.
	 */
	class TimeCount extends CountDownTimer {

		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			time.cancel();
			save();
			startTimeCount();
		}

		@Override
		public void onTick(long millisUntilFinished) {
		}
	}
	/**
	 * While false, the next sensor reading sets lastSaveSteps instead of changing CURRENT_STEP.
	 */
	private boolean hasRecord = false; // 是否有记录

	/**
	 * Writes CURRENT_STEP under CURRENTDATE, inserting a row when none exists and updating it when
	 * exactly one exists; with two or more rows nothing is written.
	 */
	private void save() {
		if (stepDataDao == null) {
			stepDataDao = BaseApplication.getInstance().getDaoSession().getStepDataDao();
		}
		//先查询是否存在当前数据
		List<StepData> list = stepDataDao.queryBuilder().where(StepDataDao.Properties.Today.eq(CURRENTDATE))
						.list();
		if (list == null || list.isEmpty()) {
			//如果数据为空则新建一个stepData
			StepData stepData = new StepData();
			CURRENT_STEP = 0;
			stepData.setToday(CURRENTDATE);
			stepData.setStep(CURRENT_STEP + "");
			stepDataDao.insert(stepData);
		} else if (list.size() == 1) {
			StepData stepData = list.get(0);
			stepData.setStep(CURRENT_STEP + "");
			stepDataDao.update(stepData);
		}
	}

	private void clearStepData() {
		hasRecord = false;
	}

	private void updateNotification() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			// From Android 8 a notification needs a channel; startForeground refuses one without.
			((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(
							new NotificationChannel(TAG, "悦动随身活动计步", NotificationManager.IMPORTANCE_LOW));
		}
		// Builds a new notification on every call; PRIORITY_MIN here and IMPORTANCE_LOW on the
		// channel keep it quiet.
		builder = new NotificationCompat.Builder(this, TAG);
		builder.setPriority(Notification.PRIORITY_MIN);
		builder.setSmallIcon(R.drawable.icon_old);
		builder.setTicker("悦动随身");
		builder.setContentTitle("悦动随身活动计步");
		builder.setOngoing(true);
		builder.setContentText("今日步数：" + (CURRENT_STEP));
		Notification notification = builder.build();
		// startForeground refuses id 0; R.string.app_name is the id the notification is also
		// posted under, so each update replaces the one shown.
		startForeground(R.string.app_name, notification);
		nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		nm.notify(R.string.app_name, notification);
	}
}
