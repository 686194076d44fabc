package iaik.security.ec.math.curve;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.math.BigInteger;

import org.junit.Test;

/**
 * Tests of the wNAF and tau-adic recodings.
 */
public class RecodingTest {

  /**
   * Checks that the digits are odd, below 2^(w-1) in absolute value, each followed by w-1 zeros, and that they
   * evaluate to k at the given base modulo n.
   * 
   * @param digits
   *          the digits, least significant first
   * @param width
   *          the width w
   * @param base
   *          the value of one step (2, or lambda for tau)
   * @param n
   *          the modulus, or null to compare exactly
   * @param k
   *          the recoded scalar
   */
  private static void check(final int[] digits, final int width, final BigInteger base, final BigInteger n, final BigInteger k) {
    BigInteger value = BigInteger.ZERO;
    int zerosNeeded = 0;

    for (int i = digits.length - 1; i >= 0; --i) {
      value = value.multiply(base).add(BigInteger.valueOf(digits[i]));
    }
    for (final int digit : digits) {
      if (digit != 0) {
        assertEquals(0, zerosNeeded);
        assertTrue(digit % 2 != 0 && Math.abs(digit) < 1 << (width - 1));
        zerosNeeded = width - 1;
      } else if (zerosNeeded > 0) {
        --zerosNeeded;
      }
    }
    assertEquals((n == null) ? k : k.mod(n), (n == null) ? value : value.mod(n));
  }

  /**
   * wNAF digits of negative and positive scalars; none for 0.
   */
  @Test
  public void wnafOfSignedScalars() {
    final BigInteger k = new BigInteger("-123456789123456789123456789");

    check(PrecomputationTable.recode(k, 4), 4, BigInteger.TWO, null, k);
    check(PrecomputationTable.recode(k.negate(), 5), 5, BigInteger.TWO, null, k.negate());
    assertEquals(0, PrecomputationTable.recode(BigInteger.ZERO, 4).length);
  }

  /**
   * Tau-adic digits for mu = 1 (sect163k1) and mu = -1 (sect409k1), for the widths the multipliers use.
   */
  @Test
  public void tauAdicForBothSigns() {
    for (final CurveBase curve : new CurveBase[] { KoblitzExample.sect163k1(), BinaryKoblitzCurveTest.sect409k1() }) {
      final BigInteger n = curve.getOrder();
      final BigInteger k = n.subtract(BigInteger.valueOf(987654321));

      for (final int width : new int[] { 2, 4, 5 }) {
        final int[] digits = curve.getFrobenius().recode(k, width);
        check(digits, width, curve.getTrace(), n, k);
        assertTrue(digits.length <= n.bitLength() + width + 4);
      }
      check(curve.getFrobenius().recode(k.negate(), 4), 4, curve.getTrace(), n, k.negate());
    }
  }
}
