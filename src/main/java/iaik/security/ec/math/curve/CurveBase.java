package iaik.security.ec.math.curve;

import iaik.security.ec.math.field.BinaryField;
import iaik.security.ec.math.field.BinaryFieldElement;

import java.math.BigInteger;

/**
 * A curve {@code y^2 + xy = x^3 + a x^2 + b} over a binary field, with a base point and a Frobenius map.
 */
abstract class CurveBase extends CurveGroup {

  /**
   * The field of the curve.
   */
  protected final BinaryField field;

  /**
   * The coefficient a.
   */
  protected final BinaryFieldElement a;

  /**
   * The coefficient b.
   */
  protected final BinaryFieldElement b;

  /**
   * The coordinates of the base point.
   */
  private final AffineCoordinates basePoint;

  /**
   * Create the curve.
   * 
   * @param fieldArgument
   *          the field
   * @param coefficientA
   *          the coefficient a
   * @param coefficientB
   *          the coefficient b
   * @param basePointArgument
   *          the coordinates of the base point
   */
  CurveBase(final BinaryField fieldArgument, final BigInteger coefficientA, final BigInteger coefficientB, final AffineCoordinates basePointArgument) {
    field = fieldArgument;
    a = field.newElement(coefficientA);
    b = field.newElement(coefficientB);
    basePoint = basePointArgument;
  }

  /**
   * Returns a copy of the coefficient b.
   * 
   * @return b
   */
  public BinaryFieldElement getCoefficientB() {
    return b.clone();
  }

  /**
   * Returns a new base point.
   * 
   * @return the base point
   */
  public ECPoint getBasePoint() {
    return new ECPoint(this, basePoint.clone());
  }

  /**
   * Returns the Frobenius map of the curve.
   * 
   * @return the Frobenius map
   */
  public abstract FrobeniusMap getFrobenius();

  /** {@inheritDoc} */
  @Override
  public BigInteger getOrder() {
    return getFrobenius().getOrder();
  }

  /** {@inheritDoc} */
  @Override
  public BigInteger getTrace() {
    return getFrobenius().getTrace();
  }
}
