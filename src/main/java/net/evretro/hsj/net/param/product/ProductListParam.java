/*
 * Request parameters for code 110001 asking for one page of a merchant's list, paired with
 * ProductList as the result class; callers choose merchant and page number, while page size is
 * fixed.
 */
package net.evretro.hsj.net.param.product;

import net.evretro.hsj.model.result.ResultBase;
import net.evretro.hsj.net.bean.ProductList;
import net.evretro.hsj.net.param.IParam;

import app.text.TextCodec;

import app.AppState2;

public class ProductListParam implements IParam {
    public int merchantId;
    public int userId;
    public int pageNo;
    public int pageSize;

    public ProductListParam(int merchantId, int pageNo) {
        this.merchantId = merchantId;
        this.userId = AppState2.currentUser.getId();
        this.pageNo = pageNo;
        // Every instance asks for 20 entries per page; only writing the public field afterwards
        // changes it.
        this.pageSize = 20;
    }

    @Override
    public Class<? extends ResultBase> clazz() {
        return ProductList.class;
    }

    @Override
    public String url() {
        return TextCodec.decode("");
    }

    @Override
    public int code() {
        return 110001;
    }
}
