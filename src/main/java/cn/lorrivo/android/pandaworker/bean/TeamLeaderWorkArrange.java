/*
 * Holds the workers arranged on an order. data wraps the list, and each worker carries type, days,
 * day pay, weighting, final salary and labour cost. Every figure is a string. Only workTime has a
 * setter, so the days are the one value meant to be edited in memory before being sent back.
 */
package cn.lorrivo.android.pandaworker.bean;

import java.util.List;

/**
 * The workers arranged on an order, with their days and pay (workDays, GET).
 */
public class TeamLeaderWorkArrange extends BaseBean {
	private DataBean data;

	public DataBean getData() {
		return data;
	}

	public static class DataBean {
		private List<ListBean> list;

		public List<ListBean> getList() {
			return list;
		}

		public static class ListBean {
			private String workerId;
			private String fullName;
			private String workerTypeName;
			/** Days worked, e.g. "1.5". */
			private String workTime;
			/**
			 * Pay, weighting, final salary and total come as sent, and nothing here derives one
			 * from another. Changing workTime does not update them.
			 */
			private String dayPay;
			private String weighting;
			private String finalSalary;
			/** The worker's labour cost, not a count. */
			private String total;

			public String getWorkerId() {
				return workerId;
			}

			public String getFullName() {
				return fullName;
			}

			public String getWorkerTypeName() {
				return workerTypeName;
			}

			public String getWorkTime() {
				return workTime;
			}

			/**
			 * Stores the text as given, with no check that it is a number.
			 */
			public void setWorkTime(String workTime) {
				this.workTime = workTime;
			}

			public String getDayPay() {
				return dayPay;
			}

			public String getWeighting() {
				return weighting;
			}

			public String getFinalSalary() {
				return finalSalary;
			}

			public String getTotal() {
				return total;
			}
		}
	}
}
