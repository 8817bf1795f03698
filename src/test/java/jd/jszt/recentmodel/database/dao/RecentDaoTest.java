/*
 * Opens the conversation database for one user under Robolectric and saves a recent row for
 * session s1 whose latest message is m2 with state 3. It then checks two state updates against
 * that row before closing the database.
 */
package jd.jszt.recentmodel.database.dao;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jd.jszt.businessmodel.database.ConversationDatabaseHelper;
import jd.jszt.recentmodel.database.table.DbRecent;

/**
 * The recent row's state follows its latest message: matched by msgId, not by vender.
 */
@RunWith(RobolectricTestRunner.class)
public class RecentDaoTest {

    @Test
    public void stateOfTheLatestMessageOnly() {
        ConversationDatabaseHelper.init(RuntimeEnvironment.getApplication(), "doctorA");
        DbRecent recent = new DbRecent();
        recent.sessionId = "s1";
        recent.msgId = "m2";
        recent.venderId = "v1";
        recent.state = 3;
        RecentDao.saveRecent(recent);

        // m1 is not the row's msgId, so the state must stay 3. Only the update naming m2 may
        // change it, here to 4.
        RecentDao.updateRecentState("s1", "m1", 5);
        assertEquals(3, RecentDao.getRecentItem("s1").state);
        RecentDao.updateRecentState("s1", "m2", 4);
        assertEquals(4, RecentDao.getRecentItem("s1").state);
        ConversationDatabaseHelper.closeDatabase();
    }
}
