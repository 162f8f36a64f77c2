package com.ralvolor.util;

import java.util.Random;

public class Tools {
	private static Random mRandom = new Random();

	/**
	 * The result lies in [min, Max), and Max must exceed min. For example, (1,2) always gives 1.
	 */
	public static int randomInt(int min, int Max) {
		int number = mRandom.nextInt(Max - min);
		return number + min;
	}

	public static double randomDouble(double min, double Max) {
		double number = mRandom.nextDouble() * Max;
		while (number < min) {
			number = mRandom.nextDouble() * Max;
		}
		return number;
	}

	/**
	 * Redraws until the value reaches min, giving [min, max); needs 0 <= min < max or it never
	 * ends.
	 */
	public static float randomFloat(float min, float max) {
		float number = mRandom.nextFloat() * max;
		while (number < min) {
			number = mRandom.nextFloat() * max;
		}
		return number;
	}

	public static int randomInt(int number) {
		return mRandom.nextInt(number);
	}
	public static void main(String[] args) {
		System.out.print(randomInt(1,2));
	}
}
