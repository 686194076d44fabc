package iaik.security.ec.math.curve;

import iaik.security.ec.common.Constants;
import iaik.security.ec.math.field.BinaryField;

import java.math.BigInteger;

/**
 * Binary Koblitz curve in projective coordinates with an efficiently computable Frobenius endomorphism.
 */
final class BinaryProjectiveCurve extends AbstractCurve implements TauCurve {

  /**
   * Precomputed tau s parameter.
   */
  private final BigInteger tauS;

  /**
   * Precomputed tau t parameter.
   */
  private final BigInteger tauT;

  /**
   * Frobenius Endomorphism precomputed for curve.
   */
  private final FrobeniusMap frobenius;

  /**
   * Create a binary field Koblitz curve.
   * 
   * @param field
   *          the field to use to create the curve
   * @param coefficientB
   *          the curve coefficient b
   * @param basePoint
   *          the base point G
   * @param alpha
   *          the precomputed tau s parameter, or null to compute it
   * @param beta
   *          the precomputed tau t parameter, or null to compute it
   */
  BinaryProjectiveCurve(final BinaryField field, final BigInteger coefficientB, final ProjectiveCoordinates basePoint, BigInteger alpha, BigInteger beta) {
    // The coefficient a is fixed to 1 here; only b comes from the caller.
    super(field, Constants.BIG_1, coefficientB, basePoint);

    if ((alpha == null) || (beta == null)) {
      BigInteger[] params = KoblitzParameterFinder.findParameters(getTraceSign(), field.getM(), getCoefficientB().toBigInteger(), getTraceDegree());
      alpha = params[0];
      beta = params[1];
    }

    tauS = alpha;
    tauT = beta;
    frobenius = new FrobeniusMap(this);
  }

  /** {@inheritDoc} */
  @Override
  public ScalarMultiplier createMultiplier(final EllipticCurve.MultiplierMethod method) {
    // A null method is treated like AUTO. Explicit methods below field degree 384 go to the
    // superclass.
    if ((method == EllipticCurve.MultiplierMethod.AUTO) || (method == null)) {
      return new ProjectiveTable(this, true);
    } else {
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
    ProjectiveCoordinates coords = (ProjectiveCoordinates) point.coordinates;

    coords.y = coords.y.square();
    coords.z = coords.z.square();
    // previousX keeps the x object from before the map. x is then replaced through
    // squareOutOfPlace rather than squared like y and z.
    coords.previousX = coords.x;
    coords.x = coords.x.squareOutOfPlace();

    return point;
  }

  /** {@inheritDoc} */
  @Override
  public ECPoint squarePointDirect(final ECPoint point) {
    ProjectiveCoordinates coords = (ProjectiveCoordinates) point.coordinates;

    // Unlike squarePoint, x is squared in place like y and z; previousX is left untouched.
    coords.x = coords.x.square();
    coords.y = coords.y.square();
    coords.z = coords.z.square();

    return point;
  }

  /** {@inheritDoc} */
  @Override
  public int getTraceDegree() {
    return 2;
  }

  /** {@inheritDoc} */
  @Override
  public int getTraceSign() {
    return 1;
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
