package cn.lorrivo.android.pandaworker.bean;

import java.util.List;

/**
 * The order sites nearest to the team leader (nearestAddress).
 */
public class TeamLeaderSignAddrList extends BaseBean {
	private List<DataBean> data;

	public List<DataBean> getData() {
		return data;
	}

	public static class DataBean {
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
