/*
 * Holds one page of reported sales leads. data wraps the list, and each lead carries the caller,
 * phone, address, status text, time and description, all as strings shown as sent.
 */
package cn.lorrivo.android.pandaworker.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A page of the sales leads the worker has reported (opportunities).
 */
public class Opportunities extends BaseBean {
	private DataBean data;

	public DataBean getData() {
		return data;
	}

	public static class DataBean {
		private List<ListBean> list;

		public List<ListBean> getList() {
			return list;
		}

		/**
		 * Only the entry is Serializable, so one lead can be passed on alone. DataBean and the
		 * outer class are not, so the whole page cannot be passed on that way.
		 */
		public static class ListBean implements Serializable {
			private String userCalled;
			private String mobilePhone;
			private String address;
			private String statusName;
			private String createTime;
			private String description;

			public String getUserCalled() {
				return userCalled;
			}

			public String getMobilePhone() {
				return mobilePhone;
			}

			public String getAddress() {
				return address;
			}

			public String getStatusName() {
				return statusName;
			}

			public String getCreateTime() {
				return createTime;
			}

			public String getDescription() {
				return description;
			}
		}
	}
}
