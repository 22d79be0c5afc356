// Stand-in for the PP payment SDK's session parameters, filled by WaitingActivity from the
// pp_bundle_* extras that PPInterface.startPPPayment puts in.
package cn.alrovan.pppayment.global;

public class PayParams {

	public static String orders;
	public static String phone;
	public static String merchantId;
	public static String ordersMoney;
	public static String merchantUserId;
	public static String productId;
	public static String notifyUrl;
	public static String orderDesc;
	public static String reserve;
	public static String payMethod;
	public static boolean payStarted = false;
}
