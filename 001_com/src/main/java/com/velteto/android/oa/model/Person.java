package com.velteto.android.oa.model;

import android.text.TextUtils;

/**
 * 亲属：姓名、年龄、职业。
 */
public class Person {
	private String name;
	private String age;
	private String job;

	public Person() {
	}

	public Person(String name, String age, String job) {
		this.name = name;
		this.age = age;
		this.job = job;
	}

	/** 三项都已填写 */
	public boolean isComplete() {
		return !TextUtils.isEmpty(name) && !TextUtils.isEmpty(age) && !TextUtils.isEmpty(job);
	}

	/** 三项都未填写 */
	public boolean isEmpty() {
		return TextUtils.isEmpty(name) && TextUtils.isEmpty(age) && TextUtils.isEmpty(job);
	}

	/** 已填写一部分 */
	public boolean isUnComplete() {
		return !isEmpty() && !isComplete();
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAge() {
		return age;
	}

	public void setAge(String age) {
		this.age = age;
	}

	public String getJob() {
		return job;
	}

	public void setJob(String job) {
		this.job = job;
	}
}
