package cn.lorrivo.android.pandaworker.bean;

import java.util.List;

/**
 * The stages of the work at which a team leader may sign (signatureNodeList).
 */
public class SignNodeList extends BaseBean {
	private List<DataBean> data;

	public List<DataBean> getData() {
		return data;
	}

	public static class DataBean {
		private String id;
		private String nodeName;

		public String getId() {
			return id;
		}

		public String getNodeName() {
			return nodeName;
		}
	}
}
