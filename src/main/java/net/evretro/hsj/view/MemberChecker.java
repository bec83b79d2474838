package net.evretro.hsj.view;

import net.evretro.hsj.paint.model.WebSocketDataEntity;

public interface MemberChecker {
    /**
     * 判断成员是否属于当前身份可管理的范围
     * @param member 需要判断的成员
     * @return 如果属于可管理范围，返回true，否则返回false
     */
    boolean isInMyControl(WebSocketDataEntity.Member member);

}
