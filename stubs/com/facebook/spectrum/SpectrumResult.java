// Stand-in for Spectrum's transcode result; the app's listeners only name it.
package com.facebook.spectrum;

public class SpectrumResult {
}
