package iaik.security.ec.math.curve;

import java.math.BigInteger;

/**
 * Point multiplier using interleaved wNAF recodings and mixed additions.
 */
final class WindowedMultiplier implements PointMultiplier {

	/**
	 * Curve reference.
	 */
	private final EllipticCurve curve;

	/**
	 * Precomputed table of common base point.
	 */
	private final PrecomputationTable fixedTable;

	/**
	 * Variable point table.
	 */
	private final PrecomputationTable variableTable;

	/**
	 * Precomputed values for the first point.
	 */
	private PrecomputationTable.TableEntry fixedPrecomputation;

	/**
	 * Precomputed values for the second point.
	 */
	private PrecomputationTable.TableEntry variablePrecomputation;

	/**
	 * Create a point multiplier for the given curve.
	 * 
	 * @param curveArg
	 *            the curve
	 */
	public WindowedMultiplier(EllipticCurve curveArg) {
		curve = curveArg;

		// In AUTO mode the curve's cached table is used, so fixed-point precomputations can be
		// shared; otherwise a private fixed table is created.
		if (curve.getMultiplierMethod() == EllipticCurve.MultiplierMethod.AUTO) {
			fixedTable = (PrecomputationTable) curve.getCachedTable();
		} else {
			fixedTable = new PrecomputationTable(curve, true);
		}

		variableTable = new PrecomputationTable(curve, false);
	}

	/** {@inheritDoc} */
	public ECPoint multiply(final ECPoint p1, final BigInteger k, final ECPoint p2, final BigInteger l) {
		return combine(k, variableTable.entryFor(p1), l, variableTable.entryFor(p2));
	}

	/** {@inheritDoc} */
	public ECPoint multiplyWithPrecomputed(BigInteger k, ECPoint p2, BigInteger l) {
		// precomputeFirst must have run before; fixedPrecomputation is only set there.
		return combine(k, fixedPrecomputation, l, variableTable.entryFor(p2));
	}

	/** {@inheritDoc} */
	public void precomputeFirst(ECPoint p) {
		fixedTable.prepare(p);
		fixedPrecomputation = fixedTable.getPrepared();
	}

	/** {@inheritDoc} */
	public ECPoint multiplyPrecomputed(BigInteger k, BigInteger l) {
		return combine(k, fixedPrecomputation, l, variablePrecomputation);
	}

	/** {@inheritDoc} */
	public void precomputeSecond(ECPoint p) {
		variablePrecomputation = variableTable.entryFor(p);
	}

	/** {@inheritDoc} */
	public ECPoint sumOfProducts(final BigInteger[] scalars, final ECPoint[] points) {
		int maxLength = 0;
		final int len = scalars.length;
		// Every point in the sum is recoded with the variable table's window width, matching the
		// size of the entries taken from that table.
		final int windowBits = variableTable.getWindowBits();
		final ECPoint[][] preTable = new ECPoint[len][];
		final int[][] newK = new int[len][];

		for (int iter = 0; iter < len; ++iter) {
			PrecomputationTable.TableEntry entry = variableTable.entryFor(points[iter]);
			// The scalar is recoded with its sign directly; there is no absolute-value and
			// negation step as in the endomorphism split.
			newK[iter] = PrecomputationTable.recode(scalars[iter], windowBits);

			// total_length for acc
			maxLength = Math.max(maxLength, newK[iter].length);
			preTable[iter] = entry.getPoints();
		}

		ECPoint acc = curve.getNeutralPoint();
		// The loop is interleaved: one shared doubling per position, then at most one mixed
		// addition per point. n products cost about max-length doublings instead of n times that.
		for (int i = maxLength - 1; i >= 0; --i) {
			// 2W, ..., 2W
			acc = curve.doublePoint(acc);

			for (int iter = 0; iter < len; ++iter) {
				if (i >= newK[iter].length) {
					continue;
				}

				int digit;
				if ((digit = newK[iter][i]) != 0) {
					// A nonzero wNAF digit is odd. It maps to index (|d| - 1) / 2, so 1 -> 0 and
					// -3 -> 1 with a subtraction.
					acc = (digit > 0) ? curve.mixedAddPoint(acc, preTable[iter][(digit - 1) >>> 1]) : curve.mixedSubtractPoint(acc, preTable[iter][(-digit - 1) >>> 1]);
				}
			}
		}

		return acc;
	}

	/**
	 * Compute {@code k*P + l*Q} using a parallelized double-and-add with the windowed non-adjacent form representation of k/l and mixed additions.
	 * 
	 * @param k
	 *            the multiplier of P
	 * @param entry1
	 *            the entry for P
	 * @param l
	 *            the multiplier of Q
	 * @param entry2
	 *            the entry for Q
	 * @return the point on the curve as the combination of the input parameters
	 */
	private ECPoint combine(BigInteger k, PrecomputationTable.TableEntry entry1, BigInteger l, PrecomputationTable.TableEntry entry2) {

		ECPoint[] preTable1 = entry1.getPoints();
		ECPoint[] preTable2 = entry2.getPoints();
		// Each scalar uses its own entry's window width, because the two entries may come from
		// tables with different widths.
		int[] newK = PrecomputationTable.recode(k, entry1.getWindowBits());
		int[] newL = PrecomputationTable.recode(l, entry2.getWindowBits());
		ECPoint curPoint = curve.getNeutralPoint();
		int lenK = newK.length;
		int lenL = newL.length;

		// If both recodings are empty the loop does not run and the neutral point is returned.
		for (int i = Math.max(lenK, lenL) - 1; i >= 0; --i) {
			curPoint = curve.doublePoint(curPoint);
			int mulK;
			int mulL;

			if ((i < lenK) && ((mulK = newK[i]) != 0)) {
				curPoint = (mulK > 0) ? curve.mixedAddPoint(curPoint, preTable1[(mulK - 1) >>> 1]) : curve.mixedSubtractPoint(curPoint, preTable1[(-mulK - 1) >>> 1]);
			}

			if ((i < lenL) && ((mulL = newL[i]) != 0)) {
				curPoint = (mulL > 0) ? curve.mixedAddPoint(curPoint, preTable2[(mulL - 1) >>> 1]) : curve.mixedSubtractPoint(curPoint, preTable2[(-mulL - 1) >>> 1]);
			}
		}

		return curPoint;
	}
}
