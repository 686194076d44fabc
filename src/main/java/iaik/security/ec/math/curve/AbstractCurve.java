package iaik.security.ec.math.curve;

import iaik.security.ec.common.Constants;
import iaik.security.ec.math.field.BinaryField;
import iaik.security.ec.math.field.BinaryFieldElement;

import java.math.BigInteger;

/**
 * A binary curve in López–Dahab projective coordinates: (X, Y, Z) stands for (X/Z, Y/Z^2), and the neutral point
 * is (1, 0, 0).
 */
abstract class AbstractCurve extends CurveBase {

  /**
   * Create the curve.
   * 
   * @param fieldArgument
   *          the field
   * @param coefficientA
   *          the coefficient a
   * @param coefficientB
   *          the coefficient b
   * @param basePoint
   *          the base point with Z = 1
   */
  AbstractCurve(final BinaryField fieldArgument, final BigInteger coefficientA, final BigInteger coefficientB, final ProjectiveCoordinates basePoint) {
    super(fieldArgument, coefficientA, coefficientB, basePoint);
  }

  /** {@inheritDoc} */
  @Override
  public ECPoint getNeutralPoint() {
    return newPoint(field.newElement(Constants.BIG_1), field.newElement(Constants.BIG_0), field.newElement(Constants.BIG_0));
  }

  /** {@inheritDoc} */
  @Override
  public ECPoint doublePoint(final ECPoint point) {
    final ProjectiveCoordinates p = (ProjectiveCoordinates) point.coordinates;
    if (p.z.isZero() || p.x.isZero()) {
      return getNeutralPoint();
    }

    // Z3 = X1^2 Z1^2, X3 = X1^4 + b Z1^4, Y3 = b Z1^4 Z3 + X3 (a Z3 + Y1^2 + b Z1^4)
    final BinaryFieldElement x2 = p.x.squareOutOfPlace();
    final BinaryFieldElement z2 = p.z.squareOutOfPlace();
    final BinaryFieldElement z3 = x2.clone().multiply(z2);
    final BinaryFieldElement bz4 = z2.square().multiply(b);
    final BinaryFieldElement x3 = x2.square().add(bz4);
    final BinaryFieldElement t = a.clone().multiply(z3).add(p.y.squareOutOfPlace()).add(bz4).multiply(x3);

    return newPoint(x3, bz4.multiply(z3).add(t), z3);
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

    final ProjectiveCoordinates p = (ProjectiveCoordinates) point1.coordinates;
    final BinaryFieldElement x2 = point2.coordinates.x;
    final BinaryFieldElement y2 = point2.coordinates.y;

    // A = y2 Z1^2 + Y1, B = x2 Z1 + X1
    final BinaryFieldElement z1s = p.z.squareOutOfPlace();
    final BinaryFieldElement aa = y2.clone().multiply(z1s).add(p.y);
    final BinaryFieldElement bb = x2.clone().multiply(p.z).add(p.x);
    if (bb.isZero()) {
      return aa.isZero() ? doublePoint(point2) : getNeutralPoint();
    }

    // C = Z1 B, D = B^2 (C + a Z1^2), Z3 = C^2, E = A C, X3 = A^2 + D + E, F = X3 + x2 Z3,
    // G = (x2 + y2) Z3^2, Y3 = (E + Z3) F + G
    final BinaryFieldElement c = p.z.clone().multiply(bb);
    final BinaryFieldElement d = bb.square().multiply(a.clone().multiply(z1s).add(c));
    final BinaryFieldElement z3 = c.squareOutOfPlace();
    final BinaryFieldElement e = aa.clone().multiply(c);
    final BinaryFieldElement x3 = aa.square().add(d).add(e);
    final BinaryFieldElement f = x2.clone().multiply(z3).add(x3);
    final BinaryFieldElement g = x2.clone().add(y2).multiply(z3.squareOutOfPlace());

    return newPoint(x3, e.add(z3).multiply(f).add(g), z3);
  }

  /** {@inheritDoc} */
  @Override
  public ECPoint negatePoint(final ECPoint point) {
    final ProjectiveCoordinates p = (ProjectiveCoordinates) point.coordinates;
    return newPoint(p.x.clone(), p.x.clone().multiply(p.z).add(p.y), p.z.clone());
  }

  /** {@inheritDoc} */
  @Override
  public ECPoint normalizePoint(final ECPoint point) {
    if (point.isNeutralPoint()) {
      return getNeutralPoint();
    }

    // (X/Z, Y/Z^2, 1)
    final ProjectiveCoordinates p = (ProjectiveCoordinates) point.coordinates;
    final BinaryFieldElement zInverse = p.z.clone().invert();
    final BinaryFieldElement x = p.x.clone().multiply(zInverse);

    return newPoint(x, p.y.clone().multiply(zInverse.square()), field.newElement(Constants.BIG_1));
  }

  /**
   * Create a point on this curve from the given elements, which are kept, not copied.
   * 
   * @param x
   *          the X coordinate
   * @param y
   *          the Y coordinate
   * @param z
   *          the Z coordinate
   * @return the point
   */
  private ECPoint newPoint(final BinaryFieldElement x, final BinaryFieldElement y, final BinaryFieldElement z) {
    return new ECPoint(this, new ProjectiveCoordinates(x, y, z));
  }
}
