/*
 * Wraps a response whose data object holds a list of products.
 */
package net.evretro.hsj.net.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

import net.evretro.hsj.model.result.ResultBase;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ProductList extends ResultBase {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class DataBean {
        /**
         * Jackson fills this getter-backed field; it stays null, not empty, when the response has
         * no products key.
         */
        private List<ProductBean> products;

        public List<ProductBean> getProducts() {
            return products;
        }
    }
}
