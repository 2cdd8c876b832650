/*
 * Holds the builder's figures for this month: finished orders, hours of work, income and a phone
 * number. All are strings, so they are shown as sent and need parsing for any sum.
 */
package cn.lorrivo.android.pandaworker.bean;

/**
 * The builder's figures for this month (renewOrderStatisticsInfo).
 */
public class RenewOrderStatics extends BaseBean {
	private DataBean data;

	public DataBean getData() {
		return data;
	}

	public static class DataBean {
		private String monthFinishOrdersNum;
		private String monthWorkTime;
		private String monthIncome;
		private String tel;

		public String getMonthFinishOrdersNum() {
			return monthFinishOrdersNum;
		}

		public String getMonthWorkTime() {
			return monthWorkTime;
		}

		public String getMonthIncome() {
			return monthIncome;
		}

		public String getTel() {
			return tel;
		}
	}
}
