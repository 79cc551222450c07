package com.velteto.android.emalltone.model;

public class Navigation {
	/*获取banner,图标,列表
	intNavigationId*/
	/*导航id
    1:新闻公告
    2.数字商城
    3.在线直播
    4.科研成果
    5.加入我司（在线申请）
    6.视频培训
    7.销售佳绩
	 */
	public int intNavigationId;
}
