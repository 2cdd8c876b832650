/*
 * Holds one page of notices. data wraps the list, and each notice carries its id, type, read
 * state, text, time and foreignId. Of all these fields, only status can be changed through a
 * setter.
 */
package cn.lorrivo.android.pandaworker.bean;

import java.util.List;

/**
 * A page of the worker's notices (noticeList).
 */
public class NoticeList extends BaseBean {
	private DataBean data;

	public DataBean getData() {
		return data;
	}

	public static class DataBean {
		private List<NoticesBean> notices;

		public List<NoticesBean> getNotices() {
			return notices;
		}

		public static class NoticesBean {
			private int id;
			private int type;
			/** 0 unread, 1 read. */
			private int status;
			private String content;
			private String createTime;
			private String foreignId;

			public int getId() {
				return id;
			}

			public int getType() {
				return type;
			}

			public int getStatus() {
				return status;
			}

			/**
			 * Changes the read state on the object in memory only, for example to 1, so the list
			 * can redraw without fetching the page again.
			 */
			public void setStatus(int status) {
				this.status = status;
			}

			public String getContent() {
				return content;
			}

			public String getCreateTime() {
				return createTime;
			}

			public String getForeignId() {
				return foreignId;
			}
		}
	}
}
