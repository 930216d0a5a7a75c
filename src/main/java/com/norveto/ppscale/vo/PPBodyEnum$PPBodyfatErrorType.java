/*
 * Body fat error kinds with int codes: None is 0, and Impedance and Age both carry -1, so the code
 * alone does not tell those two apart.
 */
package com.norveto.ppscale.vo;

public enum PPBodyEnum$PPBodyfatErrorType {
	PPBodyfatErrorTypeNone(0),
	PPBodyfatErrorTypeImpedance(-1),
	PPBodyfatErrorTypeAge(-1),
	PPBodyfatErrorTypeWeight(-2),
	PPBodyfatErrorTypeHeight(-3);

	private int bodygrade;
	
	PPBodyEnum$PPBodyfatErrorType(int bodygrade) {
        this.bodygrade=bodygrade;
    }
	
	public int getBodyGrade() {
		return bodygrade;
	}
}
