package iaik.security.ec.math.curve;

import iaik.security.ec.math.field.BinaryFieldElement;

/**
 * Affine coordinates (x, y) of a point; (0, 0) stands for the neutral point.
 */
class AffineCoordinates {

  /**
   * The x coordinate.
   */
  BinaryFieldElement x;

  /**
   * The y coordinate.
   */
  BinaryFieldElement y;

  /**
   * Create coordinates from the given elements, which are kept, not copied.
   * 
   * @param xArgument
   *          the x coordinate
   * @param yArgument
   *          the y coordinate
   */
  AffineCoordinates(final BinaryFieldElement xArgument, final BinaryFieldElement yArgument) {
    x = xArgument;
    y = yArgument;
  }

  /**
   * Tells whether these coordinates stand for the neutral point.
   * 
   * @return {@code true} for the neutral point
   */
  boolean isNeutral() {
    return x.isZero() && y.isZero();
  }

  /**
   * Returns a copy with copies of the elements.
   * 
   * @return the copy
   */
  @Override
  public AffineCoordinates clone() {
    return new AffineCoordinates(x.clone(), y.clone());
  }
}
