/*
 * Value holder of six field parameters: wallet and type ints, an amount, a password string, an
 * aliPayAccount and a real name. They are set once in the constructor, and this class exposes no
 * accessors.
 */
package net.evretro.hsj.net.param.fieldParam;

import net.evretro.hsj.net.param.IQueryFieldParam;

public class CashApplyFieldParam implements IQueryFieldParam.IFieldParam {

    /**
     * There are no checks here: amount, wallet and type are kept as raw ints, and string arguments
     * may be null or empty.
     */
    public CashApplyFieldParam(int wallet, String payPwd, int type, int amount, String aliPayAccount, String realName) {
        this.wallet=wallet;
        this.payPwd=payPwd;
        this.type=type;
        this.amount=amount;
        this.aliPayAccount=aliPayAccount;
        this.realName=realName;
    }
    int wallet;
    String payPwd;
    int type;
    int amount;
    String aliPayAccount;
    String realName;

    //拆成4个字节，逐个与固定值异或后重新拼接
    private static int xorBytes(int value) {
        int[] bytes = new int[4];
        bytes[3] = value >> 24 & 0xff;
        bytes[2] = value >> 16 & 0xff;
        bytes[1] = value >> 8 & 0xff;
        bytes[0] = value & 0xff;
        for (int index = 0; index < bytes.length; index++) {
            bytes[index] ^= 0x3a0659b1;
        }
        return bytes[0] & 0xff | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
    }

}
