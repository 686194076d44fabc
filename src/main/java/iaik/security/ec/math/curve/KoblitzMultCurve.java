package iaik.security.ec.math.curve;

import java.math.BigInteger;

/**
 * Scalar multiplier on Koblitz curves with the tau-adic non-adjacent form of width 2 and the Frobenius map.
 */
final class KoblitzMultCurve implements ScalarMultiplier {

  /**
   * The Koblitz curve.
   */
  private final TauCurve curve;

  /**
   * Create a multiplier for the given curve.
   * 
   * @param curveArgument
   *          the curve
   */
  KoblitzMultCurve(final TauCurve curveArgument) {
    curve = curveArgument;
  }

  /** {@inheritDoc} */
  @Override
  public ECPoint multiplyPoint(final ECPoint point, final BigInteger k) {
    final ECPoint normalized = curve.getCurve().normalizePoint(point);
    final int[] digits = curve.getFrobenius().recode(k, 2);
    ECPoint acc = curve.getCurve().getNeutralPoint();

    for (int i = digits.length - 1; i >= 0; --i) {
      acc = curve.squarePoint(acc);
      if (digits[i] != 0) {
        acc = (digits[i] > 0) ? acc.mixedAddPoint(normalized) : acc.mixedSubtractPoint(normalized);
      }
    }

    return acc;
  }
}
