package iaik.security.ec.math.curve;

import java.math.BigInteger;

/**
 * Scalar multiplier with left-to-right double-and-add over the bits of the scalar.
 */
final class DoubleAddCurve implements ScalarMultiplier {

  /**
   * The curve.
   */
  private final EllipticCurve curve;

  /**
   * Create a multiplier for the given curve.
   * 
   * @param curveArgument
   *          the curve
   */
  DoubleAddCurve(final EllipticCurve curveArgument) {
    curve = curveArgument;
  }

  /** {@inheritDoc} */
  @Override
  public ECPoint multiplyPoint(final ECPoint point, final BigInteger k) {
    final ECPoint normalized = curve.normalizePoint(point);
    final BigInteger bits = k.abs();
    ECPoint acc = curve.getNeutralPoint();

    for (int i = bits.bitLength() - 1; i >= 0; --i) {
      acc = curve.doublePoint(acc);
      if (bits.testBit(i)) {
        acc = curve.mixedAddPoint(acc, normalized);
      }
    }

    return (k.signum() < 0) ? curve.negatePoint(acc) : acc;
  }
}
