package iaik.security.ec.math.curve;

import java.math.BigInteger;

/**
 * Table of odd multiples for tau-adic multiplication on a Koblitz curve: the step between digits is the Frobenius
 * map instead of a doubling.
 */
final class ProjectiveTable extends PrecomputationTable {

  /**
   * The Koblitz curve.
   */
  private final TauCurve tauCurve;

  /**
   * Create a table for the given curve.
   * 
   * @param curveArgument
   *          the curve
   * @param fixed
   *          {@code true} for a table of fixed points, which gets the wider window
   */
  ProjectiveTable(final TauCurve curveArgument, final boolean fixed) {
    super(curveArgument.getCurve(), fixed);
    tauCurve = curveArgument;
  }

  /** {@inheritDoc} */
  @Override
  public ProjectiveTableEntry entryFor(final ECPoint point) {
    return (ProjectiveTableEntry) super.entryFor(point);
  }

  /** {@inheritDoc} */
  @Override
  ProjectiveTableEntry newEntry(final ECPoint point) {
    return new ProjectiveTableEntry(point);
  }

  /**
   * The step between two digits of the recoding: the Frobenius map.
   * 
   * @param point
   *          the accumulated point, which may be changed
   * @return the point after the step
   */
  @Override
  ECPoint step(final ECPoint point) {
    return tauCurve.squarePoint(point);
  }

  /**
   * The odd multiples of a point, with the tau-adic recoding.
   */
  final class ProjectiveTableEntry extends TableEntry {

    /**
     * Compute the odd multiples of the given point.
     * 
     * @param point
     *          the point P
     */
    ProjectiveTableEntry(final ECPoint point) {
      super(point);
    }

    /**
     * Recodes k into its tau-adic non-adjacent form of the table's width.
     * 
     * @param k
     *          the scalar
     * @return the digits, least significant first
     */
    @Override
    public int[] recode(final BigInteger k) {
      return tauCurve.getFrobenius().recode(k, windowBits);
    }
  }
}
