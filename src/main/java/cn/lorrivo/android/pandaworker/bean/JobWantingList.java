/*
 * Holds one page of job posts. data pairs the page's entries with a total. Each entry is plain
 * text (title, description, time, phone) that the list can show as sent.
 */
package cn.lorrivo.android.pandaworker.bean;

import java.util.List;

/**
 * A page of team leaders' job posts (jobWanting, GET).
 */
public class JobWantingList extends BaseBean {
	private DataBean data;

	public DataBean getData() {
		return data;
	}

	public static class DataBean {
		private List<ListBean> list;
		/**
		 * An int, so a missing key reads 0, the same as a true count of 0.
		 */
		private int total;

		public List<ListBean> getList() {
			return list;
		}

		public int getTotal() {
			return total;
		}

		public static class ListBean {
			private String id;
			private String title;
			private String description;
			private String createTime;
			/**
			 * A string, so any leading zeros or separators the server sends are kept.
			 */
			private String mobilePhone;

			public String getId() {
				return id;
			}

			public String getTitle() {
				return title;
			}

			public String getDescription() {
				return description;
			}

			public String getCreateTime() {
				return createTime;
			}

			public String getMobilePhone() {
				return mobilePhone;
			}
		}
	}
}
