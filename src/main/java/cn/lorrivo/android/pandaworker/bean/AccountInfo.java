package cn.lorrivo.android.pandaworker.bean;

import java.io.Serializable;

/**
 * The worker's withdrawal account: balance, payee, bank account and minimum amount (accountInfo).
 */
public class AccountInfo extends BaseBean {
	private DataBean data;

	public DataBean getData() {
		return data;
	}

	public static class DataBean implements Serializable {
		private String balance;
		private String name;
		private String bank;
		private String accountNumber;
		/** The smallest amount, in yuan, that may be withdrawn. */
		private int limit;

		public String getBalance() {
			return balance;
		}

		public String getName() {
			return name;
		}

		public String getBank() {
			return bank;
		}

		public String getAccountNumber() {
			return accountNumber;
		}

		public int getLimit() {
			return limit;
		}
	}
}
