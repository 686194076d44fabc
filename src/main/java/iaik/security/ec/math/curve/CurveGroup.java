package iaik.security.ec.math.curve;

import java.math.BigInteger;

/**
 * An elliptic curve with a group of prime order and an efficiently computable endomorphism on it.
 */
abstract class CurveGroup extends EllipticCurve {

  /**
   * Returns the prime order n of the group.
   * 
   * @return the order
   */
  public abstract BigInteger getOrder();

  /**
   * Returns the eigenvalue lambda of {@link #squarePoint(ECPoint)} on the group: {@code squarePoint(P) = lambda * P}.
   * 
   * @return lambda
   */
  public abstract BigInteger getTrace();

  /**
   * Applies the endomorphism; it may work in place on the point.
   * 
   * @param point
   *          the point
   * @return the image of the point
   */
  public abstract ECPoint squarePoint(ECPoint point);
}
