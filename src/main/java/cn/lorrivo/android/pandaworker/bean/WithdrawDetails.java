/*
 * Holds one withdrawal's record as a single data object whose values are read through getters
 * only.
 */
package cn.lorrivo.android.pandaworker.bean;

/**
 * One withdrawal's details (tranInfo).
 */
public class WithdrawDetails extends BaseBean {
	private DataBean data;

	public DataBean getData() {
		return data;
	}

	/**
	 * All eight values are kept as text, including the amount and both times. Any arithmetic on
	 * the amount, or comparison of createTime with arriveTime, needs parsing first.
	 */
	public static class DataBean {
		private String remark;
		private String amount;
		private String statusName;
		private String arriveTime;
		private String accountNumber;
		private String name;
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

		public String getAccountNumber() {
			return accountNumber;
		}

		public String getName() {
			return name;
		}

		public String getCreateTime() {
			return createTime;
		}

		public String getBank() {
			return bank;
		}
	}
}
