/*
 * Response whose payload is an OrderInfo array; toString prints it with Arrays.toString, which
 * gives "null" when there is no array.
 */
package cn.lorrivo.android.pandaworker.bean;

import java.util.Arrays;

public class ResponseOrderInfo extends BaseBean {
	@Override
	public String toString() {
		return "ResponseOrderInfo{data=" + Arrays.toString(data) + "}";
	}

	private OrderInfo[] data;
	public OrderInfo[] getData() {
		return data;
	}
	
}
