/*
 * Immutable complex number with add, subtract and multiply; each returns a new instance and leaves
 * both operands unchanged. The two double fields are read through getters, and equality compares
 * them with plain ==.
 */
package voice.recorder.hd.models;

import java.util.Objects;

public class Complex {
   private final double real;
   private final double imaginary;

   public Complex(double real, double imaginary) {
      this.real = real;
      this.imaginary = imaginary;
   }

   @Override
   public String toString() {
      // The zero-imaginary case is checked first, so (0, 0) prints as "0.0". A negative imaginary
      // part is printed with a minus sign and its magnitude, so (3, -2) gives "3.0 - 2.0i".
      if (imaginary == 0) return real + "";
      if (real == 0) return imaginary + "i";
      if (imaginary <  0) return real + " - " + (-imaginary) + "i";
      return real + " + " + imaginary + "i";
   }

   public Complex add(Complex that) {
      double real = this.real + that.real;
      double imaginary = this.imaginary + that.imaginary;
      return new Complex(real,imaginary);
   }

   public Complex subtract(Complex that) {
      double real = this.real - that.real;
      double imaginary = this.imaginary - that.imaginary;
      return new Complex(real,imaginary);
   }

   public Complex multiply(Complex that) {
      // This is (a+bi)(c+di) = (ac-bd) + (ad+bc)i; for example (1+2i)(3+4i) gives real 3-8 = -5
      // and imaginary 4+6 = 10.
      double real = this.real * that.real - this.imaginary * that.imaginary;
      double imaginary = this.real * that.imaginary + this.imaginary * that.real;

      return new Complex(real,imaginary);
   }

   public double getReal() {
      return real;
   }

   public double getImaginary() {
      return imaginary;
   }


   @Override
   public boolean equals(Object o) {
      if (o == null)
         return false;
      if (getClass() != o.getClass())
         return false;
      Complex that = (Complex) o;
      return (this.real == that.real
              && this.imaginary == that.imaginary);
   }

   @Override
   public int hashCode() {
      return Objects.hash(real, imaginary);
   }


}
