package com.velteto.android.oa.webservice;

import com.velteto.android.emalltone.Api;
import com.velteto.android.emalltone.MainApp;
import com.velteto.android.emalltone.task.Result;
import com.velteto.android.emalltone.utils.MD5Util;
import com.velteto.android.emalltone.utils.TrippleDes;
import com.velteto.android.oa.Config;
import com.velteto.android.oa.model.Address;
import com.velteto.android.oa.util.ParamKeyUtil;
import com.velteto.android.oa.ws.SoapService;

import java.util.ArrayList;
import java.util.List;

/**
 * 一次远程调用。发送顺序：签名参数、sign（签名参数明文依次连接后加密钥取 MD5）、token（登录后）、
 * 不签名参数、appCode。返回值为加密的 JSON（plainResponse 时为明文）。
 */
public class Method {

	public interface Callback {
		String beforeParse(String response);
	}

	private static class Param {
		final String name;
		final String value;
		final boolean signed;
		final boolean encrypted;

		Param(String name, String value, boolean signed, boolean encrypted) {
			this.name = name;
			this.value = value;
			this.signed = signed;
			this.encrypted = encrypted;
		}
	}

	private final Context context;
	private final String op;
	private final String key;
	private final List<Param> params = new ArrayList<Param>();
	private String signName = "sign";
	private boolean plainResponse;
	private Callback callback;

	Method(Context context, String op, String key) {
		this.context = context;
		this.op = op;
		this.key = key;
	}

	public Method add(String name, Object value) {
		return add(name, value, true, true);
	}

	public Method add(String name, Object value, boolean signed, boolean encrypted) {
		params.add(new Param(name, value == null ? "" : String.valueOf(value), signed, encrypted));
		return this;
	}

	/** 地址的省、市、县编号 */
	public Method add(Address address, String provKey, String cityKey, String countyKey) {
		add(provKey, address.getProvinceId());
		add(cityKey, address.getCityId());
		return add(countyKey, address.getCountyId());
	}

	public Method plainResponse() {
		plainResponse = true;
		return this;
	}

	public Method signName(String name) {
		signName = name;
		return this;
	}

	public Method setCallback(Callback callback) {
		this.callback = callback;
		return this;
	}

	public <T> T invoke(Class<T> cls) {
		return invoke(cls, null);
	}

	public <T> T invoke(Class<T> cls, T fallback) {
		List<String> names = new ArrayList<String>();
		List<String> values = new ArrayList<String>();
		StringBuilder signText = new StringBuilder();
		for (Param p : params) {
			if (p.signed) {
				signText.append(p.value);
				names.add(p.name);
				values.add(p.encrypted ? encrypt(p.value) : p.value);
			}
		}
		names.add(signName);
		values.add(MD5Util.getMD5String(signText + (context.authToken == null ? "" : context.authToken)));
		if (!context.login) {
			names.add("token");
			values.add(MainApp.getInstance().getValidCode());
		}
		for (Param p : params) {
			if (!p.signed) {
				names.add(p.name);
				values.add(p.encrypted ? encrypt(p.value) : p.value);
			}
		}
		names.add("appCode");
		values.add(Config.APP_CODE);
		String response = SoapService.invoke(context.url, op, names.toArray(new String[0]), values.toArray(new String[0]));
		if (response == null) {
			return fallback;
		}
		String json = plainResponse ? response : decrypt(response);
		if (json == null) {
			return fallback;
		}
		if (callback != null) {
			json = callback.beforeParse(json);
		}
		try {
			T t = Api.getGson().fromJson(json, cls);
			return t == null ? fallback : t;
		} catch (RuntimeException e) {
			return fallback;
		}
	}

	private String encrypt(String value) {
		if (key != null) {
			return TrippleDes.encrypt(key, value);
		}
		return context.login ? ParamKeyUtil.loginEncrypt(value) : ParamKeyUtil.encrp(value);
	}

	private String decrypt(String value) {
		if (key != null) {
			return TrippleDes.decrypt(key, value);
		}
		return context.login ? ParamKeyUtil.loginDecrypt(value) : ParamKeyUtil.decrypt(value);
	}

	/** 上传 Base64 图片到 url 的 op 操作（当前会话签名） */
	public static Result upLoadImage(String base64, String url, String op) {
		Method method = new Context(url, MainApp.getSession().get("AuthToken")).method(op);
		method.add("strImage", base64, false, false);
		return method.invoke(Result.class, Result.GET_FILE_FAIL);
	}
}
