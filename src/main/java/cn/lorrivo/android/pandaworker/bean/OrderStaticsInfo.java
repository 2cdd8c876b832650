/*
 * Holds the installer's figures for today: counts of orders taken and not taken, today's income, a
 * phone number and the count of unfinished orders.
 */
package cn.lorrivo.android.pandaworker.bean;

/**
 * The installer's figures for today (orderStatisticsInfo).
 */
public class OrderStaticsInfo extends BaseBean {
	private DataBean data;

	public DataBean getData() {
		return data;
	}

	public static class DataBean {
		private int todayAcceptOrdersNum;
		private int todayNoAcceptOrdersNum;
		/**
		 * A double; a missing key reads 0.0, and formatting for display is up to the caller.
		 */
		private double todayIncome;
		private String tel;
		private int unfinishedOrderNum;

		public int getTodayAcceptOrdersNum() {
			return todayAcceptOrdersNum;
		}

		public int getTodayNoAcceptOrdersNum() {
			return todayNoAcceptOrdersNum;
		}

		public double getTodayIncome() {
			return todayIncome;
		}

		public String getTel() {
			return tel;
		}

		public int getUnfinishedOrderNum() {
			return unfinishedOrderNum;
		}
	}
}
