package iaik.security.ec.math.curve;

import java.math.BigInteger;

/**
 * Computes linear combinations {@code k * P + l * Q} of points, optionally with precomputations for P and Q.
 */
interface PointMultiplier {

  /**
   * Compute {@code k * P + l * Q}.
   * 
   * @param point1
   *          the point P
   * @param scalar1
   *          the scalar k
   * @param point2
   *          the point Q
   * @param scalar2
   *          the scalar l
   * @return {@code k * P + l * Q}
   */
  ECPoint multiply(ECPoint point1, BigInteger scalar1, ECPoint point2, BigInteger scalar2);

  /**
   * Compute {@code k * P + l * Q} with P from {@link #precomputeFirst(ECPoint)}.
   * 
   * @param scalar1
   *          the scalar k
   * @param point
   *          the point Q
   * @param scalar2
   *          the scalar l
   * @return {@code k * P + l * Q}
   */
  ECPoint multiplyWithPrecomputed(BigInteger scalar1, ECPoint point, BigInteger scalar2);

  /**
   * Precompute the values for the first point P.
   * 
   * @param point
   *          the point P
   */
  void precomputeFirst(ECPoint point);

  /**
   * Compute {@code k * P + l * Q} with P from {@link #precomputeFirst(ECPoint)} and Q from
   * {@link #precomputeSecond(ECPoint)}.
   * 
   * @param scalar1
   *          the scalar k
   * @param scalar2
   *          the scalar l
   * @return {@code k * P + l * Q}
   */
  ECPoint multiplyPrecomputed(BigInteger scalar1, BigInteger scalar2);

  /**
   * Precompute the values for the second point Q.
   * 
   * @param point
   *          the point Q
   */
  void precomputeSecond(ECPoint point);

  /**
   * Compute the sum of {@code scalars[i] * points[i]}.
   * 
   * @param scalars
   *          the scalars
   * @param points
   *          the points, as many as scalars
   * @return the sum of the products
   */
  ECPoint sumOfProducts(BigInteger[] scalars, ECPoint[] points);
}
