package cn.lorrivo.android.pandaworker.bean;

/**
 * Whether the installer may start taking orders now (canAcceptOrders).
 */
public class AcceptOrderCheckResult extends BaseBean {
	private DataBean data;

	public DataBean getData() {
		return data;
	}

	public static class DataBean {
		private boolean isCan;
		/** When isCan is false: seconds until orders may be taken again. */
		private long residualTime;
		/** 0 or 10 taking orders now, 20 free to start, 100 forbidden. */
		private int status;

		public boolean isIsCan() {
			return isCan;
		}

		public long getResidualTime() {
			return residualTime;
		}

		public int getStatus() {
			return status;
		}
	}
}
