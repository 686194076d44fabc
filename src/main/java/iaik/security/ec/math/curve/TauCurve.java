package iaik.security.ec.math.curve;

import java.math.BigInteger;

/**
 * A Koblitz curve whose Frobenius map tau satisfies {@code tau^2 = mu * tau - 2}.
 */
interface TauCurve {

  /**
   * Applies the Frobenius map; it may work in place on the point.
   * 
   * @param point
   *          the point
   * @return the image of the point
   */
  ECPoint squarePoint(ECPoint point);

  /**
   * Applies a cheaper variant of the Frobenius map in place.
   * 
   * @param point
   *          the point
   * @return the changed point
   */
  ECPoint squarePointDirect(ECPoint point);

  /**
   * Returns the degree of the trace.
   * 
   * @return the trace degree
   */
  int getTraceDegree();

  /**
   * Returns the sign mu of the trace.
   * 
   * @return mu, 1 or -1
   */
  int getTraceSign();

  /**
   * Returns s of {@code s + t * tau = (tau^m - 1) / (tau - 1)}.
   * 
   * @return s
   */
  BigInteger getTauS();

  /**
   * Returns t of {@code s + t * tau = (tau^m - 1) / (tau - 1)}.
   * 
   * @return t
   */
  BigInteger getTauT();

  /**
   * Returns the Frobenius map.
   * 
   * @return the Frobenius map
   */
  FrobeniusMap getFrobenius();

  /**
   * Returns this curve as a curve.
   * 
   * @return the curve
   */
  CurveBase getCurve();
}
