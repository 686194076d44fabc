package iaik.security.ec.math.curve;

import iaik.security.ec.common.Constants;
import iaik.security.ec.common.Util;

import java.math.BigInteger;
import java.math.RoundingMode;
import java.util.ArrayList;

/**
 * Splits a given scalar k into k1 and k2 with about half the bit width of the curve order, using a short lattice
 * basis computed with the extended Euclidean algorithm.
 */
final class ScalarDecomposer {

	/**
	 * Lattice coefficients.
	 */
	private BigInteger latticeE, latticeF;

	/**
	 * Lattice remainders.
	 */
	private BigInteger latticeC, latticeD;

	/**
	 * Half of the order, used for rounding.
	 */
	private final BigInteger halfN;

	/**
	 * Order of the curve.
	 */
	private final BigInteger n;

	/**
	 * Create a new scalar splitter for curve with the given curve order and trace.
	 * 
	 * @param curveOrder
	 *            the order of the curve
	 * @param curveTrace
	 *            the trace of the curve
	 */
	ScalarDecomposer(final BigInteger curveOrder, final BigInteger curveTrace) {
		n = curveOrder;

		// N / 2 = (N - 1) / 2 for integer division
		halfN = n.shiftRight(1);

		// The stop bound is sqrt(n) rounded up to an integer. For example, n = 10 gives 3.16 -> 4.
		computeLattice(curveOrder, curveTrace, Util.sqrt(n).setScale(0, RoundingMode.UP).toBigInteger());
	}

	/**
	 * Split k into k1 and k2 with roughly half bit width of n for curves with efficiently computable endomorphism.
	 * 
	 * @param k
	 *            the k to split
	 * @return {@code {k1, k2}}
	 */
	public BigInteger[] decompose(final BigInteger k) {
		// bb1 = round(f * k / n) from the quotient and remainder. With n = 11 and halfN = 5, a
		// remainder of 6 rounds up and 5 rounds down. A negative product has a negative remainder,
		// so it stays truncated toward zero.
		BigInteger[] dr = latticeF.multiply(k).divideAndRemainder(n);
		BigInteger bb1 = dr[0];

		// round to the nearest integer
		if (dr[1].compareTo(halfN) > 0) {
			bb1 = bb1.add(Constants.BIG_1);
		}

		// bb2 as e * k / n, rounded the same way
		dr = latticeE.multiply(k).divideAndRemainder(n);
		BigInteger bb2 = dr[0];

		if (dr[1].compareTo(halfN) > 0) {
			bb2 = bb2.add(Constants.BIG_1);
		}

		// k1 = k - (bb1 * c + bb2 * d)
		BigInteger k1 = k.subtract(bb1.multiply(latticeC).add(bb2.multiply(latticeD)));
		// k2 = bb1 * e - bb2 * f. k1 and k2 may be negative. Callers must handle the sign, as
		// EndomorphismMultiplier does by recoding |k| and negating the digits.
		BigInteger k2 = bb1.multiply(latticeE).subtract(bb2.multiply(latticeF));

		return new BigInteger[] { k1, k2 };
	}

	/**
	 * Runs the extended Euclidean algorithm on the order and trace until the remainder drops below the square root of
	 * the order, then selects the lattice values from the last three rows, oriented to determinant +n.
	 */
	private void computeLattice(final BigInteger curveOrder, final BigInteger curveTrace, final BigInteger sqrtOrder) {
		// initialized values for euclidean algorithm
		BigInteger r0 = curveOrder;
		BigInteger r1 = curveTrace;
		BigInteger x = Constants.BIG_1;
		BigInteger y = Constants.BIG_0;
		BigInteger z = Constants.BIG_0;
		BigInteger w = Constants.BIG_1;
		// Each list keeps only its last three values, which is all the row selection after the
		// loop needs.
		BoundedList r = new BoundedList();
		BoundedList s = new BoundedList();

		// seed the remainder and coefficient histories
		r.addTrimmed(r0);
		r.addTrimmed(r1);

		s.addTrimmed(z);
		s.addTrimmed(w);

		// This is a do-while loop, so at least one division step runs even if the seed values
		// already meet the bound.
		do {
			BigInteger q = r1.divide(r0);
			BigInteger r2 = r1.subtract(q.multiply(r0));
			BigInteger x2 = y.subtract(q.multiply(x));
			BigInteger z2 = w.subtract(q.multiply(z));

			r.addTrimmed(r2);
			s.addTrimmed(z2);

			r1 = r0;
			r0 = r2;
			y = x;
			x = x2;
			w = z;
			z = z2;
		} while (r.get(1).compareTo(sqrtOrder) >= 0);

		// compute neighboring rows and select condition
		BigInteger rim1 = r.get(0);
		BigInteger ri = r.get(1);
		BigInteger rip1 = r.get(2);
		BigInteger s_im1 = s.get(0);
		BigInteger s_i = s.get(1);
		BigInteger s_ip1 = s.get(2);

		// select c values
		latticeC = ri;
		latticeE = s_i;

		// select condition
		if (rim1.pow(2).add(s_im1.pow(2)).compareTo(rip1.pow(2).add(s_ip1.pow(2))) <= 0) {
			latticeD = rim1;
			latticeF = s_im1.negate();
		} else {
			latticeD = rip1;
			latticeF = s_ip1.negate();
		}

		// decompose rounds with divisor +n, so the basis must have determinant c * f + d * e = +n;
		// where it is -n, the second vector (d, f) is negated
		if (latticeC.multiply(latticeF).add(latticeD.multiply(latticeE)).signum() < 0) {
			latticeD = latticeD.negate();
			latticeF = latticeF.negate();
		}
	}

	/**
	 * BigInteger ArrayList which keeps only the three most recently added elements.
	 */
	private static final class BoundedList extends ArrayList<BigInteger> {

		/**
		 * UID for the Serializable interface.
		 */
		private static final long serialVersionUID = -4801246427052369161L;

		/**
		 * Create a list with an initial capacity of three.
		 */
		BoundedList() {
			super(3);
		}

		/**
		 * Add the element and drop the oldest ones beyond three.
		 * 
		 * @param value
		 *            the value to add
		 * @return {@code true} if insertion was ok, {@code false} otherwise
		 */
		public boolean addTrimmed(final BigInteger value) {
			boolean ok = super.add(value);
			if (size() > 3) {
				// Only the three newest values survive. removeRange is protected in ArrayList and
				// reachable because this class extends it.
				removeRange(0, size() - 3);
			}
			return ok;
		}

		/**
		 * Add the element to the end of the list and drop the oldest ones beyond three.
		 * 
		 * @param value
		 *            the value to add
		 * @return {@code true} if insertion was ok, {@code false} otherwise
		 * @see ArrayList#add(Object)
		 */
		@Override
		public boolean add(final BigInteger value) {
			// Plain add is routed through addTrimmed so the three-element bound always holds. A
			// value that is not a BigInteger throws ClassCastException.
			return addTrimmed(value);
		}
	}
}
