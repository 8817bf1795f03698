/*
 * Six group operations, each taking a raw HashMap of parameters and a listener for its outcome;
 * GroupSDKWrapper's implementation sends each as a group_op packet named create, modify, invite,
 * delete, info or member, and only create sends no group id.
 */
package jd.jszt.groupmodel.business;

import java.util.HashMap;

import jd.jszt.groupmodel.service.IGroupBusinessListener;

/**
 * 群管理：建群、改群、邀请、移除、群信息、群成员
 */
public interface IGroupModel {
    void createGroupWithBody(HashMap params, IGroupBusinessListener listener);

    void modifyGroupWithBody(String groupId, HashMap params, IGroupBusinessListener listener);

    void inviteMemberWithBody(String groupId, HashMap params, IGroupBusinessListener listener);

    void deleteMemberWithBody(String groupId, HashMap params, IGroupBusinessListener listener);

    void groupInfoWithBody(String groupId, HashMap params, IGroupBusinessListener listener);

    void groupMemberWithBody(String groupId, HashMap params, IGroupBusinessListener listener);
}
