/*
 * Tests intervals on one axis. Each method first puts its endpoints in order, so reversed ranges
 * behave the same. Bounds are closed, so ends that only touch count as overlapping or inside.
 */
package com.ralvolor.opengl2d.geometry;

public class DetectUtils {

    public static boolean isOverlap(float aStart, float aEnd, float bStart, float bEnd) {
        if (aStart > aEnd) {
            float temp = aStart;
            aStart = aEnd;
            aEnd = temp;
        }

        if (bStart > bEnd) {
            float temp = bStart;
            bStart = bEnd;
            bEnd = temp;
        }

        // in area
        if (aStart >= bStart && aStart <= bEnd) {
            return true;
        } else if (aEnd >= bStart && aEnd <= bEnd) {
            return true;
        } else {
            // Neither end of a lies inside b here, so they can overlap only if a straddles b. For
            // a = [0,10] and b = [2,3], startCross is -1 and endCross is 1, so the product is
            // negative and the result is true.
            int startCross = aStart < bStart ? -1 : 1;
            int endCross = aEnd < bStart ? -1 : 1;
            return startCross * endCross < 0;
        }
    }

    public static int getOverlapStatus(float left1, float right1, float left2, float right2) {
        if (left1 > right1) {
            float temp = left1;
            left1 = right1;
            right1 = temp;
        }
        if (left2 > right2) {
            float temp = left2;
            left2 = right2;
            right2 = temp;
        }

        // The results are: -2 when the first range lies wholly right or left of the second; 2 when
        // it covers the second; 0 when it lies inside; 1 when its left end is inside and its right
        // end passes right2; and -1 when its left end is before left2 and its right end is inside.
        int leftArea = getArea(left1, left2, right2);
        if (leftArea == 1) {
            return -2;
        }

        int rightArea = getArea(right1, left2, right2);
        if (rightArea == -1) {
            return -2;
        }

        int areaX = leftArea * rightArea;
        if (areaX == -1) {
            return 2;
        }

        int areaSum = leftArea + rightArea;
        if (areaSum == 0) {
            return 0;
        }
        return leftArea == 0 ? 1 : -1;
    }

    /**
     * @param value
     * @param left
     * @param right
     * @return -1 if value<left, 1 if value>right, 0 otherwise
     */
    public static int getArea(float value, float left, float right) {
        if (left > right) {
            float temp = left;
            left = right;
            right = temp;
        }

        return value < left ? -1 : (value > right ? 1 : 0);
    }

}
