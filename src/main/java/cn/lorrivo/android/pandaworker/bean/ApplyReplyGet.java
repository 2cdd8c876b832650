/*
 * Wraps a response whose data payload is one record holding an id, a numeric status with its
 * display name, a remark, and a person's name and mobile number. All access goes through plain
 * getters and setters.
 */
package cn.lorrivo.android.pandaworker.bean;

public class ApplyReplyGet extends BaseBean{
	private ApplyReplyGetData data;
	
	/**
	 * An inner, non-static class, so creating one directly needs an enclosing ApplyReplyGet
	 * instance; its fields stay 0 or null until their setters run.
	 */
	public class ApplyReplyGetData{
		public ApplyReplyGetData(){
			
		}
		private int    applyId;
		private String foremanName;
		private String remark;
		private int    status;
		private String foremanMobilePhone;
		private String statusName;
		public int getApplyId() {
			return applyId;
		}
		public void setApplyId(int applyId) {
			this.applyId = applyId;
		}
		public String getForemanName() {
			return foremanName;
		}
		public void setForemanName(String foremanName) {
			this.foremanName = foremanName;
		}
		public String getRemark() {
			return remark;
		}
		public void setRemark(String remark) {
			this.remark = remark;
		}
		public int getStatus() {
			return status;
		}
		public void setStatus(int status) {
			this.status = status;
		}
		public String getForemanMobilePhone() {
			return foremanMobilePhone;
		}
		public void setForemanMobilePhone(String foremanMobilePhone) {
			this.foremanMobilePhone = foremanMobilePhone;
		}
		public String getStatusName() {
			return statusName;
		}
		public void setStatusName(String statusName) {
			this.statusName = statusName;
		}
	}
	public ApplyReplyGetData getData() {
		return data;
	}

	public void setData(ApplyReplyGetData data) {
		this.data = data;
	}

	
	
}
