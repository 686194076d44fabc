package iaik.security.ec.math.curve;

import iaik.security.ec.common.Constants;
import iaik.security.ec.math.field.BinaryField;

import java.math.BigInteger;

/**
 * Binary Koblitz curve in affine coordinates with an efficiently computable Frobenius endomorphism.
 */
final class BinaryKoblitzCurve extends AbstractBinaryCurve implements TauCurve {

  /**
   * Precomputed tau s parameter.
   */
  private final BigInteger tauS;

  /**
   * Precomputed tau t parameter.
   */
  private final BigInteger tauT;

  /**
   * Frobenius Endomorphism precomputed for curves.
   */
  private final FrobeniusMap frobenius;

  /**
   * Create a new Koblitz curve from the given parameters.
   * 
   * @param field
   *          the field to use to create the curve
   * @param coefficientA
   *          the coefficient a
   * @param curveOrder
   *          the order of the curve
   * @param basePoint
   *          the base point
   * @param alpha
   *          the precomputed tau s parameter, or null to compute it
   * @param beta
   *          the precomputed tau t parameter, or null to compute it
   */
  BinaryKoblitzCurve(final BinaryField field, final BigInteger coefficientA, final BigInteger curveOrder, final AffineCoordinates basePoint, final BigInteger alpha,
      final BigInteger beta) {
    // The coefficient b is fixed to 1 for these curves; a is taken from the caller.
    super(field, coefficientA, Constants.BIG_1, curveOrder, basePoint);

    // The given parameters are used only if both are non-null. If either is null both are
    // recomputed, so a single supplied value is ignored.
    if ((alpha == null) || (beta == null)) {
      BigInteger[] params = KoblitzParameterFinder.findParameters(getTraceSign(), field.getM(), getCoefficientB().toBigInteger(), getTraceDegree());
      tauS = params[0];
      tauT = params[1];
    } else {
      tauS = alpha;
      tauT = beta;
    }

    // The map is created last, once tauS and tauT are assigned, since it receives this curve.
    frobenius = new FrobeniusMap(this);
  }

  /** {@inheritDoc} */
  @Override
  public ScalarMultiplier createMultiplier(final EllipticCurve.MultiplierMethod method) {
    // A null method is treated like AUTO.
    if ((method == EllipticCurve.MultiplierMethod.AUTO) || (method == null)) {
      return new ProjectiveTable(this, true);
    } else {
      // For field degree below 384, every explicit method is left to the superclass. KOBLITZ and
      // the double-and-add fallback are chosen here only from degree 384 up.
      if (field.getM() < 384) {
        return super.createMultiplier(method);
      }

      switch (method) {
        case KOBLITZ:
          return new KoblitzMultCurve(this);
        default:
          return new DoubleAddCurve(this);
      }
    }
  }

  /** {@inheritDoc} */
  @Override
  public ECPoint squarePoint(final ECPoint point) {
    // The neutral point is returned as is. Otherwise x and y are squared in place, so the caller's
    // point changes and the same object comes back.
    if (point.isNeutralPoint()) {
      return point;
    } else {
      AffineCoordinates coords = point.coordinates;
      coords.x = coords.x.square();
      coords.y = coords.y.square();
    }

    return point;
  }

  /** {@inheritDoc} */
  @Override
  public ECPoint squarePointDirect(final ECPoint point) {
    return squarePoint(point);
  }

  /** {@inheritDoc} */
  @Override
  public int getTraceDegree() {
    // a = 0 gives trace degree 4 and sign -1; any nonzero a gives degree 2 and sign +1.
    return (a.isZero())? 4: 2;
  }

  /** {@inheritDoc} */
  @Override
  public int getTraceSign() {
    return (a.isZero())? -1: 1;
  }

  /** {@inheritDoc} */
  @Override
  public BigInteger getTauS() {
    return tauS;
  }

  /** {@inheritDoc} */
  @Override
  public BigInteger getTauT() {
    return tauT;
  }

  /** {@inheritDoc} */
  @Override
  public FrobeniusMap getFrobenius() {
    return frobenius;
  }

  /** {@inheritDoc} */
  @Override
  public CurveBase getCurve() {
    return this;
  }
}
