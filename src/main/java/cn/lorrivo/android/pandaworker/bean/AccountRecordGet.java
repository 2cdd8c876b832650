/*
 * Holds one transaction's entries. BaseBean gives the code and message, and data pairs a
 * year-month label with the list of entries. Nothing here sets a field, so a key the response
 * lacks leaves its field null.
 */
package cn.lorrivo.android.pandaworker.bean;

import java.util.List;

/**
 * The entries of one withheld or credited transaction (accountRecord).
 */
public class AccountRecordGet extends BaseBean {
	private AccountRecordGetData data;

	public AccountRecordGetData getData() {
		return data;
	}

	public static class AccountRecordGetData {
		/**
		 * Null, not empty, when the response has no records key, so check before iterating.
		 */
		private List<RecordsBean> records;
		private String yearMonth;

		public List<RecordsBean> getRecords() {
			return records;
		}

		public String getYearMonth() {
			return yearMonth;
		}

		public static class RecordsBean {
			private String feeTypeName;
			private String amount;
			private String createTime;
			private String remark;

			public String getFeeTypeName() {
				return feeTypeName;
			}

			public String getAmount() {
				return amount;
			}

			public String getCreateTime() {
				return createTime;
			}

			public String getRemark() {
				return remark;
			}
		}
	}
}
