package cn.lorrivo.android.pandaworker.bean;

import java.io.Serializable;

/**
 * The worker's profile: identity, role, team, level and credit scores (workerInfo, GET).
 */
public class WorkerInfo extends BaseBean {
	private DataBean data;

	public DataBean getData() {
		return data;
	}

	public static class DataBean implements Serializable {
		private String fullName;
		private float level;
		private String avatar;
		/** "1" builder, "2" installer, "3" team leader. */
		private String workerRole;
		/** The registration status, as login answers it: "20", "13", "14" registered, "-100" and "-90" unregistered, others under review. */
		private String status;
		private String totalScore;
		/** "0" when the worker belongs to no team. */
		private String workTeamId;
		private String IDNumber;
		private String faceIdentification;
		/** Paths of the two ID card images, front and back, joined by a comma. */
		private String idCardPictures;
		private String latitude;
		private String longitude;
		private String capability;
		private String evaluation;
		private String serviceTime;
		private String bonusPenalty;
		private String personal;

		public String getFullName() {
			return fullName;
		}

		public float getLevel() {
			return level;
		}

		public String getAvatar() {
			return avatar;
		}

		public String getWorkerRole() {
			return workerRole;
		}

		public String getStatus() {
			return status;
		}

		public String getTotalScore() {
			return totalScore;
		}

		public String getWorkTeamId() {
			return workTeamId;
		}

		public String getIDNumber() {
			return IDNumber;
		}

		public String getFaceIdentification() {
			return faceIdentification;
		}

		public String getIdCardPictures() {
			return idCardPictures;
		}

		public String getLatitude() {
			return latitude;
		}

		public String getLongitude() {
			return longitude;
		}

		public String getCapability() {
			return capability;
		}

		public String getEvaluation() {
			return evaluation;
		}

		public String getServiceTime() {
			return serviceTime;
		}

		public String getBonusPenalty() {
			return bonusPenalty;
		}

		public String getPersonal() {
			return personal;
		}
	}
}
