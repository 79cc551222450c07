package com.velteto.android.oa.activity;

import java.util.List;

/**
 * 首页菜单项：叶子项打开 target 页面，分组项（menuItems 非 null）弹出子菜单。
 */
public class MenuEntity {
	public String name;
	public Class<?> target;
	private List<MenuEntity> menuItems;

	public MenuEntity(String name, Class<?> target) {
		this.name = name;
		this.target = target;
	}

	public MenuEntity(String name, List<MenuEntity> menuItems) {
		this.name = name;
		this.menuItems = menuItems;
	}

	public List<MenuEntity> getMenuIntems() {
		return menuItems;
	}
}
