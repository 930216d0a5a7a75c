/*
 * Body fat grades, each carrying an int code read through getBodyGrade; PPBodyGradeFatFour has -1
 * and the rest have 0 to 2.
 */
package com.norveto.ppscale.vo;

public enum PPBodyEnum$PPBodyFatGrade {
	PPBodyGradeFatOne(0),
	PPBodyGradeLFatTwo(1),
	PPBodyGradeFatThree(2),
	PPBodyGradeFatFour(-1);

	private int bodygrade;
	
	PPBodyEnum$PPBodyFatGrade(int bodygrade) {
        this.bodygrade=bodygrade;
    }
	
	public int getBodyGrade() {
		return bodygrade;
	}
}
