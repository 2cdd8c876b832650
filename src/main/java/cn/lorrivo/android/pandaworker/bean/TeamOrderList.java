/*
 * Holds one page of team orders. data pairs the orders with a total. Each order carries ids,
 * place, service, status code and name, start and end times, finish times and settlement. Times of
 * the work are longs and finish times are strings, so the two kinds are formatted differently.
 */
package cn.lorrivo.android.pandaworker.bean;

import java.util.List;

/**
 * A page of team orders (teamOrderList).
 */
public class TeamOrderList extends BaseBean {
	private DataBean data;

	public DataBean getData() {
		return data;
	}

	public static class DataBean {
		/**
		 * An int, so a missing key reads 0, the same as a page with no orders at all.
		 */
		private int total;
		private List<OrdersBean> orders;

		public int getTotal() {
			return total;
		}

		public List<OrdersBean> getOrders() {
			return orders;
		}

		public static class OrdersBean {
			/**
			 * Kept as a string here, though OrderInfo uses a long, so convert before comparing ids
			 * across the two.
			 */
			private String orderId;
			private String outTradeNo;
			private String address;
			private String revServiceName;
			private String status;
			private String statusName;
			/** Milliseconds since the epoch. */
			private long startTime;
			/** Milliseconds since the epoch. */
			private long endTime;
			/**
			 * Strings, null until sent, unlike the long start and end times above.
			 */
			private String leaderFinishTime;
			private String psrFinishTime;
			/** Null until the order is settled. */
			private String settlement;

			public String getOrderId() {
				return orderId;
			}

			public String getOutTradeNo() {
				return outTradeNo;
			}

			public String getAddress() {
				return address;
			}

			public String getRevServiceName() {
				return revServiceName;
			}

			public String getStatus() {
				return status;
			}

			public String getStatusName() {
				return statusName;
			}

			public long getStartTime() {
				return startTime;
			}

			public long getEndTime() {
				return endTime;
			}

			public String getLeaderFinishTime() {
				return leaderFinishTime;
			}

			public String getPsrFinishTime() {
				return psrFinishTime;
			}

			/**
			 * Returns a string that may be null, unlike the int settlement of TeamOrderInfo, which
			 * reads 0 when absent.
			 */
			public String getSettlement() {
				return settlement;
			}
		}
	}
}
