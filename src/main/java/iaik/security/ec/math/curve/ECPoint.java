package iaik.security.ec.math.curve;

/**
 * A point on an elliptic curve. The operations ask the curve and leave this point unchanged.
 */
final class ECPoint {

  /**
   * The curve of the point.
   */
  final EllipticCurve curve;

  /**
   * The coordinates of the point.
   */
  final AffineCoordinates coordinates;

  /**
   * Create a point from the given coordinates, which are kept, not copied.
   * 
   * @param curveArgument
   *          the curve
   * @param coordinatesArgument
   *          the coordinates
   */
  ECPoint(final EllipticCurve curveArgument, final AffineCoordinates coordinatesArgument) {
    curve = curveArgument;
    coordinates = coordinatesArgument;
  }

  /**
   * Tells whether this is the neutral point.
   * 
   * @return {@code true} for the neutral point
   */
  public boolean isNeutralPoint() {
    return coordinates.isNeutral();
  }

  /**
   * Compute {@code 2 * this}.
   * 
   * @return the doubled point
   */
  public ECPoint doublePoint() {
    return curve.doublePoint(this);
  }

  /**
   * Compute {@code this + Q}.
   * 
   * @param point
   *          the point Q with z = 1
   * @return the sum
   */
  public ECPoint mixedAddPoint(final ECPoint point) {
    return curve.mixedAddPoint(this, point);
  }

  /**
   * Compute {@code this - Q}.
   * 
   * @param point
   *          the point Q with z = 1
   * @return the difference
   */
  public ECPoint mixedSubtractPoint(final ECPoint point) {
    return curve.mixedSubtractPoint(this, point);
  }

  /**
   * Returns a copy with copies of the coordinates.
   * 
   * @return the copy
   */
  @Override
  public ECPoint clone() {
    return new ECPoint(curve, coordinates.clone());
  }

  /**
   * Tells whether the other object is the same point, compared in normalized coordinates.
   * 
   * @param obj
   *          the object to compare with
   * @return {@code true} for the same point
   */
  @Override
  public boolean equals(final Object obj) {
    if (!(obj instanceof ECPoint)) {
      return false;
    }

    final ECPoint other = (ECPoint) obj;
    if (isNeutralPoint() || other.isNeutralPoint()) {
      return isNeutralPoint() == other.isNeutralPoint();
    }

    final AffineCoordinates p = curve.normalizePoint(this).coordinates;
    final AffineCoordinates q = other.curve.normalizePoint(other).coordinates;
    return p.x.toBigInteger().equals(q.x.toBigInteger()) && p.y.toBigInteger().equals(q.y.toBigInteger());
  }

  /** {@inheritDoc} */
  @Override
  public int hashCode() {
    return isNeutralPoint() ? 0 : curve.normalizePoint(this).coordinates.x.toBigInteger().hashCode();
  }

  /**
   * Returns the normalized coordinates in hexadecimal, or "neutral".
   * 
   * @return the point as text
   */
  @Override
  public String toString() {
    if (isNeutralPoint()) {
      return "neutral";
    }

    final AffineCoordinates p = curve.normalizePoint(this).coordinates;
    return "(" + p.x.toBigInteger().toString(16) + ", " + p.y.toBigInteger().toString(16) + ")";
  }
}
