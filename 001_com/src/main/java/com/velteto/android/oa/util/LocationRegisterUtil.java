/*
 * Fetches location-registration data from two remote method calls and one dictionary request,
 * caches it in the app Session, and answers later queries from that cache, so init must run before
 * the getters see data. Each step writes its keys only when its result succeeds and leaves older
 * cached values otherwise.
 */
package com.velteto.android.oa.util;

import com.velteto.android.emalltone.Api;
import com.velteto.android.emalltone.MainApp;
import com.velteto.android.emalltone.model.DicBean;
import com.velteto.android.emalltone.model.User;
import com.velteto.android.emalltone.task.Result;
import com.velteto.android.emalltone.utils.NOP;
import com.velteto.android.emalltone.utils.StringUtils;
import com.velteto.android.oa.webservice.Context;
import com.velteto.android.oa.webservice.Method;

import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class LocationRegisterUtil {

	/**
	 * 是否已备案
	 */
	public static boolean isRegisted() {
		// Reads the key that init sets from whether the status equals "1".
		return getSession().getBoolean("locationRegisted");
	}

	public static void init(User user) {
		Session session = getSession();
		Method method = Context.current().method("VerificationTerritorialRegistration");
		method.add("varUID", user.getVarUID());
		Result result = method.invoke(Result.class, Result.DEFAULT_RESULT);
		if (result.isSuccess()) {
			session.set("locationRegisted", "1".equals(result.strStatus));
		}

		method = Context.current().method("GetTerritorialRegistrationInfo");
		method.add("varUID", user.getVarUID());
		result = method.invoke(Result.class, Result.DEFAULT_RESULT);
		if (result.isSuccess()) {
			session.set("locationRegisterContent", result.remarks);
		}

		// One dictionary request returns both lists named in the comma-separated type string, and
		// both are cached only when it succeeds.
		result = Api.getDicByList("TerritorialRegistration,OccupationScope");
		if (result.isSuccess()) {
			initSession(session, result.TerritorialRegistration);
			initJobType(session, result.OccupationScope);
		}
	}

	public static void initJobType(Session session, List<DicBean> beans) {
		if (!NOP.isEmpty(beans)) {
			// Sorts in place by varDicDescE so the options come out in that order, which also
			// reorders the caller's list.
			Collections.sort(beans, new Comparator<DicBean>() {

				@Override
				public int compare(DicBean lhs, DicBean rhs) {
					return lhs.varDicDescE.compareTo(rhs.varDicDescE);
				}
			});
			StringBuilder builder = new StringBuilder();
			// The fixed prompt becomes the first entry, so index 0 from getJobs is the
			// placeholder; for example, values A,B give "请选择职业范围,A,B".
			builder.append("请选择职业范围");
			for (int i = 0; i < beans.size(); i++) {
				builder.append(',');
				builder.append(beans.get(i).varDicValue);
			}
			session.set("jobType", builder.toString());
		}
	}

	public static String[] getJobs() {
		String jobType = MainApp.getInstance().getSession().get("jobType");
		// Returns null, not an empty array, when nothing is cached; split drops trailing empty
		// strings.
		return StringUtils.isEmpty(jobType) ? null : jobType.split(",");
	}

	public static void initSession(Session session, List<DicBean> beans) {
		if (!NOP.isEmpty(beans)) {
			DicBean timeBean = null;
			DicBean promptBean = null;
			for (DicBean b : beans) {
				// If several beans share a key, the last one wins.
				if (b.varDicDescE.equals("timelimit")) {
					timeBean = b;
				}
				if (b.varDicDescE.equals("Prompt")) {
					promptBean = b;
				}
			}
			// The time window comes from the timelimit bean's value; the prompt window and text
			// come from the Prompt bean's value and remarks.
			session.set("locationRegisterTime", timeBean.varDicValue);
			session.set("locationRegisterPromptTime", promptBean.varDicValue);
			session.set("locationRegisterPromptText", promptBean.varDicRemarks);
		}
	}

	/**
	 * 是否备案时间
	 */
	public static boolean isRegisterTime() {
		boolean isRegister = false;
		String timeStr = getSession().get("locationRegisterTime");
		// Expects "start,end" that StringUtils.toDate can parse; the result is true only strictly
		// between the two instants, so both endpoints count as outside.
		if (!StringUtils.isEmpty(timeStr)) {
			String[] times = timeStr.split(",");
			Date startTime = StringUtils.toDate(times[0]);
			Date endTime = StringUtils.toDate(times[1]);
			long current = System.currentTimeMillis();
			isRegister = current > startTime.getTime() && current < endTime.getTime();
		}
		return isRegister;
	}

	/**
	 * Same window test as isRegisterTime, applied to the cached prompt window.
	 */
	public static boolean isPromptTime() {
		boolean isRegister = false;
		String timeStr = getSession().get("locationRegisterPromptTime");
		if (!StringUtils.isEmpty(timeStr)) {
			String[] times = timeStr.split(",");
			Date startTime = StringUtils.toDate(times[0]);
			Date endTime = StringUtils.toDate(times[1]);
			long current = System.currentTimeMillis();
			isRegister = current > startTime.getTime() && current < endTime.getTime();
		}
		return isRegister;
	}

	public static String getContent() {
		return MainApp.getInstance().getSession().get("locationRegisterContent");
	}

	public static String getPrompt() {
		return MainApp.getInstance().getSession().get("locationRegisterPromptText");
	}

	public static Session getSession() {
		return MainApp.getInstance().getSession();
	}

}
