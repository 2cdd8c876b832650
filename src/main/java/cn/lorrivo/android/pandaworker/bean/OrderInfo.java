/*
 * Describes one installer's order. data holds the order's ids, status, customer and store
 * contacts, reward, timing and position. The status code, its name and the start time have
 * setters, so code holding the object can bring it up to date in memory after an action. All other
 * fields keep what the response carried.
 */
package cn.lorrivo.android.pandaworker.bean;

import java.io.Serializable;

/**
 * An installer's order: the details response, and the order that a push offers.
 */
public class OrderInfo extends BaseBean {
	private DataBean data;

	public DataBean getData() {
		return data;
	}

	/**
	 * Serializable, so one order can be passed on whole. Every field is a primitive or a string,
	 * so this holds as long as new fields keep to such types.
	 */
	public static class DataBean implements Serializable {
		private long orderId;
		private String outTradeNo;
		/**
		 * A byte, so any code the server sends must lie in -128..127.
		 */
		private byte showStatus;
		private String showStatusName;
		private String userCalled;
		private String serviceName;
		private String startTime;
		private String address;
		private String storeName;
		private String storeTel;
		private String moneyReward;
		private String mobilePhone;
		private int fetchType;
		private long remainingTime;
		/**
		 * Both coordinates come as strings and must be parsed before any map or distance use; a
		 * missing key leaves null.
		 */
		private String longitude;
		private String latitude;

		public long getOrderId() {
			return orderId;
		}

		public String getOutTradeNo() {
			return outTradeNo;
		}

		public byte getShowStatus() {
			return showStatus;
		}

		/**
		 * Changing the code does not change showStatusName, so set both together to keep them in
		 * step.
		 */
		public void setShowStatus(byte showStatus) {
			this.showStatus = showStatus;
		}

		public String getShowStatusName() {
			return showStatusName;
		}

		public void setShowStatusName(String showStatusName) {
			this.showStatusName = showStatusName;
		}

		public String getUserCalled() {
			return userCalled;
		}

		public String getServiceName() {
			return serviceName;
		}

		public String getStartTime() {
			return startTime;
		}

		public void setStartTime(String startTime) {
			this.startTime = startTime;
		}

		public String getAddress() {
			return address;
		}

		public String getStoreName() {
			return storeName;
		}

		public String getStoreTel() {
			return storeTel;
		}

		public String getMoneyReward() {
			return moneyReward;
		}

		public String getMobilePhone() {
			return mobilePhone;
		}

		public int getFetchType() {
			return fetchType;
		}

		public long getRemainingTime() {
			return remainingTime;
		}

		public String getLongitude() {
			return longitude;
		}

		public String getLatitude() {
			return latitude;
		}
	}
}
