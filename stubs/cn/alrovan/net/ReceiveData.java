// Stand-in for the PP payment SDK's receiver of pay-service answers.
package cn.alrovan.net;

import cn.alrovan.protocol.Cmd;

public interface ReceiveData {

	void onRequestStart();

	void onReceive(Cmd command);

	void onError(String errCode, String errMsg);

	void onCommandError(Cmd command);

	void onCancel();
}
