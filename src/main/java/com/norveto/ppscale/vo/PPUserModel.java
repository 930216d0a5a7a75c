/*
 * Serializable user profile built through a Builder that starts from height 100, age 30 and
 * PPUserSexFemal, with groupNum, sportsman and maternityMode at 0. The Builder sets only height,
 * age and sex, so the other three always stay 0, and the private constructor means the Builder is
 * the only way to create one.
 */
package com.norveto.ppscale.vo;

import java.io.Serializable;

public class PPUserModel implements Serializable {
	public int userHeight;
	public int age;
	public PPUserSex sex;
	public int groupNum;
	public int sportsman;
	public int maternityMode;

	private PPUserModel(Builder builder) {
		this.userHeight = builder.height;
		this.age = builder.age;
		this.sex = builder.sex;
		this.groupNum = builder.groupNum;
		this.sportsman  = builder.sportsman;
		this.maternityMode =  builder.maternityMode;
	}


	public static class Builder {
		private int height = 100;
		private int age = 30;
		private PPUserSex sex = PPUserSex.PPUserSexFemal;
		private int groupNum = 0;
		private int sportsman = 0;
		private int maternityMode = 0;

		public Builder setHeight(int height) {
			this.height = height;
			return this;
		}
		public Builder setAge(int age) {
			this.age = age;
			return this;
		}
		public Builder setSex(PPUserSex sex) {
			this.sex = sex;
			return this;
		}

		public PPUserModel build() {
			return new PPUserModel(this);
		}
	}
}
