/*
 * Groups a reward program into two parts: how points are earned and how they are redeemed. Each
 * part is a static nested holder of boxed numbers and strings that is set and read independently
 * of the other, and the outer class only keeps the two references. No method computes points,
 * checks thresholds or compares expiry dates, so any rule tying the values together must be
 * applied by the caller.
 */
package garlerix.api.types;

import java.io.Serializable;

import garlerix.api.ApiPropertyBase;

public class RewardProgram extends ApiPropertyBase implements Serializable {
	/**
	 * Either part may be null; the no-argument constructor leaves both unset.
	 */
	RewardPoints points_data;
	RewardRedeemMethod redeem_data;

	public RewardProgram () {
	}

	public RewardProgram (RewardPoints points_data, RewardRedeemMethod redeem_data)
	{
		this.points_data = points_data;
		this.redeem_data = redeem_data;
	}

	public RewardPoints getPointsData() {
		return this.points_data;
	}

	public void setPointsData(RewardPoints points_data) {
		this.points_data = points_data;
	}

	public RewardRedeemMethod getRedeemData() {
		return this.redeem_data;
	}

	public void setRedeemData(RewardRedeemMethod redeem_data) {
		this.redeem_data = redeem_data;
	}

	/**
	 * Describes redemption: a minimum point count, a reward value, method, location, an expiry
	 * switch with its date, and instructions.
	 */
	public static class RewardRedeemMethod implements Serializable {
		/**
		 * Boxed and unchecked, so null or a negative count is stored as given.
		 */
		Integer min_points_for_redeem;
		/**
		 * reward_value is a string, so it is never treated as a number here.
		 */
		String reward_value;
		String redeem_method;
		String redeem_location;
		/**
		 * The expiry switch and the expiry date are separate fields; setting one leaves the other
		 * unchanged, and the date stays an unparsed string.
		 */
		Integer redeem_expiry_time_enabled;
		String redeem_expiry_date;
		String how_to_redeem;

		public RewardRedeemMethod () {
		}

		public RewardRedeemMethod (Integer min_points_for_redeem, String reward_value, String redeem_method, String redeem_location, Integer redeem_expiry_time_enabled, String redeem_expiry_date, String how_to_redeem)
		{
			this.min_points_for_redeem = min_points_for_redeem;
			this.reward_value = reward_value;
			this.redeem_method = redeem_method;
			this.redeem_location = redeem_location;
			this.redeem_expiry_time_enabled = redeem_expiry_time_enabled;
			this.redeem_expiry_date = redeem_expiry_date;
			this.how_to_redeem = how_to_redeem;
		}

		public Integer getMinPointsForRedeem() {
			return this.min_points_for_redeem;
		}

		public void setMinPointsForRedeem(Integer min_points_for_redeem) {
			this.min_points_for_redeem = min_points_for_redeem;
		}

		public String getRewardValue() {
			return this.reward_value;
		}

		public void setRewardValue(String reward_value) {
			this.reward_value = reward_value;
		}

		public String getRedeemMethod() {
			return this.redeem_method;
		}

		public void setRedeemMethod(String redeem_method) {
			this.redeem_method = redeem_method;
		}

		public String getRedeemLocation() {
			return this.redeem_location;
		}

		public void setRedeemLocation(String redeem_location) {
			this.redeem_location = redeem_location;
		}

		public Integer getRedeemExpiryTimeEnabled() {
			return this.redeem_expiry_time_enabled;
		}

		public void setRedeemExpiryTimeEnabled(Integer redeem_expiry_time_enabled) {
			this.redeem_expiry_time_enabled = redeem_expiry_time_enabled;
		}

		public String getRedeemExpiryDate() {
			return this.redeem_expiry_date;
		}

		public void setRedeemExpiryDate(String redeem_expiry_date) {
			this.redeem_expiry_date = redeem_expiry_date;
		}

		public String getHowToRedeem() {
			return this.how_to_redeem;
		}

		public void setHowToRedeem(String how_to_redeem) {
			this.how_to_redeem = how_to_redeem;
		}
	}

	/**
	 * Describes earning: points for an install, a deal redemption and a referred install, plus an
	 * expiry switch, expiry date and notes.
	 */
	public static class RewardPoints implements Serializable {
		/**
		 * Each award is its own boxed Integer; no total across them is kept or derived here.
		 */
		Integer app_install_points;
		Integer deal_redeem_points;
		Integer app_refer_install_points;
		/**
		 * As in RewardRedeemMethod, the switch and the date are stored independently and the date
		 * is not parsed.
		 */
		Integer reward_points_expiry_time_enabled;
		String reward_expiry_date;
		String reward_notes;

		public RewardPoints () {
		}

		/**
		 * All arguments are assigned directly; the three point counts share one type, so swapping
		 * them compiles without complaint.
		 */
		public RewardPoints (Integer app_install_points, Integer deal_redeem_points, Integer app_refer_install_points, Integer reward_points_expiry_time_enabled, String reward_expiry_date, String reward_notes)
		{
			this.app_install_points = app_install_points;
			this.deal_redeem_points = deal_redeem_points;
			this.app_refer_install_points = app_refer_install_points;
			this.reward_points_expiry_time_enabled = reward_points_expiry_time_enabled;
			this.reward_expiry_date = reward_expiry_date;
			this.reward_notes = reward_notes;
		}

		public Integer getAppInstallPoints() {
			return this.app_install_points;
		}

		public void setAppInstallPoints(Integer app_install_points) {
			this.app_install_points = app_install_points;
		}

		public Integer getDealRedeemPoints() {
			return this.deal_redeem_points;
		}

		public void setDealRedeemPoints(Integer deal_redeem_points) {
			this.deal_redeem_points = deal_redeem_points;
		}

		public Integer getAppReferInstallPoints() {
			return this.app_refer_install_points;
		}

		public void setAppReferInstallPoints(Integer app_refer_install_points) {
			this.app_refer_install_points = app_refer_install_points;
		}

		public Integer getRewardPointsExpiryTimeEnabled() {
			return this.reward_points_expiry_time_enabled;
		}

		public void setRewardPointsExpiryTimeEnabled(Integer reward_points_expiry_time_enabled) {
			this.reward_points_expiry_time_enabled = reward_points_expiry_time_enabled;
		}

		public String getRewardExpiryDate() {
			return this.reward_expiry_date;
		}

		public void setRewardExpiryDate(String reward_expiry_date) {
			this.reward_expiry_date = reward_expiry_date;
		}

		public String getRewardNotes() {
			return this.reward_notes;
		}

		public void setRewardNotes(String reward_notes) {
			this.reward_notes = reward_notes;
		}
	}
}
