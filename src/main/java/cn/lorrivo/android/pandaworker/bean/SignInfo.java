package cn.lorrivo.android.pandaworker.bean;

import java.util.List;

/**
 * The builder's sign-ins: the month's totals and records, and the sites near by (attendances).
 */
public class SignInfo extends BaseBean {
	private DataBean data;

	public DataBean getData() {
		return data;
	}

	public static class DataBean {
		private int days;
		private int hours;
		private String yearMonthShow;
		/** First month with records, "yyyy-MM". */
		private String startMonth;
		/** Last month with records, "yyyy-MM". */
		private String endMonth;
		private List<RecordsBean> records;
		/** The sites near the given position. */
		private List<ListBean> list;

		public int getDays() {
			return days;
		}

		public int getHours() {
			return hours;
		}

		public String getYearMonthShow() {
			return yearMonthShow;
		}

		public String getStartMonth() {
			return startMonth;
		}

		public String getEndMonth() {
			return endMonth;
		}

		public List<RecordsBean> getRecords() {
			return records;
		}

		public List<ListBean> getList() {
			return list;
		}

		public static class RecordsBean {
			private String createTime;
			private String address;

			public String getCreateTime() {
				return createTime;
			}

			public void setCreateTime(String createTime) {
				this.createTime = createTime;
			}

			public String getAddress() {
				return address;
			}

			public void setAddress(String address) {
				this.address = address;
			}
		}

		public static class ListBean {
			private String address;
			private String orderId;

			public String getAddress() {
				return address;
			}

			public String getOrderId() {
				return orderId;
			}
		}
	}
}
