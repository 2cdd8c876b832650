/*
 * Response whose payload is one int, read through getData.
 */
package cn.lorrivo.android.pandaworker.bean;

public class NewNoticeNum extends BaseBean {
	private int data;

	public int getData() {
		return data;
	}

}
