package iaik.security.ec.math.curve;

import java.math.BigInteger;

/**
 * Computes scalar multiples of points.
 */
interface ScalarMultiplier {

  /**
   * Compute {@code k * P}.
   * 
   * @param point
   *          the point P
   * @param k
   *          the scalar k
   * @return {@code k * P}
   */
  ECPoint multiplyPoint(ECPoint point, BigInteger k);
}
