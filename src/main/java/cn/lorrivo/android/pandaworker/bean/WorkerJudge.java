package cn.lorrivo.android.pandaworker.bean;

import java.util.List;

/**
 * The team leader's ratings of the workers on an order (evaluationWorker, GET).
 */
public class WorkerJudge extends BaseBean {
	private DataBean data;

	public DataBean getData() {
		return data;
	}

	public static class DataBean {
		/** 1 while the ratings may still be changed. */
		private int editable;
		private List<ListBean> list;

		public int getEditable() {
			return editable;
		}

		public List<ListBean> getList() {
			return list;
		}

		public static class ListBean {
			private String workerId;
			private String fullName;
			private String workerTypeName;
			/** The rating, e.g. "4.5". */
			private String level;
			private String remark;

			public String getWorkerId() {
				return workerId;
			}

			public String getFullName() {
				return fullName;
			}

			public String getWorkerTypeName() {
				return workerTypeName;
			}

			public String getLevel() {
				return level;
			}

			public void setLevel(String level) {
				this.level = level;
			}

			public String getRemark() {
				return remark;
			}

			public void setRemark(String remark) {
				this.remark = remark;
			}
		}
	}
}
