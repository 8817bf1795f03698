/*
 * Maps raw audit statuses to a DocState, stores the four-digit code as an Int under STATE_KEY, and
 * reads it back as digits. convertState(info) turns nulls into -1. The three-Short overload folds
 * each status into one digit and builds "1" plus the digits. The Int overload then looks that
 * number up among the enum entries, and getState, updateState and updateDocSingleState all share
 * the stored Int.
 */
package com.jd.dh.common.tools.user

import com.jd.dh.common.AppParam
import com.jd.dh.common.tools.persist.GlobalPersist
import com.jd.dh.common.user.bean.HomeDoctorAuditInfo

class DocStateHelper {

    companion object {

        // 0,不展示：资质认证 没有提交
        @JvmField
        val STATE_NOT : Short = 0

        // 1,资质认证 待审核
        @JvmField
        var STATE_ING : Short = 1

        // 2,资质认证 通过
        @JvmField
        var STATE_DONE : Short = 2

        // 3,资质认证 失败
        @JvmField
        var STATE_FAILED : Short = 3

        // 存储位
        @JvmField
        var STATE_KEY = "st"

        @JvmStatic
        fun convertState(docStateInt : Int) : DocState{
            var state = DocState.UNKOWN
            for (temp in DocState.values()){
                if (temp.index == docStateInt){
                    state = temp
                    break
                }
            }
            return state
        }

        @JvmStatic
        fun convertState(info : HomeDoctorAuditInfo) : DocState{
           // A null status becomes -1, which each when below turns into STATE_NOT.
           return convertState(info.qualificationStatus?:-1,info.practiceStatus?:-1,info.openServiceStatus?:-1)
        }
        @JvmStatic
        fun convertState(qualificationStatus:Short,practiceStatus:Short, openServiceStatus:Short) : DocState{
            var qs = STATE_NOT
            when(qualificationStatus.toInt()){
                0 -> qs = STATE_NOT
                1 -> qs = STATE_ING
                // Codes 2, 4 and 5 all become the passed digit; any code not listed keeps
                // STATE_NOT.
                2, 4, 5 -> qs = STATE_DONE
                3 -> qs = STATE_FAILED
            }
            var ps = STATE_NOT
            when(practiceStatus.toInt()){
                -1 -> ps = STATE_NOT
                0, 1 -> ps = STATE_ING
                2 -> ps = STATE_DONE
                3 -> ps = STATE_FAILED
            }
            var os = STATE_NOT
            when(openServiceStatus.toInt()){
                0 -> os = STATE_NOT
                // Only 1 gives a nonzero digit, so the service digit is always 0 or 2.
                1 -> os = STATE_DONE
            }
            var target =  "1${qs}${ps}${os}"
            // Every digit is 0 to 3, so this lookup always finds an entry; e.g. statuses 4, 0, 1
            // give "1212", which is DONE_ING_DONE.
            val res = Integer.valueOf(target)
            return convertState(res)
        }

        @JvmStatic
        fun getDocStateIntArray() : IntArray{
            val res = IntArray(3, {i -> 0})
            val state = getState()
            // Drops the leading 1; a stored 1212 yields [2, 1, 2].
            res[0] = (state / 100) % 10
            res[1] = (state / 10) % 10
            res[2] = state % 10
            return res
        }

        // 资质状态为 2 或 4 时需要设置价格
        @JvmStatic
        fun isNeedSetPrice(info: HomeDoctorAuditInfo) : Boolean {
            // A null status yields false, and status 5 also yields false even though convertState
            // treats it as passed.
            return (info.qualificationStatus?.toInt() == 2
                    || info.qualificationStatus?.toInt() == 4)
        }

        // 百位 资质
        @JvmField
        val POSITION_QUALIFICATION_STATUS : Short= 1
        // 十位 执业
        @JvmField
        val POSITION_PRACTICE_STATUS : Short= 2
        // 个位 开通服务
        @JvmField
        val POSITION_OPENSERVICE_STATUS : Short= 3


        // ----------------百------ 认证
        // -------------十--------执业
        // ----------个-------- 服务价格
        @JvmStatic
        fun getState(): Int {
            // Returns 1000 when nothing has been stored yet.
            return GlobalPersist.get(AppParam.application).getInt(STATE_KEY, DocState.NOT_NOT_NOT.index)
        }

        // 源头
        @JvmStatic
        fun updateState(stateIndex: Int) {
            GlobalPersist.get(AppParam.application).edit().putInt(STATE_KEY, stateIndex).apply()
        }

        // 第几位 ， 0-9 的数字
        @JvmStatic
        fun updateDocSingleState(position: Int, state: Int) {
            // Position is a character index into this decimal string: 1, 2 and 3 select the
            // qualification, practice and service digits, and 0 is the leading 1. E.g. a stored
            // 1000 with position 2 and state 2 becomes 1020.
            var docStr = getState().toString()
            var result = docStr.toCharArray()
            // For a state outside 0 to 9, forDigit returns the null character and Integer.valueOf
            // throws NumberFormatException; a position past the end of the string throws
            // ArrayIndexOutOfBoundsException.
            result[position] = Character.forDigit(state, 10)
            updateState(Integer.valueOf(String(result)))
        }
    }

}
