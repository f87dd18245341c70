/*
 * Gives random integers from 0 to n-1 from one shared generator.
 */
package unnamed;

import java.util.Random;

public final class Util {
    private static final Random generator = new Random();

    // 0 .. n-1
    public static int random(int n) {
        return Math.abs(generator.nextInt() % n);
    }
}
