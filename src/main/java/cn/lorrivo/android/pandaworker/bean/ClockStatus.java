/*
 * Response whose payload is a single string, read through getData.
 */
package cn.lorrivo.android.pandaworker.bean;

public class ClockStatus extends BaseBean {
	private String data;

	public String getData() {
		return data;
	}

}
