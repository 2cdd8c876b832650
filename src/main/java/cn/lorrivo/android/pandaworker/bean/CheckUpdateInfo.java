package cn.lorrivo.android.pandaworker.bean;

/**
 * The newest app version and where to download it (version).
 */
public class CheckUpdateInfo extends BaseBean {
	private DataBean data;

	public DataBean getData() {
		return data;
	}

	public static class DataBean {
		private int versionNumber;
		private String downloadAddress;

		public int getVersionNumber() {
			return versionNumber;
		}

		public String getDownloadAddress() {
			return downloadAddress;
		}
	}
}
