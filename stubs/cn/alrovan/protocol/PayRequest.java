// Stand-in for the PP payment SDK's pay request: a named command ("home" starts a pay session)
// with its data and the pay method asked for.
package cn.alrovan.protocol;

public class PayRequest extends Cmd {

	private final String command;
	private String data;
	private String payMethod;

	public PayRequest(String command) {
		this.command = command;
	}

	public String getCommand() {
		return command;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public String getPayMethod() {
		return payMethod;
	}

	public void setPayMethod(String payMethod) {
		this.payMethod = payMethod;
	}
}
