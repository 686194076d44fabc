package iaik.security.ec.math.curve;

import java.math.BigInteger;

/**
 * An elliptic curve with its point arithmetic and a cached scalar multiplier.
 */
abstract class EllipticCurve {

  /**
   * The ways to compute scalar multiples.
   */
  enum MultiplierMethod {
    /** The curve chooses. */
    AUTO,
    /** The Frobenius map of Koblitz curves. */
    KOBLITZ,
    /** Plain double-and-add. */
    DOUBLE_AND_ADD
  }

  /**
   * The chosen method.
   */
  private MultiplierMethod multiplierMethod = MultiplierMethod.AUTO;

  /**
   * The multiplier for the chosen method, made on first use.
   */
  private ScalarMultiplier cachedTable;

  /**
   * Returns the chosen multiplier method, AUTO unless another one was set.
   * 
   * @return the method
   */
  public MultiplierMethod getMultiplierMethod() {
    return multiplierMethod;
  }

  /**
   * Choose the multiplier method; the cached multiplier is dropped.
   * 
   * @param method
   *          the method
   */
  public void setMultiplierMethod(final MultiplierMethod method) {
    multiplierMethod = method;
    cachedTable = null;
  }

  /**
   * Returns the multiplier for the chosen method, made on first use.
   * 
   * @return the cached multiplier
   */
  public ScalarMultiplier getCachedTable() {
    if (cachedTable == null) {
      cachedTable = createMultiplier(multiplierMethod);
    }

    return cachedTable;
  }

  /**
   * Create a multiplier for the given method: double-and-add for DOUBLE_AND_ADD, a wNAF table otherwise.
   * 
   * @param method
   *          the method
   * @return the new multiplier
   */
  public ScalarMultiplier createMultiplier(final MultiplierMethod method) {
    return (method == MultiplierMethod.DOUBLE_AND_ADD) ? new DoubleAddCurve(this) : new PrecomputationTable(this, true);
  }

  /**
   * Compute {@code k * P} with the cached multiplier.
   * 
   * @param point
   *          the point P
   * @param k
   *          the scalar k
   * @return {@code k * P}
   */
  public ECPoint multiplyPoint(final ECPoint point, final BigInteger k) {
    return getCachedTable().multiplyPoint(point, k);
  }

  /**
   * Returns a new neutral point.
   * 
   * @return the neutral point
   */
  public abstract ECPoint getNeutralPoint();

  /**
   * Compute {@code 2 * P}.
   * 
   * @param point
   *          the point P
   * @return {@code 2 * P}
   */
  public abstract ECPoint doublePoint(ECPoint point);

  /**
   * Compute {@code P + Q}.
   * 
   * @param point1
   *          the point P
   * @param point2
   *          the point Q with z = 1
   * @return {@code P + Q}
   */
  public abstract ECPoint mixedAddPoint(ECPoint point1, ECPoint point2);

  /**
   * Compute {@code -P}.
   * 
   * @param point
   *          the point P
   * @return {@code -P}
   */
  public abstract ECPoint negatePoint(ECPoint point);

  /**
   * Returns the point with z = 1, or a neutral point.
   * 
   * @param point
   *          the point
   * @return the normalized point
   */
  public abstract ECPoint normalizePoint(ECPoint point);

  /**
   * Compute {@code P - Q}.
   * 
   * @param point1
   *          the point P
   * @param point2
   *          the point Q with z = 1
   * @return {@code P - Q}
   */
  public ECPoint mixedSubtractPoint(final ECPoint point1, final ECPoint point2) {
    return mixedAddPoint(point1, negatePoint(point2));
  }
}
