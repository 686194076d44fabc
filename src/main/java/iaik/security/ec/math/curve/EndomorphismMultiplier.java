package iaik.security.ec.math.curve;

import iaik.security.ec.math.common.PrecomputationData;

import java.math.BigInteger;

/**
 * Point multiplier based on the efficient computation of the
 * endomorphism of some curves, GLV method.
 */
final class EndomorphismMultiplier implements PointMultiplier {

  /**
   * Reference to the curve for which this multiplier works.
   */
  private final CurveGroup curve;

  /**
   * Splitter to split given k into k1 and k2 with width roughly maxBitLength(order) / 2.
   */
  private final ScalarDecomposer scalarSplitter;

  /**
   * Table for fixed point. Can be cached with {@link CurveGroup#getCachedTable()}.
   */
  private final PrecomputationTable fixedTable;

  /**
   * Table for variable point.
   */
  private final PrecomputationTable variableTable;

  /**
   * Precomputations for fixed point.
   */
  private PrecomputationHolder firstPrecomputation;

  /**
   * Precomputations for second fixed point.
   */
  private PrecomputationHolder secondPrecomputation;

  /**
   * Fallback multiplier for computing sums of products.
   */
  private WindowedMultiplier sumMultiplier;

  /**
   * Create an endomorphism based multiplier for the given curve.
   * 
   * @param curveArgument
   *          the curve to create the multiplier for
   */
  public EndomorphismMultiplier(CurveGroup curveArgument) {
    curve = curveArgument;

    // The splitter is built once from the curve order and trace, so every scalar passed to combine
    // is decomposed against the same lattice.
    scalarSplitter = new ScalarDecomposer(curve.getOrder(), curve.getTrace());

    // In AUTO mode the fixed-point table is the curve's cached one, so precomputations can be
    // shared with other users of that cache; otherwise this multiplier owns a fresh fixed table.
    if (curve.getMultiplierMethod() == EllipticCurve.MultiplierMethod.AUTO) {
      fixedTable = (PrecomputationTable) curve.getCachedTable();
    } else {
      fixedTable = new PrecomputationTable(curve, true);
    }

    // The variable-point table always belongs to this multiplier alone.
    variableTable = new PrecomputationTable(curve, false);
  }

  /** {@inheritDoc} */
  @Override
  public ECPoint multiply(final ECPoint first, final BigInteger firstScalar, final ECPoint second,
      final BigInteger secondScalar) {
    return combine(firstScalar, buildPrecomputation(first, fixedTable), secondScalar,
        buildPrecomputation(second, variableTable));
  }

  /** {@inheritDoc} */
  @Override
  public ECPoint multiplyWithPrecomputed(final BigInteger firstScalar, final ECPoint second,
      final BigInteger secondScalar) {
    // precomputeFirst must have run before; otherwise firstPrecomputation is null and combine
    // fails when it reads its points.
    return combine(firstScalar, firstPrecomputation, secondScalar, buildPrecomputation(second, variableTable));
  }

  /** {@inheritDoc} */
  @Override
  public ECPoint multiplyPrecomputed(final BigInteger firstScalar, final BigInteger secondScalar) {
    // Both precomputeFirst and precomputeSecond must have run before this call.
    return combine(firstScalar, firstPrecomputation, secondScalar, secondPrecomputation);
  }

  /** {@inheritDoc} */
  @Override
  public ECPoint sumOfProducts(final BigInteger[] scalars, final ECPoint[] points) {
    // The windowed fallback is created on the first call and then reused. Sums of products never
    // use the endomorphism split.
    if (sumMultiplier == null) {
      sumMultiplier = new WindowedMultiplier(curve);
    }

    return sumMultiplier.sumOfProducts(scalars, points);
  }

  /**
   * Compute <code>k * P + m * Q</code> using the efficiently computable endomorphism with parallel double-and-add with
   * windowed methods (WNAF) and mixed additions.
   * 
   * @param firstScalar
   *          the scalar k
   * @param firstPoint
   *          the precomputations for the first point P
   * @param secondScalar
   *          the scalar m
   * @param secondPoint
   *          the precomputations for the second point Q
   * @return <code>k * P + m * Q</code>
   */
  private ECPoint combine(final BigInteger firstScalar, final PrecomputationHolder firstPoint,
      final BigInteger secondScalar, final PrecomputationHolder secondPoint) {
    final ECPoint[][] firstPrecomputed = firstPoint.points;
    final ECPoint[][] secondPrecomputed = secondPoint.points;

    // split scalars
    BigInteger[] parts = scalarSplitter.decompose(firstScalar);
    final BigInteger firstK1 = parts[0];
    final BigInteger firstK2 = parts[1];

    // split scalars
    parts = scalarSplitter.decompose(secondScalar);
    final BigInteger secondK1 = parts[0];
    final BigInteger secondK2 = parts[1];

    // Digits are recoded from the absolute values. The sign is applied afterwards by negating
    // every digit, which turns a representation of |k| into one of -k.
    final int[] firstNewK1 = PrecomputationTable.recode(firstK1.abs(), firstPoint.windowBits);
    final int[] firstNewK2 = PrecomputationTable.recode(firstK2.abs(), firstPoint.windowBits);
    final int[] secondNewK1 = PrecomputationTable.recode(secondK1.abs(), secondPoint.windowBits);
    final int[] secondNewK2 = PrecomputationTable.recode(secondK2.abs(), secondPoint.windowBits);
    final int len1 = firstNewK1.length;
    final int len2 = firstNewK2.length;
    final int len3 = secondNewK1.length;
    final int len4 = secondNewK2.length;

    // if values are negative, invert the value in the array
    if (firstK1.signum() < 0) {
      for (int i = 0; i < len1; ++i) {
        firstNewK1[i] = -firstNewK1[i];
      }
    }
    if (secondK1.signum() < 0) {
      for (int i = 0; i < len3; ++i) {
        secondNewK1[i] = -secondNewK1[i];
      }
    }
    if (firstK2.signum() < 0) {
      for (int i = 0; i < len2; ++i) {
        firstNewK2[i] = -firstNewK2[i];
      }
    }
    if (secondK2.signum() < 0) {
      for (int i = 0; i < len4; ++i) {
        secondNewK2[i] = -secondNewK2[i];
      }
    }

    // All four digit strings share one doubling chain, so the loop covers the longest one. Shorter
    // strings are skipped at the high positions by the i < len checks.
    final int numBits = Math.max(Math.max(len1, len2), Math.max(len3, len4));

    // Starting from the neutral point, the first doubling changes nothing.
    ECPoint acc = curve.getNeutralPoint();

    for (int i = numBits - 1; i >= 0; --i) {
      acc = acc.doublePoint();

      int digit;
      // Row 0 holds the multiples of P and row 1 their squarePoint images, so k1 digits index row
      // 0 and k2 digits index row 1. A nonzero wNAF digit is odd and maps to index (|d| - 1) / 2:
      // 1 -> 0, 3 -> 1, 7 -> 3. Negative digits use a mixed subtraction.
      if ((i < len1) && ((digit = firstNewK1[i]) != 0)) {
        acc = digit > 0 ? acc.mixedAddPoint(firstPrecomputed[0][(digit - 1) >>> 1]) : acc
            .mixedSubtractPoint(firstPrecomputed[0][(-digit - 1) >>> 1]);
      }

      if ((i < len2) && ((digit = firstNewK2[i]) != 0)) {
        acc = digit > 0 ? acc.mixedAddPoint(firstPrecomputed[1][(digit - 1) >>> 1]) : acc
            .mixedSubtractPoint(firstPrecomputed[1][(-digit - 1) >>> 1]);
      }

      if ((i < len3) && ((digit = secondNewK1[i]) != 0)) {
        acc = digit > 0 ? acc.mixedAddPoint(secondPrecomputed[0][(digit - 1) >>> 1]) : acc
            .mixedSubtractPoint(secondPrecomputed[0][(-digit - 1) >>> 1]);
      }

      if ((i < len4) && ((digit = secondNewK2[i]) != 0)) {
        acc = digit > 0 ? acc.mixedAddPoint(secondPrecomputed[1][(digit - 1) >>> 1]) : acc
            .mixedSubtractPoint(secondPrecomputed[1][(-digit - 1) >>> 1]);
      }
    }

    return acc;
  }

  /** {@inheritDoc} */
  @Override
  public void precomputeFirst(final ECPoint input) {
    firstPrecomputation = buildPrecomputation(input, fixedTable);
  }

  /** {@inheritDoc} */
  @Override
  public void precomputeSecond(final ECPoint input) {
    secondPrecomputation = buildPrecomputation(input, variableTable);
  }

  /**
   * Create a precomputation holder for the given point.
   * 
   * @param point
   *          the point to create a precomputation holder for
   * @param table
   *          the table for lookup and storage
   * @return the precomputation holder
   */
  private PrecomputationHolder buildPrecomputation(final ECPoint point, final PrecomputationTable table) {
    return new PrecomputationHolder(curve, point, table);
  }

  /**
   * Precomputation data holder.
   */
  private static final class PrecomputationHolder implements PrecomputationData {

    /**
     * Array storing <code>T &and; &phi;(T)</code>.
     */
    final ECPoint[][] points;

    /**
     * Window width of the wNAF recoding.
     */
    final int windowBits;

    /**
     * Size of the table.
     */
    private final int tableSize;

    /**
     * Create precomputed values for the point and its endomorphism images.
     * 
     * @param curve
     *          the curve
     * @param point
     *          the current point to create the precomputations for
     * @param table
     *          the table to take the precomputations of the point from
     */
    PrecomputationHolder(final CurveGroup curve, final ECPoint point, final PrecomputationTable table) {
      windowBits = table.windowBits;
      // With window width w there are 2^(w-2) odd multiples. For example, w = 4 gives 4 entries,
      // covering the digits ±1, ±3, ±5 and ±7.
      tableSize = 1 << (windowBits - 2);

      ECPoint[] y, yHat;

      y = table.entryFor(point).getPoints();
      yHat = new ECPoint[tableSize];

      for (int i = 0; i < tableSize; i++) {
        // Each point is cloned first because the squarePoint implementations shown here change
        // their argument's coordinates in place. Without the clone, the y entries would be
        // overwritten with their images.
        yHat[i] = curve.squarePoint(y[i].clone());
      }

      points = new ECPoint[][] { y, yHat };
    }

    /**
     * Returns the precomputed points.
     * 
     * @return the precomputed points
     */
    public ECPoint[][] getPoints() {
      return points;
    }

    /**
     * Returns the point the precomputations were made for.
     * 
     * @return the base point
     */
    public ECPoint getBasePoint() {
      // Entry 0 is the one used for digits ±1, so it is the point itself.
      return points[0][0];
    }

    /** {@inheritDoc} */
    @Override
    public int getDataSize() {
      // This is the number of entries in one row, not the total over both rows.
      return tableSize;
    }

    /** {@inheritDoc} */
    @Override
    public Object getOriginalValue() {
      return getBasePoint();
    }

    /** {@inheritDoc} */
    @Override
    public Object getData() {
      return getPoints();
    }
  }
}
