package cn.lorrivo.android.pandaworker.bean;

import java.util.List;

/**
 * The team leader's earlier sign-ins at an order's site (signatureInfoList).
 */
public class TeamLeaderHistorySignList extends BaseBean {
	private List<DataBean> data;

	public List<DataBean> getData() {
		return data;
	}

	public static class DataBean {
		private String address;
		private String createTime;
		private String nodeName;
		/** URL of the photo taken at the sign-in. */
		private String photos;

		public String getAddress() {
			return address;
		}

		public String getCreateTime() {
			return createTime;
		}

		public String getNodeName() {
			return nodeName;
		}

		public String getPhotos() {
			return photos;
		}
	}
}
