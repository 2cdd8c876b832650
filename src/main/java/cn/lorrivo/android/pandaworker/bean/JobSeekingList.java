/*
 * Holds one page of job-seeking posts. data pairs the page's entries with a total. Every field of
 * an entry, age included, is a string, so numbers need parsing before they can be compared or
 * sorted.
 */
package cn.lorrivo.android.pandaworker.bean;

import java.util.List;

/**
 * A page of workers' job-seeking posts (jobSeeking, GET).
 */
public class JobSeekingList extends BaseBean {
	private DataBean data;

	public DataBean getData() {
		return data;
	}

	public static class DataBean {
		private List<ListBean> list;
		/**
		 * An int, so it reads 0 when the key is absent, the same as a true count of 0.
		 */
		private int total;

		public List<ListBean> getList() {
			return list;
		}

		public int getTotal() {
			return total;
		}

		public static class ListBean {
			/**
			 * The post's own id and the poster's workerId are separate values, both kept as
			 * strings.
			 */
			private String id;
			private String workerId;
			private String fullName;
			private String cityName;
			private String age;
			private String workerTypeName;
			private String description;
			private String mobilePhone;

			public String getId() {
				return id;
			}

			public String getWorkerId() {
				return workerId;
			}

			public String getFullName() {
				return fullName;
			}

			public String getCityName() {
				return cityName;
			}

			public String getAge() {
				return age;
			}

			public String getWorkerTypeName() {
				return workerTypeName;
			}

			public String getDescription() {
				return description;
			}

			public String getMobilePhone() {
				return mobilePhone;
			}
		}
	}
}
