package cn.lorrivo.android.pandaworker.bean;

import java.util.List;

/**
 * A builder's income: the month's figures and the entries of this and last month (incomeRecord).
 */
public class IncomeRecord extends BaseBean {
	private DataBean data;

	public DataBean getData() {
		return data;
	}

	public static class DataBean {
		private String incomeMonth;
		private String income;
		private List<MonthRecordBean> monthRecord;
		private List<MonthRecordBean> lastMonthRecord;

		public String getIncomeMonth() {
			return incomeMonth;
		}

		public String getIncome() {
			return income;
		}

		public List<MonthRecordBean> getMonthRecord() {
			return monthRecord;
		}

		public List<MonthRecordBean> getLastMonthRecord() {
			return lastMonthRecord;
		}

		public static class MonthRecordBean {
			private String desc;
			private String createTime;
			/** 0 for money going out, anything else for money coming in. */
			private int type;
			private String amount;

			public String getDesc() {
				return desc;
			}

			public String getCreateTime() {
				return createTime;
			}

			public int getType() {
				return type;
			}

			public String getAmount() {
				return amount;
			}
		}
	}
}
