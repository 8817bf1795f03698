/*
 * Wraps the group SDK so callers get one dispatcher for unsolicited group events and per-request
 * forwarding for group operations. Building an instance runs GroupSDKWrapper.init with an adapter
 * that routes each event by its result code and type string to the IJdhImGroupBusinessListener
 * methods, and keeps the returned IGroupModel. Each operation method passes its groupId and
 * parameter map straight to that model and relays the callback's error code, result and map to the
 * caller's JdhImGroupBusinessListener unchanged. A null listener, for events or for a request,
 * makes the matching callbacks do nothing.
 */
package com.jd.dh.jdh_im;

import com.jd.dh.jdh_im.core.group.IJdhImGroupService;
import com.jd.dh.jdh_im.listener.IJdhImGroupBusinessListener;
import com.jd.dh.jdh_im.listener.JdhImGroupBusinessListener;

import java.util.HashMap;
import java.util.Map;

import jd.jszt.groupmodel.GroupSDKWrapper;
import jd.jszt.groupmodel.business.IGroupModel;
import jd.jszt.groupmodel.service.EnumGroupBusiness;
import jd.jszt.groupmodel.service.IGroupBusinessListener;

/**
 * 类介绍：群服务
 */
public class JdhImGroupServiceImpl implements IJdhImGroupService {

    /**
     * Model returned by the SDK init; every group operation here goes through it, so it is set
     * once in the constructor and never replaced.
     */
    private final IGroupModel groupModel;

    private JdhImGroupServiceImpl(final IJdhImGroupBusinessListener listener) {
        groupModel = GroupSDKWrapper.init(new IGroupBusinessListener() {
            @Override
            public void onGroupBusinessCallBack(int code, String type, Map data) {
                // With no event listener the SDK callbacks still arrive but are discarded.
                if (listener == null) {
                    return;
                }
                // Only a success code is routed by type, and a successful event whose type is none
                // of the three strings below is dropped silently; any other code goes to onFailed
                // with the code and type, whatever the type is.
                if (code == EnumGroupBusiness.SUCCESS.getValue()) {
                    if ("group_set".equals(type)) {
                        listener.onGroupSet(data);
                    } else if ("group_member_delete".equals(type)) {
                        listener.onMemberDelete(data);
                    } else if ("group_member_in".equals(type)) {
                        listener.onMemberIn(data);
                    }
                } else {
                    listener.onFailed(code, type);
                }
            }
        });
    }

    /**
     * Only way to get an instance, since the constructor is private; each call builds a new
     * wrapper and runs GroupSDKWrapper.init again with its own dispatcher.
     */
    public static IJdhImGroupService create(IJdhImGroupBusinessListener listener) {
        return new JdhImGroupServiceImpl(listener);
    }

    /**
     * 创建JIM群
     *
     * @param params
     * @param listener
     */
    public void createGroupWithBody(final HashMap params,final JdhImGroupBusinessListener listener) {
      // The result comes back through the SDK callback and is forwarded only when the caller gave
      // a listener, so passing null sends the request without reporting its outcome.
      groupModel.createGroupWithBody(params, new IGroupBusinessListener() {
          @Override
          public void onGroupBusinessCallBack(int errCode, String result, Map businessMap) {
              if (listener != null){
                  listener.onGroupBusinessCallBack(errCode,result,businessMap);
              }
          }
      });
    }

    /**
     * 修改群
     *
     * @param groupId
     * @param params
     * @param listener
     */
    public void modifyGroupWithBody(String groupId, final HashMap params,final JdhImGroupBusinessListener listener) {
      groupModel.modifyGroupWithBody(groupId, params, new IGroupBusinessListener() {
          @Override
          public void onGroupBusinessCallBack(int errCode, String result, Map businessMap) {
              if (listener != null){
                  listener.onGroupBusinessCallBack(errCode,result,businessMap);
              }
          }
      });
    }

    /**
     * 邀请成员
     *
     * @param groupId
     * @param params
     * @param listener
     */
    public void inviteMemberWithBody(String groupId, final HashMap params,final JdhImGroupBusinessListener listener) {
        groupModel.inviteMemberWithBody(groupId, params, new IGroupBusinessListener() {
            @Override
            public void onGroupBusinessCallBack(int errCode, String result, Map businessMap) {
                if (listener != null){
                    listener.onGroupBusinessCallBack(errCode,result,businessMap);
                }
            }
        });
    }

    /**
     * 批量移除成员
     *
     * @param groupId
     * @param params
     */
    public void deleteMemberWithBody(String groupId, final HashMap params,final JdhImGroupBusinessListener listener) {
       // The removal request and its parameters go to the model untouched; this wrapper does not
       // check the error code, so success or failure is decided only in the caller's listener.
       groupModel.deleteMemberWithBody(groupId, params, new IGroupBusinessListener() {
           @Override
           public void onGroupBusinessCallBack(int errCode, String result, Map businessMap) {
              if (listener != null){
                  listener.onGroupBusinessCallBack(errCode, result, businessMap);
              }
           }
       });
    }

    /**
     * 获取获取组群信息
     *
     * @param groupId
     * @param listener
     */
    public void groupInfoWithBody(String groupId, final HashMap params,final JdhImGroupBusinessListener listener) {
       groupModel.groupInfoWithBody(groupId, params, new IGroupBusinessListener() {
           @Override
           public void onGroupBusinessCallBack(int errCode, String result, Map businessMap) {
               if (listener != null){
                 listener.onGroupBusinessCallBack(errCode, result, businessMap);
               }
           }
       });
    }

    /**
     * 获取组群成员信息
     *
     * @param groupId
     * @param params
     * @param listener
     */
    public void groupMemberWithBody(String groupId, final HashMap params,final JdhImGroupBusinessListener listener) {
       groupModel.groupMemberWithBody(groupId, params, new IGroupBusinessListener() {
           @Override
           public void onGroupBusinessCallBack(int errCode, String result, Map businessMap) {
               if (listener != null){
                   listener.onGroupBusinessCallBack(errCode, result, businessMap);
               }
           }
       });
    }

}
