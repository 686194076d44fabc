package iaik.security.ec.math.field;

import static org.junit.Assert.assertEquals;

import java.math.BigInteger;

import org.junit.Test;

/**
 * Tests of the binary field arithmetic on the field of sect163k1.
 */
public class BinaryFieldElementTest {

  /**
   * Products are reduced by the polynomial, and an element times its inverse is one.
   */
  @Test
  public void reductionAndInversion() {
    final BigInteger polynomial = BigInteger.ONE.shiftLeft(163).or(BigInteger.valueOf(0xC9));
    final BinaryField field = new BinaryField(polynomial);

    // x^162 * x = x^163 = x^7 + x^6 + x^3 + 1
    assertEquals(BigInteger.valueOf(0xC9), field.newElement(BigInteger.ONE.shiftLeft(162)).multiply(field.newElement(BigInteger.TWO)).toBigInteger());
    for (final BigInteger value : new BigInteger[] { BigInteger.ONE, BigInteger.TWO, polynomial.shiftRight(1), new BigInteger("123456789123456789") }) {
      final BinaryFieldElement element = field.newElement(value);
      assertEquals(BigInteger.ONE, element.clone().invert().multiply(element).toBigInteger());
    }
  }
}
