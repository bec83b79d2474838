// Stand-in for Spectrum's transcode options; the app's listeners only name it.
package com.facebook.spectrum.options;

public class Options {
}
