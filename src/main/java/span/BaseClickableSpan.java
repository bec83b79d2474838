/*
 * Abstract base for clickable spans that adds nothing to ClickableSpan.
 */
package span;

import android.text.style.ClickableSpan;

public abstract class BaseClickableSpan extends ClickableSpan {

}
