package cn.lorrivo.android.pandaworker.bean;

/**
 * The team leader's figures for one month (teamOrderStatistics).
 */
public class TeamOrderStatistics extends BaseBean {
	private DataBean data;

	public DataBean getData() {
		return data;
	}

	public static class DataBean {
		private String profit;
		/** Orders waiting to start. */
		private int startingAmount;
		/** Orders under way. */
		private int workingAmount;

		public String getProfit() {
			return profit;
		}

		public int getStartingAmount() {
			return startingAmount;
		}

		public int getWorkingAmount() {
			return workingAmount;
		}
	}
}
