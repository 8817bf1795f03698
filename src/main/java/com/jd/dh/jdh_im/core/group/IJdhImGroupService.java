package com.jd.dh.jdh_im.core.group;

import com.jd.dh.jdh_im.listener.JdhImGroupBusinessListener;

import java.util.HashMap;

/**
 * 群组业务接口层统一门面
 */
public interface IJdhImGroupService {
    /**
     * 创建群聊
     * @param param
     * @param businessListener
     */
    void createGroupWithBody(HashMap param, JdhImGroupBusinessListener businessListener);

    /**
     * 更新群信息
     * @param groupId
     * @param param
     * @param businessListener
     */
    void modifyGroupWithBody(String groupId, HashMap param, JdhImGroupBusinessListener businessListener);

    /**
     * 查看群信息
     * @param groupId
     * @param param
     * @param businessListener
     */
    void groupInfoWithBody(String groupId, HashMap param, JdhImGroupBusinessListener businessListener);

    /**
     * 踢人
     * @param groupId
     * @param param
     * @param businessListener
     */
    void deleteMemberWithBody(String groupId, HashMap param, JdhImGroupBusinessListener businessListener);

    /**
     * 邀请成员
     * @param groupId
     * @param param
     * @param businessListener
     */
    void inviteMemberWithBody(String groupId, HashMap param, JdhImGroupBusinessListener businessListener);

    /**
     * 群成员列表
     * @param groupId
     * @param param
     * @param businessListener
     */
    void groupMemberWithBody(String groupId, HashMap param, JdhImGroupBusinessListener businessListener);
}
