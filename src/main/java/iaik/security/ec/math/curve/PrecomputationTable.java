package iaik.security.ec.math.curve;

import java.math.BigInteger;
import java.util.Arrays;

/**
 * Table of the odd multiples of points for windowed non-adjacent form (wNAF) multiplication.
 */
class PrecomputationTable implements ScalarMultiplier {

  /**
   * The curve.
   */
  private final EllipticCurve curve;

  /**
   * Window width of the recoding: 5 for a fixed table, 4 for a variable one.
   */
  final int windowBits;

  /**
   * The entry kept by {@link #prepare(ECPoint)}.
   */
  private TableEntry prepared;

  /**
   * Create a table for the given curve.
   * 
   * @param curveArgument
   *          the curve
   * @param fixed
   *          {@code true} for a table of fixed points, which gets the wider window
   */
  PrecomputationTable(final EllipticCurve curveArgument, final boolean fixed) {
    curve = curveArgument;
    windowBits = fixed ? 5 : 4;
  }

  /**
   * Returns the window width.
   * 
   * @return the window width
   */
  public int getWindowBits() {
    return windowBits;
  }

  /**
   * Recodes k into its wNAF of the given width: odd digits below {@code 2^(width-1)} in absolute value, each
   * followed by {@code width - 1} zeros.
   * 
   * @param k
   *          the scalar, which may be negative
   * @param width
   *          the window width, at least 2
   * @return the digits, least significant first; none for 0
   */
  public static int[] recode(BigInteger k, final int width) {
    final int modulus = 1 << width;
    final int[] digits = new int[k.bitLength() + 1];
    int length = 0;

    while (k.signum() != 0) {
      int u = 0;
      if (k.testBit(0)) {
        // u = k mods 2^width
        u = k.mod(BigInteger.valueOf(modulus)).intValue();
        if (u >= modulus / 2) {
          u -= modulus;
        }
        k = k.subtract(BigInteger.valueOf(u));
      }
      digits[length++] = u;
      k = k.shiftRight(1);
    }

    return Arrays.copyOf(digits, length);
  }

  /**
   * Returns the prepared entry if it was made for the given point, else a new entry, which is not kept.
   * 
   * @param point
   *          the point
   * @return the entry for the point
   */
  public TableEntry entryFor(final ECPoint point) {
    return ((prepared != null) && prepared.points[0].equals(point)) ? prepared : newEntry(point);
  }

  /**
   * Make and keep the entry for the given point.
   * 
   * @param point
   *          the point
   */
  public void prepare(final ECPoint point) {
    prepared = newEntry(point);
  }

  /**
   * Returns the entry kept by {@link #prepare(ECPoint)}.
   * 
   * @return the prepared entry, or {@code null}
   */
  public TableEntry getPrepared() {
    return prepared;
  }

  /**
   * Create a new entry for the given point.
   * 
   * @param point
   *          the point
   * @return the entry
   */
  TableEntry newEntry(final ECPoint point) {
    return new TableEntry(point);
  }

  /**
   * The step between two digits of the recoding: a doubling.
   * 
   * @param point
   *          the accumulated point, which may be changed
   * @return the point after the step
   */
  ECPoint step(final ECPoint point) {
    return curve.doublePoint(point);
  }

  /**
   * Compute {@code k * P} from the entry for P: from the top digit, a step, then the addition or subtraction of
   * the multiple that the digit selects.
   * 
   * @param point
   *          the point P
   * @param k
   *          the scalar k
   * @return {@code k * P}
   */
  @Override
  public ECPoint multiplyPoint(final ECPoint point, final BigInteger k) {
    final TableEntry entry = entryFor(point);
    final int[] digits = entry.recode(k);
    ECPoint acc = curve.getNeutralPoint();

    for (int i = digits.length - 1; i >= 0; --i) {
      acc = step(acc);
      final int digit = digits[i];
      if (digit != 0) {
        acc = (digit > 0) ? curve.mixedAddPoint(acc, entry.points[(digit - 1) >>> 1]) : curve.mixedSubtractPoint(acc, entry.points[(-digit - 1) >>> 1]);
      }
    }

    return acc;
  }

  /**
   * The odd multiples {@code P, 3P, 5P, ...} of a point, {@code 2^(w-2)} of them, normalized.
   */
  class TableEntry {

    /**
     * The odd multiples, entry i holding {@code (2i + 1) * P}.
     */
    private final ECPoint[] points;

    /**
     * Compute the odd multiples of the given point.
     * 
     * @param point
     *          the point P
     */
    TableEntry(final ECPoint point) {
      points = new ECPoint[1 << (windowBits - 2)];
      points[0] = curve.normalizePoint(point);
      final ECPoint twice = curve.doublePoint(points[0]);

      for (int i = 1; i < points.length; ++i) {
        points[i] = curve.normalizePoint(curve.mixedAddPoint(twice, points[i - 1]));
      }
    }

    /**
     * Returns the odd multiples.
     * 
     * @return the odd multiples, entry i holding {@code (2i + 1) * P}
     */
    public ECPoint[] getPoints() {
      return points;
    }

    /**
     * Returns the window width of the table.
     * 
     * @return the window width
     */
    public int getWindowBits() {
      return windowBits;
    }

    /**
     * Recodes k for these multiples.
     * 
     * @param k
     *          the scalar
     * @return the digits, least significant first
     */
    public int[] recode(final BigInteger k) {
      return PrecomputationTable.recode(k, windowBits);
    }
  }
}
