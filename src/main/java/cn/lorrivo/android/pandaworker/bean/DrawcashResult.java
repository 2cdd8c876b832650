/*
 * Holds the reply to a withdrawal request: the envelope from BaseBean and, in data, the
 * withdrawal's amount, bank, status text and times, all strings the screen can show unchanged.
 */
package cn.lorrivo.android.pandaworker.bean;

import java.io.Serializable;

/**
 * The withdrawal just requested (drawCash).
 */
public class DrawcashResult extends BaseBean {
	private DataBean data;

	public DataBean getData() {
		return data;
	}

	/**
	 * Implements Serializable, so every field must stay serializable; all are strings here.
	 */
	public static class DataBean implements Serializable {
		private String remark;
		private String amount;
		private String statusName;
		private String arriveTime;
		private String createTime;
		private String bank;

		public String getRemark() {
			return remark;
		}

		public String getAmount() {
			return amount;
		}

		public String getStatusName() {
			return statusName;
		}

		public String getArriveTime() {
			return arriveTime;
		}

		public String getCreateTime() {
			return createTime;
		}

		public String getBank() {
			return bank;
		}
	}
}
