/*
 * Verification code reply: the countdown and the code are strings, and the remaining send count is
 * an int.
 */
package com.velteto.android.emalltone.model;

public class GetPhoneVerificationCode {
	/*手机验证码--获取手机验证码
	VerificationCodeCountdown：手机验证码倒计时
	RemainingNumber：某个日期下的手机剩余发送次数
	VerificationCode：手机验证码
	*/
	public String VerificationCodeCountdown;
	public int RemainingNumber;
	public String VerificationCode;
}
