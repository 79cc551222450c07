package com.velteto.android.emalltone.utils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 空值保护。
 */
public class NOP {

	public static boolean isEmpty(Collection<?> c) {
		return c == null || c.isEmpty();
	}

	public static <T> List<T> ensureList(List<T> list) {
		return list == null ? new ArrayList<T>() : list;
	}
}
