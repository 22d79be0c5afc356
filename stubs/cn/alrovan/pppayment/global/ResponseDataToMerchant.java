// Stand-in for the PP payment SDK's merchant callback: resultCode 1 (data = the amount) is paid,
// any other code is not paid (data = the reason).
package cn.alrovan.pppayment.global;

public interface ResponseDataToMerchant {

	void responseData(int resultCode, String data);
}
