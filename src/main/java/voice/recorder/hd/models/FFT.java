package voice.recorder.hd.models;

public class FFT {

   // compute the FFT of x[], assuming its length is a power of 2
   public static Complex[] fft(Complex[] x) {
      // An empty array reaches x[0] in the base case and throws.
      int N = x.length;

      // base case
      if (N == 1) return new Complex[] {x[0]};

      // radix 2 Cooley-Tukey FFT
      if (N % 2 != 0) { throw new RuntimeException("n is not a power of 2"); }


      // fft of even terms
      int halfN = N/2;
      // Splits into even and odd indices. An odd length above 1 fails the check above at some
      // level of recursion, so a length of 6 throws once its 3-element half is reached.
      Complex[] even = new Complex[halfN];
      for (int k = 0; k < halfN; k++) {
         even[k] = x[2*k];
      }
      Complex[] evenFft = fft(even);

      // fft of odd terms
      Complex[] odd = new Complex[halfN];
      for (int k = 0; k < halfN; k++) {
         odd[k] = x[2 * k + 1];
      }
      Complex[] oddFft = fft(odd);

      // combine
      Complex[] y = new Complex[N];
      for (int k = 0; k < halfN; k++) {
         // Twiddle angle -2πk/N. For N=4 and k=1 it is -π/2, which gives wk = -i.
         double kth = -2 * k * Math.PI / N;
         Complex wk = new Complex(Math.cos(kth), Math.sin(kth));
         // Butterfly: the same product fills y[k] and y[k+N/2], with the sign flipped for the
         // upper half.
         y[k]        = evenFft[k].add(wk.multiply(oddFft[k]));
         y[k + halfN] = evenFft[k].subtract(wk.multiply(oddFft[k]));
      }
      return y;
   }

}
