// Stand-in for the PP payment SDK's pay request: a named command ("home" starts a pay session)
// with its data and the pay method asked for. The stand-in's sender answers every request alike, so
// nothing here is kept.
package cn.alrovan.protocol;

public class PayRequest extends Cmd {

	public PayRequest(String command) {
	}

	public void setData(String data) {
	}

	public void setPayMethod(String payMethod) {
	}
}
