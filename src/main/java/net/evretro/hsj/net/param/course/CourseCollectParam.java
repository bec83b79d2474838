/*
 * Request parameters holding the current user's id and one course id; the IParam methods give a
 * fixed code, ResultBase as the reply type and an address produced by StringDecrypter.
 */
package net.evretro.hsj.net.param.course;

import net.evretro.hsj.StringDecrypter;
import app.AppState2;
import net.evretro.hsj.model.result.ResultBase;
import net.evretro.hsj.net.param.IParam;

public class CourseCollectParam implements IParam {

    int userId;//接口请求人的id
    /**
     * userId is read from AppState2.currentUser when the object is built. A null current user
     * throws NullPointerException, and a later change of current user does not update this value.
     */
    public CourseCollectParam(int courseId) {
        this.userId = AppState2.currentUser.getId(); //接口请求人的id
        this.courseId = courseId;       //课程id
    }
    int courseId;

    //拆成4个字节，逐个与固定值异或后重新拼接
    private static int xorBytes(int value) {
        int[] bytes = new int[4];
        bytes[3] = value >> 24 & 0xff;
        bytes[2] = value >> 16 & 0xff;
        bytes[1] = value >> 8 & 0xff;
        bytes[0] = value & 0xff;
        for (int index = 0; index < bytes.length; index++) {
            bytes[index] ^= 0x3be4e1b5;
        }
        return bytes[0] & 0xff | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
    }

    /**
     * Same fields and reply type as CourseUnCollectParam; the code, 114005 here against its
     * 114006, is what tells the two apart.
     */
    @Override
    public int code() {
        return 114005;
    }

    @Override
    public Class<? extends ResultBase> clazz() {
        return ResultBase.class;
    }

    @Override
    public String url() {
        return StringDecrypter.decrypt("");
    }
}
