/*
 * Holds one page of the installer's orders. data pairs the orders with a total. Each order
 * (OrdersBean) carries ids, status text, start and end times, address, service, customer and
 * phone. Only the status text has a setter, so it is the one field meant to be changed in memory.
 */
package cn.lorrivo.android.pandaworker.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A page of the installer's orders (orderList).
 */
public class OrderList extends BaseBean {
	private DataBean data;

	public DataBean getData() {
		return data;
	}

	public static class DataBean {
		/**
		 * An int, so a missing key reads 0; compare it with the orders loaded so far before asking
		 * for more.
		 */
		private int total;
		private List<OrdersBean> orders;

		public int getTotal() {
			return total;
		}

		public List<OrdersBean> getOrders() {
			return orders;
		}

		/**
		 * Only the order is Serializable, so one entry can be passed on alone, but the page
		 * cannot.
		 */
		public static class OrdersBean implements Serializable {
			private long orderId;
			private String outTradeNo;
			private String showStatusName;
			private String startTime;
			private String endTime;
			private String address;
			private String serviceName;
			private String userCalled;
			private String mobilePhone;

			public long getOrderId() {
				return orderId;
			}

			public String getOutTradeNo() {
				return outTradeNo;
			}

			public String getShowStatusName() {
				return showStatusName;
			}

			/**
			 * Changes only the text shown for the status; no status code is kept on this class.
			 */
			public void setShowStatusName(String showStatusName) {
				this.showStatusName = showStatusName;
			}

			public String getStartTime() {
				return startTime;
			}

			public String getEndTime() {
				return endTime;
			}

			public String getAddress() {
				return address;
			}

			public String getServiceName() {
				return serviceName;
			}

			public String getUserCalled() {
				return userCalled;
			}

			public String getMobilePhone() {
				return mobilePhone;
			}
		}
	}
}
