/*
 * Holds the team leader's bill. DataBean carries the account-wide figures and a list of months.
 * Each month (RecordsBean) carries its own in and out totals and its entries (ListBean). The
 * account-wide figures are strings, shown as sent, while monthly totals and entry amounts are
 * doubles that can be added or compared directly.
 */
package cn.lorrivo.android.pandaworker.bean;

import java.util.List;

/**
 * The team leader's bill: balances and the records of each month (bill).
 */
public class BillInfo extends BaseBean {
	private DataBean data;

	public DataBean getData() {
		return data;
	}

	public static class DataBean {
		/**
		 * All five account-wide figures are text, so any arithmetic on them needs parsing first;
		 * an absent key leaves null.
		 */
		private String teamBalance;
		private String deposit;
		private String balance;
		private String totalIncome;
		private String totalWithdrawal;
		private List<RecordsBean> records;

		public String getTeamBalance() {
			return teamBalance;
		}

		public String getDeposit() {
			return deposit;
		}

		public String getBalance() {
			return balance;
		}

		public String getTotalIncome() {
			return totalIncome;
		}

		public String getTotalWithdrawal() {
			return totalWithdrawal;
		}

		public List<RecordsBean> getRecords() {
			return records;
		}

		public static class RecordsBean {
			private String month;
			/**
			 * Doubles read 0 when the key is absent, so a month whose total was not sent looks the
			 * same as a month with a true total of 0.
			 */
			private double totalOut;
			private double totalIn;
			private List<ListBean> list;

			public String getMonth() {
				return month;
			}

			public double getTotalOut() {
				return totalOut;
			}

			public double getTotalIn() {
				return totalIn;
			}

			public List<ListBean> getList() {
				return list;
			}

			public static class ListBean {
				private String title;
				private String createTime;
				/** Negative for money spent, positive for money received. */
				private double amount;
				/**
				 * An entry carries several ids; any that was not sent reads 0, since long fields
				 * default to 0, so 0 cannot be told apart from a missing id.
				 */
				private long recordId;
				private long tranId;
				private int type;
				private long drawcashId;
				private long orderId;

				public String getTitle() {
					return title;
				}

				public String getCreateTime() {
					return createTime;
				}

				public double getAmount() {
					return amount;
				}

				public long getRecordId() {
					return recordId;
				}

				public long getTranId() {
					return tranId;
				}

				public int getType() {
					return type;
				}

				public long getDrawcashId() {
					return drawcashId;
				}

				public long getOrderId() {
					return orderId;
				}
			}
		}
	}
}
