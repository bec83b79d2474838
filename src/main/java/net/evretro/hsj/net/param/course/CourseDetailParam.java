/*
 * Request parameters for one course, holding the current user's id, a course id and a boolean
 * named buyVipSuccess. The constructor fills all three, and the IParam methods give code 114008
 * and CourseDetailResult as the reply type.
 */
package net.evretro.hsj.net.param.course;

import net.evretro.hsj.StringDecrypter;
import app.AppState2;
import net.evretro.hsj.model.course.result.CourseDetailResult;
import net.evretro.hsj.model.result.ResultBase;
import net.evretro.hsj.net.param.IParam;

public class CourseDetailParam implements IParam {

    public CourseDetailParam(int courseId, boolean buyVipSuccess) {
        // Captures the current user's id once; a null AppState2.currentUser throws
        // NullPointerException here.
        this.userId= AppState2.currentUser.getId();//接口请求人的id
        this.courseId=courseId;
        this.buyVipSuccess=buyVipSuccess;;
    }

    int userId;

    int courseId;
    /**
     * Public, unlike the other fields, so callers may change it after construction. Its false
     * initializer runs first and is then replaced by the constructor argument.
     */
    public boolean buyVipSuccess=false;

    //拆成4个字节，逐个与固定值异或后重新拼接
    private static int xorBytes(int value) {
        int[] bytes = new int[4];
        bytes[3] = value >> 24 & 0xff;
        bytes[2] = value >> 16 & 0xff;
        bytes[1] = value >> 8 & 0xff;
        bytes[0] = value & 0xff;
        for (int index = 0; index < bytes.length; index++) {
            bytes[index] ^= 0x8032ed91;
        }
        return bytes[0] & 0xff | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
    }

    @Override
    public int code() {
        return 114008;
    }

    @Override
    public Class<? extends ResultBase> clazz() {
        return CourseDetailResult.class;
    }

    @Override
    public String url() {
        return StringDecrypter.decrypt("");
    }
}
