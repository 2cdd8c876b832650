package cn.lorrivo.android.pandaworker.bean;

import java.util.List;

/**
 * The orders shown to a visitor who has not registered yet (showList).
 */
public class AttractOrderInfo extends BaseBean {
	private List<DataBean> data;

	public List<DataBean> getData() {
		return data;
	}

	public static class DataBean {
		private String time;
		private String fee;
		private String serviceName;
		private String address;

		public String getTime() {
			return time;
		}

		public String getFee() {
			return fee;
		}

		public String getServiceName() {
			return serviceName;
		}

		public String getAddress() {
			return address;
		}
	}
}
