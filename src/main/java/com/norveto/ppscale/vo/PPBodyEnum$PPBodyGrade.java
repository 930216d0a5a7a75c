/*
 * Four body grades, each mapped to an int code from 0 to 3 that is read through getBodyGrade.
 */
package com.norveto.ppscale.vo;

public enum PPBodyEnum$PPBodyGrade {

	PPBodyGradeThin(0),
	PPBodyGradeLThinMuscle(1),
	PPBodyGradeMuscular(2), 
	PPBodyGradeLackofexercise(3);

	private int bodygrade;
	
	PPBodyEnum$PPBodyGrade(int bodygrade) {
        this.bodygrade=bodygrade;
    }
	
	public int getBodyGrade() {
		return bodygrade;
	}
}
