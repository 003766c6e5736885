/*
 * Carries the review status of an item: state, approval state, owner, comments and the last review
 * time, all as plain strings with getters and setters.
 */
package garlerix.api.types;

import java.io.Serializable;

import garlerix.api.ApiPropertyBase;

public class ReviewData extends ApiPropertyBase implements Serializable {
	String review_state;
	String review_approval_state;
	String review_owner;
	String review_comments;
	/**
	 * Kept as an unparsed string, so its format is whatever the producer supplied and comparing
	 * two values as times needs parsing elsewhere.
	 */
	String last_reviewed_time;

	public ReviewData () {
	}

	/**
	 * All five arguments are strings, so their order is the only thing telling them apart; nothing
	 * checks that any is set.
	 */
	public ReviewData (String review_state, String review_approval_state, String review_owner, String review_comments, String last_reviewed_time)
	{
		this.review_state = review_state;
		this.review_approval_state = review_approval_state;
		this.review_owner = review_owner;
		this.review_comments = review_comments;
		this.last_reviewed_time = last_reviewed_time;
	}

	public String getReviewState() {
		return this.review_state;
	}

	public void setReviewState(String review_state) {
		this.review_state = review_state;
	}

	public String getReviewApprovalState() {
		return this.review_approval_state;
	}

	public void setReviewApprovalState(String review_approval_state) {
		this.review_approval_state = review_approval_state;
	}

	public String getReviewOwner() {
		return this.review_owner;
	}

	public void setReviewOwner(String review_owner) {
		this.review_owner = review_owner;
	}

	public String getReviewComments() {
		return this.review_comments;
	}

	public void setReviewComments(String review_comments) {
		this.review_comments = review_comments;
	}

	public String getLastReviewedTime() {
		return this.last_reviewed_time;
	}

	public void setLastReviewedTime(String last_reviewed_time) {
		this.last_reviewed_time = last_reviewed_time;
	}
}
