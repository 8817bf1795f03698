/*
 * Checks how DocStateHelper turns the audit statuses into a numeric state code. It also checks
 * that the code, once stored, reads back as a digit array. A third test shows that JdPersist keeps
 * arbitrary objects, and that the device id is reused until its key is removed.
 */
package com.jd.dh.common.tools.user;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.jd.dh.common.tools.persist.JdPersist;
import com.jd.dh.common.user.bean.HomeDoctorAuditInfo;
import com.jd.dh.common.utils.DeviceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/** The doctor's state code and what JdPersist keeps. */
@RunWith(RobolectricTestRunner.class)
public class DocStateTest {

    @Test
    public void auditInfoBecomesTheFourDigitStateAndIsStored() {
        HomeDoctorAuditInfo info = new HomeDoctorAuditInfo();
        info.qualificationStatus = 4;
        info.practiceStatus = 0;
        info.openServiceStatus = 1;
        DocState state = DocStateHelper.convertState(info);
        // Qualification 4, practice 0 and open service 1 give 1212. This state still needs a price
        // set.
        assertEquals(1212, state.getIndex());
        assertTrue(DocStateHelper.isNeedSetPrice(info));
        DocStateHelper.updateState(state.getIndex());
        // Storing 1212 reads back as {2, 1, 2}, the code's last three digits.
        assertArrayEquals(new int[]{2, 1, 2}, DocStateHelper.getDocStateIntArray());
    }

    @Test
    public void missingStatusesCountAsNotStartedAndUnknownCodesAsUnknown() {
        // A fresh info object with no statuses set maps to the all-not-started state and needs no
        // price.
        assertEquals(DocState.NOT_NOT_NOT, DocStateHelper.convertState(new HomeDoctorAuditInfo()));
        assertFalse(DocStateHelper.isNeedSetPrice(new HomeDoctorAuditInfo()));
        // 1999 matches no known state code, so it falls to UNKOWN.
        assertEquals(DocState.UNKOWN, DocStateHelper.convertState(1999));
    }

    @Test
    public void persistKeepsObjectsAndTheDeviceIdOnce() {
        ArrayList<String> list = new ArrayList<>();
        list.add("a");
        JdPersist.putAny("k", list);
        assertEquals(list, JdPersist.getAny("k"));
        // The first call creates the id and saves it under the key removed below, so the second
        // call returns the same 72-character value.
        String id = DeviceUtils.getDeviceId();
        assertEquals(72, id.length());
        assertEquals(id, DeviceUtils.getDeviceId());
        JdPersist.remove("jd_pet_uuid_device_id");
        // Once the saved key is removed, the next call produces a different id.
        assertNotEquals(id, DeviceUtils.getDeviceId());
    }
}
