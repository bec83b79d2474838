/* Replacement for RichText (com.zzhoujay.richtext, with the obfuscated names the app calls): HTML (or light markdown) rendered by android.text.Html into a TextView, links handed to the given click listener. No images are loaded. */
/* The link click listener under a second obfuscated name. */
package com.zzhoujay.richtext.OooOO0O;

public interface OooOo00 extends o000o00.Oooo000_2 {
}
