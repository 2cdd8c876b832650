/*
 * Holds the worker types as a list of groups, each with a child list whose entries pair an id with
 * a name.
 */
package cn.lorrivo.android.pandaworker.bean;

import java.util.List;

/**
 * The worker types, grouped (workerTypeList).
 */
public class WorkerTypeBean extends BaseBean {
	private List<WorkerTypeData> data;

	public List<WorkerTypeData> getData() {
		return data;
	}

	/**
	 * A group carries nothing here but its children.
	 */
	public static class WorkerTypeData {
		private List<Child> child;

		public List<Child> getChild() {
			return child;
		}

		public static class Child {
			private String id;
			private String name;

			public String getId() {
				return id;
			}

			public String getName() {
				return name;
			}
		}
	}
}
