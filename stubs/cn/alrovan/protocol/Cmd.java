// Stand-in for the PP payment SDK's protocol command: one request to the PP pay service and the
// answer it gets back.
package cn.alrovan.protocol;

public class Cmd {

	private String errorMessage;

	public String getErrorMessage() {
		return errorMessage;
	}
}
