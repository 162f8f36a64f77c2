/*
 * Random-number helpers that all share one Random instance.
 */
package com.ralvolor.util;

import java.util.Random;

public class Tools {
	private static Random mRandom = new Random();

	/**
	 * The result lies in [min, max), and max must exceed min. For example, (1,2) always gives 1.
	 */
	public static int randomInt(int min, int max) {
		int number = mRandom.nextInt(max - min);
		return number + min;
	}

	public static double randomDouble(double min, double max) {
		// Draws from [0, max) and retries while the draw is below min, so the result lies in [min,
		// max); for example, min 2 and max 10 rejects any draw under 2.
		double number = mRandom.nextDouble() * max;
		while (number < min) {
			number = mRandom.nextDouble() * max;
		}
		return number;
	}

	public static float randomFloat(float min, float max) {
		float number = mRandom.nextFloat() * max;
		// Uses the same retry scheme as randomDouble.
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
