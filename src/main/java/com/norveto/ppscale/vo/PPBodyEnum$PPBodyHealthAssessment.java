/*
 * Five health assessment levels with codes 0 to 4, plus PPBodyAssessmentError at -1, each read
 * through getBodyGrade.
 */
package com.norveto.ppscale.vo;

public enum PPBodyEnum$PPBodyHealthAssessment {
	PPBodyAssessment1(0),
	PPBodyAssessment2(1),
	PPBodyAssessment3(2),
	PPBodyAssessment4(3),
	PPBodyAssessment5(4),
	PPBodyAssessmentError(-1);

	private int bodygrade;

	PPBodyEnum$PPBodyHealthAssessment(int bodygrade) {
		this.bodygrade = bodygrade;
	}

	public int getBodyGrade() {
		return bodygrade;
	}
}
