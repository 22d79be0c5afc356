// Stand-in for the PP payment SDK's retry answer: tells the receiver to send its request again.
package cn.alrovan.protocol;

public class RetryCmd extends Cmd {
}
