package iaik.security.ec.math.curve;

import iaik.security.ec.common.Constants;

import java.math.BigInteger;

/**
 * Finds the parameters s and t of a Koblitz curve.
 */
final class KoblitzParameterFinder {

  /**
   * No instances.
   */
  private KoblitzParameterFinder() {
  }

  /**
   * Computes {@code s + t * tau = (tau^m - 1) / (tau - 1)}, the sum of {@code tau^i} for {@code i < m}, where
   * {@code tau^2 = sign * tau - 2}.
   * 
   * @param sign
   *          the trace sign mu, 1 or -1
   * @param m
   *          the degree of the field
   * @param b
   *          the coefficient b, which the sum does not need
   * @param degree
   *          the trace degree, which the sum does not need
   * @return {@code {s, t}}
   */
  public static BigInteger[] findParameters(final int sign, final int m, final BigInteger b, final int degree) {
    BigInteger s = Constants.BIG_0;
    BigInteger t = Constants.BIG_0;
    // x + y tau = tau^i
    BigInteger x = Constants.BIG_1;
    BigInteger y = Constants.BIG_0;

    for (int i = 0; i < m; ++i) {
      s = s.add(x);
      t = t.add(y);
      // tau (x + y tau) = -2y + (x + sign y) tau
      final BigInteger nextX = y.shiftLeft(1).negate();
      y = (sign > 0) ? x.add(y) : x.subtract(y);
      x = nextX;
    }

    return new BigInteger[] { s, t };
  }
}
