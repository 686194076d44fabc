package iaik.security.ec.math.curve;

import iaik.security.ec.common.Constants;
import iaik.security.ec.math.field.BinaryField;
import iaik.security.ec.math.field.BinaryFieldElement;

import java.math.BigInteger;

/**
 * A binary curve in affine coordinates. The neutral point is (0, 0), which is not on a curve with b = 1.
 */
abstract class AbstractBinaryCurve extends CurveBase {

  /**
   * The order of the base point.
   */
  private final BigInteger order;

  /**
   * Create the curve.
   * 
   * @param fieldArgument
   *          the field
   * @param coefficientA
   *          the coefficient a
   * @param coefficientB
   *          the coefficient b
   * @param curveOrder
   *          the order of the base point
   * @param basePoint
   *          the base point
   */
  AbstractBinaryCurve(final BinaryField fieldArgument, final BigInteger coefficientA, final BigInteger coefficientB, final BigInteger curveOrder,
      final AffineCoordinates basePoint) {
    super(fieldArgument, coefficientA, coefficientB, basePoint);
    order = curveOrder;
  }

  /** {@inheritDoc} */
  @Override
  public BigInteger getOrder() {
    return order;
  }

  /** {@inheritDoc} */
  @Override
  public ECPoint getNeutralPoint() {
    return new ECPoint(this, new AffineCoordinates(field.newElement(Constants.BIG_0), field.newElement(Constants.BIG_0)));
  }

  /** {@inheritDoc} */
  @Override
  public ECPoint doublePoint(final ECPoint point) {
    // x = 0 holds for the neutral point too
    final BinaryFieldElement x = point.coordinates.x;
    if (x.isZero()) {
      return getNeutralPoint();
    }

    // l = x + y / x, x3 = l^2 + l + a, y3 = x^2 + (l + 1) x3
    final BinaryFieldElement l = x.clone().invert().multiply(point.coordinates.y).add(x);
    final BinaryFieldElement x3 = l.squareOutOfPlace().add(l).add(a);
    final BinaryFieldElement y3 = x.squareOutOfPlace().add(l.multiply(x3)).add(x3);

    return new ECPoint(this, new AffineCoordinates(x3, y3));
  }

  /** {@inheritDoc} */
  @Override
  public ECPoint mixedAddPoint(final ECPoint point1, final ECPoint point2) {
    if (point1.isNeutralPoint()) {
      return point2.clone();
    }
    if (point2.isNeutralPoint()) {
      return point1.clone();
    }

    final AffineCoordinates p = point1.coordinates;
    final BinaryFieldElement sumX = p.x.clone().add(point2.coordinates.x);
    final BinaryFieldElement sumY = p.y.clone().add(point2.coordinates.y);
    if (sumX.isZero()) {
      return sumY.isZero() ? doublePoint(point1) : getNeutralPoint();
    }

    // l = (y1 + y2) / (x1 + x2), x3 = l^2 + l + x1 + x2 + a, y3 = l (x1 + x3) + x3 + y1
    final BinaryFieldElement l = sumY.multiply(sumX.clone().invert());
    final BinaryFieldElement x3 = l.squareOutOfPlace().add(l).add(sumX).add(a);
    final BinaryFieldElement y3 = l.multiply(p.x.clone().add(x3)).add(x3).add(p.y);

    return new ECPoint(this, new AffineCoordinates(x3, y3));
  }

  /** {@inheritDoc} */
  @Override
  public ECPoint negatePoint(final ECPoint point) {
    final AffineCoordinates p = point.coordinates;
    return new ECPoint(this, new AffineCoordinates(p.x.clone(), p.x.clone().add(p.y)));
  }

  /** {@inheritDoc} */
  @Override
  public ECPoint normalizePoint(final ECPoint point) {
    return point.clone();
  }
}
