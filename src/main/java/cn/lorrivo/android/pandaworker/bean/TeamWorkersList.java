/*
 * Holds the list of the team's workers; each entry gives one worker's details as text, read
 * through getters only.
 */
package cn.lorrivo.android.pandaworker.bean;

import java.util.List;

/**
 * The workers of the team leader's team (myWorkers).
 */
public class TeamWorkersList extends BaseBean {
	private List<DataBean> data;

	public List<DataBean> getData() {
		return data;
	}

	/**
	 * Every field here is a String, age and dayPay included, so a caller that counts, sorts or
	 * sums them has to parse them first.
	 */
	public static class DataBean {
		private String fullName;
		private String age;
		private String joinDate;
		private String mobilePhone;
		private String dayPay;
		private String workerTypeName;

		public String getFullName() {
			return fullName;
		}

		public String getAge() {
			return age;
		}

		public String getJoinDate() {
			return joinDate;
		}

		public String getMobilePhone() {
			return mobilePhone;
		}

		public String getDayPay() {
			return dayPay;
		}

		public String getWorkerTypeName() {
			return workerTypeName;
		}
	}
}
