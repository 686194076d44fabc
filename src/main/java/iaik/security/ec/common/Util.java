package iaik.security.ec.common;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.MathContext;
import java.math.RoundingMode;

/**
 * Numeric helpers for the elliptic curve classes.
 */
public final class Util {

  /**
   * No instances.
   */
  private Util() {
  }

  /**
   * Computes the square root of a non-negative integer with fractional digits, so that rounding it up gives the
   * ceiling of the root.
   * 
   * @param n
   *          the non-negative integer
   * @return the square root of {@code n}
   */
  public static BigDecimal sqrt(final BigInteger n) {
    // The integer part has about half the digits of n; ten more digits keep the fraction. Rounding up
    // never gives less than the root, so its ceiling stays right.
    return new BigDecimal(n).sqrt(new MathContext(n.toString().length() / 2 + 10, RoundingMode.UP));
  }
}
