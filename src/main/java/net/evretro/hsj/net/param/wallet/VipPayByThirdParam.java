/*
 * Request parameters for buying VIP entry vipId for toUserId with a chosen payType. No password is
 * carried, and every instance gets the same payChannel. The reply is read as BuyVipResultBean
 * under message code 102007.
 */
package net.evretro.hsj.net.param.wallet;

import net.evretro.hsj.model.result.ResultBase;
import net.evretro.hsj.net.bean.BuyVipResultBean;
import net.evretro.hsj.net.param.IParam;

import app.text.TextCodec;

import app.AppState2;

/**
 * 第三方支付参数
 * <p>
 * payChannel = 1
 */
public class VipPayByThirdParam implements IParam {
  private int buryingPoint = -1; // 默认兜底
  private final int userId;
  private final int vipId;
  private final int toUserId;
  private final int payType;
  private final int payChannel;
  private String wapReturnUrl;


  /**
   * The vipContent argument is stored as vipId, while payType and buryingPoint are stored as
   * given.
   */
  public VipPayByThirdParam(int vipContent, int toUserId, int payType, int buryingPoint) {
    this.userId = AppState2.currentUser.getId();
    this.vipId = vipContent;
    this.toUserId = toUserId;
    this.payType = payType;
    this.buryingPoint = buryingPoint;
    // Set here rather than taken as an argument, so this constructor cannot produce any channel
    // value other than 1.
    payChannel = 1;
  }


  @Override
  public Class<? extends ResultBase> clazz() {
    return BuyVipResultBean.class;
  }

  @Override
  public String url() {
    return TextCodec.decryptText("");
  }

  @Override
  public int code() {
    return 102007;
  }
}
