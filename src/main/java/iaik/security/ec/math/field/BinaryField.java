package iaik.security.ec.math.field;

import java.math.BigInteger;

/**
 * The binary field GF(2^m), given by its irreducible reduction polynomial. Bit i of a polynomial or element is
 * the coefficient of x^i.
 */
public final class BinaryField {

  /**
   * The reduction polynomial.
   */
  final BigInteger polynomial;

  /**
   * The degree m of the reduction polynomial.
   */
  private final int m;

  /**
   * Create the field with the given reduction polynomial.
   * 
   * @param reductionPolynomial
   *          the irreducible polynomial of degree m, bit i the coefficient of x^i
   */
  public BinaryField(final BigInteger reductionPolynomial) {
    polynomial = reductionPolynomial;
    m = reductionPolynomial.bitLength() - 1;
  }

  /**
   * Returns the degree m of the field.
   * 
   * @return the degree m
   */
  public int getM() {
    return m;
  }

  /**
   * Create a field element from its polynomial representation.
   * 
   * @param value
   *          the polynomial, bit i the coefficient of x^i
   * @return the element, reduced modulo the reduction polynomial
   */
  public BinaryFieldElement newElement(final BigInteger value) {
    return new BinaryFieldElement(this, reduce(value));
  }

  /**
   * Reduces a polynomial modulo the reduction polynomial.
   * 
   * @param value
   *          the polynomial
   * @return the remainder, of degree below m
   */
  BigInteger reduce(BigInteger value) {
    // Each set bit from the top down to m is cleared by the polynomial shifted under it.
    for (int i = value.bitLength() - 1; i >= m; --i) {
      if (value.testBit(i)) {
        value = value.xor(polynomial.shiftLeft(i - m));
      }
    }

    return value;
  }
}
