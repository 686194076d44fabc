package iaik.security.ec.math.curve;

import iaik.security.ec.math.field.BinaryFieldElement;

/**
 * López–Dahab projective coordinates (X, Y, Z) of the affine point (X/Z, Y/Z^2); Z = 0 stands for the neutral
 * point.
 */
final class ProjectiveCoordinates extends AffineCoordinates {

  /**
   * The z coordinate.
   */
  BinaryFieldElement z;

  /**
   * The x coordinate from before the last Frobenius map.
   */
  BinaryFieldElement previousX;

  /**
   * Create coordinates from the given elements, which are kept, not copied.
   * 
   * @param xArgument
   *          the X coordinate
   * @param yArgument
   *          the Y coordinate
   * @param zArgument
   *          the Z coordinate
   */
  ProjectiveCoordinates(final BinaryFieldElement xArgument, final BinaryFieldElement yArgument, final BinaryFieldElement zArgument) {
    super(xArgument, yArgument);
    z = zArgument;
  }

  /** {@inheritDoc} */
  @Override
  boolean isNeutral() {
    return z.isZero();
  }

  /** {@inheritDoc} */
  @Override
  public ProjectiveCoordinates clone() {
    return new ProjectiveCoordinates(x.clone(), y.clone(), z.clone());
  }
}
