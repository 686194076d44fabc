package iaik.security.ec.math.curve;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.math.BigInteger;
import java.util.Random;

import org.junit.Test;

/**
 * Tests of the GLV scalar split.
 */
public class ScalarDecomposerTest {

  /**
   * k = k1 + k2 * lambda mod n with both parts at most about half as wide as n, on both curves.
   */
  @Test
  public void decomposeSplitsInHalves() {
    final Random random = new Random(1);

    for (final CurveBase curve : new CurveBase[] { KoblitzExample.sect163k1(), BinaryKoblitzCurveTest.sect409k1() }) {
      final BigInteger n = curve.getOrder();
      final BigInteger lambda = curve.getTrace();
      final ScalarDecomposer decomposer = new ScalarDecomposer(n, lambda);

      for (int i = 0; i < 20; ++i) {
        final BigInteger k = new BigInteger(n.bitLength(), random).mod(n);
        final BigInteger[] parts = decomposer.decompose(k);
        assertEquals(k, parts[0].add(parts[1].multiply(lambda)).mod(n));
        assertTrue(parts[0].bitLength() <= n.bitLength() / 2 + 2);
        assertTrue(parts[1].bitLength() <= n.bitLength() / 2 + 2);
      }
    }
  }
}
