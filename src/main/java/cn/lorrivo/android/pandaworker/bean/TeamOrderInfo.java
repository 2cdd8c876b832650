/*
 * Holds one team order's details: identity, times, place, service, fees, finish times, a breakdown
 * of costs and extra fees, profit, rewards, rating, final amount, settlement, deposit and
 * construction state. Most figures are strings shown as sent. The start and end times are longs.
 * Settlement and construction state are ints. Only status and constructionStatus have setters, so
 * these two are the fields code may bring up to date in memory.
 */
package cn.lorrivo.android.pandaworker.bean;

/**
 * A team order's details (teamOrderInfo).
 */
public class TeamOrderInfo extends BaseBean {
	private DataBean data;

	public DataBean getData() {
		return data;
	}

	public static class DataBean {
		private String outTradeNo;
		/** Milliseconds since the epoch. */
		private long startTime;
		/** Milliseconds since the epoch. */
		private long endTime;
		/**
		 * A missing startTime or endTime reads 0, which as epoch milliseconds is the start of
		 * 1970, so treat 0 as absent before formatting.
		 */
		private String address;
		private String revServiceName;
		private String totalFee;
		private String description;
		private String status;
		/**
		 * Unlike startTime and endTime, the finish times are strings, and they are null until
		 * sent.
		 */
		private String leaderFinishTime;
		private String psrFinishTime;
		private String materialCost;
		private String laborCost;
		/**
		 * Null when the response has no extraFee object, so check it before reading its three
		 * parts.
		 */
		private ExtraFeeBean extraFee;
		private String profit;
		private String extraReward;
		private String customerEvaluation;
		private String finalAmount;
		/**
		 * An int here, while the list entries keep settlement as a nullable string. A missing key
		 * reads 0 here, not null.
		 */
		private int settlement;
		private String deposit;
		private int constructionStatus;

		public String getOutTradeNo() {
			return outTradeNo;
		}

		public long getStartTime() {
			return startTime;
		}

		public long getEndTime() {
			return endTime;
		}

		public String getAddress() {
			return address;
		}

		public String getRevServiceName() {
			return revServiceName;
		}

		public String getTotalFee() {
			return totalFee;
		}

		public String getDescription() {
			return description;
		}

		public String getStatus() {
			return status;
		}

		/**
		 * Replaces the status in memory only; nothing else on the object changes with it.
		 */
		public void setStatus(String status) {
			this.status = status;
		}

		public String getLeaderFinishTime() {
			return leaderFinishTime;
		}

		public String getPsrFinishTime() {
			return psrFinishTime;
		}

		public String getMaterialCost() {
			return materialCost;
		}

		public String getLaborCost() {
			return laborCost;
		}

		public ExtraFeeBean getExtraFee() {
			return extraFee;
		}

		public String getProfit() {
			return profit;
		}

		public String getExtraReward() {
			return extraReward;
		}

		public String getCustomerEvaluation() {
			return customerEvaluation;
		}

		public String getFinalAmount() {
			return finalAmount;
		}

		public int getSettlement() {
			return settlement;
		}

		public String getDeposit() {
			return deposit;
		}

		public int getConstructionStatus() {
			return constructionStatus;
		}

		/**
		 * Like setStatus, this changes only the copy in memory.
		 */
		public void setConstructionStatus(int constructionStatus) {
			this.constructionStatus = constructionStatus;
		}

		/**
		 * Three extra charges or credits, each a string shown as sent.
		 */
		public static class ExtraFeeBean {
			private String logisticsCharge;
			private String punish;
			private String reward;

			public String getLogisticsCharge() {
				return logisticsCharge;
			}

			public String getPunish() {
				return punish;
			}

			public String getReward() {
				return reward;
			}
		}
	}
}
