package cn.lorrivo.android.pandaworker.bean;

/**
 * A worker's application to join the team, as its team leader sees it (apply, GET).
 */
public class ApplyGet extends BaseBean {
	private ApplyGetData data;

	public ApplyGetData getData() {
		return data;
	}

	public static class ApplyGetData {
		/** The applicant. */
		private int workerId;
		private String workerMobilePhone;
		/** 0 while the application is still open. */
		private int status;
		private String statusName;

		public int getWorkerId() {
			return workerId;
		}

		public String getWorkerMobilePhone() {
			return workerMobilePhone;
		}

		public int getStatus() {
			return status;
		}

		public String getStatusName() {
			return statusName;
		}
	}
}
