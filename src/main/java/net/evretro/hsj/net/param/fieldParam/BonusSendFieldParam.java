/*
 * Value holder for four field parameters: a target user id, a text message, an int coin value and
 * a password string. All four are fixed in the constructor, and this class has no accessors for
 * them.
 */
package net.evretro.hsj.net.param.fieldParam;

import net.evretro.hsj.net.param.IQueryFieldParam;

public class BonusSendFieldParam implements IQueryFieldParam.IFieldParam {

    /**
     * Arguments are stored as given, so null strings and zero or negative coin values are not
     * rejected.
     */
    public BonusSendFieldParam(int toUserId, String msg, int coin, String pwd){
        this.toUserId=toUserId;
        this.msg=msg;
        this.coin=coin;
        this.pwd=pwd;
    }

    //用户ID
    int toUserId;
    //赠送时说的话
    String msg;
    //金币数
    int coin;
    //支付密码
    String pwd;

    //拆成4个字节，逐个与固定值异或后重新拼接
    private static int xorBytes(int value) {
        int[] bytes = new int[4];
        bytes[3] = value >> 24 & 0xff;
        bytes[2] = value >> 16 & 0xff;
        bytes[1] = value >> 8 & 0xff;
        bytes[0] = value & 0xff;
        for (int index = 0; index < bytes.length; index++) {
            bytes[index] ^= 0x86199da9;
        }
        return bytes[0] & 0xff | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
    }
}
