package iaik.security.ec.math.curve;

import java.math.BigInteger;

/**
 * Projective point multiplier using the Frobenius map in place of point doublings.
 */
final class WindowedEndomorphismMultiplier implements PointMultiplier {

  /**
   * Curve reference.
   */
  private final TauCurve curve;

  /**
   * Precomputed table of common base point.
   */
  private final ProjectiveTable fixedTable;

  /**
   * Variable point table.
   */
  private final ProjectiveTable variableTable;

  /**
   * Precomputed values for the first point.
   */
  private ProjectiveTable.ProjectiveTableEntry fixedPrecomputation;

  /**
   * Precomputed values for the second point.
   */
  private ProjectiveTable.ProjectiveTableEntry variablePrecomputation;

  /**
   * Create a point multiplier for the given curve.
   * 
   * @param curveArgument
   *          the curve
   */
  public WindowedEndomorphismMultiplier(final TauCurve curveArgument) {
    curve = curveArgument;

    // The same AUTO rule applies here: the cached table of the underlying curve is used, otherwise
    // a fresh fixed table.
    if (curve.getCurve().getMultiplierMethod() == EllipticCurve.MultiplierMethod.AUTO) {
      fixedTable = (ProjectiveTable)curve.getCurve().getCachedTable();
    } else {
      fixedTable = new ProjectiveTable(curve, true);
    }

    variableTable = new ProjectiveTable(curve, false);
  }

  /** {@inheritDoc} */
  @Override
  public ECPoint multiply(final ECPoint point1, final BigInteger scalar1, final ECPoint point2, final BigInteger scalar2) {
    return combine(scalar1, fixedTable.entryFor(point1), scalar2, variableTable.entryFor(point2));
  }

  /** {@inheritDoc} */
  @Override
  public ECPoint multiplyWithPrecomputed(final BigInteger scalar1, final ECPoint point, final BigInteger scalar2) {
    return combine(scalar1, fixedPrecomputation, scalar2, variableTable.entryFor(point));
  }

  /** {@inheritDoc} */
  @Override
  public ECPoint sumOfProducts(final BigInteger[] scalars, final ECPoint[] points) {
    int maxLength = 0;
    final int len = scalars.length;
    final ECPoint[][] preTable = new ECPoint[len][];
    final int[][] newK = new int[len][];

    // Every point gets its own entry and its own recoding. maxLength becomes the longest digit
    // string and sets the number of loop rounds.
    for (int iter = 0; iter < len; ++iter) {
      final ProjectiveTable.ProjectiveTableEntry entry = variableTable.entryFor(points[iter]);
      preTable[iter] = entry.getPoints();
      newK[iter] = entry.recode(scalars[iter]);
      maxLength = Math.max(maxLength, newK[iter].length);
    }

    ECPoint acc = curve.getCurve().getNeutralPoint();

    // squarePoint replaces the doubling at each position. This is correct only if entry.recode
    // expands in powers of that map rather than in powers of 2.
    for (int i = maxLength - 1; i >= 0; --i) {
      // Frobenius map in place of doubling
      acc = curve.squarePoint(acc);

      for (int iter = 0; iter < len; ++iter) {
        // Digit strings are aligned at their least significant digit. A shorter string contributes
        // nothing at the higher positions.
        if (i >= newK[iter].length) {
          continue;
        }

        int digit;
        if ((digit = newK[iter][i]) != 0) {
          // A nonzero odd digit d selects index (|d| - 1) / 2. For example, d = -5 subtracts entry
          // 2.
          acc = (digit > 0) ? acc.mixedAddPoint(preTable[iter][(digit - 1) >>> 1]) : acc.mixedSubtractPoint(preTable[iter][(-digit - 1) >>> 1]);
        }
      }
    }

    return acc;
  }

  /**
   * Compute <code>k * P + l * Q</code> using the efficiently computable endomorphism with windowed methods and
   * mixed additions.
   * 
   * @param scalarK
   *          the scalar k
   * @param entry1
   *          the precomputations for the first point P
   * @param scalarL
   *          the scalar l
   * @param entry2
   *          the precomputations for the second point Q
   * @return {@code k * P + l * Q}
   */
  private ECPoint combine(final BigInteger scalarK, final ProjectiveTable.ProjectiveTableEntry entry1, final BigInteger scalarL,
      final ProjectiveTable.ProjectiveTableEntry entry2) {

    final ECPoint[] preTable1 = entry1.getPoints();
    final ECPoint[] preTable2 = entry2.getPoints();

    // recode the scalars
    final int[] newK = entry1.recode(scalarK);
    final int[] newL = entry2.recode(scalarL);

    ECPoint p = curve.getCurve().getNeutralPoint();
    final int lengthK = newK.length;
    final int lengthL = newL.length;

    // Both expansions share one chain of squarePoint steps; a missing high digit of the shorter
    // one is skipped by the length checks.
    for (int i = Math.max(lengthK, lengthL) - 1; i >= 0; --i) {
      p = curve.squarePoint(p);

      int digit;

      if ((i < lengthK) && ((digit = newK[i]) != 0)) {
        p = ((digit > 0) ? p.mixedAddPoint(preTable1[(digit - 1) >>> 1]) : p.mixedSubtractPoint(preTable1[(-digit - 1) >>> 1]));
      }

      if ((i < lengthL) && ((digit = newL[i]) != 0)) {
        p = ((digit > 0) ? p.mixedAddPoint(preTable2[(digit - 1) >>> 1]) : p.mixedSubtractPoint(preTable2[(-digit - 1) >>> 1]));
      }
    }

    return p;
  }

  /** {@inheritDoc} */
  public void precomputeFirst(final ECPoint input) {
    // The prepared entry is kept, so that later multiplyWithPrecomputed and multiplyPrecomputed
    // calls reuse it without rebuilding.
    fixedTable.prepare(input);
    fixedPrecomputation = (ProjectiveTable.ProjectiveTableEntry) fixedTable.getPrepared();
  }

  /** {@inheritDoc} */
  public ECPoint multiplyPrecomputed(final BigInteger scalar1, final BigInteger scalar2) {
    // precomputeFirst and precomputeSecond must both have run before this call.
    return combine(scalar1, fixedPrecomputation, scalar2, variablePrecomputation);
  }

  /** {@inheritDoc} */
  public void precomputeSecond(final ECPoint input) {
    variablePrecomputation = variableTable.entryFor(input);
  }
}
