package cn.lorrivo.android.pandaworker.bean;

import java.util.List;

/**
 * The months for which the team leader has figures (statisticsYearMonth).
 */
public class TeamStatisticsYearMonth extends BaseBean {
	private List<DataBean> data;

	public List<DataBean> getData() {
		return data;
	}

	public static class DataBean {
		/** The month as the teamOrderStatistics request names it. */
		private String date;
		/** The month as shown. */
		private String dateStr;

		public String getDate() {
			return date;
		}

		public String getDateStr() {
			return dateStr;
		}
	}
}
