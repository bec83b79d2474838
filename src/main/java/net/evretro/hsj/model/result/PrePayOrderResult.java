/*
 * Reply carrying an Order, read only through getOrder; Jackson fills the field directly.
 */
package net.evretro.hsj.model.result;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PrePayOrderResult extends ResultBase {
    private Order order;

    public Order getOrder() {
        return order;
    }
}
