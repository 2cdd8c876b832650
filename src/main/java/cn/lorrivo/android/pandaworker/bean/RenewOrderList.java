/*
 * Holds one page of the builder's orders. data pairs the orders with a total. Each order carries
 * its status, address, service, finish time, foreman phone, settlement and a list of work periods.
 * Every scalar here is a string, total and orderId included, unlike the int and long used by the
 * installer's lists.
 */
package cn.lorrivo.android.pandaworker.bean;

import java.util.List;

/**
 * A page of the builder's orders (renewOrderList).
 */
public class RenewOrderList extends BaseBean {
	private DataBean data;

	public DataBean getData() {
		return data;
	}

	public static class DataBean {
		/**
		 * A string, not an int, so it must be parsed before it can be compared with a count.
		 */
		private String total;
		private List<OrdersBean> orders;

		public String getTotal() {
			return total;
		}

		public List<OrdersBean> getOrders() {
			return orders;
		}

		public static class OrdersBean {
			private String orderId;
			private String outTradeNo;
			/**
			 * Both the code and its display name are sent, and nothing here keeps them in step.
			 */
			private String status;
			private String statusName;
			private String address;
			private String revServiceName;
			private String psrFinishTime;
			private String foremanMobilePhone;
			/** Null until the order is settled. */
			private String settlement;
			/**
			 * One entry per work period. Either end of a period may be null, so code that measures
			 * a period must check both ends first.
			 */
			private List<WorkerTimeListBean> workerTimeList;

			public String getOrderId() {
				return orderId;
			}

			public String getOutTradeNo() {
				return outTradeNo;
			}

			public String getStatus() {
				return status;
			}

			public String getStatusName() {
				return statusName;
			}

			public String getAddress() {
				return address;
			}

			public String getRevServiceName() {
				return revServiceName;
			}

			public String getPsrFinishTime() {
				return psrFinishTime;
			}

			public String getForemanMobilePhone() {
				return foremanMobilePhone;
			}

			public String getSettlement() {
				return settlement;
			}

			public List<WorkerTimeListBean> getWorkerTimeList() {
				return workerTimeList;
			}

			public static class WorkerTimeListBean {
				/** Null while the period has not started. */
				private String startTime;
				/** Null while the period has not ended. */
				private String endTime;

				public String getStartTime() {
					return startTime;
				}

				public String getEndTime() {
					return endTime;
				}
			}
		}
	}
}
