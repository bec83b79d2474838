/* Replacement for RWidget (com.ruffian.library.widget): the view type whose shape background is set through getHelper(). */
package viewhelper;

import shape.ShapeHelper;

public interface HelperView {
    ShapeHelper getHelper();
}
